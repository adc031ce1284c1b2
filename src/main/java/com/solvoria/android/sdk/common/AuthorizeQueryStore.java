/*
 * Persists the query and fragment of an authorization URL in a private preferences file so they
 * can be read back later. Each setter overwrites the value under its fixed key, and each getter
 * passes null as the fallback.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;

import com.solvoria.android.sdk.common.util.AppPreferences;

/**
 * 認可URLのクエリとフラグメントを保存する。
 */
class AuthorizeQueryStore extends AppPreferences {
	private static final String FILE_NAME = "dauth_authorize_query";
	private static final String KEY_QUERY = "key_query";
	private static final String KEY_FRAGMENT = "key_fragment";

	AuthorizeQueryStore(Context context) {
		super(context, FILE_NAME, Context.MODE_PRIVATE);
	}

	public void setQuery(String query) {
		putString(KEY_QUERY, query);
	}

	public String getQuery() {
		return getString(KEY_QUERY, null);
	}

    public void setFragment(String fragment) {
        putString(KEY_FRAGMENT, fragment);
    }

    public String getFragment() {
        return getString(KEY_FRAGMENT, null);
    }

}
