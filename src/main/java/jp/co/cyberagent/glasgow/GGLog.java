package jp.co.cyberagent.glasgow;

import android.util.Log;

import java.util.Formatter;

/** Glasgowのログ出力をサポートします */
final class GGLog {

    /** 詳細出力フラグ */
    private static boolean sIsLoggable;

    /** 対応レベル */
    public static final int VERBOSE = Log.VERBOSE;

    public static final int DEBUG = Log.DEBUG;

    public static final int INFO = Log.INFO;

    public static final int WARN = Log.WARN;

    public static final int ERROR = Log.ERROR;

    private GGLog() {
    }

    /**
     * ログの出力フラグをセットします。
     * @param isLoggable
     */
    public static void setLoggable(boolean isLoggable) {
        // This flag is false until it is set, so only critical() produces output before then.
        GGLog.sIsLoggable = isLoggable;
    }

    /**
     * @return ログ出力有無
     */
    public static boolean isLoggable() {
        return sIsLoggable;
    }

    /**
     * The depth assumes exactly one public wrapper (d, e, i, v, w or critical) between the caller
     * and log. Calling log through another layer would tag the wrong frame.
     */
    private static final int STACKTRACE_LAYER = 4; // 呼び出し元を指すスタックトレースの位置。dやeなどのレイヤーを含む。

    private static void log(int level, String tag, String msg) {
        StackTraceElement stackTraceElements = Thread.currentThread().getStackTrace()[STACKTRACE_LAYER];
        Log.println(level, tag, new StringBuilder().append("[").append(stackTraceElements.getFileName()).append(":")
                .append(stackTraceElements.getLineNumber()).append("]").append(msg).toString());
    }

    private static void log(int level, String tag, String format, Object... args) {
        StackTraceElement stackTraceElements = Thread.currentThread().getStackTrace()[STACKTRACE_LAYER];
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        builder.append(stackTraceElements.getFileName());
        builder.append(':');
        builder.append(stackTraceElements.getLineNumber());
        builder.append(']');

        // The formatted text follows the file:line prefix in the same buffer, for example
        // "[Foo.java:42]getAds.error -> timeout". A mismatched format string throws at the call
        // site.
        Formatter formatter = new Formatter(builder);
        formatter.format(format, args);
        Log.println(level, tag, builder.toString());

        formatter.close(); // なんも効果ないよ
    }

    /**
     * The Throwable overloads add no file:line prefix. A call such as e(tag, "msg -> ", ex) lands
     * here rather than in the varargs overload, because Java prefers the non-varargs match.
     */
    private static void log(int level, String tag, String msg, Throwable tr) {
        // Log.getStackTraceString returns an empty string when the cause chain contains an
        // UnknownHostException.
        Log.println(level, tag, new StringBuilder().append(msg).append("\n")
                .append(Log.getStackTraceString(tr)).toString());
    }

    private static void log(int level, String tag, Throwable tr) {
        Log.println(level, tag, Log.getStackTraceString(tr));
    }

    /**
     * The critical methods ignore sIsLoggable and always log at ERROR.
     */
    public static void critical(String tag, String msg) {
        log(ERROR, tag, msg);
    }

    public static void critical(String tag, String msg, Object... args) {
        log(ERROR, tag, msg, args);
    }

    public static void critical(String tag, Throwable tr) {
        log(ERROR, tag, tr);
    }

    public static void critical(String tag, String msg, Throwable tr) {
        log(ERROR, tag, msg, tr);
    }

    /**
     * Debug
     * @param tag ログタグ
     * @param msg メッセージ
     */
    public static void d(String tag, String msg) {
        // Every d/e/i/v/w method is gated only by sIsLoggable. Once enabled, output goes through
        // Log.println without a per-tag Log.isLoggable check.
        if (!isLoggable()) {
            return;
        }
        log(DEBUG, tag, msg);
    }

