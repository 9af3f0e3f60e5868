/*
 * On each finger press on the video, shows the controls and schedules them to hide. Returning
 * false lets the view still handle the touch.
 */
package com.cyvotia.app509797.activity;

import android.view.MotionEvent;
import android.view.View;

final class ShowControlsTouchListener implements View.OnTouchListener {
   final VideoViewActivityNew activity;

   ShowControlsTouchListener(VideoViewActivityNew videoviewactivitynew) {
	  activity = videoviewactivitynew;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent motionevent) {
	  if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
		 activity.showControls();
		 activity.scheduleHide();
	  }
	  return false;
   }
}
