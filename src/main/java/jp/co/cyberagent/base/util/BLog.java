package jp.co.cyberagent.base.util;

import android.util.Log;

import java.util.Formatter;

/**
 * ログ出力ヘルパ.
 */
public final class BLog {
    /** LogCatレイヤ. */
    private static final int STACKTRACE_LAYER = 5;
    /** ログ出力有効フラグ. */
    private static boolean sIsLoggable = false;
    /** VERBOSE */
    public static final int VERBOSE = Log.VERBOSE;
    /** DEBUG */
    public static final int DEBUG = Log.DEBUG;
    /** INFO */
    public static final int INFO = Log.INFO;
    /** WARN */
    public static final int WARN = Log.WARN;
    /** ERROR */
    public static final int ERROR = Log.ERROR;

    /** コンストラクタ. */
    private BLog() {
        // ユーティリティクラスのためインスタンス化不可
    }

    /**
     * ログ出力有効設定.
     *
     * @param isLoggable ログ出力有効フラグ
     */
    public static void setLoggable(boolean isLoggable) {
        // This flag gates every d, e, i, v and w call. It starts false, so only critical output
        // appears until it is set.
        sIsLoggable = isLoggable;
    }

    /**
     * ログ出力されるかどうか.
     *
     * @return true:ログ出力されます
     */
    public static boolean isLoggable() {
        return sIsLoggable;
    }

    /**
     * ログフォーマットヘッダ作成.
     *
     * @return フォーマットヘッダ
     */
    private static StringBuilder makeHeader() {
        // Index 5 assumes a fixed call depth. On Android, frames 0 and 1 are the stack-trace
        // calls, then come makeHeader, a private log and a public method, with that method's
        // caller at 5. Adding or removing a wrapper layer makes the header name the wrong file and
        // line. The header looks like "[MainActivity.java:57]", and the message follows it with no
        // space.
        StackTraceElement element = Thread.currentThread().getStackTrace()[STACKTRACE_LAYER];
        return new StringBuilder().append('[').append(element.getFileName()).append(':').append(element.getLineNumber())
                .append(']');
    }

    /**
     * ログ出力.
     *
     * @param level ログレベル
     * @param tag タグ
     * @param msg メッセージ
     */
    private static void log(int level, String tag, String msg) {
        // The message is appended unchanged with no formatting, so a "%" in msg prints as-is.
        Log.println(level, tag, makeHeader().append(msg).toString());
    }

    /**
     * ログ出力.
     *
     * @param level ログレベル
     * @param tag タグ
     * @param format メッセージフォーマット
     * @param args フォーマットパラメータ
     */
    private static void log(int level, String tag, String format, Object... args) {
        StringBuilder sb = makeHeader();
        Formatter formatter = new Formatter(sb);
        formatter.format(format, args);
        Log.println(level, tag, sb.toString());
        formatter.close();
    }

    /**
     * ログ出力.
     *
     * @param level ログレベル
     * @param tag タグ
     * @param msg メッセージ
     * @param ex 例外
     */
    private static void log(int level, String tag, String msg, Throwable ex) {
        // Writes the message, a newline, then the full stack trace from Log.getStackTraceString.
        Log.println(level, tag, makeHeader().append(msg).append('\n').append(Log.getStackTraceString(ex)).toString());
    }

    /**
     * ログ出力.
     *
     * @param level ログレベル
     * @param tag タグ
     * @param ex 例外
     */
    private static void log(int level, String tag, Throwable ex) {
        // There is no message here, so the header is followed directly by a newline and the stack
        // trace.
        Log.println(level, tag, makeHeader().append('\n').append(Log.getStackTraceString(ex)).toString());
    }

    /**
     * ログ出力(Critical).
     *
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void critical(String tag, String msg) {
        // Unlike e(), critical never checks isLoggable, so it writes at ERROR even with logging
        // off.
        log(ERROR, tag, msg);
    }

    /**
     * ログ出力(Critical).
     *
     * @param tag タグ
     * @param format メッセージフォーマット
     * @param args フォーマットパラメータ
     */
    public static void critical(String tag, String format, Object... args) {
        log(ERROR, tag, format, args);
    }

    /**
     * ログ出力(Critical).
     *
     * @param tag タグ
     * @param ex 例外
     */
    public static void critical(String tag, Throwable ex) {
        log(ERROR, tag, ex);
    }