    /**
     * Debug
     * @param tag ログタグ
     * @param format フォーマット
     * @param args パラメータ
     */
    public static void d(String tag, String format, Object... args) {
        if (!isLoggable()) {
            return;
        }
        log(DEBUG, tag, format, args);
    }

    /**
     * Debug
     * @param tag ログタグ
     * @param tr スロウブル
     */
    public static void d(String tag, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(DEBUG, tag, tr);
    }

    /**
     * Debug
     * @param tag ログタグ
     * @param msg メッセージ
     * @param tr スロウブル
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(DEBUG, tag, msg, tr);
    }

    /**
     * Error
     * @param tag ログタグ
     * @param msg メッセージ
     */
    public static void e(String tag, String msg) {
        if (!isLoggable()) {
            return;
        }
        log(ERROR, tag, msg);
    }

    /**
     * Error
     * @param tag ログタグ
     * @param format フォーマット
     * @param args パラメータ
     */
    public static void e(String tag, String format, Object... args) {
        if (!isLoggable()) {
            return;
        }
        log(ERROR, tag, format, args);
    }

    /**
     * Error
     * @param tag ログタグ
     * @param tr スロウブル
     */
    public static void e(String tag, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(ERROR, tag, tr);
    }

    /**
     * Error
     * @param tag ログタグ
     * @param msg メッセージ
     * @param tr スロウブル
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(ERROR, tag, msg, tr);
    }

    /**
     * Info
     * @param tag ログタグ
     * @param msg メッセージ
     */
    public static void i(String tag, String msg) {
        if (!isLoggable()) {
            return;
        }
        log(INFO, tag, msg);
    }

    /**
     * Info
     * @param tag ログタグ
     * @param format フォーマット
     * @param args パラメータ
     */
    public static void i(String tag, String format, Object... args) {
        if (!isLoggable()) {
            return;
        }
        log(INFO, tag, format, args);
    }

    /**
     * Info
     * @param tag ログタグ
     * @param tr スロウブル
     */
    public static void i(String tag, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(INFO, tag, tr);
    }

    /**
     * Info
     * @param tag ログタグ
     * @param msg メッセージ
     * @param tr スロウブル
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(INFO, tag, msg, tr);
    }

    /**
     * Verbose
     * @param tag ログタグ
     * @param msg メッセージ
     */
    public static void v(String tag, String msg) {
        if (!isLoggable()) {
            return;
        }
        log(VERBOSE, tag, msg);
    }

    /**
     * Verbose
     * @param tag ログタグ
     * @param format フォーマット
     * @param args パラメータ
     */
    public static void v(String tag, String format, Object... args) {
        if (!isLoggable()) {
            return;
        }
        log(VERBOSE, tag, format, args);
    }

    /**
     * Verbose
     * @param tag ログタグ
     * @param tr スロウブル
     */
    public static void v(String tag, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(VERBOSE, tag, tr);
    }

    /**
     * Verbose
     * @param tag ログタグ
     * @param msg メッセージ
     * @param tr スロウブル
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(VERBOSE, tag, msg, tr);
    }

    /**
     * Warning
     * @param tag ログタグ
     * @param msg メッセージ
     */
    public static void w(String tag, String msg) {
        if (!isLoggable()) {
            return;
        }
        log(WARN, tag, msg);
    }

    /**
     * Warning
     * @param tag ログタグ
     * @param format フォーマット
     * @param args パラメータ
     */
    public static void w(String tag, String format, Object... args) {
        if (!isLoggable()) {
            return;
        }
        log(WARN, tag, format, args);
    }

    /**
     * Warning
     * @param tag ログタグ
     * @param tr スロウブル
     */
    public static void w(String tag, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(WARN, tag, tr);
    }

    /**
     * Warning
     * @param tag ログタグ
     * @param msg メッセージ
     * @param tr スロウブル
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (!isLoggable()) {
            return;
        }
        log(WARN, tag, msg, tr);
    }
}
