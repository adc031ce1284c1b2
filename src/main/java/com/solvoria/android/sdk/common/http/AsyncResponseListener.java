/*
 * onSuccess gets the converted object and the raw Response; onFailure gets the error.
 */
package com.solvoria.android.sdk.common.http;

/**
 * 非同期リクエストの結果をメインスレッドで受け取るコールバック。
 */
public interface AsyncResponseListener<T> {

	void onSuccess(T result, Response response);

	void onFailure(HttpRequestException e);
}
