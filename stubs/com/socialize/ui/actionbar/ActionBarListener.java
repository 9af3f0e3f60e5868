/*
 * Plain stand-in for the Socialize SDK (com.socialize), which no registry serves. It is not the
 * real service: nothing signs in or goes over the network.
 */
package com.socialize.ui.actionbar;

import android.view.View;

/**
 * Told when an action bar has been made.
 */
public interface ActionBarListener {
	void onCreate(View actionBar);
}
