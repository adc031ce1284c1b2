/*
 * Unchecked, so it can pass through methods without a throws clause; the cause is kept.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * 暗号化・復号に失敗した場合の例外(非検査例外)。
 */
public class CryptException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CryptException(Throwable cause) {
		super(cause);
	}
}
