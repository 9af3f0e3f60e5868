package com.cyvotia.app509797.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.ads.AdListener;
import com.cyvotia.app509797.ads.AdProvider;

/**
 * Ad provider that shows the bundled banner image.
 */
public final class ImageAdProvider implements AdProvider {

	// TODO: Confirm preconditions and reflect proper calling parameters.
	@Override
	public View createView(final Activity pActivity, final View pParent) {
		final ImageView ad = new ImageView(pActivity);
		// The image comes from a bundled resource, so nothing has to be fetched.
		ad.setImageResource(R.drawable.banner);
		return ad;
	}

	@Override
	public void bindView(final View pContent, final AdListener pListener) {
		// The listener is notified at once, since the image is already available when the view is
		// bound.
		if (pListener != null) {
			pListener.onAdLoaded();
		}
	}
}
