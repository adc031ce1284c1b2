package com.solvoria.android.sdk.common.exception;

/**
 * Required for Chrome browser version 45 or later 
 */
public final class UnsupportedChromeVersionException extends SolvoriaException {

	private static final long serialVersionUID = 1L;
	
	public UnsupportedChromeVersionException() {
		// Fixed message; no constructor accepts a custom message or cause.
		super("Required for Chrome browser version 45 or later");
	}
}
