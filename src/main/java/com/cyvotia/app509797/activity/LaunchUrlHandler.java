package com.cyvotia.app509797.activity;

import com.cyvotia.app509797.web.IntentLauncher;
import com.cyvotia.app509797.web.UrlHandler;

/**
 * Hands any other link of the entry page to whichever installed app views it.
 */
final class LaunchUrlHandler implements UrlHandler {
   final WebViewActivity activity;

   LaunchUrlHandler(WebViewActivity webviewactivity) {
	  activity = webviewactivity;
   }

   @Override
   public final void handle(String url) {
	  // Nothing happens when no app can view the url.
	  IntentLauncher.launch(activity, url);
   }
}
