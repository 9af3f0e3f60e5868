/*
 * Opens a URI with whatever activity handles ACTION_VIEW for it. buildViewIntent returns the
 * intent only when the package manager resolves an activity and null otherwise, and launch starts
 * it and reports whether it did.
 */
package com.cyvotia.app509797.web;

import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.net.Uri;

public final class IntentLauncher {
	public static boolean launch(final Context context, final String uri) {
		final Intent intent = buildViewIntent(context, uri);
		if (intent != null) {
			context.startActivity(intent);
			return true;
		} else {
			return false;
		}
	}

	public static Intent buildViewIntent(final Context context, final String uri) {
		final Uri u = Uri.parse(uri);

		final Intent intent  = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(u);
		
		final ComponentName res = intent.resolveActivity(context.getPackageManager());
		if (res == null) {
			return null; //no activity can handle it
		}
		
		return intent;
	}
}
