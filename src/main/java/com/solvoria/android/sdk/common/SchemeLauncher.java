/*
 * Handles an incoming "bootstrap" scheme intent: it saves its frm_id query value through
 * SchemePreferences, opens the app through the scheme set in Config and finishes the receiving
 * activity. getFrmId reads the stored value back for other callers and turns blank values into
 * null.
 */
package com.solvoria.android.sdk.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.StringUtil;
import com.solvoria.android.sdk.common.util.ToastUtil;

public class SchemeLauncher {

    private static final String logTag = "ad";

    /**
     * Holding the application context means the launcher keeps no reference to an activity.
     */
    private final Context appContext;

    public SchemeLauncher(Context context) {
        this.appContext = context.getApplicationContext();
    }

    boolean handleSchemeIntent(Activity activity, Intent intent) {
        Uri data = intent.getData();
        AmLog.d(logTag, "received scheme Uri : %s", data);
        // Intents without data, or with any other host, return false and are left to the caller.
        if (data == null || !"bootstrap".equals(data.getHost())) {
            return false;
        }
        // getQueryParameter returns null when frm_id is absent, and that null is saved.
        String frmId = data.getQueryParameter("frm_id");
        saveFrmId(frmId);
        startApp(activity);
        // The activity is finished even when no app could be started.
        activity.finish();
        return true;
    }

    void saveFrmId(String frmId) {
        new SchemePreferences(appContext).setFrmId(frmId);
        AmLog.d(logTag, "saved frm_id : %s", frmId);
    }

    static String getFrmId(Context context) {
        SchemePreferences prefs = new SchemePreferences(context);
        String frmId = prefs.getFrmId();
        // A value that StringUtil.isNotBlank rejects is returned as null, so callers test for null
        // only.
        if (!StringUtil.isNotBlank(frmId)) {
            frmId = null;
        }
        return frmId;
    }

    private static void startApp(Activity activity) {
        AmLog.d(logTag, "startApp from %s", activity);
        String startSchemeUri = TextUtils.isEmpty(Config.SCHEME_START_APP) ? null :
            Config.SCHEME_START_APP + "://";
        if (launchSchemeUri(activity, startSchemeUri)) {
            return;
        }
        // The hint to the developer appears only in debug builds; otherwise a failed launch does
        // nothing.
        if (Config.IS_DEBUG) {
            ToastUtil.show(activity,
                    "can't start app. Do you set SCHEME_START_APP in " + "solvoria.properties?");
            AmLog.e(logTag, "can't start app. Do you set SCHEME_START_APP in solvoria.properties?");
        }
    }

    private static boolean launchSchemeUri(Activity activity, String schemeUri) {
        if (TextUtils.isEmpty(schemeUri)) {
            return false;
        }
        Uri uri = Uri.parse(schemeUri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target activity
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AmLog.d(logTag, e);
        }
        return false;
    }
}
