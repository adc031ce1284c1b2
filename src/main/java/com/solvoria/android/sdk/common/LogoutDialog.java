/*
 * Runs a hidden web dialog: its creation arguments choose whether the login page or a local HTML
 * page is loaded, and when handleRedirect recognises a starting page, loading stops and success is
 * reported.
 */
package com.solvoria.android.sdk.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.dialog.WebDialog;
import com.solvoria.android.sdk.common.util.AmLog;

public class LogoutDialog extends OAuthWebFragment {

	public static final String TAG = "t";

	/**
	 * The flags go into the fragment arguments so they are still there if the fragment is
	 * re-created.
	 */
	static LogoutDialog newInstance(boolean allLogout, long callbackId) {
		LogoutDialog dialog = new LogoutDialog();
		Bundle arguments = new Bundle();
		arguments.putBoolean("all_logout", allLogout);
		arguments.putLong("callback_id", callbackId);
		dialog.setArguments(arguments);
		return dialog;
	}

	@Override
	public WebDialog onCreateWebDialog(Bundle savedInstanceState) {
		return new WebDialog.Builder(getActivity(), Solvoria.getUserAgent())
				.setFullScreen(Config.IS_FULL_SCREEN)
				.setOnShouldOverrideUrlLoadingListener(this)
				.setOnPageStartedListener(this)
				.setVisibility(false) // WebViewは非表示にする
				.create();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A missing all_logout flag counts as false, so that case loads the HTML page.
		if (getArguments().getBoolean("all_logout", false)) {
			loadLoginPage();
		} else {
			loadHtmlPage();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		AmLog.d(TAG, "onPageStarted url : %s", url);
		if (handleRedirect(url)) {

			//WebView停止
			stopLoading();

			// 成功のコールバック
			notifySuccess();
		}

	}
}
