/*
 * Thin wrappers over ResourceBundle that trim the looked-up string and return null for a null
 * bundle. They differ only on a missing key. getString lets MissingResourceException escape,
 * getStringOrNull returns null, and getStringOrDefault returns the default. For example, a stored
 * value "  abc " is returned as "abc".
 */
package com.solvoria.android.sdk.common.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * ResourceBundleのバリデーション
 */
public class ResourceBundles {

    /**
     * ResourceBundleのgetBundle
     */
    public static ResourceBundle getBundle(String baseName) {
        return ResourceBundle.getBundle(baseName);
    }

    /**
     * ResourceBundleをバリデーションして返す.
     */
    public static String getString(final ResourceBundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        // A missing key throws MissingResourceException, and a non-string value throws
        // ClassCastException.
        return bundle.getString(key).trim();
    }

    /**
     * ResourceBundleをバリデーションして返す.
     */
    public static String getStringOrNull(final ResourceBundle bundle, String key) {
        if (bundle == null) {
            return null;
        } else {
            try {
                return bundle.getString(key).trim();
            } catch (MissingResourceException e) {
                // キーが存在しない場合
                return null;
            }
        }
    }

    /**
     * ResourceBundleをバリデーションして返す.
     */
    public static String getStringOrDefault(final ResourceBundle bundle, String key, String defaultValue) {
        final String value = getStringOrNull(bundle, key);
        // A value that trims to "" is still returned; only null is replaced by defaultValue.
        return (value == null) ? defaultValue : value;
    }
}
