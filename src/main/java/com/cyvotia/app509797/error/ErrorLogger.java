/*
 * Static helpers that route errors to analytics and to the stats logger.
 */
package com.cyvotia.app509797.error;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.log.Logger;
import com.cyvotia.app509797.module.StatsModule;

public final class ErrorLogger {

    /**
     * Sends the error to analytics when an analytics object is configured. It then logs the error
     * with its stack trace, or prints the trace when no stats logger is available.
     */
    public  static final void reportError(Throwable error){
        if(SystemManager.getInstance().getAnalytics() != null)
            SystemManager.getInstance().getAnalytics().logError(error);

        Logger log = StatsModule.getStats();
        if(log != null) {
            log.error(error.getMessage(),error);
        }else{
            error.printStackTrace();
        }
    }

    public static final void logError(String message, Throwable t){
        StatsModule.getStats().warn(message,t);
    }

    /**
     * Only the cause's message text is appended, so no stack trace reaches the log.
     */
    public static final void logWarning(String message, Throwable t){
        StatsModule.getStats().warn(message+":"+t.getMessage());
    }
}
