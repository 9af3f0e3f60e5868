package com.cyvotia.app509797.config;

import android.content.Context;

import com.cyvotia.app509797.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Static property container for the app.conf properties -- See {@link AppProperties#loadConfig}
 */
public final class AppProperties {

    private static final AppProperties instance = new AppProperties();
    private final Properties properties = new Properties();
    /**
     * Set only after a successful load, so a failed read can be retried. Before that, every getter
     * returns its default.
     */
    private boolean loaded = false;

    /**
     * The singleton instance of the {@link AppProperties} object
     * @return the static instance of {@link AppProperties}
     */
    public static final AppProperties getInstance() {
        return instance;
    }

    /**
     * Retrieve a property by name from app.conf or return defaultValue if the property is not present
     * @param name property's lookup name
     * @param defaultValue assigned if property does not exist in the settings file
     * @return assigned value for the property name, or defaultValue if it doesn't exist
     */
    public final String getPropertyOrDefault(String name, String defaultValue) {
        // A blank value counts as missing here, unlike getInt and getLong.
        String value = properties.getProperty(name);
        if (!Strings.isBlank(value))
            defaultValue = value;
        return defaultValue;
    }

    public final String getProperty(String name) {
        return properties.getProperty(name);
    }

    public final String getStringOrDefault(String name, String defaultValue) {
        String s = getProperty(name);
        if (!Strings.isBlank(s))
            defaultValue = s;
        return defaultValue;
    }

    public final float getFloat(String name) {
        String s = getProperty(name);
        // A missing property reads as 0. A non-numeric one throws NumberFormatException.
        return s == null ? 0 : Float.parseFloat(s);
    }

    public final int getInt(String name, int defaultValue) {
        String s = getProperty(name);
        // Only an absent key uses the default. A blank value throws NumberFormatException.
        return s != null ? Integer.parseInt(s) : defaultValue;
    }

    public final long getLong(String name, long defaultValue) {
        String s = getProperty(name);
        return s != null ? Long.parseLong(s) : defaultValue;
    }

    public final boolean getBoolean(String name) {
        String s = getProperty(name);
        // A missing property reads as true. Any value other than "true", ignoring case, is false.
        return s == null || Boolean.parseBoolean(s);
    }

    /**
     * Loads the app.conf settings from the assets folder, once. Synchronized so concurrent callers load it only once.
     * @param context the {@link android.content.Context} which hosts the view
     * @throws IOException
     */
    public final synchronized void loadConfig(Context context) throws IOException {
        // The check and the load both run under the instance lock, so concurrent first callers
        // read app.conf only once.
        if (!loaded) {
            InputStream settingsIs = null;
            try {
                settingsIs = context.getAssets().open("app.conf");
                properties.load(settingsIs);
            } finally {
                if (settingsIs != null)
                    settingsIs.close();
            }
            loaded = true;
        }

    }

}
