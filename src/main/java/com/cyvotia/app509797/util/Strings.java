package com.cyvotia.app509797.util;

/**
 * Our own class to add further functionality to strings.
 */
public final class Strings {
    
    /**
     * Check if a string is blank. This is different from Apache--it doesn't ALSO
     * return true for the word "null".  That is done by {@link Strings#isNullString(String)}.
     */
    public static final boolean isBlank(final String s) {
        // Whitespace-only strings count as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Checks if the string is blank, or equals the word "null".
     * @see #isBlank(String)
     * @param s
     * @return
     */
    public static final boolean isNullString(final String s) {
        // Matches "null" in any case with surrounding whitespace, e.g. " NULL ".
        return isBlank(s) ? true : s.trim().equalsIgnoreCase("null");
    }
}
