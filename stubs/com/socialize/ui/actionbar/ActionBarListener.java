/*
 * Plain stand-in for the Socialize SDK (com.socialize), which no registry serves. It is not the
 * real service: nothing signs in or goes over the network.
 */
package com.socialize.ui.actionbar;

/**
 * Told when an action bar has been made (the type of showActionBar's last parameter; the app
 * passes none).
 */
public interface ActionBarListener {
}
