/*
 * A single public field named after the response's JSON key.
 */
package com.solvoria.android.sdk.common.dto;

/**
 * sso/_lgの応答。ブラウザで開くSSOのURL。
 */
public class SsolgResponse {

	public String url;
}
