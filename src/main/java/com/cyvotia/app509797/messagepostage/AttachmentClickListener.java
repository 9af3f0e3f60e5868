package com.cyvotia.app509797.messagepostage;

import android.view.View;

/**
 * A listener of events of clicking over the target activity's attachment button.
 */
final class AttachmentClickListener implements View.OnClickListener {
	/**
	 * The activity for which this listener is created.
	 */
	private final MessagePostageActivity activity;

	/**
	 * Initializes this listener for a given activity.
	 *
	 * @param activity an activity for which this listener is created.
	 */
	AttachmentClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(MessagePostageActivity.ATTACHMENT_PICKER_DIALOG_ID);
	}
}
