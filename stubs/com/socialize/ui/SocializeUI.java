/*
 * Plain stand-in for the Socialize SDK (com.socialize), which no registry serves. It is not the
 * real service: nothing signs in or goes over the network.
 */
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * Puts a plain action bar under a screen's layout.
 */
public class SocializeUI {
	/**
	 * Inflates the layout above a plain bar showing the entity's name and returns the view that
	 * holds the two, for the activity to show.
	 */
	public View showActionBar(Activity activity, int layoutId, Entity entity, ActionBarOptions options, ActionBarListener listener) {
		LinearLayout container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);

		View content = LayoutInflater.from(activity).inflate(layoutId, container, false);
		container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		TextView bar = new TextView(activity);
		bar.setText(entity.getDisplayName());
		container.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return container;
	}
}
