/*
 * Closes the login outcome dialog when its neutral button is pressed, leaving the activity on
 * screen.
 */
package com.cyvotia.app509797.login;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;
	
	DismissListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
