/*
 * Message-only, leaving the error code at 0.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * 認証に失敗した場合の例外。
 */
public class UnauthorizedException extends SolvoriaException {

	private static final long serialVersionUID = 1L;

	public UnauthorizedException(String message) {
		super(message);
	}
}
