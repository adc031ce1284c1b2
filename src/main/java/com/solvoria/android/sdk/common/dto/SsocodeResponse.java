/*
 * The field is named after the response's JSON key.
 */
package com.solvoria.android.sdk.common.dto;

/**
 * sso/_codeの応答。bridgeに渡すhand_stamp。
 */
public class SsocodeResponse {

	public String hand_stamp;
}
