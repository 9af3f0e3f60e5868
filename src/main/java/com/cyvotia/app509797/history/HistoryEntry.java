/*
 * Value object for a HistoryStack entry, whose identity is its url alone.
 */
package com.cyvotia.app509797.history;

/**
 * Represents a single history entry in a HistoryStack object
 */
public final class HistoryEntry {
    public String url;
    public String title;
    public int position;

    @Override
    public final int hashCode() {
        // Only url feeds the hash, matching equals; a null url hashes to 31.
        final int prime = 31;
        int result = 1;
         result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        HistoryEntry o = (HistoryEntry)obj;
        // Title and position are ignored, so two entries for the same url at different positions
        // are equal, and two entries with null urls are equal too.
        if (url == null) {
            if (o.url!= null)
                return false;
        } else if (!url.equals(o.url))
            return false;
        return true;
    }
}
