/*
 * Reads the device's accounts of the Google type behind a GET_ACCOUNTS permission check. Without
 * the permission, callers get an empty result instead of an AccountManager call.
 * isAccountAvailable and getAccountName both go through getAccounts.
 */
package com.solvoria.android.sdk.common.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 端末のGoogleアカウントの参照。GET_ACCOUNTS権限がなければ参照しない。
 */
public final class AccountHelper {

    private static final String ACCOUNT_TYPE = "com.google";

    private AccountHelper() {
    }

    public static boolean canGetAccounts(Context context) {
        // checkCallingOrSelfPermission passes if either the calling process or this app holds the
        // permission.
        return context.checkCallingOrSelfPermission(Manifest.permission.GET_ACCOUNTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static Account[] getAccounts(Context context) {
        if (!canGetAccounts(context)) {
            // An empty array, not null, so isAccountAvailable and getAccountName can read length
            // directly.
            return new Account[0];
        }
        return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
    }

    public static boolean isAccountAvailable(Context context) {
        return getAccounts(context).length > 0;
    }

    /**
     * 最初のアカウント名。なければnull。
     */
    public static String getAccountName(Context context) {
        Account[] accounts = getAccounts(context);
        return accounts.length > 0 ? accounts[0].name : null;
    }
}
