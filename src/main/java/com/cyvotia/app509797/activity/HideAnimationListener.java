package com.cyvotia.app509797.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fade-out listener of the video controls: the view is GONE once the animation ends (the twin of
 * ShowViewAnimationListener).
 */
final class HideAnimationListener implements Animation.AnimationListener {
   final View view;

   HideAnimationListener(VideoViewActivityNew videoviewactivitynew, View view) {
	  this.view = view;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
	  // The view stays visible for the whole fade and leaves the layout only at its end.
	  view.setVisibility(View.GONE);
   }
}
