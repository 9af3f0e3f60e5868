/*
 * Plain holder for one entry of the config's "modules" array, filled by ConfigLoader.parseModules.
 * It holds the name, url, type, icon file name, and CSS and JS snippet text. Each field is the
 * string the loader read: null for a missing key, the text "null" for a JSON null, and a number
 * converted to text.
 */
package com.cyvotia.app509797.config;

public final class ConfigModule {

    private String name;
    private String icon;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;

    public final String getName() {
        return name;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getCssSnippet() {
        return cssSnippet;
    }

    public final void setCssSnippet(String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

    public final String getJsSnippet() {
        return jsSnippet;
    }

    public final void setJsSnippet(String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }

}
