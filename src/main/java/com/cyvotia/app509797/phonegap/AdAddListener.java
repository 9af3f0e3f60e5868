/*
 * Shows a loaded ad. When the provider reports a load, the activity's current adView is added to
 * the container and the container is made visible.
 */
package com.cyvotia.app509797.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app509797.ads.AdListener;

final class AdAddListener implements AdListener {

	final PhoneGapTabActivity tabActivity;
	final LinearLayout container;
	
	AdAddListener(PhoneGapTabActivity tabActivity, LinearLayout container) {
		this.tabActivity = tabActivity;
		this.container = container;
	}
	
	@Override
	public final void onAdLoaded() {
		container.addView(tabActivity.adView);
		container.setVisibility(View.VISIBLE);
	}

}
