/*
 * Builds an ACTION_SENDTO intent with a mailto: URI, which only mail apps answer. context is not
 * used.
 */
package com.solvoria.android.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * メール作成画面を開くIntent。
 */
public final class EmailIntents {

    private EmailIntents() {
    }

    public static Intent createMailIntent(Context context, String address) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
    }
}
