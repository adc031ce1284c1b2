package com.solvoria.android.sdk.common.dto;

/**
 * ログイン結果。
 */
public class Result {

	/**
	 * ログイン中にプロフィール登録(新規登録)を行った場合true。
	 */
	public boolean isRegister;
}
