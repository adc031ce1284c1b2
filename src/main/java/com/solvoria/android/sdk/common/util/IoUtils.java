package com.solvoria.android.sdk.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

class IoUtils {

    /**
     * Closes {@code c} ignoring IOExceptions.
     *
     * @param c
     *            the closeable or null value to be closed.
     */
    public static void closeQuietly(OutputStream c) {
        // The cast selects the Closeable overload; without it the call would resolve back to this
        // method and recurse forever.
        closeQuietly((Closeable)c);
    }

    /**
     * <p>closeQuietly.</p>
     *
     * @param c a {@link Closeable} object.
     */
    public static void closeQuietly(Closeable c) {
        // A null argument does nothing, and close errors are swallowed, so an exception thrown
        // earlier is not replaced by a close failure.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * <p>copy.</p>
     *
     * @param input a {@link InputStream} object.
     * @param output a {@link Writer} object.
     * @throws java.io.IOException if any.
     */
    public static void copy(InputStream input, Writer output) throws IOException {
        // Always decodes as UTF-8. The reader wrapping input is not closed, so closing both
        // streams stays with the caller.
        InputStreamReader in = new InputStreamReader(input, "UTF-8");
        copyToInt(in, output);
    }

    /**
     * <p>copy.</p>
     *
     * @param input a {@link InputStream} object.
     * @param output a {@link Writer} object.
     * @param encode a {@link String} object.
     * @throws java.io.IOException if any.
     */
    public static void copy(InputStream input, Writer output, String encode) throws IOException {
        // A null encoding falls back to UTF-8.
        if (encode == null) {
            copy(input, output);
        } else {
            InputStreamReader in = new InputStreamReader(input, encode);
            copyToInt(in, output);
        }
    }
    /**
     * copyToInt.
     *
     * @param input a {@link Reader} object.
     * @param output a {@link Writer} object.
     * @return a int.
     * @throws java.io.IOException if any.
     */
    public static int copyToInt(Reader input, Writer output) throws IOException {
        long count = copyLong(input, output);
        // Counts above Integer.MAX_VALUE return -1 instead of a wrapped value. For example, 2^31
        // chars would otherwise cast to -2147483648. The copy has completed either way.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * <p>copyLong.</p>
     *
     * @param input a {@link Reader} object.
     * @param output a {@link Writer} object.
     * @return a long.
     * @throws java.io.IOException if any.
     */
    public static long copyLong(Reader input, Writer output) throws IOException {
        // Reads 8192 chars at a time. The count is a long, so very large streams are counted
        // exactly. Neither side is flushed or closed here.
        char[] buffer = new char[8 * 1024];
        long count = 0;
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
    
    /**
     * <p>readToString.</p>
     *
     * @param input a {@link InputStream} object.
     * @return a {@link String} object.
     * @throws java.io.IOException if any.
     */
    public static String readToString(InputStream input, String encode) throws IOException {
        // Passing a null encoding means UTF-8.
        StringBuilderWriter sw = new StringBuilderWriter();
        copy(input, sw, encode);
        return sw.toString();
    }
    
    /**
     * <p>writeString.</p>
     *
     * @param data a {@link String} object.
     * @param output a {@link OutputStream} object.
     * @throws java.io.IOException if any.
     */
    public static void writeString(String data, OutputStream output) throws IOException {
        // Null data writes nothing. The output is not flushed.
        if (data != null) {
            output.write(data.getBytes("UTF-8"));
        }
    }
    
    public static void writeString(String data, OutputStream output, String encode) throws IOException {
        if (data != null) {
            if (encode == null) {
                writeString(data, output);
            } else {
                output.write(data.getBytes(encode));
            }
        }
    }
}
