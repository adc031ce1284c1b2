/*
 * Keeps a boot time and a session id in the "session_datas" preference file. If they were never
 * stored, the boot time reads as 0 and the session id as null.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;

import com.solvoria.android.sdk.common.util.AppPreferences;

class SessionPreferences extends AppPreferences {

    SessionPreferences(Context context) {
        super(context, "session_datas", 0);
    }

    public void setBootTime(long time) {
        putLong("key_boot_time", time);
    }

    public long getBootTime() {
        return getLong("key_boot_time", 0L);
    }

    public void setSessionId(String sessionId) {
        putString("session_id", sessionId);
    }

    public String getSessionId() {
        return getString("session_id", null);
    }
}
