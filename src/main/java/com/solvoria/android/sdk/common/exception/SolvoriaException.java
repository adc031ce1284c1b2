/*
 * Every constructor ends in the three-argument one. Built from a cause alone, the message is
 * cause.toString(), or null for a null cause.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * SDKの処理で発生した例外の基底クラス。エラーコードは未指定なら0。
 */
public class SolvoriaException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 unless a constructor takes a code.
	 */
	private final int mErrorCode;

	public SolvoriaException() {
		this(0, null, null);
	}

	public SolvoriaException(String message) {
		this(0, message, null);
	}

	public SolvoriaException(Throwable cause) {
		this(0, cause == null ? null : cause.toString(), cause);
	}

	public SolvoriaException(String message, Throwable cause) {
		this(0, message, cause);
	}

	public SolvoriaException(int errorCode, String message) {
		this(errorCode, message, null);
	}

	public SolvoriaException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
