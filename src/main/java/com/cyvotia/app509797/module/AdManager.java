/*
 * Picks the ad provider named by the app config's ad type and uses it to create and fill ad views.
 * Four providers are registered by key in initialize. adsEnabled is fixed there from the
 * ads.enabled flag, an ad type being set, and network availability.
 */
package com.cyvotia.app509797.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.ads.AdListener;
import com.cyvotia.app509797.ads.AdProvider;
import com.cyvotia.app509797.ads.adupon.AdupOnProvider;
import com.cyvotia.app509797.ads.webview.WebViewAdProvider;
import com.cyvotia.app509797.ads.image.ImageAdProvider;
import com.cyvotia.app509797.ads.millennial.MillennialAdProvider;
import com.cyvotia.app509797.util.NetworkUtils;
import com.cyvotia.app509797.util.Strings;

import java.util.Map;
import java.util.TreeMap;

public final class AdManager extends Module {
	
	private final Map adProviders = new TreeMap();
	private boolean adsEnabled = true;
	
	@Override
	protected final boolean initialize(Context context) {
		adProviders.put("debug", new ImageAdProvider());
		adProviders.put("millennial", new MillennialAdProvider());
		adProviders.put("adupon", new AdupOnProvider());
		adProviders.put("custom", new WebViewAdProvider());
		// Computed only in initialize, so a network that comes up later does not enable ads until
		// the module is started again.
		adsEnabled = SystemManager.getInstance().getConfiguration().getConfigStore().getBoolean("ads.enabled")
				&& !Strings.isNullString(SystemManager.getInstance().getConfiguration().getAppConfig().getAdType())
				&& NetworkUtils.isNetworkAvailable(context);
		return true;
	}

	private final AdProvider getProvider(String key) {
		return (AdProvider) adProviders.get(key);
	}
	
	/**
	 * When no provider is registered under the configured ad type, nothing happens and the
	 * listener is not handed to any provider.
	 */
	public final void showAd(View view, AdListener listener) {
		AdProvider provider = getProvider(SystemManager.getInstance()
				.getConfiguration().getAppConfig().getAdType());
		if (provider != null) {
			provider.bindView(view, listener);
		}
	}

	public final View createAdView(Activity activity, View adMarker) {
		AdProvider provider = getProvider(SystemManager.getInstance()
				.getConfiguration().getAppConfig().getAdType());
		if (provider != null) {
			return provider.createView(activity, adMarker);
		}
		// An empty view is returned when no provider matches, so this branch never returns null.
		return new View(activity);
	}
	
	public final boolean isAdsEnabled() {
		return adsEnabled;
	}
}
