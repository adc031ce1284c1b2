/*
 * Answers questions about the running app's version and the device's Android API level. The two
 * app-version methods look up the app's own package through PackageManager and fall back to a
 * default when the lookup throws. Every OS check compares Build.VERSION.SDK_INT against a
 * Build.VERSION_CODES constant, most of them by way of isAndroidVersionLater.
 */
package jp.co.cyberagent.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * AndroidOSのバージョンユーティルクラス.
 */
public final class VersionUtil {
    /** TAG. */
    private static final String TAG = "VersionUtil";

    /**
     * コンストラクタ.
     */
    private VersionUtil() {
        // クラスのインスタンス化禁止
    }

    /**
     * アプリのversionCodeを返す.
     *
     * @param context {@link Context}
     * @return バージョンコード(未インストールの場合は0)
     */
    public static int getAppVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is reported as version code 0 rather than
            // as an exception.
            versionCode = 0;
        }
        return versionCode;
    }

    /**
     * アプリのversionNameを返す.
     *
     * @param context {@link Context}
     * @return バージョンネーム(未インストールの場合はnull)
     */
    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The same failure yields null here, so callers must handle a null name.
            versionName = null;
        }
        return versionName;
    }

    /**
     * AndroidOSのバージョンの比較.
     *
     * @param sdkVersion 比較したいOSのバージョン
     * @return true:指定したOSのバージョンに達している
     */
    public static boolean isAndroidVersionLater(int sdkVersion) {
        // The comparison is inclusive: a device at exactly sdkVersion counts as later.
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * Android 3.0 (Honeycomb)以上か？.
     *
     * @return true:Honeycomb以上
     */
    public static boolean isHoneycombOrLater() {
        // HONEYCOMB is API level 11, so this is true for SDK_INT 11 and above.
        return isAndroidVersionLater(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Android 4.0 (ICS)以上か？.
     *
     * @return true:ICS以上
     */
    public static boolean isIcsOrLater() {
        return isAndroidVersionLater(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    /**
     * Android 4.0 (ICS)か？.
     *
     * @return true:MR1まで
     */
    public static boolean isIcsToMr1() {
        // Both bounds are inclusive, so this is true for API levels 14 and 15 only.
        return Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * Android 4.1 (JellyBean)か？.
     *
     * @return true:JellyBean
     */
    public static boolean isJellyBean() {
        // This is an exact match: true only at API level 16 and false on 17 and above, unlike
        // isJellyBeanOrLater.
        return Build.VERSION_CODES.JELLY_BEAN == Build.VERSION.SDK_INT;
    }

    /**
     * Android 4.1 (JellyBean)以上か？.
     *
     * @return true:JellyBean 以上
     */
    public static boolean isJellyBeanOrLater() {
        return isAndroidVersionLater(Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * Android 4.4 (KitKat)以上か？.
     *
     * @return true:KitKat 以上
     */
    public static boolean isKitkatOrLater() {
        return isAndroidVersionLater(Build.VERSION_CODES.KITKAT);
    }

    /**
     * Android LOLLIPOP（5.0）以上か？.
     *
     * @return true:Lolipop 以上
     */
    public static boolean isLollipopOrLater() {
        return isAndroidVersionLater(Build.VERSION_CODES.LOLLIPOP);
    }

}
