/*
 * On a media player error, closes the buffering dialog and shows the video error message in an
 * error dialog.
 */
package com.cyvotia.app509797.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.util.Dialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
   final VideoViewActivityNew activity;
   final ProgressDialog progressDialog;

   VideoErrorListener(VideoViewActivityNew videoviewactivitynew, ProgressDialog progressdialog) {
	  activity = videoviewactivitynew;
	  progressDialog = progressdialog;
   }

   @Override
   public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
	  progressDialog.dismiss();
	  Dialogs.showError(activity, activity.getText(R.string.video_error_message));
	  // Returning true marks the error as handled, so the player does not go on to call its
	  // completion listener.
	  return true;
   }
}