    /**
     * ログ出力(Critical).
     *
     * @param tag タグ
     * @param msg メッセージ
     * @param ex 例外
     */
    public static void critical(String tag, String msg, Throwable ex) {
        log(ERROR, tag, msg, ex);
    }

    /**
     * ログ出力(Debug).
     *
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void d(String tag, String msg) {
        // Returning before log() also skips the stack walk in makeHeader and any formatting, so
        // disabled calls cost little. The same guard opens every d, e, i, v and w overload.
        if (!BLog.isLoggable()) {
            return;
        }
        log(DEBUG, tag, msg);
    }

    /**
     * ログ出力(Debug).
     *
     * @param tag タグ
     * @param format メッセージフォーマット
     * @param args フォーマットパラメータ
     */
    public static void d(String tag, String format, Object... args) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(DEBUG, tag, format, args);
    }

    /**
     * ログ出力(Debug).
     *
     * @param tag タグ
     * @param ex 例外
     */
    public static void d(String tag, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(DEBUG, tag, ex);
    }

    /**
     * ログ出力(Debug).
     *
     * @param tag タグ
     * @param msg メッセージ
     * @param ex 例外
     */
    public static void d(String tag, String msg, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(DEBUG, tag, msg, ex);
    }

    /**
     * ログ出力(Error).
     *
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void e(String tag, String msg) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(ERROR, tag, msg);
    }

    /**
     * ログ出力(Error).
     *
     * @param tag タグ
     * @param format メッセージフォーマット
     * @param args フォーマットパラメータ
     */
    public static void e(String tag, String format, Object... args) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(ERROR, tag, format, args);
    }

    /**
     * ログ出力(Error).
     *
     * @param tag タグ
     * @param ex 例外
     */
    public static void e(String tag, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(ERROR, tag, ex);
    }

    /**
     * ログ出力(Error).
     *
     * @param tag タグ
     * @param msg メッセージ
     * @param ex 例外
     */
    public static void e(String tag, String msg, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(ERROR, tag, msg, ex);
    }

    /**
     * ログ出力(Info).
     *
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void i(String tag, String msg) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(INFO, tag, msg);
    }

    /**
     * ログ出力(Info).
     *
     * @param tag タグ
     * @param format メッセージフォーマット
     * @param args フォーマットパラメータ
     */
    public static void i(String tag, String format, Object... args) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(INFO, tag, format, args);
    }

    /**
     * ログ出力(Info).
     *
     * @param tag タグ
     * @param ex 例外
     */
    public static void i(String tag, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(INFO, tag, ex);
    }

    /**
     * ログ出力(Info).
     *
     * @param tag タグ
     * @param msg メッセージ
     * @param ex 例外
     */
    public static void i(String tag, String msg, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(INFO, tag, msg, ex);
    }

    /**
     * ログ出力(Verbose).
     *
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void v(String tag, String msg) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(VERBOSE, tag, msg);
    }

    /**
     * ログ出力(Verbose).
     *
     * @param tag タグ
     * @param format メッセージフォーマット
     * @param args フォーマットパラメータ
     */
    public static void v(String tag, String format, Object... args) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(VERBOSE, tag, format, args);
    }

    /**
     * ログ出力(Verbose).
     *
     * @param tag タグ
     * @param ex 例外
     */
    public static void v(String tag, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(VERBOSE, tag, ex);
    }

    /**
     * ログ出力(Verbose).
     *
     * @param tag タグ
     * @param msg メッセージ
     * @param ex 例外
     */
    public static void v(String tag, String msg, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(VERBOSE, tag, msg, ex);
    }

    /**
     * ログ出力(Warning).
     *
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void w(String tag, String msg) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(WARN, tag, msg);
    }

    /**
     * ログ出力(Warning).
     *
     * @param tag タグ
     * @param format メッセージフォーマット
     * @param args フォーマットパラメータ
     */
    public static void w(String tag, String format, Object... args) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(WARN, tag, format, args);
    }

    /**
     * ログ出力(Warning).
     *
     * @param tag タグ
     * @param ex 例外
     */
    public static void w(String tag, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(WARN, tag, ex);
    }

    /**
     * ログ出力(Warning).
     * @param tag タグ
     * @param msg メッセージ
     * @param ex 例外
     */
    public static void w(String tag, String msg, Throwable ex) {
        if (!BLog.isLoggable()) {
            return;
        }
        log(WARN, tag, msg, ex);
    }
}
