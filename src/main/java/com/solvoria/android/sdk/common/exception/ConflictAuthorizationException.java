/*
 * A message-only SolvoriaException, so its error code is always 0.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * 認証ダイアログが既に開いている場合の例外。
 */
public class ConflictAuthorizationException extends SolvoriaException {

	private static final long serialVersionUID = 1L;

	public ConflictAuthorizationException(String message) {
		super(message);
	}
}
