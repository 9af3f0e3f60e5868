/*
 * Fills a MillennialAdRequest from configuration (the app config's ad tag as apid, the ad type,
 * the screen width and a configured height) and builds an MMAdView from its fields. bindView then
 * asks that view for an ad and notifies the listener.
 */
package com.cyvotia.app509797.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.ads.AdListener;
import com.cyvotia.app509797.ads.AdProvider;
import com.cyvotia.app509797.config.AppProperties;
import com.cyvotia.app509797.util.Dimens;
import com.cyvotia.app509797.util.Views;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * Ad provider backed by a Millennial Media MMAdView.
 *
 */
public final class MillennialAdProvider implements AdProvider {

	// TODO: Confirm preconditions and reflect proper calling parameters.
	@Override
	public View createView(final Activity pActivity, final View pParent) {
		final MillennialAdRequest request = new MillennialAdRequest();
		final AppProperties cfg = SystemManager.getInstance()
				.getConfiguration().getConfigStore();
		final String adType = cfg.getPropertyOrDefault("ads.millennial.type",
				"MMBannerAdBottom");
		// The height is read as a dp value, defaulting to 53, and is converted to pixels only when
		// it is put in the metadata.
		final int height = cfg.getInt("ads.raw.height", 53);
		// The slot is never set here, so getSlot passes -1 to the MMAdView constructor.
		request.setApid(SystemManager.getInstance().getConfiguration()
				.getAppConfig().getAdTag());
		request.setAdType(adType);
		request.markRequested();
		final Hashtable meta = new Hashtable();
		// Metadata values are strings. The width is the display width, already in pixels.
		meta.put("width", String.valueOf(SystemManager
				.getInstance().getDisplay().getMetrics().widthPixels));
		meta.put("height", String.valueOf(Dimens.dpToPx(height)));
		request.setMetadata(meta);
		final MMAdView adView = new MMAdView(pActivity, request.getApid(),
				request.getAdType(), request.getSlot(), request.getMetadata());
		adView.setId(Views.nextChildId(pParent));
		return adView;
	}

	@Override
	public void bindView(final View pContent, final AdListener pListener) {
		final MMAdView adView = (MMAdView) pContent;
		// The listener is called right after callForAd returns, not when an ad arrives; pContent
		// must be an MMAdView or the cast fails.
		adView.callForAd();
		if (pListener != null) {
			pListener.onAdLoaded();
		}
	}
}
