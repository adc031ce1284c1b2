/*
 * A checked exception built from either a message or an underlying cause.
 */
package com.solvoria.android.sdk.common.http;

/**
 * レスポンス本文の変換に失敗した場合の例外。
 */
public class HttpResponseConvertException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpResponseConvertException(String message) {
		super(message);
	}

	public HttpResponseConvertException(Throwable cause) {
		super(cause);
	}
}
