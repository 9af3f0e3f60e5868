package com.cyvotia.app509797.messagepostage;

import android.view.View;

import com.cyvotia.app509797.Listener;

/**
 * A listener of the target activity's events, which directly correspond to message submission events.
 */
final class SubmissionListener implements Listener {
	/**
	 * A click listener which has registered this listener.
	 */
	final SubmitClickListener submitClickListener;

	/**
	 * Initializes this listener with a given click listener.
	 *
	 * @param submitClickListener a click listener which has registered this one.
	 */
	SubmissionListener(SubmitClickListener submitClickListener) {
		this.submitClickListener = submitClickListener;
	}

	@Override
	public final void onSuccess() {
		submitClickListener.activity.removeDialog(MessagePostageActivity.SUBMISSION_PROGRESS_DIALOG_ID);
		submitClickListener.activity.showDialog(MessagePostageActivity.SUCCESS_DIALOG_ID);
		submitClickListener.activity.messageEditor.setText("");
		submitClickListener.activity.attachmentFile = null;
		submitClickListener.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onFailure(int code) {
		submitClickListener.activity.errorType = code;
		submitClickListener.activity.removeDialog(MessagePostageActivity.SUBMISSION_PROGRESS_DIALOG_ID);
		// made anew, so that its message follows errorType
		submitClickListener.activity.removeDialog(MessagePostageActivity.FAILURE_DIALOG_ID);
		submitClickListener.activity.showDialog(MessagePostageActivity.FAILURE_DIALOG_ID);
	}
}
