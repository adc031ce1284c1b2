/*
 * Keeps a per-install session id and first-boot state in static fields, loaded from
 * SessionPreferences by initalize, which must run before the getters return stored values. A
 * missing session id is generated from the device account name or a random UUID plus the device
 * model, hashed with SHA-1 and saved. A missing boot time marks this process as the first boot and
 * saves the current time, so later processes load a positive time and never see first boot.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solvoria.android.sdk.common.util.AccountHelper;
import com.solvoria.android.sdk.common.util.AmLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class SessionLogic {

    private static final String TAG = SessionLogic.class.getSimpleName();

    private static boolean sFirstBoot;

    private static long sBootTime;

    /**
     * Empty until initalize runs.
     */
    private static String sSessionId = "";

    private SessionLogic() {
    }

    public static void initalize(Context context) {
        String sessionId = loadSessionId(context);
        AmLog.d(TAG, "loadSessionId = %s", sessionId);
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = generateSessionId(context);
            AmLog.d(TAG, "generateSessionId = %s", sessionId);
            saveSessionId(context, sessionId);
        }
        sSessionId = sessionId;
        sBootTime = loadBoot(context);
        // A stored time of zero or less counts as no previous boot.
        sFirstBoot = sBootTime <= 0;
        AmLog.d(TAG, "isFirstBoot = %s", sFirstBoot);
        if (sFirstBoot) {
            sBootTime = System.currentTimeMillis();
            saveBoot(context, sBootTime);
        }
    }

    // 初回起動から24時間以内のみ初回起動とみなす
    public static boolean isFirstBoot() {
        // 86400000 ms is 24 × 60 × 60 × 1000; the flag is only set in the process that saved the
        // boot time, and consumeFirstBoot clears it in memory for the rest of that process.
        return sFirstBoot && System.currentTimeMillis() - sBootTime < 86400000L;
    }

    public static void consumeFirstBoot() {
        sFirstBoot = false;
    }

    public static String getSessionId() {
        return sSessionId;
    }

    private static long loadBoot(Context context) {
        return new SessionPreferences(context).getBootTime();
    }

    private static void saveBoot(Context context, long bootTime) {
        new SessionPreferences(context).setBootTime(bootTime);
    }


    private static String loadSessionId(Context context) {
        return new SessionPreferences(context).getSessionId();
    }

    private static void saveSessionId(Context context, String sessionId) {
        new SessionPreferences(context).setSessionId(sessionId);
    }

    private static String generateSessionId(Context context) {
        String seed = null;
        if (AccountHelper.isAccountAvailable(context)) {
            seed = AccountHelper.getAccountName(context);
        }
        if (TextUtils.isEmpty(seed)) {
            seed = UUID.randomUUID().toString();
        }
        // Example: seed "abc" on model "X" hashes the string "abc_X".
        StringBuilder seedBuilder = new StringBuilder(seed);
        seedBuilder.append('_');
        seedBuilder.append(android.os.Build.MODEL);
        AmLog.d(TAG, "generateSessionId seed = %s", seedBuilder);
        return toHexString(digestToSHA1(seedBuilder.toString()));
    }

    private static final String toHexString(byte[] bytes) {
        StringBuffer into = new StringBuffer();
        int i = 0;
        for (int j = bytes.length; i < j; i++) {
            // Masking maps signed bytes to 0..255, so -1 becomes ff; single-digit values such as
            // 0x0a get a leading zero, so a 20-byte SHA-1 digest yields 40 hex characters.
            String s = Integer.toHexString(bytes[i] & 0xff);
            if (s.length() == 1) {
                into.append('0');
                into.append(s);
            } else {
                into.append(s);
            }
        }
        return into.toString();
    }

    private static byte[] digestToSHA1(String value) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException ex) {
            AmLog.e(TAG, ex);
            return null;
        }
        try {
            messageDigest.update(value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            AmLog.e(TAG, ex);
        }
        return messageDigest.digest();
    }
}
