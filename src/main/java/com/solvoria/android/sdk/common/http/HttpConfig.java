/*
 * Copies three Config values into package-level constants when this class first loads.
 */
package com.solvoria.android.sdk.common.http;

import com.solvoria.android.sdk.common.Config;

/**
 * HTTP通信の既定値。solvoria.propertiesの設定(Config)から取る。
 */
final class HttpConfig {

	static final boolean IS_DEBUG = Config.IS_DEBUG;

	static final int CONNECTION_TIMEOUT = Config.CONNECTION_TIMEOUT;

	static final int SOCKET_TIMEOUT = Config.SOCKET_TIMEOUT;

	private HttpConfig() {
	}
}
