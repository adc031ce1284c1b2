/*
 * Holds the location and the cookie list carried by a custom-scheme redirect, with plain accessors
 * and a debug toString.
 */
package com.solvoria.android.sdk.common;

import java.util.List;

/**
 * カスタムスキーマリダイレクトに含まれるクエリのModel
 */
public class CustomSchemeQuery {
    private String location;
    private List<CookieInfo> cookies;

    public CustomSchemeQuery() {
    }

    public CustomSchemeQuery(List<CookieInfo> cookies) {
        this.cookies = cookies;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<CookieInfo> getCookies() {
        return cookies;
    }

    public void setCookies(List<CookieInfo> cookies) {
        this.cookies = cookies;
    }

    /**
     * The location and cookies are printed only when cookies is non-null; otherwise the result is
     * just the prefix, even if a location is set.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{GoogleCustomSchemeQuery");
        if (cookies != null) {
            sb.append(" location: ");
            sb.append(location);
            sb.append(", ");
            sb.append(" cookies:[");
            for (int n = 0; n < cookies.size(); n++) {
                CookieInfo item = cookies.get(n);
                // Null entries are skipped but their separator is still written, so cookies [a,
                // null] print as [{a},].
                if (item != null) {
                    sb.append("{");
                    sb.append(item.toString());
                    sb.append("}");
                }
                if (n < cookies.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("]}");
        }
        return sb.toString();
    }
}
