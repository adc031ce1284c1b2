/*
 * URL-encodes strings with a chosen charset and joins map entries into a query string, encoding
 * each key and value through urlEncode.
 */
package com.solvoria.android.sdk.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URLエンコードとクエリ文字列の組み立て。
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * nullはnull、未対応の文字コードもnullを返す。
     */
    public static String urlEncode(String value, String charset) {
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder uses form encoding, where a space becomes '+', so "a b" gives "a+b".
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * key=valueを&でつなぐ。キー・値はエンコードし、値がnullのものは除く。
     */
    public static String convertMapToQueryString(Map<String, String> params, String charset) {
        StringBuilder builder = new StringBuilder();
        // Pairs follow the map's iteration order, so a LinkedHashMap keeps insertion order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The '&' goes only before the second and later kept pairs, so skipped nulls leave no
            // stray separators. For example, {a=1, b=null, c=x y} gives "a=1&c=x+y".
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(urlEncode(entry.getKey(), charset)).append('=')
                    .append(urlEncode(entry.getValue(), charset));
        }
        return builder.toString();
    }
}
