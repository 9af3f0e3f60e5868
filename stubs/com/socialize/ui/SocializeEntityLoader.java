/*
 * Plain stand-in for the Socialize SDK (com.socialize), which no registry serves. It is not the
 * real service: nothing signs in or goes over the network.
 */
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

/**
 * Opens an entity in the app's own screen.
 */
public interface SocializeEntityLoader {
	boolean canLoad(Context context, Entity entity);

	void loadEntity(Activity activity, Entity entity);
}
