/*
 * Persists a list of Apache cookies as a single string in a private SharedPreferences file and
 * rebuilds them as BasicClientCookie objects on load. Each save replaces the whole stored list.
 */
package com.solvoria.android.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * WebViewのcookieを消しても残したいcookieの保存先(SharedPreferences)。
 * 1行に1件、名前・値・ドメイン・パスをタブ区切りで持つ。
 */
public class NativeCookieStore {

    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences prefs;

    public NativeCookieStore(Context context) {
        prefs = context.getSharedPreferences("native_cookies", Context.MODE_PRIVATE);
    }

    public void save(List<Cookie> cookies) {
        StringBuilder builder = new StringBuilder();
        for (Cookie cookie : cookies) {
            builder.append(cookie.getName()).append('\t').append(cookie.getValue()).append('\t')
                    .append(cookie.getDomain()).append('\t').append(cookie.getPath()).append('\n');
        }
        // commit writes synchronously, so the data is stored when save returns.
        prefs.edit().putString(KEY_COOKIES, builder.toString()).commit();
    }

    public List<Cookie> load() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        // With nothing saved, the empty string splits into one empty line, which fails the
        // four-field check, so load returns an empty list.
        String saved = prefs.getString(KEY_COOKIES, "");
        for (String line : saved.split("\n")) {
            // Limit -1 keeps trailing empty fields, so a cookie with an empty path still yields
            // four fields.
            String[] fields = line.split("\t", -1);
            if (fields.length == 4) {
                BasicClientCookie cookie = new BasicClientCookie(fields[0], fields[1]);
                cookie.setDomain(fields[2]);
                cookie.setPath(fields[3]);
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void clear() {
        // Clears every key in this preferences file, not just the cookie entry.
        prefs.edit().clear().commit();
    }
}
