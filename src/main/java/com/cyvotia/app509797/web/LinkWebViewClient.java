/*
 * WebView client that routes every clicked link to one of four handlers chosen by its scheme.
 */
package com.cyvotia.app509797.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {
	private UrlHandler audioHandler;
	private UrlHandler videoHandler;
	private UrlHandler mapHandler;
	private UrlHandler defaultHandler;
	
	public LinkWebViewClient(
		final UrlHandler audioHandler,
		final UrlHandler videoHandler,
		final UrlHandler mapHandler,
		final UrlHandler defaultHandler
	) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView webview, final String url) {
		final String lowerCaseCleanUrl = url.toLowerCase().trim();
		
		if (lowerCaseCleanUrl.startsWith("playaudio://")) {
			audioHandler.handle(url);
		} else if (lowerCaseCleanUrl.startsWith("playvideo://")) {
			videoHandler.handle(url);
		} else if (lowerCaseCleanUrl.startsWith("showmap://")) {
			mapHandler.handle(url);
		} else {
			// Anything without one of the three prefixes, including http links, goes to
			// defaultHandler.
			defaultHandler.handle(url);
		}
		
		// every url is handled here, never loaded by the WebView itself
		return true;
	}
}
