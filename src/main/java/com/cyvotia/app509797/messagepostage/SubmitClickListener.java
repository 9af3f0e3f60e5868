package com.cyvotia.app509797.messagepostage;

import android.view.View;

import com.cyvotia.app509797.util.NetworkUtils;

/**
 * A listener of clicks performed on the target activity's submit button. When a message must be submitted, it
 * displays the progress indicator and initiates the process of message submission.
 */
final class SubmitClickListener implements View.OnClickListener {
	/**
	 * The activity for which this listener is created.
	 */
	final MessagePostageActivity activity;

	/**
	 * Initializes this listener for a given activity.
	 *
	 * @param activity an activity for which this listener is created.
	 */
	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SubmissionListener submissionListener = new SubmissionListener(this);
		activity.showDialog(MessagePostageActivity.SUBMISSION_PROGRESS_DIALOG_ID);
		String message = activity.messageEditor.getText().toString();
		MessageSubmitTask messageSubmitTask = new MessageSubmitTask(activity.url, message, activity.attachmentFile, submissionListener);
		if (activity.useCustomHttpClient) {
			messageSubmitTask.setHttpClient(NetworkUtils.createHttpClient());
		}
		messageSubmitTask.execute();
	}
}
