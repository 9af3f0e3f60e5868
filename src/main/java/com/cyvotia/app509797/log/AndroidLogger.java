/*
 * Sends log messages to the Android log under one fixed tag. Messages are filtered by a numeric
 * level: a message passes when the level is at or below that method's threshold.
 */
package com.cyvotia.app509797.log;

import android.util.Log;

public final class AndroidLogger extends Logger {

    // 1 = debug, 2 = info, 3 = warn, 4 = error
    private int level = 1;


    /**
     * The level starts at 1 and reset only sets it back to 1, so every check in this class passes.
     */
    @Override
    public final boolean isDebugEnabled() {
        return level <= 1;
    }

    @Override
    public final void debug( String msg ) {
        if ( level <= 1 ) {
            Log.d( "CyvoTia", msg );
        }
    }

    @Override
    public final void error( String msg ) {
        if ( level <= 4 ) {
            Log.e( "CyvoTia", msg );
        }
    }

    @Override
    public final void error( String msg, Throwable t ) {
        if ( level <= 4 ) {
            Log.e( "CyvoTia", msg, t );
        }
    }

    @Override
    public final void info( String msg ) {
        if ( level <= 2 ) {
            Log.i( "CyvoTia", msg );
        }
    }

    @Override
    public final void warn( String msg ) {
        if ( level <= 3 ) {
            Log.w( "CyvoTia", msg );
        }
    }

    @Override
    public final void warn( String msg, Throwable t ) {
        if ( level <= 3 ) {
            Log.w( "CyvoTia", msg, t );
        }
    }

    /**
     * Restores the most verbose level.
     */
    public final void reset() {
        level = 1;
    }

}
