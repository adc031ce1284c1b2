/*
 * Keeps two flags, pending and canceled, and both start as false.
 */
package com.solvoria.android.sdk.common;

public class LoginState {

    public static final String logTag = "ah";

    private boolean isPending;

    private boolean isCanceled;

    LoginState() {
        isPending = false;
        isCanceled = false;
    }
}
