package com.cyvotia.app509797.activity;

import com.cyvotia.app509797.web.UrlHandler;

/**
 * Plays the stream of a playaudio:// link of the entry page.
 */
final class PlayAudioUrlHandler implements UrlHandler {
   final WebViewActivity activity;

   PlayAudioUrlHandler(WebViewActivity webviewactivity) {
	  activity = webviewactivity;
   }

   @Override
   public final void handle(String url) {
	  activity.playAudio(WebViewActivity.linkValues(url)[0]);
   }
}
