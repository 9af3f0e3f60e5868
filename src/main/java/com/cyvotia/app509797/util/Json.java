package com.cyvotia.app509797.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON utility methods.
 */
public final class Json
{
    public static final JSONObject parseJson(final InputStream jsonStream) throws IOException, JSONException
    {
        // A null stream reads as "", which the JSONObject constructor rejects with JSONException.
        String jsonString = Streams.readText(jsonStream, "UTF-8");
        return new JSONObject(jsonString);
        
    }
    
    /**
     * Gets a {@link String} value of a property on a {@link JSONObject}, and if
     * the value was null, then return empty string instead of "null" (which the
     * method would return by default).
     * 
     * @param json
     * @param key
     * @return
     */
    public static String getStringOrEmpty(final JSONObject json, final String key) throws JSONException {
        // Both a missing key and a JSON null give "".
        return ( !json.has(key) || json.isNull(key) ) ? "" : json.getString(key);
    }
}
