/*
 * Converts strings and byte arrays to and from AES ciphertext, carrying strings as lowercase hex
 * text. The string overloads narrow one step at a time: the one-argument form picks UTF-8, and the
 * two-argument form picks the key from CryptKeys.getKeyThree(). The three-argument encrypt encodes
 * the text, calls encryptBytes and hex-encodes the result, and decrypt runs the same chain
 * backwards through fromHex, decryptBytes and a charset decode. Checked JCE and encoding
 * exceptions are wrapped in CryptException, and null input gives null back.
 */
package com.solvoria.android.sdk.common.core;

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
 * 暗号化 クラス<br/>
 * Crypto class
 */
public class CryptUtil {

	/**
	 * Encrypts raw bytes under the provider's default transformation for "AES". The key must have
	 * a length AES accepts (16, 24 or 32 bytes); otherwise init throws InvalidKeyException, which
	 * comes out as CryptException.
	 */
	public static byte[] encryptBytes(byte[] message, byte[] key)
			throws CryptException {
		// A null message returns null before the key is used, so the key is not checked in that
		// case.
		if (message == null) {
			return null;
		}

		SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");

		try {
			// A new Cipher is made on every call because Cipher objects hold state and must not be
			// shared between threads, so these static methods can run on several threads at once.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
			return cipher.doFinal(message);
		} catch (NoSuchAlgorithmException ex) {
			throw new CryptException(ex);
		} catch (NoSuchPaddingException ex) {
			throw new CryptException(ex);
		} catch (InvalidKeyException ex) {
			throw new CryptException(ex);
		} catch (IllegalBlockSizeException ex) {
			throw new CryptException(ex);
		} catch (BadPaddingException ex) {
			throw new CryptException(ex);
		}
	}

	public static String encrypt(String target) throws CryptException {
		return encrypt(target, "UTF-8");
	}

	public static String encrypt(String target, String paramEncoding)
			throws CryptException {

		return encrypt(target, paramEncoding, CryptKeys.getKeyThree());
	}

	public static String encrypt(String target, String paramEncoding,
			byte[] key) throws CryptException {

		if (target == null) {
			return null;
		}

		try {
			// The text is encoded before it is encrypted, so decrypt must be given the same
			// paramEncoding to get the original string back.
			byte[] bytes = target.getBytes(paramEncoding);
			byte[] encrypted = encryptBytes(bytes, key);
			// The ciphertext is hex-encoded so it can travel as a String, with each byte becoming
			// two characters.
			return toHex(encrypted);
		} catch (UnsupportedEncodingException ex) {
			throw new CryptException(ex);
		}
	}

	public static String decrypt(String target) throws CryptException {
		return decrypt(target, "UTF-8");
	}

	public static String decrypt(String target, String paramEncoding)
			throws CryptException {

		return decrypt(target, paramEncoding, CryptKeys.getKeyThree());
	}

	public static String decrypt(String target, String paramEncoding,
			byte[] key) throws CryptException {

		if (target == null) {
			return null;
		}
		// fromHex needs the even-length hex that toHex produces. A malformed string throws
		// NumberFormatException or StringIndexOutOfBoundsException, and neither is wrapped.
		byte[] encrypted = fromHex(target);
		byte[] decrypted = decryptBytes(encrypted, key);
		try {
			return new String(decrypted, paramEncoding);
		} catch (UnsupportedEncodingException ex) {
			throw new CryptException(ex);
		}
	}

	public static byte[] decryptBytes(byte[] message, byte[] key)
			throws CryptException {

		if (message == null) {
			return null;
		}

		SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");

		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
			return cipher.doFinal(message);
		} catch (NoSuchAlgorithmException ex) {
			throw new CryptException(ex);
		} catch (NoSuchPaddingException ex) {
			throw new CryptException(ex);
		} catch (InvalidKeyException ex) {
			throw new CryptException(ex);
		} catch (IllegalBlockSizeException ex) {
			throw new CryptException(ex);
		} catch (BadPaddingException ex) {
			throw new CryptException(ex);
		}
	}

	/**
	 * Writes each byte as exactly two lowercase hex digits. For example, bytes {0x0A, 0xFF} become
	 * "0aff".
	 */
	public static final String toHex(byte[] byteAry) {
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < byteAry.length; i++) {
			String cchr;
			// Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives "ff"
			// instead of "ffffffff".
			int chr = (int) byteAry[i] & 0x000000FF;
			cchr = Integer.toHexString(chr);
			// Values below 16 produce one digit and get a leading zero, so every byte takes two
			// characters, which fromHex depends on.
			if (cchr.length() == 1) {
				strbuf.append('0');
				strbuf.append(cchr);
			} else {
				strbuf.append(cchr);
			}
		}
		return strbuf.toString();
	}

	@SuppressLint("UseValueOf")
	public static final byte[] fromHex(String string) {
		// Reads two characters per output byte. parseInt yields 0 to 255 for two hex digits, and
		// byteValue keeps the low eight bits, so "ff" becomes -1.
		byte[] byteAry = new byte[string.length() / 2];
		for (int index = 0, stridx = 0; stridx < string.length(); index++, stridx += 2) {
			String tmp = string.substring(stridx, stridx + 2);
			byteAry[index] = new Integer(Integer.parseInt(tmp, 16)).byteValue();
		}
		return byteAry;
	}

}
