/*
 * Reads query and fragment parameters from a URI string and rewrites one query parameter. Each
 * pair is split on "=". The first part becomes the key, and the value is kept only when there are
 * exactly two parts, otherwise null. Later duplicates overwrite earlier ones, and no
 * percent-decoding is done.
 */
package com.solvoria.android.sdk.common.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URLからパラメータを取得する.
 */
public class UrlParams {

    /**
     * パラメータを取得する
     */
    public static Map<String, String> getQueryParams(String uri) {
        final Map<String, String> res = new HashMap<String, String> ();
        String query;
        
        // A null uri throws NullPointerException here; a uri without '?' yields an empty map.
        if (uri.indexOf("?") == -1) {
            return res;
        }

        // Everything after the first '?', fragment included, is parsed, so "p?x=1#f" maps x to
        // "1#f".
        query = uri.substring(uri.indexOf("?") + 1);
        String[] params= query.split("&");
        
        for (String parm : params) {
            // split drops trailing empty parts, so "k=" gives key k with null value, and "k=a=b"
            // gives three parts and also a null value. An empty pair, as in "p?", yields key ""
            // with null.
            String[] data = parm.split("=");
            String key;
            String value = null;

            if (data == null || data.length == 0) {
                continue;
            }

            key = data[0];
            if (data.length == 2) {
                value = data[1];
            }

            res.put(key, value);
        }

        return res;
    }
    
    /**
     * Merges fragment and query parameters. The query is parsed second, so it wins on equal keys.
     * For example, "p?a=1#a=2&b=3" gives a→"1" and b→"3".
     */
    public static Map<String, String> getAllParams(String uri) {
        final Map<String, String> res = new HashMap<String, String> ();
        String query;

        // Get fragment
        if (uri.indexOf("#") != -1) {
            query = uri.substring(uri.indexOf("#") + 1);
            
            // Fragment内にクエリが存在したら、それを切り捨てる
            if (query.indexOf("?") != -1) {
                // A '?' inside the fragment ends the fragment's parameters, so "p#f?x=1" takes
                // only "f" from the fragment and x→"1" from the query.
                query = query.substring(0, query.indexOf("?"));
            }
            
            String[] params = query.split("&");
            for (String parm : params) {
                String[] data = parm.split("=");

                if (data == null || data.length == 0)
                    continue;

                String key = data[0];
                String value = null;
                if (data.length == 2)
                    value = data[1];

                res.put(key, value);
            }
        }

        // Get query
        if (uri.indexOf("?") != -1) {
            query = uri.substring(uri.indexOf("?") + 1);
            
            // クエリ内にFragmentが存在したら、それを切り捨てる
            if (query.indexOf("#") != -1) {
                query = query.substring(0, query.indexOf("#"));
            }
            
            String[] params = query.split("&");
            for (String parm : params) {
                String[] data = parm.split("=");

                if (data == null || data.length == 0)
                    continue;

                String key = data[0];
                String value = null;
                if (data.length == 2)
                    value = data[1];

                res.put(key, value);
            }
        }

        return res;
    }

	/**
	 * assess_tokenなどクエリパラメータが書き換わる場合の差し替え＆付加メソッドです.
	 * クエリ文字列を修正/付加する。既存のものは書き換えが対象。
	 * @param uri     クエリ+fragmentを含むURI文字列
	 * @param key     修正/付加するクエリキー
	 * @param value   修正/付加する値
	 * @return        修正済みのURI文字列 空/null uri時はそのまま返す
	 */
	public static String replaceQueryParam(String uri, String key, String value) {
		if (TextUtils.isEmpty(uri)) {
			return uri ;
		}
		String group1 = "(.*)";
		// The lookbehind requires the key to follow '?' or '&', so "akey=" does not match key
		// "key". Pattern.quote makes any regex characters in key literal.
		String group2 = "((?<=[\\?&])" + Pattern.quote(key) + "=)";    // existsKey
		// The old value ends at the next '?', '&', '=' or '#'. An empty value also matches.
		String group3 = "([^\\?&=#]*)";                 // existsValue
		String group4 = "(.*)";                         // 残り
		String tpl = group1 + group2 + group3 + group4;
		
		Pattern pattern = Pattern.compile(
			new StringBuffer(tpl).toString());
		// Because group1 is greedy, the last occurrence of the key is the one matched. For
		// example, "h?a=1&k=old#f" splits into "h?a=1&", "k=", "old" and "#f".
		Matcher matcher = pattern.matcher(uri);

		if (matcher.find() == false) {
			//uri ?key=value
			int hash = uri.indexOf('#');
			String base = hash == -1 ? uri : uri.substring(0, hash);
			StringBuffer buf = new StringBuffer(base).append(base.contains("?") ? "&" : "?").append(key).append('=').append(value).append(uri.substring(base.length()));
			return buf.toString();
		}
		// If the existing value already equals the new one, the same uri is returned as is.
		if(value.equals(matcher.group(3))) {
			return uri;
		}
		// 既存の値を置き換える
		StringBuffer buf = new StringBuffer(matcher.group(1)).append(matcher.group(2)).append(value).append(matcher.group(4));

		// With the example above and value "new", this returns "h?a=1&k=new#f".
		return buf.toString();
	}
}
