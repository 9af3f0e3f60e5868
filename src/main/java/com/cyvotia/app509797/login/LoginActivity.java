package com.cyvotia.app509797.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * Login screen. It needs a non-blank login URL, taken from the launching intent on first creation
 * or from the saved bundle after recreation; without one, creation throws
 * InvalidParameterException.
 */
public class LoginActivity extends BaseActivity {

	EditText usernameField;
	EditText passwordField;
	Button submitButton;
	/**
	 * Set by LoginCallback just before the outcome dialog is shown; it selects that dialog's
	 * message.
	 */
	int errorCode;
	String url;
	boolean allowUntrustedSsl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// this activity relies on parameter data that could be one of two locations
		// (1) the launching intent
		// (2) the bundle cache
		if (savedInstanceState == null) {
			// this is the first time we're being created, so we should
			// get extra data (i.e. URL) from the launching intent;
			// if the URL is in the intent, then we continue; if not,
			// raise an exception;
			Intent launchingIntent = this.getIntent();
			if (launchingIntent.hasExtra("com.cyvotia.app509797.UiExtra.URL")) {
				this.url = launchingIntent.getStringExtra("com.cyvotia.app509797.UiExtra.URL");
			}
			else {
				throw new InvalidParameterException();
			}
		}
		else {
			// this is not the first time we're being created, and the normal
			// circumstance is that if savedInstanceState is not null, this
			// onCreate() invocation was preceded by a call to onSavedInstanceState();
			// since we stored the URL data in the onSavedInstanceState() callback,
			// that data should now be available in the savedInstanceState bundle;
			// if this data is there, then we can continue; if not, raise an exception;
			this.url = savedInstanceState.getString("com.cyvotia.app509797.UiExtra.URL");
		}
		// This covers both branches: a saved bundle without the key gives null, and a blank URL is
		// rejected the same way.
		if (this.url == null || this.url.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		// this is used internally when creating HTTP client objects
		SystemManager manager = SystemManager.getInstance();
		// Read once per creation; when true, SubmitClickListener gives each LoginTask the client
		// from NetworkUtils instead of its default one.
		this.allowUntrustedSsl = manager.getConfiguration().getAppConfig().getAllowUntrustedSsl();
		
		// the user interface is spread across two fields; when the submission button
		// is enabled, and is clicked, we should attempt to submit credentials and deal accordingly;
		// we should also disable the submission button if any of the two fields are empty,
		// and enable it if both are filled
		this.setContentView(R.layout.login_activity);
		this.usernameField = (EditText)this.findViewById(R.id.login_activity_username_field);
		this.passwordField = (EditText)this.findViewById(R.id.login_activity_password_field);
		this.submitButton = (Button)this.findViewById(R.id.login_activity_submission_button);
		
		// One watcher serves both fields because it rereads both of them on every change.
		FieldWatcher watcher = new FieldWatcher(this);
		this.usernameField.addTextChangedListener(watcher);
		this.passwordField.addTextChangedListener(watcher);
		this.submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key as the intent extra, so the else branch in onCreate finds the URL again after
		// recreation.
		outState.putString("com.cyvotia.app509797.UiExtra.URL", this.url);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
			// progress dialog
			case 0 : {
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(this.getString(R.string.login_activity_progress_dialog_notification));
				// The user cannot cancel it while the task runs; it is removed by LoginCallback on
				// failure or goes away when the activity finishes on success.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				dialog = progressDialog;
				break;
			}
			// outcome dialog
			case 1 : {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				String message = null;
				// These codes match those set by LoginTask: 1 invalid credentials, 2 server, 3
				// SSL, 4 other communication; any other value gets the general message.
				switch (this.errorCode) {
					// communication error
					case 4 : {
						message = this.getString(R.string.login_activity_network_error_notification);
						break;
					}
					// server error
					case 2 : {
						message = this.getString(R.string.login_activity_server_error_notification);
						break;
					}
					// secure communication error
					case 3 : {
						message = this.getString(R.string.login_activity_secure_connection_error_notification);
						break;
					}
					// invalid credentials
					case 1 : {
						message =  this.getString(R.string.login_activity_invalid_credentials_error_notification);
						break;
					}
					default : {
						message = this.getString(R.string.login_activity_general_error_notification);
						break;
					}
				}
				builder.setMessage(message).setNeutralButton(this.getString(R.string.outcome_dialog_single_button_caption), new DismissListener(this));
				dialog = builder.create();
				break;
			}
		}
		return dialog;
	}
}
