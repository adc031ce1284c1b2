/*
 * A RuntimeException, so callers need not declare it; the message is fixed.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * Solvoria.createの前、またはdestroyの後にSDKを使った場合の例外。
 */
public class UninitializedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UninitializedException() {
		super("Solvoria is not created. call Solvoria.create(context) first.");
	}
}
