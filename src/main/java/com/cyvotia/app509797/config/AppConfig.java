/*
 * Holds the settings that one ConfigLoader.load pass reads from the app's JSON config, and exposes
 * them through getters. Most setters are protected, so only code in this package, namely the
 * loader, fills those fields. The social, third-party key, version and user setters are public.
 * Any field the loader does not reach keeps its Java default: null strings, zero appId and false
 * flags. The exception is socialEnabled, which starts true.
 */
package com.cyvotia.app509797.config;

import java.util.Map;

public final class AppConfig {

    private HeaderStyle header;
    /**
     * The first module in the modules map's iteration order. The loader sets it only when at least
     * one module parsed, so it stays null for an empty or fully rejected module list.
     */
    private ConfigModule primaryModule;
    private String displayName;
    /**
     * Defaults to empty so getBuildId does not return null before a build id is set.
     */
    private String buildId = "";
    /**
     * Parsed with Integer.parseInt from the trimmed application "pk" string, so a non-numeric
     * value fails the whole load instead of leaving zero here.
     */
    private int appId;
    /**
     * Taken from TelephonyManager.getDeviceId before any config stream is opened.
     */
    private String deviceId;
    private String adTag;
    private String serverHost;
    private String adType;
    /**
     * Stays false when reading the "login" key throws, because the loader swallows that
     * JSONException.
     */
    private boolean login;
    private String loginUrl;
    private boolean allowUntrustedSsl;
    /**
     * An insertion-ordered map from module url to ConfigModule, built by the loader. A repeated
     * url keeps its first position but holds the later module.
     */
    private Map modules;
    private String splashUrl;
    private String version;
    private String user;
    private String socializeConsumerKey;
    private String socializeConsumerSecret;
    /**
     * Set only from a third-party auth entry whose company is 1; it is null when no such entry
     * exists.
     */
    private String thirdPartyKey;
    /**
     * Starts true, but load always overwrites it, and it becomes false when "socialize_enabled" is
     * absent or JSON null.
     */
    private boolean socialEnabled = true;

    public final HeaderStyle getHeader() {
        return header;
    }

    protected final void setHeader(HeaderStyle header) {
        this.header = header;
    }

    public final ConfigModule getPrimaryModule() {
        return primaryModule;
    }

    protected final void setPrimaryModule(ConfigModule primaryModule) {
        this.primaryModule = primaryModule;
    }

    public final String getDisplayName() {
        return displayName;
    }

    protected final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final int getAppId() {
        return appId;
    }

    protected final void setAppId(int appId) {
        this.appId = appId;
    }

    public final String getBuildId() {
        return buildId;
    }

    protected final void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    protected final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getServerHost() {
        return serverHost;
    }

    protected final void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public final String getAdType() {
        return adType;
    }

    protected final void setAdType(String adType) {
        this.adType = adType;
    }

    public final String getAdTag() {
        return adTag;
    }

    protected final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public final Boolean getLogin() {
        return login;
    }

    protected final void setLogin(boolean login) {
        this.login = login;
    }

    public final String getLoginUrl() {
        return loginUrl;
    }

    protected final void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public final Boolean getAllowUntrustedSsl() {
        return allowUntrustedSsl;
    }

    protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    public final Map getModules() {
        return modules;
    }

    protected final void setModules(Map modules) {
        this.modules = modules;
    }

    public final String getSplashUrl() {
        return splashUrl;
    }

    protected final void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public final String getSocializeConsumerKey() {
        return socializeConsumerKey;
    }

    public final void setSocializeConsumerKey(String socializeConsumerKey) {
        this.socializeConsumerKey = socializeConsumerKey;
    }

    public final String getSocializeConsumerSecret() {
        return socializeConsumerSecret;
    }

    public final void setSocializeConsumerSecret(String socializeConsumerSecret) {
        this.socializeConsumerSecret = socializeConsumerSecret;
    }

    public final String getThirdPartyKey() {
        return thirdPartyKey;
    }

    public final void setThirdPartyKey(String thirdPartyKey) {
        this.thirdPartyKey = thirdPartyKey;
    }

    public final boolean getSocialEnabled() {
        return socialEnabled;
    }

    public final void setSocialEnabled(boolean socialEnabled) {
        this.socialEnabled = socialEnabled;
    }

    /**
     * Returns the value given to setVersion, which the loader fills from the application
     * "version_no" string.
     */
    public final String getVersionName() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getUser() {
        return user;
    }

    public final void setUser(String user) {
        this.user = user;
    }

}
