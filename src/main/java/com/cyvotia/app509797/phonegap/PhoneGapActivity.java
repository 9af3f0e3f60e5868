package com.cyvotia.app509797.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The embedded web screen: a WebView with JavaScript on, showing the page bundled in the assets.
 */
public class PhoneGapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// The bundled pages link to each other, so their links load here rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		webView.loadUrl("file:///android_asset/www/index.html");
	}
}
