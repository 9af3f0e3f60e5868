/*
 * Click handler for the video screen that sends a back press to the activity, but only while its
 * controls are shown.
 */
package com.cyvotia.app509797.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
   final VideoViewActivityNew activity;

   BackClickListener(VideoViewActivityNew videoviewactivitynew) {
	  activity = videoviewactivitynew;
   }

   @Override
   public final void onClick(View view) {
	  if (activity.controlsVisible)
		 activity.onBackPressed();
	  }

}
