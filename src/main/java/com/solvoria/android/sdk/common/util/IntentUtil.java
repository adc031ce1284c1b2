/*
 * Turns an implicit service action into an explicit Intent naming the single service that handles
 * it, found by asking the PackageManager which services match the action.
 */
package com.solvoria.android.sdk.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtil {

    private IntentUtil(){}

    /**
     * 暗黙的Intentを明示的Intentに変換して取得します。
     * 該当するServiceが一意に決まらない場合はnullを返します。
     *
     * @param context コンテキスト
     * @param intentAction Intentのアクション
     * @return 明示的Intent、一意に決まらない場合はnull
     */
    public static Intent getExplicitServiceIntent(Context context, String intentAction) {
        PackageManager pm = context.getPackageManager();
        Intent serviceIntent = new Intent(intentAction);
        List<ResolveInfo> results =pm.queryIntentServices(serviceIntent, 0);
        // No match, or more than one, returns null, so callers must check; two installed services
        // declaring the same action make the result ambiguous.
        if (results == null || results.size() != 1) {
            return null;
        }
        ResolveInfo service = results.get(0);
        // The new Intent carries only the component, not the original action.
        Intent explicitEserviceIntent = new Intent();
        explicitEserviceIntent.setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
        return explicitEserviceIntent;
    }

}
