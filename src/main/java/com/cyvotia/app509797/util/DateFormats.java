package com.cyvotia.app509797.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Provides any number of frequently used date time formats.
 * 
 * Creating {@link SimpleDateFormat}s is somewhat expensive, so this just keeps
 * a bunch of ready-made {@link DateFormat} objects at the ready.
 * 
 */
public final class DateFormats
{
    /**
     * The standard RFC date/time format
     */
    public static final DateFormat rfcDateFormat = new SimpleDateFormat( "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH );
    /**
     * Unlike the RFC format, these use the default locale for month and AM/PM text. h is the
     * 12-hour hour. A SimpleDateFormat keeps state while formatting, so a shared instance needs
     * outside synchronization for concurrent use.
     */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
    public static final DateFormat timeFormat = new SimpleDateFormat("h:mm a");
    public static final DateFormat monthDayTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
}
