/*
 * Full-screen container for a PhoneGap section. A single tab hosts PhoneGapActivityGroup with this
 * activity's extras, and the section label fills the slider text. An ad is created when ads are
 * enabled, and a section list is bound whose clicks finish this activity with a result. Window
 * animations are off, and both back and section clicks close without a transition. adView is
 * shared with AdAddListener, which inserts it when the ad loads, and onDestroy releases it.
 */
package com.cyvotia.app509797.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.ads.AdListener;
import com.cyvotia.app509797.n.SectionClickListener;
import com.cyvotia.app509797.n.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
	
	View adView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Must come before setContentView, since requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.phonegap_view);
		
		// disable window animations
		getWindow().setWindowAnimations(0);

		String sectionLabel = getIntent().getExtras().getString("section");
		if (sectionLabel != null) {
			((TextView) findViewById(R.id.slider_text)).setText(sectionLabel);
		}
		
		Resources res = getResources();
		
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Reusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab
		
		intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		Bundle extras = getIntent().getExtras();
		// Extras are copied unchanged, so the embedded activity gets the same section extra.
		intent.putExtras(extras);		

		// Create the tab hosting the activity group
		spec = tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup",res.getDrawable(R.drawable.icon)).setContent(intent);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);

		LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
		if (SystemManager.getInstance().getAds().isAdsEnabled()) {
			// Created before showAd so that AdAddListener can add this same view once it loads;
			// while ads are off, adView stays null and the finisher receives null.
			adView = SystemManager.getInstance().getAds().createAdView(this, adMarker);
			AdListener listener = new AdAddListener(this, adMarker);
			SystemManager.getInstance().getAds().showAd(adView, listener);
		}

		SectionClickListener finisher = new ActivityFinisher(this, adView);
		SectionListBinder.bindSectionList(this, finisher);		
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			// Detaches the ad from its container before a WebView ad is destroyed. A banner that
			// never loaded was never added.
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0);
	}

}
