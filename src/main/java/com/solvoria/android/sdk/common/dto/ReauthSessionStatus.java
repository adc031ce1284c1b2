/*
 * A Boolean rather than a boolean, so it can be null when absent; check for null before unboxing.
 */
package com.solvoria.android.sdk.common.dto;

/**
 * 再認証チェックの応答。セッションが有効ならisValidがtrue。
 */
public class ReauthSessionStatus {

	public Boolean isValid;
}
