/*
 * Returns the stock Apache SSL socket factory unchanged; the log helper emits exception messages
 * at debug level only when the debug flag is on.
 */
package com.solvoria.android.sdk.common.http;

import android.util.Log;

import org.apache.http.conn.ssl.SSLSocketFactory;

class SSLSocketFactoryCompat {
	private static final String TAG = "SSLSocketFactoryCompat";
	private static final boolean DEBUG = HttpConfig.IS_DEBUG;
	private static final boolean SKIP_SSL = false;
	
	public static final SSLSocketFactory getSocketFactory() {
		 return SSLSocketFactory.getSocketFactory();
	}
	
	private static void logE(Exception e) {
		if(!DEBUG) {
			return;
		}
		Log.d(TAG, e.getMessage());
	}
}
