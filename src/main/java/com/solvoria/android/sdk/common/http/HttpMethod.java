/*
 * Four methods; name() gives the method string.
 */
package com.solvoria.android.sdk.common.http;

/**
 * HTTPメソッド。名前がそのままリクエストメソッドになる。
 */
public enum HttpMethod {
	GET, POST, PUT, DELETE
}
