package com.cyvotia.app509797.login;

import android.view.View;

import com.cyvotia.app509797.util.NetworkUtils;

final class SubmitClickListener implements android.view.View.OnClickListener {

	final LoginActivity activity;
	
	SubmitClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The progress dialog is shown before the task starts; LoginCallback removes it on
		// failure, and success finishes the activity.
		LoginCallback callback = new LoginCallback(this);
		// launch an indeterminate progress dialog here;
		this.activity.showDialog(0);
		
		// launch a login task here; this will be an <HttpPost> request
		// submitting the credentials to the server; when the login task finishes,
		// the login callback should be called
		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();
		// Credentials are read at click time, and the enabled button guarantees they are
		// non-blank.
		LoginTask task = new LoginTask(this.activity.url, username, password, callback);
		if (this.activity.allowUntrustedSsl) {
			// This replaces the DefaultHttpClient that the task constructor created; it must
			// happen before execute.
			task.setHttpClient(NetworkUtils.createHttpClient());
		}
		task.execute(new Void[0]);
	}

}
