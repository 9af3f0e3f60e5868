package com.cyvotia.app509797.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Various utility methods for working with stack traces.
 */
public final class StackTraces
{
    /**
     * Takes a {@link Throwable} and gets its stack trace as a {@link String}.
     * 
     * @param throwable
     * @return
     *            The stack trace, as {@link String}.
     */
    public static final String stackTraceToString(final Throwable throwable)
    {
        // The plain message is only a fallback and may be null; a null throwable throws here.
        String message = throwable.getMessage();
        Writer mystringWriter = new StringWriter();
        PrintWriter myprintWriter = new PrintWriter(mystringWriter,true); 
        throwable.printStackTrace( myprintWriter );
        // Needed because flush() on the declared Writer type declares IOException.
        try {
            myprintWriter.flush(); 
            mystringWriter.flush(); 
            message = mystringWriter.toString();
        } catch (IOException e) {
            // this should never happen, but if it does, we'll settle for the plain message
        }
        
        return message;
    }
    
}
