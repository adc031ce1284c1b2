/*
 * Carries out a logout in a WebView made by WebViewLoader and reports the outcome through the
 * callback id registered with Solvoria. Either the server logout URL is loaded, or a local page
 * removes the tokens entry from localStorage and moves on to the logout success URL. The client
 * watches page starts. A success URL on either http or https with no error parameter deletes the
 * current user and reports success. An error parameter or a load error reports failure, and the
 * WebView is destroyed in those cases.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.android.sdk.common.exception.AuthorizationException;
import com.solvoria.android.sdk.common.exception.WebViewErrorException;
import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.UrlParams;

import java.util.Map;

class WebLogoutHelper {

	private static final String TAG = "u";

	private final Context appContext;

	WebLogoutHelper(Context context) {
		// Only the application context is kept, so the helper holds no reference to an activity.
		appContext = context.getApplicationContext();
	}

	public void logout(Solvoria am, boolean allLogout, final long callbackId) {

		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				// A load error ends the logout: failure is reported for this callback id and the
				// WebView is destroyed.
				notifyLogoutFailure(new WebViewErrorException(errorCode, description, failingUrl), callbackId);
				webView.destroy();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AmLog.d(TAG, "onPageStarted url : %s", url);
				// http/httpsどちらのコールバックURLでもログアウト成功とみなす
				if (handleLogoutUrl(url, callbackId)) {
					Solvoria.getInstance().notifyDialogDismiss();
					AmLog.d(TAG, "notifySuccess callbackId : %s", callbackId);
					Solvoria.getInstance().notifyCallbackSuccess(callbackId, null);
				}
				// The logout ends at its callback URL, with or without an error: its offscreen WebView is released.
				if (url.startsWith(AuthUrls.logoutSuccessUrl) || url.startsWith(alternateBaseUrl)) {
					view.destroy();
				}
			}
		};

		WebViewLoader loader = new WebViewLoader(appContext, webViewClient);
		if (allLogout) {
			loader.loadUrl(AuthUrls.getLogoutUrl());
		} else {
			// The inline page runs when it loads: if removing the tokens entry throws, it goes to
			// the success URL with ?error=unknownError, which validateOAuthError turns into an
			// AuthorizationException failure instead of a success.
			loader.loadData(Constants.FRONTEND_SERVER_URL, LOGOUT_HTML);
		}
	}

	/**
	 * ログアウト時に実行するhtml。
	 * localStorageのtokensを削除してcallbackUrlへ遷移する
	 */
	protected static final String LOGOUT_HTML = "<html><script type=\"text/javascript\">"
			+ "function clearLS() {"
			+ "try {console.log('localStorage before len:' + localStorage.length);for (var i=0; i<localStorage.length; i++){var k = localStorage.key(i);console.log('localStorage before ' + k);}}catch(e){}"
			+ "var callbackUrl = \"" + AuthUrls.logoutSuccessUrl + "\";"
			+ "try{localStorage.removeItem('tokens');}"
			+ "catch(e){callbackUrl = callbackUrl + \"?error=unknownError\";}"
			+ "try {console.log('localStorage after len:' + localStorage.length);for (var i=0; i<localStorage.length; i++){var k = localStorage.key(i);console.log('localStorage after ' + k);}}catch(e){}"
			+ "location.href = callbackUrl;"
			+ "}</script><body onload=\"clearLS()\">logout</body></html>";

	/**
	 * logoutSuccessUrlのalternate url
	 * HTTP->HTTPS or HTTPS->HTTP の変換
	 */
	private static String alternateBaseUrl;
	static {
		if (AuthUrls.logoutSuccessUrl.startsWith("https://")) {
			alternateBaseUrl = AuthUrls.logoutSuccessUrl.replace("https://", "http://");
		} else {
			alternateBaseUrl = AuthUrls.logoutSuccessUrl.replace("http://", "https://");
		}
	}

	/**
	 * ログアウトURL処理
	 */
	private boolean handleLogoutUrl(String url, long callbackId) {

		// This is a prefix test, so a success URL followed by query parameters such as error still
		// matches.
		if (url.startsWith(AuthUrls.logoutSuccessUrl) || url.startsWith(alternateBaseUrl)) {

			// When there is an error parameter, failure is reported and the current user is kept.
			if (validateOAuthError(UrlParams.getAllParams(url), callbackId)) {
				return false;
			}
			// 現在のユーザーを削除
			Solvoria.getInstance().deleteCurrentUser();
			return true;
		}
		return false;
	}

	/**
	 * エラー処理
	 */
	private boolean validateOAuthError(Map<String, String> params, long callbackId) {

		// Only the error key decides the result; error_description may be null and is passed on
		// unchanged.
		String errorCode = params.get("error");
		if (errorCode == null) {
			return false;
		}
		String errorDescription = params.get("error_description");
		AmLog.d(TAG, "validateError error : %s , error_description : %s", errorCode, errorDescription);
		notifyLogoutFailure(new AuthorizationException(errorCode, errorDescription), callbackId);
		return true;
	}

	private void notifyLogoutFailure(SolvoriaException e, long callbackId) {
		AmLog.d(TAG, "notifyFailure callbackId : %s %s", callbackId, e);
		Solvoria.getInstance().notifyCallbackFailure(callbackId, e);
	}

}
