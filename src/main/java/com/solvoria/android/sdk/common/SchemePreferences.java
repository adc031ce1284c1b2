/*
 * Stores the scheme frm_id under one key in the "scheme_datas" preference file; getFrmId returns
 * null when nothing is stored.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;

import com.solvoria.android.sdk.common.util.AppPreferences;

class SchemePreferences extends AppPreferences {

    SchemePreferences(Context context) {
        super(context, "scheme_datas", 0);
    }

    public void setFrmId(String value) {
        putString("key_frm_id", value);
    }

    public String getFrmId() {
        return getString("key_frm_id", null);
    }
}
