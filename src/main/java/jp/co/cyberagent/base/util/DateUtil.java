/*
 * Formats a Date as a local timestamp with millisecond precision followed by a colon-separated UTC
 * offset. Both parts are computed in the default time zone with Locale.JAPAN.
 */
package jp.co.cyberagent.base.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 時刻ユーティリティ.
 */
public final class DateUtil {
    /** DATE FORMAT. */
    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    /** TIMEZONE FORMAT. */
    private static final String TIMEZONE_PATTERN = "ZZZZZ";
    /** TIMEZONE に使う記号. */
    private static final String TIMEZONE_SEPARATE_COLON = ":";
    /** TIMEZONE に使う記号がある index. */
    private static final int COLON_INDEX = 3;

    /**
     * 日付をフォーマットして文字列を返す.
     *
     * @param date 日付
     * @return java.text.SimpleDateFormat#parse で解析できる文字列
     */
    public static String format(Date date) {
        // OSからタイムゾーンだけ取得
        SimpleDateFormat timeZoneFormat;
        String timeZone;
        timeZoneFormat = new SimpleDateFormat(TIMEZONE_PATTERN, Locale.JAPAN);
        timeZone = timeZoneFormat.format(date);

        // When the offset comes back without a colon, one is inserted after index 3, that is after
        // the sign and the two hour digits, so "+0900" becomes "+09" + ":" + "00" = "+09:00".
        if (timeZone.indexOf(TIMEZONE_SEPARATE_COLON) == -1) {
            String p = timeZone.substring(0, COLON_INDEX);
            String q = timeZone.substring(COLON_INDEX);
            timeZone = TextUtils.concat(p, TIMEZONE_SEPARATE_COLON, q).toString();
        }

        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.JAPAN);
        return TextUtils.concat(format.format(date), timeZone).toString();
    }

}
