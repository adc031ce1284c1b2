package com.solvoria.android.sdk.common.dto;

/**
 * graph/meが返すユーザ情報の基本部分。
 */
public class GraphObject {

	/**
	 * ユーザID。
	 */
	public String id;

	/**
	 * 表示名。
	 */
	public String name;
}
