/*
 * Keeps the WebView error code; the message reads 'description url:failingUrl'.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * WebViewでページの読み込みに失敗した場合の例外。
 */
public class WebViewErrorException extends SolvoriaException {

	private static final long serialVersionUID = 1L;

	public WebViewErrorException(int errorCode, String description, String failingUrl) {
		super(errorCode, description + " url:" + failingUrl);
	}
}
