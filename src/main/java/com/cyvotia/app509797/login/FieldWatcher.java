/*
 * Keeps LoginActivity's submit button enabled only while both the username and password fields
 * hold non-blank text. One instance watches both fields, so an edit to either one re-reads both
 * and decides again; the other two callbacks do nothing.
 */
package com.cyvotia.app509797.login;

import android.text.Editable;
import android.text.TextWatcher;

final class FieldWatcher implements TextWatcher {

	final LoginActivity activity;
	
	FieldWatcher(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();
		
		// Blank means empty after trim, so a field holding only spaces still disables the button.
		if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
			this.activity.submitButton.setEnabled(false);
		}
		else {
			this.activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// no action taken here;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// no action taken here;
	}
}
