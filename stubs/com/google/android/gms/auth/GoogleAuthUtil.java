// Stand-in for Play services' GoogleAuthUtil (play-services-auth-base; the Play services app it asks is not on this host):
// an OAuth2 token for the signed-in account, which stands for that account (the API stand-in takes it as the account's id).
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (account == null || TextUtils.isEmpty(account.name)) throw new GoogleAuthException("BadUsername");
        return "google-" + account.name;
    }

    // No token cache is kept here (each getToken makes the account's token), so there is nothing to clear.
    public static void clearToken(Context context, String token) throws GoogleAuthException, IOException {
    }
}
