/*
 * Turns a JSON config stream into an AppConfig, with subclasses supplying openStream and
 * closeSource. load first reads the device id, then opens and parses the stream. It fills scalar
 * settings, third-party keys, header colors and the module map, then always hands the stream and
 * parsed JSON to closeSource from a finally block. Missing required keys throw out of load, while
 * optional keys are wrapped so a JSONException leaves the AppConfig default. init does nothing
 * here, but LiveConfigSource relies on it to build its paths before openStream runs.
 */
package com.cyvotia.app509797.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.util.Json;
import com.cyvotia.app509797.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {

    public void init(Context context) {
    }

    /**
     * Load up the merged config into {@link AppConfig}. Does not handle serialization of json element to local
     * cache, or download new version - all that is handled externally ({@link LiveConfigSource}).
     * @param context The current application context
     * @return AppConfig populated with all the settings from the config settings
     * @throws IOException Stream not found
     * @throws JSONException JSON parsing exception
     */
    public final AppConfig load(Context context) throws IOException, JSONException {
        // Stays null if parsing throws, which lets closeSource tell a failed parse from a
        // successful one.
        JSONObject json = null;
        AppConfig result = new AppConfig();
        // Runs outside the try, so a failure here happens before any stream is opened and
        // closeSource is not called.
        TelephonyManager mgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        result.setDeviceId(mgr.getDeviceId());
        InputStream is = null;
        try {
            is = openStream(context);
            json = Json.parseJson(is);
            // A missing "application" object throws JSONException out of load, as do the keys read
            // without a try below.
            JSONObject applicationConf = json.getJSONObject("application");
            result.setServerHost(Json.getStringOrEmpty(json, "cyvotia_host").trim());
            // For example, "pk": " 42 " trims to "42" and gives 42. Text such as "abc" throws
            // NumberFormatException.
            result.setAppId(Integer.parseInt(Json.getStringOrEmpty(applicationConf, "pk").trim()));
            result.setDisplayName(Json.getStringOrEmpty(applicationConf, "display_name").trim());
            result.setVersion(Json.getStringOrEmpty(applicationConf, "version_no").trim());
            result.setUser(Json.getStringOrEmpty(applicationConf, "user").trim());

            // An absent or JSON-null flag gives false instead of keeping the AppConfig default of
            // true.
            final boolean socialEnabled = (!applicationConf.has("socialize_enabled") || applicationConf.isNull("socialize_enabled")) ? false : applicationConf.getBoolean("socialize_enabled");
            result.setSocialEnabled(socialEnabled);
            result.setSocializeConsumerKey(optString(applicationConf, "socialize_consumer_key"));
            result.setSocializeConsumerSecret(optString(applicationConf, "socialize_consumer_secret"));

            // Only auth entries whose fields.company parses to 1 set a key, and a later matching
            // entry replaces an earlier one. Entries without fields or company are skipped. A
            // company string that is not an integer throws NumberFormatException out of load.
            if (json.has("third_party_auths") && !json.isNull("third_party_auths")) {
                JSONArray thirdPartyAuths = json.getJSONArray("third_party_auths");
                if (thirdPartyAuths.length() > 0) {
                    for (int i = 0; i < thirdPartyAuths.length(); ++i) {
                        JSONObject auth = thirdPartyAuths.getJSONObject(i);
                        if (auth.has("fields") && !auth.isNull("fields")) {
                            JSONObject authField = auth.getJSONObject("fields");
                            if (authField.has("company") && !authField.isNull("company")) {
                                String thcompany = Json.getStringOrEmpty(authField, "company").trim();
                                if (thcompany.length() > 0) {
                                    switch(Integer.parseInt(thcompany)) {
                                        case 1:
                                            result.setThirdPartyKey(optString(authField, "key"));
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // "configuration" is required, and parseHeaderStyle also needs all its color channel
            // keys.
            JSONObject configuration = json.getJSONObject("configuration");
            result.setHeader(parseHeaderStyle(configuration));
            // Each optional read sits in its own try, so one failing key leaves only that field at
            // its default and the remaining reads still run.
            try {
                result.setSplashUrl(Json.getStringOrEmpty(applicationConf, "splash_url"));
            } catch (JSONException e) { }
            try {
                result.setAdTag(Json.getStringOrEmpty(configuration, "ad_tag"));
            } catch (JSONException e) { }
            try {
                result.setAdType(Json.getStringOrEmpty(configuration, "ad_type"));
            } catch (JSONException e) { }
            try {
                result.setLogin(configuration.getBoolean("login"));
            } catch (JSONException e) { }
            try {
                result.setLoginUrl(Json.getStringOrEmpty(configuration, "login_url"));
            } catch (JSONException e) { }
            try {
                result.setAllowUntrustedSsl(applicationConf.getBoolean("allow_untrusted_ssl_certificates"));
            } catch (JSONException e) { }
            // The build id is required and is trimmed; a missing "build" object or "pk" key aborts
            // the load.
            result.setBuildId(json.getJSONObject("build").getString("pk").trim());
            Map modules = parseModules(json);
            result.setModules(modules);
            // The primary module is the first entry in insertion order, that is, the earliest
            // parsed module whose url was not seen before.
            if (modules.size() > 0)
                result.setPrimaryModule((ConfigModule) modules.values().iterator().next());
        } finally {
            // Receives a null stream if openStream threw, and null JSON if reading or parsing
            // failed.
            closeSource(context, is, json);
        }
        return result;
    }

    /**
     * Both an absent key and a JSON null give null, rather than the text "null" that getString
     * would produce.
     */
    private static String optString(JSONObject obj, String name) throws JSONException {
        return obj.has(name) && !obj.isNull(name) ?
                obj.getString(name) :
                null;
    }

    /**
     * Each color is built from three trimmed channel strings parsed as integers. A missing or
     * non-numeric channel aborts load.
     */
    private static HeaderStyle parseHeaderStyle(JSONObject configuration) throws JSONException {
        HeaderStyle result = new HeaderStyle();
        result.setHeaderBgColor(Color.rgb(Integer.parseInt(Json.getStringOrEmpty(configuration, "header_bg_red").trim()),
                Integer.parseInt(Json.getStringOrEmpty(configuration, "header_bg_green").trim()),
                Integer.parseInt(Json.getStringOrEmpty(configuration, "header_bg_blue").trim())));
        result.setHeaderTitleBgColor(Color.rgb(Integer.parseInt(Json.getStringOrEmpty(configuration, "header_title_bg_red").trim()), Integer.parseInt(Json.getStringOrEmpty(configuration, "header_title_bg_green").trim()),
                Integer.parseInt(Json.getStringOrEmpty(configuration, "header_title_bg_blue").trim())));
        result.setSectionHeaderBgColor(Color.rgb(Integer.parseInt(Json.getStringOrEmpty(configuration, "section_header_bg_red").trim()),
                Integer.parseInt(Json.getStringOrEmpty(configuration, "section_header_bg_green").trim()),
                Integer.parseInt(Json.getStringOrEmpty(configuration, "section_header_bg_blue").trim())));
        result.setRowDescColor(Color.rgb(Integer.parseInt(Json.getStringOrEmpty(configuration, "row_desc_red").trim()),
                Integer.parseInt(Json.getStringOrEmpty(configuration, "row_desc_green").trim()),
                Integer.parseInt(Json.getStringOrEmpty(configuration, "row_desc_blue").trim())));

        int rowTitleRed = Integer.parseInt(Json.getStringOrEmpty(configuration, "row_title_red").trim());
        int rowTitleGreen = Integer.parseInt(Json.getStringOrEmpty(configuration, "row_title_green").trim());
        int rowTitleBlue = Integer.parseInt(Json.getStringOrEmpty(configuration, "row_title_blue").trim());
        result.setRowTitleColor(Color.rgb(rowTitleRed, rowTitleGreen, rowTitleBlue));
        // The same row-title channels are also kept as text, so red 10, green 20 and blue 30 give
        // "rgb(10,20,30)".
        result.setColorString("rgb("+ rowTitleRed +","+ rowTitleGreen +","+ rowTitleBlue +")");
        boolean useHeaderImage = false;
        String headerImageName = null;
        try {
            headerImageName = Json.getStringOrEmpty(configuration, "header_image");
        } catch (JSONException e) { }
        // useHeaderImage becomes true only when the name passes the Strings.isNullString check.
        if (!Strings.isNullString(headerImageName)) {
            result.setHeaderImage(headerImageName);
            useHeaderImage = true;
        }
        result.setUseHeaderImage(useHeaderImage);
        return result;
    }

    /**
     * A missing "modules" array throws. A failure inside one entry is reported through ErrorLogger
     * and only that entry is skipped.
     */
    private static Map parseModules(JSONObject json) throws JSONException {
        JSONArray moduleJson = json.getJSONArray("modules");
        int modSize = moduleJson.length();
        Map result = new LinkedHashMap();
        for (int i = 0; i < modSize; i++) {
            try {
                JSONObject hash = moduleJson.getJSONObject(i);
                JSONObject fields = hash.getJSONObject("fields");
                String name = getStringValue(fields, "name");
                String url = getStringValue(fields, "url");
                String type = getStringValue(fields, "type");
                String cssSnippet = getStringValue(fields, "css_snippet");
                String jsSnippet = getStringValue(fields, "js_snippet");
                String icon;
                // Keeps the text after the last "/", so "img/icons/news.png" gives "news.png". An
                // icon made only of slashes splits to an empty array and gives null. A missing
                // icon makes getStringValue return null, so toString throws and the catch drops
                // the entry.
                String imagePieces[] = getStringValue(fields, "icon").toString().split("/");
                if (imagePieces.length > 0) {
                    String lastPieceOfFilename = imagePieces[imagePieces.length - 1];
                    icon = lastPieceOfFilename.substring(0, lastPieceOfFilename.length());
                } else {
                    icon = null;
                }
                ConfigModule module = new ConfigModule();
                module.setIcon(icon);
                module.setUrl(url);
                module.setName(name);
                module.setType(type);
                module.setCssSnippet(cssSnippet);
                module.setJsSnippet(jsSnippet);
                // Keyed by url, so a later entry with the same url replaces the earlier value
                // while keeping the earlier insertion position.
                result.put(url, module);
            } catch (Exception e) {
                ErrorLogger.reportError(e);
            }
        }
        return result;
    }

    /**
     * org.json's get throws for a missing key, which this turns into null. A JSON null comes back
     * as JSONObject.NULL, whose toString is "null". Numbers are converted too, so 5 becomes "5".
     */
    private static String getStringValue(JSONObject json, String key) {
        try {
            if (json != null) {
                Object obj = json.get(key);
                if (obj != null) {
                    return obj.toString();
                }
            }
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Allows implementations to initiate a connection to the resource for loading up configuration info
     * @param context The current application context
     * @return InputStream used to load up the default config file
     * @throws IOException
     */
    public abstract InputStream openStream(Context context) throws IOException;

    /**
     * Allows implementations to interact with the existing JSON objects
     * @param context The current application context
     * @param source Input stream
     * @param config Config JSONObject
     * @throws IOException
     */
    public abstract void closeSource(Context context, InputStream source, JSONObject config) throws IOException;

}
