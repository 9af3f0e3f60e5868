package com.cyvotia.app509797.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app509797.config.ConfigModule;
import com.cyvotia.app509797.n.SectionClickListener;

/**
 * Section list click handler that closes the current activity instead of opening the entry.
 */
public final class ActivityFinisher extends SectionClickListener {

	public ActivityFinisher(Activity activity, View adView) {
		super(activity, adView);
	}

	@Override
	protected final void openEntry(ConfigModule module, int position) {
		// The clicked position, counted from RESULT_FIRST_USER, becomes the result code, so the
		// caller learns which section was chosen and the first is not taken for RESULT_CANCELED.
		activity.setResult(Activity.RESULT_FIRST_USER + position);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
