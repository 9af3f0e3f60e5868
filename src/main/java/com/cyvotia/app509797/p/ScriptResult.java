/*
 * Carries the parsed statement map, keyed by id, from the XML handler to executeAll.
 */
package com.cyvotia.app509797.p;

import java.util.Map;

public final class ScriptResult {
    private Map entries;

    public final Map getEntries() {
        return entries;
    }

    public final void setEntries(Map entries) {
        this.entries = entries;
    }
}
