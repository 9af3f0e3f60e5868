/*
 * Watches touches on the slider and calls the main activity's refresh when a press lands inside
 * the given rectangle. Debug logging records where each press falls.
 */
package com.cyvotia.app509797.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app509797.module.StatsModule;

final class RefreshTouchListener implements View.OnTouchListener {
   final MainActivity activity;
   final Rect bounds;

   RefreshTouchListener(MainActivity mainActivity, Rect rect) {
	  activity = mainActivity;
	  bounds = rect;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent motionevent) {
	  boolean handled;
	  // Only ACTION_DOWN is handled; every other action returns false and the event passes on.
	  if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
		 // The debug check means the log string is only built when debug output is on.
		 if (StatsModule.getStats().isDebugEnabled())
			StatsModule.getStats().info("Slider touch at [" + (int)motionevent.getRawX() + "," + (int)motionevent.getRawY() + "]");
		 // Raw coordinates are screen-based, so bounds must be in screen terms too. For example, a
		 // press at 30,40 is inside a rect from 0,0 to 100,100.
		 if (bounds.contains((int)motionevent.getRawX(), (int)motionevent.getRawY())) {
			if (StatsModule.getStats().isDebugEnabled())
			   StatsModule.getStats().info("Refresh touched");
			activity.refresh();
			// Returning true consumes the press, so the view's own touch handling does not run for
			// it.
			handled = true;
		 } else {
			handled = false;
		 }
	  } else {
		 handled = false;
	  }
	  return handled;
   }
}
