/*
 * Reads the cookies for a URI from the WebView CookieManager and stores Set-Cookie values back
 * into it.
 */
package com.solvoria.android.sdk.common.http;

import android.webkit.CookieManager;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * HttpURLConnectionのcookieをWebViewのCookieManagerと共有するCookieHandler。
 */
class WebkitCookieManagerProxy extends CookieHandler {

	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
		String cookie = CookieManager.getInstance().getCookie(uri.toString());
		// With no cookie stored, an empty map is returned, so no Cookie header is added.
		if (cookie == null) {
			return Collections.emptyMap();
		}
		return Collections.singletonMap("Cookie", Collections.singletonList(cookie));
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders) {
		for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
			// Matches the key case-insensitively; for the null key that HttpURLConnection uses for
			// the status line, this returns false, so that entry is skipped.
			if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
				for (String value : entry.getValue()) {
					CookieManager.getInstance().setCookie(uri.toString(), value);
				}
			}
		}
	}
}
