/*
 * Carries a fixed message and the default error code 0.
 */
package com.solvoria.android.sdk.common.exception;

/**
 * SSOに使える公式アプリが端末にない場合の例外。
 */
public class AmebaOfficialNotInstalledException extends SolvoriaException {

	private static final long serialVersionUID = 1L;

	public AmebaOfficialNotInstalledException() {
		super("official app is not installed.");
	}
}
