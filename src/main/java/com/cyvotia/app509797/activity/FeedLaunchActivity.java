/*
 * Launch point that starts the system manager and database and prepares a WebViewActivity intent
 * carrying this activity's extras. It then asks the feed store to load the "url" feed with a
 * FeedLaunchCallback that holds that intent. Any failure, including a missing extras bundle, is
 * reported, and then an AudioPlayer is bound, released and unbound.
 */
package com.cyvotia.app509797.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.media.audio.AudioPlayer;

public class FeedLaunchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
				
		try
		{
			setContentView(R.layout.loading_screen);
			
			getWindow().setWindowAnimations(0);
			
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabase().start(this);
		
			final Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(this.getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			String entryId = getIntent().getExtras().getString("id");
			
			// "id" is copied into "entry_url" only when no entry_url was supplied; for example, id
			// "42" with no entry_url gives entry_url "42".
			if (this.getIntent().getExtras().getString("entry_url") == null && entryId != null)
			{
				intent.putExtra("entry_url", entryId);
			}
			
			String url = getIntent().getExtras().getString("url");

			FeedLaunchCallback callback = new FeedLaunchCallback(this, intent);

			// The intent is handed to the callback rather than started here.
			SystemManager.getInstance().getFeeds().getFeedStore().loadFeed(url, callback);
		}
		catch (Exception e)
		{
			ErrorLogger.reportError(e);

			try
			{
				AudioPlayer player = new AudioPlayer();

				player.bindToService();
				player.release();
				player.unbindFromService();
			}
			catch (Exception ex)
			{
				ErrorLogger.reportError(ex);
			}
		}
	}
}
