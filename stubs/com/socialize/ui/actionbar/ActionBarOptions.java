/*
 * Plain stand-in for the Socialize SDK (com.socialize), which no registry serves. It is not the
 * real service: nothing signs in or goes over the network.
 */
package com.socialize.ui.actionbar;

/**
 * How the action bar wraps the screen's layout.
 */
public class ActionBarOptions {
	public void setAddScrollView(boolean addScrollView) {
	}
}
