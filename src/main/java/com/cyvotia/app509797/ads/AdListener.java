package com.cyvotia.app509797.ads;

/**
 * Notified by ad views when an ad has finished loading.
 */
public interface AdListener {
	/**
	 * AdWebViewClient calls this at most once. The image and Millennial providers call it directly
	 * from bindView.
	 */
	public void onAdLoaded();
}
