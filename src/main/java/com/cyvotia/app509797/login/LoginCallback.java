package com.cyvotia.app509797.login;

import android.content.Intent;

import com.cyvotia.app509797.Listener;
import com.cyvotia.app509797.activity.MainActivity;

/**
 * Receives the LoginTask result on the UI thread, from onPostExecute.
 */
final class LoginCallback implements Listener {

	final SubmitClickListener submitter;
	
	LoginCallback(SubmitClickListener submitter) {
		this.submitter = submitter;
	}
	
	@Override
	public final void onSuccess() {
		// 1. launch main screen without animation;
		// 2. terminate caller;
		
		Intent mainActivityIntent = new Intent(this.submitter.activity, MainActivity.class);
		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.submitter.activity.startActivity(mainActivityIntent);
		this.submitter.activity.finish();
		// Called after finish so the closing screen also leaves without a transition, matching the
		// no-animation flag on the new one.
		this.submitter.activity.overridePendingTransition(0,0);
	}

	@Override
	public final void onFailure(int errorCode) {
		// invalid credentials: clear the password field
		if (errorCode == 1) {
			this.submitter.activity.passwordField.setText("");
		}
		
		// Must be set before showDialog(1), because the outcome message is chosen from this value.
		this.submitter.activity.errorCode = errorCode;
		
		// dismiss progress dialog;
		this.submitter.activity.removeDialog(0);
		// the outcome dialog is made anew, so a later failure shows its own message;
		this.submitter.activity.removeDialog(1);
		
		// show the outcome dialog;
		this.submitter.activity.showDialog(1);
		
	}

}
