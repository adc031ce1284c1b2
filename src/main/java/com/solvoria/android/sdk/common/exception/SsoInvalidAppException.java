/*
 * Message-only, leaving the error code at 0.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * SSO連携先アプリの署名が不正場合の例外。
 */
public class SsoInvalidAppException extends SolvoriaException {

	private static final long serialVersionUID = 1L;

	public SsoInvalidAppException(String message) {
		super(message);
	}
}
