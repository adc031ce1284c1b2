/*
 * Holds one cookie's attributes; with no setters, the values can only come in through the fields.
 */
package com.solvoria.android.sdk.common;

/**
 * カスタムスキームで戻ったresponseのJSONに含まれる1件のcookie。
 */
public class CookieInfo {
    private String name;
    private String value;
    private String domain;
    private String path;
    private long maxAge;
    private boolean secure;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    /**
     * Getter names differ from the fields: maxAge here, and secure in getSecured.
     */
    public long getMaxAgeSeconds() {
        return maxAge;
    }

    public boolean getSecured() {
        return secure;
    }

    @Override
    public String toString() {
        // The cookie value is left out of the string.
        return "name: " + name + ", domain: " + domain + ", path: " + path;
    }
}
