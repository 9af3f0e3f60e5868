package com.cyvotia.app509797.messagepostage;

import android.content.DialogInterface;

/**
 * A listener of event which belong to the target activity's outcome dialogs, which indicate either successful
 * sending of the user's message or failure of such operation.
 */
final class DismissListener implements DialogInterface.OnClickListener {
	/**
	 * The target activity for which this listener is created.
	 */
	private final MessagePostageActivity activity;

	/**
	 * Initializes this listener for a given activity
	 *
	 * @param activity an activity for which this listener is created.
	 */
	DismissListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
