/*
 * Static wrapper over android.util.Log. The d, e, i, v and w methods return at once unless
 * setLoggable(true) was called, while critical always writes at ERROR. Message and format variants
 * prefix the text with the calling file and line, found by indexing the current thread's stack
 * trace. Throwable variants print the message and stack trace with no prefix.
 */
package com.solvoria.android.sdk.common.util;

import android.util.Log;

import java.util.Formatter;

/**
 * AmebaSDK用の便利ログ。
 * ファイル名や行番号を自動的に付加する。
 *
 * critical以外は、sIsLoggableが有効(true)な場合のみログを出す。
 * 無効(false)な場合は何もしない。
 */
public class AmLog {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    /**
     * Defaults to false, so only critical output appears until setLoggable(true) is called.
     */
    private static boolean sIsLoggable;

    /**
     * Stack index of the code that called a public method, counted past the stack-trace call, the
     * private log and the public wrapper. Routing log through any extra method would report the
     * wrong file and line.
     */
    private static final int STACKTRACE_LAYER = 4;

    private AmLog(){}

    /**
     * ログ出力可能か否かを設定します。
     *
     * @param isLoggable trueの場合ログ出力可能
     */
    public static void setLoggable(boolean isLoggable) {
        sIsLoggable = isLoggable;
    }

    /**
     * ログ出力可能か否かを返します。
     *
     * @return trueの場合ログ出力可
     */
    public static boolean isLoggable() {
        return sIsLoggable;
    }

    /**
     * 実際にログに出力を行う。
     *
     * ファイル名、行番号を含める。
     *
     * @param msg 出力するメッセージ
     * @param level ログレベル
     * @param tag ログタグ
     */
    private static void log(int level, String tag, String msg) {
        // Gives output such as "[File.java:N]message", where N is the caller's line.
        StackTraceElement callerElement = Thread.currentThread().getStackTrace()[STACKTRACE_LAYER];
        String fileName = callerElement.getFileName();
        int lineNumber = callerElement.getLineNumber();
        Log.println(level, tag,
                    "[" + fileName + ":" + lineNumber + "]" + msg);
    }

    private static void log(int level, String tag, String format,
            Object... args) {
        StackTraceElement callerElement = Thread.currentThread().getStackTrace()[STACKTRACE_LAYER];
        String fileName = callerElement.getFileName();
        int lineNumber = callerElement.getLineNumber();

        // The caller prefix is built first; the Formatter then appends the formatted text to the
        // same builder.
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        sb.append(fileName);
        sb.append(':');
        sb.append(lineNumber);
        sb.append(']');
        Formatter formatter = new Formatter(sb);
        // Uses java.util.Formatter syntax, so "statusCode = %s" with 200 becomes "statusCode =
        // 200" after the prefix; a missing argument throws an IllegalFormatException.
        formatter.format(format, args);
        Log.println(level, tag, sb.toString());
        formatter.close();
    }

    /**
     * Throwable variants skip the stack lookup, so they carry no file and line prefix.
     */
    private static void log(int level, String tag, String msg, Throwable tr) {
        Log.println(level, tag,
                    msg + "\n" + Log.getStackTraceString(tr));
    }

    private static void log(int level, String tag, Throwable tr) {
        Log.println(level, tag,
                    Log.getStackTraceString(tr));
    }

    /**
     * critical skips the isLoggable check and always writes at ERROR.
     */
    public static void critical(String tag, String msg) {
        log(ERROR, tag, msg);
    }

    public static void critical(String tag, String format, Object... args) {
        log(ERROR, tag, format, args);
    }

    public static void critical(String tag, Throwable tr) {
        log(ERROR, tag, tr);
    }

    public static void critical(String tag, String msg, Throwable tr) {
        log(ERROR, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        // Checking the flag first means no stack walk or formatting happens while logging is
        // disabled.
        if (!isLoggable()) return;
        log(DEBUG, tag, msg);
    }

    public static void d(String tag, String format, Object... args) {
        if (!isLoggable()) return;
        log(DEBUG, tag, format, args);
    }

    public static void d(String tag, Throwable tr) {
        if (!isLoggable()) return;
        log(DEBUG, tag, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (!isLoggable()) return;
        log(DEBUG, tag, msg, tr);
    }

    /**
     * Same ERROR level as critical, but only written when logging is enabled.
     */
    public static void e(String tag, String msg) {
        if (!isLoggable()) return;
        log(ERROR, tag, msg);
    }

    public static void e(String tag, String format, Object... args) {
        if (!isLoggable()) return;
        log(ERROR, tag, format, args);
    }

    public static void e(String tag, Throwable tr) {
        if (!isLoggable()) return;
        log(ERROR, tag, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (!isLoggable()) return;
        log(ERROR, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (!isLoggable()) return;
        log(INFO, tag, msg);
    }

    public static void i(String tag, String format, Object... args) {
        if (!isLoggable()) return;
        log(INFO, tag, format, args);
    }

    public static void i(String tag, Throwable tr) {
        if (!isLoggable()) return;
        log(INFO, tag, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (!isLoggable()) return;
        log(INFO, tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        if (!isLoggable()) return;
        log(VERBOSE, tag, msg);
    }

    public static void v(String tag, String format, Object... args) {
        if (!isLoggable()) return;
        log(VERBOSE, tag, format, args);
    }

    public static void v(String tag, Throwable tr) {
        if (!isLoggable()) return;
        log(VERBOSE, tag, tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (!isLoggable()) return;
        log(VERBOSE, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (!isLoggable()) return;
        log(WARN, tag, msg);
    }

    public static void w(String tag, String format, Object... args) {
        if (!isLoggable()) return;
        log(WARN, tag, format, args);
    }

    public static void w(String tag, Throwable tr) {
        if (!isLoggable()) return;
        log(WARN, tag, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (!isLoggable()) return;
        log(WARN, tag, msg, tr);
    }

}
