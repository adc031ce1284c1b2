package com.solvoria.android.sdk.common.http;

/**
 * レスポンス本文を指定の型へ変換する。
 */
public interface HttpResponseConverter {

	<T> T convert(String responseString, Class<T> model) throws HttpResponseConvertException;
}
