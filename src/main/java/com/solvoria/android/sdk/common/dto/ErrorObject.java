/*
 * Read-only holder for the code field of an error response.
 */
package com.solvoria.android.sdk.common.dto;

/**
 * APIのエラー応答の本文({"code": "..."})。
 */
public class ErrorObject {

	private String code;

	public String getCode() {
		return code;
	}
}
