/*
 * Builds an ad URL in createView from configuration, screen width, the device's Android ID and
 * Build.DEVICE, keeps it in adUrl, and returns a JavaScript-enabled WebView. Later, bindView loads
 * that stored URL into the view. When a listener is given, bindView first attaches an
 * AdWebViewClient for it.
 */
package com.cyvotia.app509797.ads.adupon;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.ads.AdListener;
import com.cyvotia.app509797.ads.AdProvider;
import com.cyvotia.app509797.ads.webview.AdWebViewClient;
import com.cyvotia.app509797.config.AppProperties;

import java.security.InvalidParameterException;

/**
 * Ad provider that loads an AdUpOn banner URL into a web view.
 */
public final class AdupOnProvider implements AdProvider {

	private final AdupOnHolder holder = new AdupOnHolder();

	/**
	 * Written by createView and read by bindView; while it is still null, bindView loads nothing,
	 * so createView must run first.
	 */
	String adUrl = null;

	@Override
	public View createView(Activity activity, View pView) {
		if (activity == null) {
			throw new InvalidParameterException();
		}
		AppProperties cfg = SystemManager.getInstance().getConfiguration()
				.getConfigStore();

		StringBuilder url = new StringBuilder();
		url.append(cfg.getStringOrDefault("ads.adupon.url",
				"http://adproxy.mobi/mproxy/")).append("f/");
		url.append(cfg.getProperty("ads.adupon.network.id")).append("/");
		url.append(cfg.getProperty("ads.adupon.site.id")).append("/0/");
		// Widths above 300 pixels request a 320-wide banner: a width of 480 gives w.320/h.50/,
		// while exactly 300 gives w.300/h.50/.
		if (SystemManager.getInstance().getDisplay().getMetrics().widthPixels > 300) {
			url.append("w.320/h.50/");
		} else {
			url.append("w.300/h.50/");
		}
		url.append("d.")
				.append(Settings.Secure.getString(
						activity.getContentResolver(), Settings.Secure.ANDROID_ID))
				.append("/");
		url.append("mmn.").append(Build.DEVICE).append("/");
		this.adUrl = url.toString();
		WebView view = new WebView(activity);
		view.getSettings().setJavaScriptEnabled(true);
		return view;
	}

	@Override
	public void bindView(View pContent, AdListener pListener) {
		// validate our inputs.
		final WebView wv = (WebView) pContent;
		// Without a listener no AdWebViewClient is set, so no load callback fires, but the URL
		// still loads.
		if ((wv != null) && (adUrl != null)) {
			if (pListener != null) {
				wv.setWebViewClient(new AdWebViewClient(pListener, wv
						.getContext()));
			}
			wv.loadUrl(adUrl);
		}
	}
}
