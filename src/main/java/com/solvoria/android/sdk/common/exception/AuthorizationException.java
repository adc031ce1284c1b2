/*
 * Joins error and description with ': ', or uses error alone when the description is null:
 * ('access_denied', null) gives 'access_denied'.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * 認可サーバがリダイレクトでerrorを返した場合の例外。
 */
public class AuthorizationException extends SolvoriaException {

	private static final long serialVersionUID = 1L;

	public AuthorizationException(String error, String errorDescription) {
		super(error + (errorDescription == null ? "" : ": " + errorDescription));
	}
}
