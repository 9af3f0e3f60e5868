/*
 * On each layout pass of the custom image view, hands the view and the stored slider rectangle to
 * MainActivity.updateSliderRect.
 */
package com.cyvotia.app509797.activity;

import android.graphics.Rect;

import com.cyvotia.app509797.ui.CustomImageView;

final class SliderLayoutListener implements CustomImageView.OnLayoutListener {
   final MainActivity activity;
   final CustomImageView view;
   final Rect rect;

   /**
    * The view and rect given here are kept and reused for every later layout callback.
    */
   SliderLayoutListener(MainActivity mainActivity, CustomImageView customimageview, Rect sliderRect) {
	  activity = mainActivity;
	  view = customimageview;
	  rect = sliderRect;
   }

   @Override
   public final void onLayout(Rect layoutBounds) {
	  // Passes the rect captured at construction, not the layout bounds, to updateSliderRect.
	  MainActivity.updateSliderRect(view, rect);
   }
}
