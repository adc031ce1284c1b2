/*
 * execute returns the Response or throws HttpRequestException.
 */
package com.solvoria.android.sdk.common.http;

/**
 * 1件のHTTPリクエストを実行するクラスの共通インタフェース。
 */
interface HttpRequester {

	Response execute(HttpMethod method) throws HttpRequestException;

	void cancel();
}
