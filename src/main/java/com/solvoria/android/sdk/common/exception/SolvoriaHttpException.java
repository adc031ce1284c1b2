/*
 * Status 0, meaning no response, maps to 1000, while a 404 stays 404. The message and cause come
 * from the HttpRequestException.
 */
package com.solvoria.android.sdk.common.exception;

import com.solvoria.android.sdk.common.http.HttpRequestException;

/**
 * HTTP通信の失敗。応答のない通信エラーはエラーコード1000、それ以外はHTTPステータスコード。
 */
public class SolvoriaHttpException extends SolvoriaException {

	private static final long serialVersionUID = 1L;

	public SolvoriaHttpException(HttpRequestException e) {
		super(e.getStatusCode() == 0 ? 1000 : e.getStatusCode(), e.getMessage(), e);
	}
}
