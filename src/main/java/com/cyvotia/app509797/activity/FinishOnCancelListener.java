/*
 * Finishes the video activity when the dialog this listener is attached to is cancelled, so the
 * user leaves the screen along with it.
 */
package com.cyvotia.app509797.activity;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
   final VideoViewActivityNew activity;

   FinishOnCancelListener(VideoViewActivityNew videoviewactivitynew) {
	  activity = videoviewactivitynew;
   }

   @Override
   public final void onCancel(DialogInterface dialoginterface) {
	  activity.finish();
   }
}
