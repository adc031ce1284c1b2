/*
 * Static helpers for local storage, hashing and package info. The read and write methods for
 * app-private files and plain files open streams, let IOException reach the caller and close
 * through closeQuietly in finally. encrypt and decrypt wrap CipherUtil with a fixed key and return
 * null when it fails. The HMAC helper joins hashBytes and hexString into a lowercase hex digest.
 */
package jp.co.cyberagent.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.co.cyberagent.base.util.BLog;
import jp.co.cyberagent.base.util.JsonUtil;

class Util {

    private static final String TAG = Util.class.getSimpleName();

    private static final String CHARSET = "UTF-8";
    /**
     * The same name is used for both the SecretKeySpec and Mac.getInstance; JCA matches algorithm
     * names without regard to case.
     */
    private static final String ALGORITHM = "hmacSHA256";
    private static final String KEY_LOCAL_DATA = "storage.example";

    private Util() { /* do nothing */ }

    /**
     * Returns null instead of throwing when CipherUtil raises CipherException; decrypt works the
     * same way.
     */
    public static String encrypt(String data) {
        try {
            return CipherUtil.encrypt(CipherUtil.getAlgorithm(), KEY_LOCAL_DATA, data);
        } catch (CipherUtil.CipherException e) {
            return null;
        }
    }

    public static String decrypt(String data) {
        try {
            return CipherUtil.decrypt(CipherUtil.getAlgorithm(), KEY_LOCAL_DATA, data);
        } catch (CipherUtil.CipherException e) {
            return null;
        }
    }

    public static boolean isExternalStorageWritable() {
        // Counts as writable when the storage is mounted or when it is built in and cannot be
        // removed.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
    }

    public static boolean isWriteExternalStoragePermission(Context context) {
        // Before Android M this permission is granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

    /**
     * Null or empty data returns false and leaves any existing file as it is; I/O errors are
     * thrown to the caller.
     */
    public static boolean writeToInternal(Context context, String fileName, String data)
            throws IOException {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            writeInternal(context, fileName, data);
        } catch (IOException e) {
            throw e;
        }

        return true;
    }

    /**
     * reader stays null if openFileInput throws, and closeQuietly allows for that.
     */
    public static <T> T readFromInternal(Context context, String fileName, Class<T> clazz)
            throws IOException {
        InputStreamReader reader = null;
        try {
            try {
                reader = new InputStreamReader(new BufferedInputStream(context.openFileInput(fileName)));
                return JsonUtil.toObject(reader, clazz);
            } catch (IOException e) {
                throw e;
            }
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Reads one char at a time through an unbuffered reader with the platform default charset.
     */
    public static String readFromInternal(Context context, String fileName)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader reader = null;
        try {
            try {
                reader = new InputStreamReader(context.openFileInput(fileName));
                int i = 0;
                while ((i = reader.read()) != -1) {
                    sb.append((char) i);
                }
                return sb.toString();
            } catch (IOException e) {
                throw e;
            }
        } finally {
            closeQuietly(reader);
        }
    }

    public static boolean writeToFile(File file, String data) throws IOException {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            writeFile(file, data);
        } catch (IOException e) {
            throw e;
        }

        return true;
    }

    public static <T> T readFromFile(File file, Class<T> clazz)
            throws IOException {
        InputStreamReader is = null;
        try {
            try {
                is = new InputStreamReader(new BufferedInputStream(new FileInputStream(file)));
                return JsonUtil.toObject(is, clazz);
            } catch (IOException e) {
                throw e;
            }
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Copies one byte at a time. Both streams are closed in finally, whether the read succeeds or
     * fails.
     */
    public static byte[] readRawFromFile(File file) throws IOException {
        FileInputStream is = null;
        ByteArrayOutputStream os = null;
        try {
            try {
                is = new FileInputStream(file);
                os = new ByteArrayOutputStream();

                int b;
                while ((b = is.read()) != -1) {
                    os.write(b);
                }
                return os.toByteArray();
            } catch (IOException e) {
                throw e;
            }
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }
    }

    /**
     * readLine removes line terminators, so lines are joined with nothing between them: "a\nb"
     * reads as "ab".
     */
    public static String readFromFile(File file)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader is = null;
        try {
            try {
                is = new BufferedReader(new FileReader(file));
                String line = is.readLine();
                while (line != null) {
                    sb.append(line);
                    line = is.readLine();
                }
                return sb.toString();
            } catch (IOException e) {
                throw e;
            }
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Returns true when the path already exists or when mkdirs creates it along with any missing
     * parent directories.
     */
    public static boolean makeDirectory(String target) {
        File f = new File(target);
        return f.exists() || f.mkdirs();
    }

    /**
     * Returns the MAC as lowercase hex, for example 64 characters for the 32-byte SHA-256 output,
     * or null after logging any security or encoding error.
     */
    public static String hmacSHA256hash(String key, String data) {
        try {
            return hexString(hashBytes(key, data, ALGORITHM));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            BLog.d(TAG, e);
            return null;
        }
    }

    private static void writeFile(File file, String data)
            throws IOException {
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // getBytes() uses the platform default charset, while the HMAC helpers always encode
            // with UTF-8.
            os.write(data.getBytes());
            os.flush();
        } catch (IOException e) {
            throw e;
        } finally {
            closeQuietly(os);
        }
    }

    private static void writeInternal(Context context, String name, String data)
            throws IOException {
        FileOutputStream o = null;
        try {
            try {
                // MODE_PRIVATE replaces any existing file of that name and keeps it readable only
                // by this app.
                o = context.openFileOutput(name, Context.MODE_PRIVATE);
                o.write(String.valueOf(data).getBytes());
            } catch (IOException e) {
                throw e;
            }
        } finally {
            closeQuietly(o);
        }
    }

    /**
     * An error from close is swallowed, so it cannot hide the result or the exception from the try
     * block.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    private static byte[] hashBytes(String key, String data, String algorithm)
            throws GeneralSecurityException, UnsupportedEncodingException {
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(CHARSET), algorithm);
        Mac mac;
        try {
            mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Both lookup and key errors become a GeneralSecurityException, so callers need to
            // catch only one checked type.
            throw new GeneralSecurityException(e);
        }
        return mac.doFinal(data.getBytes(CHARSET));
    }

    /**
     * Writes each byte as two hex digits, high nibble first. The & 0xF removes sign extension, so
     * byte -1 (0xFF) becomes "ff" and 0x0A becomes "0a".
     */
    private static String hexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit((b & 0xF), 16));
        }
        return sb.toString();
    }

    /**
     * Returns the initial empty string when the package lookup fails, after printing the stack
     * trace.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        return versionName;
    }
}
