package jp.co.cyberagent.base;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * A Utility class for Encryption or Decryption.
 */
final class CipherUtil {
    private static final String TAG = "k";

    private CipherUtil() { }

    /**
     * The exception class for {@link CipherUtil}.
     */
    public static class CipherException extends Exception {

        public CipherException(Throwable cause) {
            super(cause);
        }

        public CipherException(String message) {
            super(message);
        }

    }

    /**
     * Encrypts the input string.
     *
     * @param algorithm     Algorithm to be used
     * @param key   Secret key string
     * @param input Input string
     * @return      Encoded string
     */
    public static String encrypt(String algorithm, String key, String input)
            throws CipherException {
        checkAlgorithm(algorithm);
        checkKey(key);

        if (TextUtils.isEmpty(input)) {
            return null;
        }

        Cipher cipher = createCipher(algorithm, key, Cipher.ENCRYPT_MODE);
        try {
            return Base64.encodeToString(
                    cipher.doFinal(getUtf8Bytes(input)),
                    Base64.DEFAULT
            );
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new CipherException(e);
        }
    }

    /**
     * Decrypts the input encoded string.
     *
     * @param algorithm     Algorithm to be used
     * @param key   Secret key string
     * @param input Encoded string
     * @return      Decoded string
     */
    public static String decrypt(String algorithm, String key, String input)
            throws CipherException {
        checkAlgorithm(algorithm);
        checkKey(key);

        if (TextUtils.isEmpty(input)) {
            return null;
        }

        Cipher cipher = createCipher(algorithm, key, Cipher.DECRYPT_MODE);

        try {
            // We should decode as UTF-8
            return new String(cipher.doFinal(
                    Base64.decode(getUtf8Bytes(input), Base64.DEFAULT)
            ), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalBlockSizeException
                | BadPaddingException e) {
            throw new CipherException(e);
        }
    }

    /**
     * Decrypt the input binary data.
     *
     * @param algorithm Algorithm to be used
     * @param key       Secret key string
     * @param input     Encoded binary data
     * @return          Decoded string
     */
    public static String decryptBytes(String algorithm, String key, byte[] input)
            throws CipherException {
        checkAlgorithm(algorithm);
        checkKey(key);

        if (input == null) {
            return null;
        }

        Cipher cipher = createCipher(algorithm, key, Cipher.DECRYPT_MODE);

        try {
            // We should decode as UTF-8
            return new String(cipher.doFinal(input), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalBlockSizeException
                | BadPaddingException e) {
            throw new CipherException(e);
        }
    }

    private static void checkAlgorithm(String algorithm) throws CipherException {
        if (TextUtils.isEmpty(algorithm)) {
            throw new CipherException("algorithm is empty.");
        }
    }

    /**
     * Checks the key is empty or not.
     *
     * @param key   KEY String
     */
    private static void checkKey(String key) throws CipherException {
        if (TextUtils.isEmpty(key)) {
            throw new CipherException("key is empty.");
        }
    }

    /**
     * Create a new {@link Cipher}.
     *
     * @param algorithm Algorithm to be used
     * @param key   Secret key string
     * @param mode  Target mode
     * @return      Cipher
     */
    private static Cipher createCipher(String algorithm, String key, int mode)
            throws CipherException {
        byte[] keyData = deriveKey(algorithm, key);
        SecretKeySpec secretKey = new SecretKeySpec(keyData, algorithm);

        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(mode, secretKey);
            return cipher;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            throw new CipherException(e);
        }
    }

    /**
     * Derives the cipher key from given user key.
     *
     * @param algorithm Algorithm to be used
     * @param key   Key
     * @return      Derived key
     */
    private static byte[] deriveKey(String algorithm, String key) throws CipherException {
        if (!algorithm.equals("AES")) {
            return getUtf8Bytes(key);
        }

        int aesKeySize = getAesKeySize(key);
        byte[] derived = new byte[aesKeySize];
        Arrays.fill(derived, (byte)0);
        byte[] keyBytes = getUtf8Bytes(key);
        System.arraycopy(keyBytes, 0, derived, 0, Math.min(key.length(), aesKeySize));

        return derived;
    }

    /**
     * Returns the bytes of the UTF-8 string.
     *
     * @param value Source string
     * @return      The bytes of the string in UTF-8
     */
    private static byte[] getUtf8Bytes(String value) throws CipherException {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CipherException(e);
        }
    }

    /**
     * Returns the AES algorithm.
     *
     * @return AES
     */
    public static String getAlgorithm() {
        return "AES";
    }

    private static int getAesKeySize(String key) {
        int length = key.length();

        if (length <= 16) {
            return 16;
        }
        if (length <= 24) {
            return 24;
        }
        return 32;
    }

}
