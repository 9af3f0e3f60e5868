package com.cyvotia.app509797.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.cache2.ExternalStorageSupport;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * An activity for submitting text-based messages to a target URL. User can attach pictures to a message through either
 * a gallery-based or camera-based image picking mechanisms. Such actions as delivery of a message and attaching a picture
 * are both performed asynchronously.
 */
public class MessagePostageActivity extends BaseActivity {
	/**
	 * The ID of a dialog which is a part of attachment picture sources chooser. It is displayed as a list of default
	 * options for picking a picture for attachment.
	 */
	static final int ATTACHMENT_PICKER_DIALOG_ID = 2;

	/**
	 * The ID of a dialog that demonstrates a submission progress when a user tries to submit a message to the target
	 * URL.
	 */
	static final int SUBMISSION_PROGRESS_DIALOG_ID = 3;

	/**
	 * The ID of a dialog for notifying a user about a successful submission of his message.
	 */
	static final int SUCCESS_DIALOG_ID = 4;

	/**
	 * The ID of a dialog for notifying a user about a failure in a message submission process. Depending on a type of
	 * a failure, a certain dialog message should be displayed.
	 */
	static final int FAILURE_DIALOG_ID = ATTACHMENT_PICKER_DIALOG_ID + 3;

	/**
	 * A type of a failure point for which no special behavior is expected, so we just need to send the user the most
	 * general failure notification message.
	 */
	private static final int GENERAL_ERROR = 0;

	/**
	 * A type of a communication failure that occurred because of some server-side problems. These might be such as
	 * incorrect status code, invalid result code or some internal server errors.
	 */
	static final int SERVER_ERROR = GENERAL_ERROR + 1;

	/**
	 * A type of a failure caused by unexpected SSL or TLS errors such as lack of an SSL-capable provider, no SSL
	 * certificate or other unusual errors.
	 */
	static final int SSL_ERROR = SERVER_ERROR + 1;

	/**
	 * A type of a failure occurred due to some of network problems. These might be connection time-outs caused by
	 * wrong URL or temporary network outages.
	 */
	static final int NETWORK_ERROR = SSL_ERROR + 1;

	/**
	 * A type of a failure caused by absence of specific requested file. In context of this activity this kind of errors
	 * might occur when the message poster references an attachment picture that doesn't exist.
	 */
	static final int FILE_ABSENCE_ERROR = NETWORK_ERROR + 1;

	/**
	 * The destination of a sent message.
	 */
	String url;

	/**
	 * A text field for entering a posting message.
	 */
	EditText messageEditor;

	/**
	 * A button which invokes a source picker.
	 */
	private Button attachmentButton;

	/**
	 * A picture file which was attached to a posting message. Shall be null if no picture was attached.
	 */
	File attachmentFile;

	/**
	 * The file into which the device camera stores a taken picture.
	 */
	File cameraFile;

	/**
	 * An indicator, which reports whether there is an attachment picture chosen.
	 */
	ImageView attachmentIndicator;

	/**
	 * A button which is used for sending a holding message.
	 */
	Button submitButton;

	/**
	 * Indicates whether the message should be sent through a custom HTTP client instead of the default one.
	 */
	boolean useCustomHttpClient;

	/**
	 * The type of the last submission failure.
	 */
	int errorType;

	static {
		ExternalStorageSupport.load();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent callerIntent = getIntent();
			if (callerIntent.hasExtra(UiExtra.URL)) {
				url = callerIntent.getStringExtra(UiExtra.URL);
			} else {
				throw new InvalidParameterException();
			}
		} else {
			url = savedInstanceState.getString(UiExtra.URL);
			String attachmentPictureFilePath = savedInstanceState.getString(SavedState.ATTACHMENT_PICTURE_FILE_PATH);
			if (attachmentPictureFilePath != null) {
				attachmentFile = new File(attachmentPictureFilePath);
			}
		}
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		useCustomHttpClient = SystemManager.getInstance().getConfiguration().getAppConfig().getAllowUntrustedSsl();
		if (ExternalStorageSupport.isExternalFilesSupported()) {
			cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		} else {
			cameraFile = new File(Environment.getExternalStorageDirectory(),
				String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
		}
		setContentView(R.layout.message_postage_activity);
		messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
		messageEditor.addTextChangedListener(new MessageTextWatcher(this));
		attachmentButton.setOnClickListener(new AttachmentClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(UiExtra.URL, url);
		if (attachmentFile != null) {
			outState.putString(SavedState.ATTACHMENT_PICTURE_FILE_PATH, attachmentFile.getPath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case ATTACHMENT_PICKER_DIALOG_ID:
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				String galleryItemName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
				CharSequence dialogItems[] = new CharSequence[]{
						galleryItemName,
						getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
				};
				dialogBuilder.setCancelable(true)
					.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(dialogItems, new PictureSourceListener(this, dialogItems, galleryItemName));
				dialog = dialogBuilder.create();
				break;
			case SUBMISSION_PROGRESS_DIALOG_ID:
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				break;
			case SUCCESS_DIALOG_ID:
				dialog = createOutcomeDialog(getString(R.string.message_postage_activity_success_notification));
				break;
			case FAILURE_DIALOG_ID:
				String failureDialogMessage;
				switch (errorType) {
					case SERVER_ERROR:
						failureDialogMessage = getString(R.string.message_postage_activity_server_error_notification);
						break;
					case SSL_ERROR:
						failureDialogMessage = getString(R.string.message_postage_activity_secure_connection_error_notification);
						break;
					case NETWORK_ERROR:
						failureDialogMessage = getString(R.string.message_postage_activity_network_error_notification);
						break;
					case FILE_ABSENCE_ERROR:
						failureDialogMessage = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
						break;
					default:
						failureDialogMessage = getString(R.string.message_postage_activity_general_error_notification);
						break;
				}
				dialog = createOutcomeDialog(failureDialogMessage);
				break;
		}
		return dialog;
	}

	/**
	 * Creates a dialog for reporting a submission result to the user.
	 *
	 * @param message a message which must be delivered to the user. Must correspond to the type of
	 *                notification being created.
	 * @return a reference to the created dialog.
	 */
	private AlertDialog createOutcomeDialog(String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(false).setMessage(message)
			.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption),
				new DismissListener(this));
		return dialogBuilder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PictureSource.CAMERA:
					attachmentFile = cameraFile;
					break;
				case PictureSource.GALLERY:
					Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null,
						null);
					cursor.moveToFirst();
					String attachmentFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					attachmentFile = new File(attachmentFilePath);
					break;
			}
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// a recreated screen keeps the picture it may have attached
		if (!isChangingConfigurations()) cameraFile.delete();
		super.onDestroy();
	}

	/**
	 * An enumeration of sources of a picture for the activity.
	 */
	@interface PictureSource {
		/**
		 * A value which indicates that a picture must be picked from the device photo galery.
		 */
		int GALLERY = 1;

		/**
		 * A value which indicates that a picture must be taken from the device camera.
		 */
		int CAMERA = 0;
	}

	/**
	 * A collection of names of UI extra values which might be both provided and received by the activity.
	 */
	@SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration"})
	public static abstract class UiExtra {
		/**
		 * The URL of a server to which messages must be submitted.
		 */
		public static final String URL = "com.cyvotia.app509797.UiExtra.URL";
	}

	/**
	 * A collection of names of saved instance extra values which are both restored and provided during state transition
	 * of the activity.
	 */
	private static abstract class SavedState {
		/**
		 * The absolute path of the last chosen picture file.
		 */
		static final String ATTACHMENT_PICTURE_FILE_PATH = "attachment_picture_file_path";
	}
}
