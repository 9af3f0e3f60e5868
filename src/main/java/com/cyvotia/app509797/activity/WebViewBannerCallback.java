/*
 * When the banner ad loads on the web view screen, adds the activity's ad view to the banner
 * layout and makes that layout visible.
 */
package com.cyvotia.app509797.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app509797.ads.AdListener;

final class WebViewBannerCallback implements AdListener {
   final WebViewActivity activity;
   final LinearLayout layout;

   WebViewBannerCallback(WebViewActivity webviewactivity, LinearLayout linearlayout) {
	  activity = webviewactivity;
	  layout = linearlayout;
   }

   @Override
   public final void onAdLoaded() {
	  layout.addView(activity.adView);
	  layout.setVisibility(View.VISIBLE);
   }
}
