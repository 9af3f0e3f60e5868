/*
 * Holds an AndroidLogger for the app. getStats finds the component registered under
 * SystemManager.loggingKey, casts it to StatsModule and returns its logger; initialize only resets
 * that logger.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.log.AndroidLogger;
import com.cyvotia.app509797.log.Logger;

public final class StatsModule extends Module {
	
	private AndroidLogger stats = new AndroidLogger();	
	
	@Override
	protected final boolean initialize(Context context) {
		if (stats != null) {
			stats.reset();
		}
		return true;
	}
	
    /**
     * Get the logger held by the registered logging module.
     * @return logger
     */
	public static final Logger getStats() {
		return ((StatsModule) SystemManager.getInstance().getComponent(SystemManager.loggingKey)).stats;
	}
}
