/*
 * Builds the parameter map sent with a client key, generates a random 128-bit AES key as hex,
 * reads named app_info values from DSSO cookies, and decrypts Base64 messages. decrypt chains
 * three steps: Base64 decoding, MD5 hashing of the key and IV strings into 16-byte values, and AES
 * decryption with the transformation CryptUtils supplies. A bad Base64 string or a failed
 * decryption is logged and passed on as null, so the caller gets null.
 */
package com.solvoria.android.sdk.common;

import android.annotation.SuppressLint;
import android.os.Build;

import com.solvoria.android.sdk.common.exception.CryptException;
import com.solvoria.android.sdk.common.util.AmLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class CryptoUtil {

    private static final String TAG = "g";

    private CryptoUtil() {
        super();
    }

    /**
     * リクエストパラメータを構築します
     *
     * @return リクエストパラメータのマップ
     */
    public static Map<String, String> buildRequestParams(String clientKey) {
        // Throws IllegalStateException if either config value is null. appli_id is their plain
        // concatenation, so app1 and .x give app1.x.
        Map<String, String> requestParams = new HashMap<String, String>();

        final String appliId;

        String APP_ID = Config.APP_ID;
        String SCHEME_SUFFIX = Config.SCHEME_SUFFIX;

        if ( (APP_ID != null && SCHEME_SUFFIX != null))
            appliId = APP_ID + SCHEME_SUFFIX;
        else
            throw new IllegalStateException("cant find in APP_ID or SCHEME_SUFFIX in solvoria.properties.");

        requestParams.put("sdk_type", "android_native");
        requestParams.put("sdk_ver", "1.0");

        //アプリケーションID + スキーム
        requestParams.put("appli_id", appliId);

        //CLIENT_ID
        requestParams.put("client_id", Config.CLIENT_ID);

        requestParams.put("device_model", Build.MODEL);
        requestParams.put("client_key", clientKey);

        return requestParams;
    }

    /**
     * ランダムなAESキーを生成する
     *
     * @return ランダムなAESキー（hex文字列）
     */
    public static String generateRandomKeyHex() {
        // Each key byte becomes two lowercase hex digits, so a 128-bit key gives 32 characters. If
        // no AES generator can be obtained, the result is empty.
        return toHex(generateAesKey());
    }

    /**
     * Each app_info getter returns null when its cookie is missing.
     */
    public static String getAppInfo2() {
        return CookieHelper.getDssoCookieValue("app_info2");
    }

    public static String getAppInfo5() {
        return CookieHelper.getDssoCookieValue("app_info5");
    }

    public static String getAppInfo6() {
        return CookieHelper.getDssoCookieValue("app_info6");
    }

    public static String getAppInfo8() {
        return CookieHelper.getDssoCookieValue("app_info8");
    }

    public static String getAppInfo10() {
        return CookieHelper.getDssoCookieValue("app_info10");
    }


    public static String getAppInfo9() {
        return CookieHelper.getDssoCookieValue("app_info9");
    }

    /**
     * keyValueとivValueの文字列から復号します。
     *
     * @return 復号された文字列
     */
    public static String decrypt(String encryptedMessage, String keyValue, String ivValue) {
        byte[] encryptedMessageBytes = null;
        try {
            // Flag 0 is Base64.DEFAULT. On invalid input the bytes stay null, which decryptAes
            // turns into a null result.
            encryptedMessageBytes = android.util.Base64.decode(encryptedMessage, 0);
        } catch (IllegalArgumentException e) {
            AmLog.e(TAG, e);
        }

        byte[] rawMessageBytes = null;
        try {
            // Each MD5 digest is 16 bytes, which matches an AES-128 key and the 16-byte IV a block
            // of AES needs.
            rawMessageBytes = decryptAes(
                    encryptedMessageBytes, md5(keyValue), md5(ivValue));
        } catch (CryptException e) {
            AmLog.e(TAG, e);
        }

        String result = null;
        if (rawMessageBytes != null) {
            try {
                result = new String(rawMessageBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AmLog.e(TAG, e);
            }
        }
        return result;
    }

    /**
     * AESを利用して復号します
     *
     * @return 復号された生バイト
     * @throws CryptException
     */
    private static byte[] decryptAes(byte[] encryptedBytes, byte[] keyValue, byte[] ivValue)
            throws CryptException {
        // Null input returns null without creating a cipher.
        if (encryptedBytes == null) {
            return null;
        }

        byte[] decryptedBytes = null;
        final SecretKeySpec skeySpec = new SecretKeySpec(keyValue, CryptUtils.aesAlgorithm());
        try {
            Cipher cipher = Cipher.getInstance(CryptUtils.aesCbcPkcs5Transformation());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivValue));
            // Every checked cipher failure is wrapped in CryptException, which decrypt catches and
            // logs.
            decryptedBytes = cipher.doFinal(encryptedBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptException(e);
        } catch (NoSuchPaddingException e) {
            throw new CryptException(e);
        } catch (InvalidKeyException e) {
            throw new CryptException(e);
        } catch (IllegalBlockSizeException e) {
            throw new CryptException(e);
        } catch (BadPaddingException e) {
            throw new CryptException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new CryptException(e);
        }
        return decryptedBytes;
    }

    private static final String toHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps a negative byte into 0..255, so -1 becomes ff. A single digit
            // gets a leading zero, so 10 becomes 0a.
            String s = Integer.toHexString(bytes[i] & 0xff);
            if (s.length() == 1) {
                result.append('0').append(s);
            } else {
                result.append(s);
            }
        }
        return result.toString();
    }

    private static final byte[] md5(String string) {
        MessageDigest md5 = null;

        try {
            md5 = MessageDigest.getInstance("MD5");

        } catch (NoSuchAlgorithmException e) {
            AmLog.e(TAG, e);
            // Returns null when MD5 is unavailable. If encoding fails instead, the digest is still
            // returned, computed over no input.
            return null;
        }

        try {
            md5.update(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            AmLog.e(TAG, e);
        }
        return md5.digest();
    }

    /**
     * AESのキーを生成します
     *
     * @return キーのバイト
     */
    @SuppressLint("TrulyRandom")
    private static byte[] generateAesKey() {
        KeyGenerator generator = null;
        try {
            generator = KeyGenerator.getInstance(CryptUtils.aesAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            AmLog.e(TAG, e);
        }
        if (generator == null) {
            return new byte[0];
        }
        // 128 bits gives a 16-byte key.
        generator.init(128);
        return generator.generateKey().getEncoded();
    }
}
