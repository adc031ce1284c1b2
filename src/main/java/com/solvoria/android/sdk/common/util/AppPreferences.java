/*
 * Opens the named SharedPreferences file through PreferenceStore and adds no members.
 */
package com.solvoria.android.sdk.common.util;

import android.content.Context;

/**
 * SharedPreferencesの操作を行うクラス.
 */
public class AppPreferences extends PreferenceStore {

    public AppPreferences(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
