/*
 * Sends each URL given to shouldOverrideUrlLoading to an ACTION_VIEW intent started from the
 * stored context, and calls onAdLoaded on the first finished page. The loaded flag blocks any
 * later callback, and an error seen first also sets it.
 */
package com.cyvotia.app509797.ads.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app509797.ads.AdListener;

/**
 * Opens clicked ad links externally and reports the first finished page load.
 */
public final class AdWebViewClient extends WebViewClient {

	/**
	 * Never reset, so one client instance reports at most one load.
	 */
	boolean loaded = false;
	private final AdListener listener;
	private final Context context;

	public AdWebViewClient(final AdListener pListener, Context context) {
		this.listener = pListener;
		this.context = context;
	}

	/**
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
	 *      java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView pView, final String pUrl) {

		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
		context.startActivity(intent);

		// Returning true keeps the WebView from loading the URL itself.
		return true;
	}

	/**
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
	 *      java.lang.String)
	 */
	@Override
	public void onPageFinished(final WebView pView, final String pUrl) {
		if (loaded == false) {
			loaded = true;
			listener.onAdLoaded();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// An error ends loading without notifying the listener.
		if (loaded == false) {
			loaded = true;
		}
	}
}
