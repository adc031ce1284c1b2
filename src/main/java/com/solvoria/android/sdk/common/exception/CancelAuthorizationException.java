/*
 * Both constructors leave the error code at 0; the no-arg one gives a null message.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * ユーザ操作で認証がキャンセルされた場合の例外。
 */
public class CancelAuthorizationException extends SolvoriaException {

	private static final long serialVersionUID = 1L;

	public CancelAuthorizationException() {
		super();
	}

	public CancelAuthorizationException(String message) {
		super(message);
	}
}
