/*
 * Defines the logging operations the app calls, at four severities, with optional throwables for
 * errors and warnings. AndroidLogger implements them on the Android log.
 */
package com.cyvotia.app509797.log;

/**
 * Abstract logger
 */
public abstract class Logger {

    public abstract boolean isDebugEnabled();

    public abstract void debug( String message );

    public abstract void error( String message );

    public abstract void error( String message, Throwable t );

    public abstract void info( String message );

    public abstract void warn( String message );

    public abstract void warn( String message, Throwable t );
}
