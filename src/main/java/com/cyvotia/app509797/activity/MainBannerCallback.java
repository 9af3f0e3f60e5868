/*
 * When the banner ad loads, puts the activity's ad view into the banner layout and shows it. It
 * then lowers the main content flipper's bottom edge by the activity's sliderOffset.
 */
package com.cyvotia.app509797.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.ads.AdListener;

final class MainBannerCallback implements AdListener {
   final MainActivity activity;
   final LinearLayout layout;

   MainBannerCallback(MainActivity mainActivity, LinearLayout linearlayout) {
	  activity = mainActivity;
	  layout = linearlayout;
   }

   @Override
   public final void onAdLoaded() {
	  layout.addView(activity.adView);
	  layout.setVisibility(View.VISIBLE);
	  ViewGroup viewgroup = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
	  // This cast works only if the flipper's parent is a FrameLayout. Any other params type
	  // throws ClassCastException.
	  android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)viewgroup.getLayoutParams();
	  // Adds to the margin already set. For example, 10 plus a sliderOffset of 50 gives 60.
	  layoutparams.bottomMargin = layoutparams.bottomMargin + activity.sliderOffset;
	  viewgroup.setLayoutParams(layoutparams);
   }
}
