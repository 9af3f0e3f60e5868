package com.cyvotia.app509797.activity;

import android.content.Intent;

import com.cyvotia.app509797.web.UrlHandler;

/**
 * Shows the point of a showmap:// link of the entry page in MapViewActivity, labelled with the
 * entry's title.
 */
final class ShowMapUrlHandler implements UrlHandler {
   final WebViewActivity activity;

   ShowMapUrlHandler(WebViewActivity webviewactivity) {
	  activity = webviewactivity;
   }

   @Override
   public final void handle(String url) {
	  String[] point = WebViewActivity.linkValues(url);
	  Intent intent = new Intent(activity, MapViewActivity.class);
	  intent.putExtra("lat", point[0]);
	  intent.putExtra("long", point[1]);
	  intent.putExtra("caption", activity.title);
	  activity.startActivity(intent);
   }
}
