/*
 * Checks whether one fixed companion package is present and genuine by reading it through
 * PackageManager together with its signatures. isOfficialAppInstalled asks whether the running app
 * is that package, and isOfficialAppAvailable asks whether it is installed on the device at a
 * supported version. Both finish in isValidSignature, which compares the signing certificate with
 * one embedded value.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.solvoria.android.sdk.common.util.AmLog;

class OfficialAppVerifier {

    public static final String logTag = "c";

    /**
     * Returns false for a null context, for any host package other than the fixed name, and when
     * the lookup throws NameNotFoundException.
     */
    public static boolean isOfficialAppInstalled(Context context) {
        if (context == null) {
            return false;
        }
        final String packageName = context.getApplicationInfo().packageName;
        // Compares the host app's own package name, so this is true only when the code runs inside
        // that package.
        if (!"jp.ameba".equals(packageName)) {
            return false;
        }
        try {
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);
            return isValidSignature(info.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isOfficialAppAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(
                    "jp.ameba", PackageManager.GET_SIGNATURES);
            // The version gate comes before the signature check, so an old build is refused
            // whatever its signature.
            if (isSupportedVersionCode(info.versionCode)) {
                return isValidSignature(info.signatures);
            }
            // An installed build with an unsupported version is logged and then treated as
            // unavailable.
            AmLog.d(logTag, "isOfficialInstalled unsupported version code : %s", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // NOP
        }
        // Reached for an unsupported version or a package that is not installed.
        return false;
    }

    /**
     * Lollipop以下かつバージョンコードが43以上、または379以上か判定.
     */
    private static boolean isSupportedVersionCode(int versionCode) {
        // For example, on SDK 21 a versionCode of 43 passes, while on SDK 23 the same build fails
        // and needs at least 379.
        if (Build.VERSION.SDK_INT <= 21 && versionCode >= 43) {
            return true;
        }
        return versionCode >= 379;
    }

    private static boolean isValidSignature(Signature[] signatures) {
        // Outside "product" mode every signature array, null included, is accepted.
        if (!"product".equals(Config.MODE)) {
            AmLog.d(logTag, "validateSignature signature check skip...");
            return true;
        }
        // Exactly one signature is required; a null array, an empty one or several signers all
        // fail.
        if (signatures != null && signatures.length == 1) {
            // toCharsString gives the certificate as a hex string, and it must match the embedded
            // value in full.
            String _signatures = signatures[0].toCharsString();
            AmLog.d(logTag, "validateSignature\u3000signatures : %s", _signatures);
            if ("30820253308201bca00302010202044cff5068300d06092a864886f70d0101050500306e310b3009060355040613024a50310e300c06035504081305546f6b796f3110300e060355040713075368696275796131183016060355040a130f43796265726167656e742c20496e63310e300c060355040b1305416d656261311330110603550403130a546f6d6f6b6f41726169301e170d3130313230383039333132305a170d3338303432353039333132305a306e310b3009060355040613024a50310e300c06035504081305546f6b796f3110300e060355040713075368696275796131183016060355040a130f43796265726167656e742c20496e63310e300c060355040b1305416d656261311330110603550403130a546f6d6f6b6f4172616930819f300d06092a864886f70d010101050003818d0030818902818100918d56aeb9d39d9d56ecd0c1b900df8aa564a3004c2a51ec9660d2bcd3a2e758068c5ceb711f8fdee7c10237666ccb1b82251ea0226b9c9a045f384c622aa1bf8c3635b75bf7ccfe1bfaa396ea192175cc75da4022f829e6cebafc938f5c7718f9bdccf9dbaeca44319f4c285c7d1d6cc3f1458eff2c7e4ad7224daefb98cda90203010001300d06092a864886f70d01010505000381810034936932989464f9198649c1d5d8062300f055900ec6253f620cabd3dd7521b9e4520ce109410d5a7eb61863319942f688b90a845e16fdc003140163e844354b47c5b504d3ebc6b7bacd2b173ff02c773c15aadc8a7594a3eb98d082d1dbdde5dd52d0f781354740099746649fb43aa2a9712e3fec09b2f0491118412d7d3412".equals(_signatures)) {
                AmLog.d(logTag, "validateSignature signature check OK.");
                return true;
            }
        }
        AmLog.d(logTag, "validateSignature signature check NG.");
        return false;
    }
}
