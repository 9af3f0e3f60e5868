package com.cyvotia.app509797.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app509797.ads.AdListener;
import com.cyvotia.app509797.ads.AdProvider;

import java.security.InvalidParameterException;

/**
 * Ad provider that shows the bundled custom ad tag page in a web view.
 */
public final class WebViewAdProvider implements AdProvider {

	// TODO: Confirm preconditions.
	@Override
	public View createView(final Activity pActivity, final View pParent) {
		// A null activity is rejected before a WebView is built.
		if (pActivity == null) {
			throw new InvalidParameterException();
		}
		final WebView view = new WebView(pActivity);
		view.getSettings().setJavaScriptEnabled(true);
		return view;
	}

	@Override
	public void bindView(final View pContent, final AdListener pListener) {
		// validate our inputs.
		final WebView wv = (WebView) pContent;
		// Unlike the AdupOn provider, a null view throws here instead of being ignored.
		if (wv == null) {
			throw new InvalidParameterException();
		}

		// Without a listener no client is set, so the page still loads but no load notification is
		// sent.
		if (pListener != null) {
			wv.setWebViewClient(new AdWebViewClient(pListener, wv.getContext()));
		}
		// Always shows the bundled asset page; no configuration is read.
		wv.loadUrl("file:///android_asset/custom_ad_tag.html");
	}
}
