package com.cyvotia.app509797.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app509797.ui.CustomImageView;

final class SliderOpenListener implements SlidingDrawer.OnDrawerOpenListener {
   final MainActivity activity;
   final CustomImageView view;
   final Rect rect;

   SliderOpenListener(MainActivity mainActivity, CustomImageView customimageview, Rect sliderRect) {
	  activity = mainActivity;
	  view = customimageview;
	  rect = sliderRect;
   }

   @Override
   public final void onDrawerOpened() {
	  // Makes the same updateSliderRect call as the close and layout listeners, so the refresh
	  // rect follows the view after opening.
	  MainActivity.updateSliderRect(view, rect);
   }
}
