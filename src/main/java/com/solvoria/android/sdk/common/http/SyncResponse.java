/*
 * An immutable pair of the converted object and its Response; only this package can construct one.
 */
package com.solvoria.android.sdk.common.http;

/**
 * 同期リクエストの結果: 変換したオブジェクトと元のレスポンス。
 */
public class SyncResponse<T> {

	private final T mObject;
	private final Response mResponse;

	SyncResponse(T object, Response response) {
		mObject = object;
		mResponse = response;
	}

	public T getObject() {
		return mObject;
	}

	public Response getResponse() {
		return mResponse;
	}
}
