package com.cyvotia.app509797.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A class which listens for changes of a target activity's message text field. This allows to perform additional
 * validation of the text field contents in runtime.
 */
final class MessageTextWatcher implements TextWatcher {
	/**
	 * A reference to the activity for which this listener is created.
	 */
	private final MessagePostageActivity activity;

	/**
	 * Initializes this watcher for a given activity.
	 *
	 * @param activity an activity for which this watcher is created.
	 */
	MessageTextWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString();
		if (text == null || text.trim().length() == 0) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
}
