/*
 * Unchecked exception with a fixed message pointing to the client ID and scope settings in
 * solvoria.properties.
 */
package com.solvoria.android.sdk.common;

/**
 * CLIENT_IDが無効の場合に、ライブラリ内部で発生する例外
 *
 */
public class InvalidClientConfigException  extends RuntimeException{

	public InvalidClientConfigException() {
		super("CLIENT_ID or SCOPE is invalid. you must describe these in solvoria.properties.");
	}
}
