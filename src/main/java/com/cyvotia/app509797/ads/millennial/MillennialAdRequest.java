/*
 * Carries the apid, ad type and metadata table that MillennialAdProvider hands to MMAdView.
 */
package com.cyvotia.app509797.ads.millennial;

import java.util.Hashtable;

/**
 * Bean class to hold request for new ads. The slot defaults to -1.
 * 
 */
public final class MillennialAdRequest {

	private String apid;
	private String adType;
	/**
	 * With no setter, every request keeps this value.
	 */
	private int slot = -1;
	private Hashtable metadata;
	private boolean requested = false;

	public final String getApid() {
		return apid;
	}

	public final void setApid(final String pValue) {
		this.apid = pValue;
	}

	public final String getAdType() {
		return this.adType;
	}

	public final void setAdType(final String pValue) {
		this.adType = pValue;
	}

	public final int getSlot() {
		return slot;
	}

	/**
	 * Returns the stored table itself, so changes made through it affect this request.
	 */
	public final Hashtable getMetadata() {
		return this.metadata;
	}

	public final void setMetadata(final Hashtable pValue) {
		this.metadata = pValue;
	}
	
	public final void markRequested() {
		this.requested = true;
	}
}
