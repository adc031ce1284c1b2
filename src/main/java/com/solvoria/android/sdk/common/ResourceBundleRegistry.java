/*
 * Resolves a ResourceBundle by name, letting properties text registered with putOverride replace
 * the bundle that ResourceBundles.getBundle would return. Overrides live in one static map shared
 * by all callers, and a later put for the same name replaces the earlier text.
 */
package com.solvoria.android.sdk.common;

import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.ResourceBundles;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * ResourceBundleRegistry
 */
final class ResourceBundleRegistry {

	private static final String tag = "x";

	private static final Map<String, String> overrides = new HashMap<String, String>();

	private ResourceBundleRegistry() {}

	/**
	 * リソースデータをセット
	 * 
	 * @param name
	 * @param data
	 */
	static void putOverride(String name, String data) {
		overrides.put(name, data);
	}

	/**
	 * リソースバンドル取得
	 * 
	 * @param name
	 * @return
	 */
	protected static ResourceBundle getBundle(String name) {

		// A name mapped to null, or text that fails to read, falls through to the default bundle;
		// the errors are only logged.
		if (overrides.containsKey(name)) {

			final String data = overrides.get(name);
			if (data != null) {

				try {
					// The text is turned into UTF-8 bytes and read back with a UTF-8 reader, so
					// non-ASCII property values survive unchanged.
					return new PropertyResourceBundle(new InputStreamReader(new ByteArrayInputStream(data.getBytes("UTF-8")), "UTF-8"));
				} catch (UnsupportedEncodingException e) {

					AmLog.e(tag, e);
				} catch (IOException e) {

					AmLog.e(tag, e);
				}
			}
		}
		return ResourceBundles.getBundle(name);
	}

}
