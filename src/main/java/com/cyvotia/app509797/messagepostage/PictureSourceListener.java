package com.cyvotia.app509797.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A listener of the target activity's attachment picking dialog. It depending on a picture source item chosen by
 * the user, initiates either picking a picture from the device photo gallery or taking a photograph using the
 * device camera.
 */
final class PictureSourceListener implements DialogInterface.OnClickListener {
	/**
	 * A list of dialog items, which are used for initiating chosen actions.
	 */
	private final CharSequence[] dialogItems;

	/**
	 * The name of a dialog item that represents an option of picking an attachment picture from the device photo
	 * gallery.
	 */
	private final String galleryItemName;

	/**
	 * The activity for which this listener is created.
	 */
	private final MessagePostageActivity activity;

	/**
	 * Initializes this listener for a given activity.
	 *
	 * @param activity an activity for which this listener is created.
	 * @param items a list of actual dialog items which are used for representing attachment picture source options.
	 * @param galleryItemName the name of a particular item which represents an option for choosing an attachment
	 *                        picture from the device photo gallery.
	 *
	 */
	PictureSourceListener(MessagePostageActivity activity, CharSequence[] items, String galleryItemName) {
		this.activity = activity;
		dialogItems = items;
		this.galleryItemName = galleryItemName;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		if (dialogItems[i].equals(galleryItemName)) {
			Intent getPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(getPictureIntent, MessagePostageActivity.PictureSource.GALLERY);
		} else {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			activity.startActivityForResult(takePictureIntent, MessagePostageActivity.PictureSource.CAMERA);
		}
	}
}
