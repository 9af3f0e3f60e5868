package com.cyvotia.app509797.activity;

import android.graphics.Rect;

import com.cyvotia.app509797.ui.CustomImageView;

final class SliderLayoutListener implements CustomImageView.OnLayoutListener {
   final MainActivity activity;
   final CustomImageView view;
   final Rect rect;

   SliderLayoutListener(MainActivity mainActivity, CustomImageView customimageview, Rect rect1) {
	  activity = mainActivity;
	  view = customimageview;
	  rect = rect1;
   }

   @Override
   public final void onLayout(Rect rect1) {
	  // Passes the rect captured at construction, not the rect1 argument, to updateSliderRect.
	  MainActivity.updateSliderRect(view, rect);
   }
}
