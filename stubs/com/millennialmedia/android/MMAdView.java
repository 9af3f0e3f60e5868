/*
 * Plain stand-in for the Millennial Media ad SDK (com.millennialmedia.android), which no
 * registry serves. It is not the real ad service: no ad is fetched or shown.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

/**
 * An empty ad View that marks itself when an ad is asked for.
 */
public class MMAdView extends View {
	private boolean adCalled;

	public MMAdView(Activity activity, String apid, String adType, int slot, Hashtable metadata) {
		super(activity);
	}

	public void callForAd() {
		adCalled = true;
	}

	public boolean isAdCalled() {
		return adCalled;
	}
}
