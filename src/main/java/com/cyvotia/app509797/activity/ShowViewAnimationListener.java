/*
 * Makes a view visible as its show animation begins, so it is drawn while animating in. Repeat and
 * end need no action.
 */
package com.cyvotia.app509797.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewAnimationListener implements Animation.AnimationListener {
   final VideoViewActivityNew activity;
   final View view;

   ShowViewAnimationListener(VideoViewActivityNew videoviewactivitynew, View view) {
	  activity = videoviewactivitynew;
	  this.view = view;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
	  // Setting visibility at start, not end, means a view that was hidden is drawn for the whole
	  // animation.
	  view.setVisibility(View.VISIBLE);
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
   }
}
