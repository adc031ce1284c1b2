/*
 * A primitive boolean, so it stays false if the response omits it.
 */
package com.solvoria.android.sdk.common.dto;

/**
 * bootstrap/statusの応答。アカウントの紐づけが未済ならunassociatedがtrue。
 */
public class BootstrapStatus {

	public boolean unassociated;
}
