package com.cyvotia.app509797.activity;

import android.content.Intent;

import com.cyvotia.app509797.web.UrlHandler;

/**
 * Opens the video of a playvideo:// link of the entry page in VideoViewActivityNew.
 */
final class PlayVideoUrlHandler implements UrlHandler {
   final WebViewActivity activity;

   PlayVideoUrlHandler(WebViewActivity webviewactivity) {
	  activity = webviewactivity;
   }

   @Override
   public final void handle(String url) {
	  Intent intent = new Intent(activity, VideoViewActivityNew.class);
	  intent.putExtra("url", WebViewActivity.linkValues(url)[0]);
	  activity.startActivity(intent);
   }
}
