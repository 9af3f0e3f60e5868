/*
 * Shows one album image full screen under a social action bar, using the "url", "feed_url" and
 * "caption" extras, which must arrive in a non-null extras bundle. onCreate builds the views and
 * wraps them in an ImageLoadCallback. It then asks the shared image cache to load the url, with an
 * ActivityMessageListener bound to this activity as the listener. Loaded results come back through
 * handleMessage, which passes code 10002 to the callback, and onDestroy has the callback recycle
 * its bitmap.
 */
package com.cyvotia.app509797.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.adapter.image.ImageLoadCallback;
import com.cyvotia.app509797.adapter.listener.ActivityMessageListener;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.o.SocializeActionBarHelper;

public class AlbumImageActivity extends BaseActivity {
	private ImageLoadCallback albumViewer;
	private ActivityMessageListener imageCallback;
	
	@Override
	protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        getWindow().setFlags( 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        String url = getIntent().getExtras().getString("url");
        
        String feedUrl = getIntent().getExtras().getString("feed_url");
        String caption = getIntent().getExtras().getString("caption");
        
        // The helper inflates the album layout together with the action bar and returns the root,
        // so the views below can only be looked up after setContentView.
        View view = SocializeActionBarHelper.showSocialActionBar(this, R.layout.album_image_view, feedUrl, url, caption);
        setContentView(view);
        
        
        ViewFlipper flipper = (ViewFlipper)this.findViewById(R.id.album_content_flipper);
        ImageView imageView = (ImageView)this.findViewById(R.id.album_image);
        TextView captionView = (TextView)this.findViewById(R.id.album_caption);
        
        // Each creation starts on the flipper's first child.
        flipper.setDisplayedChild(0);
        
        if (albumViewer != null)
        {
        	StatsModule.getStats().info("Disposing image");
        	albumViewer.recycleBitmap();
        }
        
        // The callback gets the flipper, image, caption view, url and caption, so handleMessage
        // only needs to forward the message to it.
        albumViewer = new ImageLoadCallback(flipper, imageView, captionView, url, caption);
        
        imageCallback = new ActivityMessageListener(this);
        
        SystemManager.getInstance().getImages().getImageCache().loadData(url, imageCallback);
	}
	
	@Override
	final protected void handleMessage(Message msg)
	{
		if (msg.what == 10002)
		{
			// Any other message code is ignored.
			albumViewer.handleMessage(this, msg);
		}
	}
	
	@Override
    protected void onDestroy() {
		if (albumViewer != null)
        {
			StatsModule.getStats().info("Disposing image");
			albumViewer.recycleBitmap();
        }
		
		super.onDestroy();
	}
}
