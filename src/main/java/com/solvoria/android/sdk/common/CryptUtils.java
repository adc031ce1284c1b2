/*
 * Encrypts and decrypts data with AES. Byte arrays go straight through a Cipher, while strings are
 * encoded with a charset, encrypted and written as lowercase hex, and decryption runs the same
 * steps in reverse. The string methods without a key argument use key B and UTF-8, so text must be
 * decrypted with the same key and charset it was encrypted with. Cipher, charset and hex-parsing
 * failures are wrapped in CryptException, and null input yields null.
 */
package com.solvoria.android.sdk.common;

import android.annotation.SuppressLint;

import com.solvoria.android.sdk.common.exception.CryptException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号化のユーティリティ
 *
 */
final class CryptUtils {

    /**
     * Uses the bare AES name, so the block mode and padding are the provider's defaults, and
     * decryptAes must use the same name to reverse the result. A key of a length AES does not
     * accept fails at init and is rethrown as CryptException.
     */
    public static byte[] encryptAes(byte[] bytes, byte[] key) throws CryptException {
        if (bytes == null) {
        	return null;
        }

        SecretKeySpec sks = new SecretKeySpec(key, aesAlgorithm());
        try {
        	Cipher encryptor = Cipher.getInstance(aesAlgorithm());
        	encryptor.init(Cipher.ENCRYPT_MODE, sks);
        	return encryptor.doFinal(bytes);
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
        }
    }

    /**
     * Shortcut to encryptWithKey with UTF-8 and key B.
     */
    public static String encrypt(String src) throws CryptException {
        return encryptWithCharset(src, "UTF-8");
    }

    public static String encryptWithCharset(String src, String charset) throws CryptException {
        return encryptWithKey(src, charset, CryptKeys.getKeyB());
    }

    public static String encryptWithKey(String src, String charset, byte[] key) throws CryptException {
        // A null source returns null before any encoding; an unknown charset name surfaces as
        // CryptException.
        if (src == null) {
            return null;
        }
        try {
        	byte[] bytesEncrypted = encryptAes(src.getBytes(charset), key);

            return toHex(bytesEncrypted);
        } catch (UnsupportedEncodingException e) {
            throw new CryptException(e);
        }
    }

    public static String decrypt(String dest) throws CryptException {
        return decryptWithCharset(dest, "UTF-8");
    }

    public static String decryptWithCharset(String dest, String charset) throws CryptException {
        return decryptWithKey(dest, charset, CryptKeys.getKeyB());
    }

    public static String decryptWithKey(String dest, String charset, byte[] key) throws CryptException {
        if (dest == null) {
            return null;
        }

        // fromHex runs before decryption, so non-hex input fails with CryptException before the
        // cipher is created.
        byte[] toDecrypted = fromHex(dest);

        byte[] bytesDecrypt = decryptAes(toDecrypted, key);

        try {
            // The decrypted bytes are decoded with the given charset, which must match the charset
            // used when encrypting.
            String result = new String(bytesDecrypt, charset);

            return result;
        } catch (UnsupportedEncodingException e) {
            throw new CryptException(e);
        }
    }

    public static byte[] decryptAes(byte[] bytes, byte[] key) throws CryptException {
        if (bytes == null) {
        	return null;
        }

        SecretKeySpec sks = new SecretKeySpec(key, aesAlgorithm());
        try {
        	Cipher decryptor = Cipher.getInstance(aesAlgorithm());
        	decryptor.init(Cipher.DECRYPT_MODE, sks);
        	return decryptor.doFinal(bytes);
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
        }
    }


    /**
     * Each byte is masked to 0–255 and written as two lowercase digits, with a leading zero for
     * single-digit values. So 0x0a becomes 0a, -1 becomes ff, and the output is always twice as
     * long as the input.
     */
    public static final String toHex(byte[] bytes) {
        StringBuffer data = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & (0x00ff));
            if(hex.length() == 1){
                data.append('0');
                data.append(hex);
            } else {
                data.append(hex);
            }
        }
        return data.toString();

    }

    @SuppressLint("UseValueOf")
	public static byte[] fromHex(String hex) {
        try {
            // The length is rounded up, so an odd-length string such as 0af gives two bytes, the
            // last one parsed from the lone trailing f as 0x0f.
            byte[] bytes = new byte[(int)Math.ceil(1.0 * hex.length() / 2.0)];
            for (int i = 0; i < hex.length(); i += 2) {
                String substr = null;
                if ((i+1) < hex.length()) {
                    substr = hex.substring(i, i+1+1);
                } else {
                    substr = hex.substring(i, i+1);
                }
                // parseInt yields 0–255 for two digits and byteValue keeps the low 8 bits, so ff
                // becomes -1, which toHex turns back into ff.
                bytes[i/2] = new Integer(Integer.parseInt(substr, 16)).byteValue();
            }
            return bytes;
        } catch (NumberFormatException e) {
            // CryptException leaves a method with no throws clause, so it is unchecked; non-hex
            // text such as zz ends up here.
            throw new CryptException(e);
        }
    }

    // 共通キー
    public static byte[] defaultKey() {
        // Returns key A, which is not the key used by the default encrypt and decrypt methods.
        return CryptKeys.getKeyA();
    }



    static String desAlgorithm() {
    	return "DES";
    }

    static String desCfbTransformation() {
        return "DES/CFB/NoPadding";
    }

    static String aesCbcPkcs5Transformation() {
        return "AES/CBC/PKCS5Padding";
    }

    static String aesCbcIso10126Transformation() {
        return "AES/CBC/ISO10126Padding";
    }

    static String blowfishAlgorithm() {
    	return "Blowfish";
    }

    /**
     * encryptAes and decryptAes use this both as the key algorithm and as the cipher
     * transformation.
     */
    static String aesAlgorithm() {
    	return "AES";
    }
}
