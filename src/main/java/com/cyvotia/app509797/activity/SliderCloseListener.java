package com.cyvotia.app509797.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app509797.ui.CustomImageView;

final class SliderCloseListener implements SlidingDrawer.OnDrawerCloseListener {
   final MainActivity activity;
   final CustomImageView view;
   final Rect rect;

   SliderCloseListener(MainActivity mainActivity, CustomImageView customimageview, Rect sliderRect) {
	  activity = mainActivity;
	  view = customimageview;
	  rect = sliderRect;
   }

   @Override
   public final void onDrawerClosed() {
	  // Makes the same updateSliderRect call as the open and layout listeners, so the refresh
	  // rect follows the view after closing.
	  MainActivity.updateSliderRect(view, rect);
   }
}
