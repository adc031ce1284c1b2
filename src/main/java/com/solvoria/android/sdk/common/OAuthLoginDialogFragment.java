/*
 * Shows the re-authentication web dialog and decides which URLs its WebView may load. When the
 * fragment is first created, it loads the URL from AuthUrls.getReauthUrl(). URLs that do not start
 * with "http", and the password-reset link URL, go to startBrowser instead of the WebView.
 * Reaching a URL that AuthUrls.isReauthRedirectUrl accepts stops loading and reports success
 * through notifySuccess().
 */
package com.solvoria.android.sdk.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.dialog.WebDialog;
import com.solvoria.android.sdk.common.util.AmLog;

/**
 * 再認証ダイアログ
 */
public class OAuthLoginDialogFragment extends AbstractOAuthDialogFragment {

	public static final String tag = "y";

	/**
	 * インスタンス生成
	 * 
	 * @param callbackId
	 * @return
	 */
	static OAuthLoginDialogFragment newInstance(long callbackId) {

		final OAuthLoginDialogFragment fragment = new OAuthLoginDialogFragment();

		// The callback id goes into the arguments Bundle under "callback_id" rather than a field,
		// so the framework keeps it when it recreates the fragment.
		final Bundle args = new Bundle();
		args.putLong("callback_id", callbackId);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public WebDialog onCreateWebDialog(Bundle savedInstanceState) {
		return createWebDialog(null, savedInstanceState);
	}

	/**
	 * Resumeする
	 */
	@Override
	public void onResume() {
		super.onResume();
		AmLog.d(tag, "onResume Intent = %s", getActivity().getIntent());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A non-null state means the fragment is being restored, so the reauth URL is not loaded a
		// second time.
		if (savedInstanceState != null) {

			return;
		}

		// OAuthを開始
		final String url = AuthUrls.getReauthUrl();
		loadUrl(url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		AmLog.d(tag, "shouldOverrideUrlLoading url : %s", url);

		// Once the stop flag is set, returning true swallows every later navigation.
		if (mIsStopLoading) {

			AmLog.d(tag, "shouldOverrideUrlLoading : stopLoading");

			return true;
		} else if (!url.startsWith("http") && !url.startsWith("https")) {

			// Non-web schemes are opened outside the WebView, and returning true keeps the WebView
			// from trying to load them.
			startBrowser(url);

			return true;
		} else if (url.startsWith(Constants.PASSWORD_RESET_LINK_SENDER_URL)) {
			startBrowser(url);

			return true;
		}

		// Returning false lets the WebView load ordinary web pages itself.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		AmLog.d(tag, "onPageStarted url : %s", url);

		// The same checks run again here as a second point of interception; the page has already
		// started, so view.stopLoading() is called before handing off.
		if (!url.startsWith("http") && !url.startsWith("https")) {

			view.stopLoading();
			startBrowser(url);
			return;
		} else if (AuthUrls.isReauthRedirectUrl(url)) {

			// This calls the fragment's own stopLoading() rather than the view's, before success
			// is reported.
			stopLoading();
			notifySuccess();
			return;
		} else if (url.startsWith(Constants.PASSWORD_RESET_LINK_SENDER_URL)) {
			view.stopLoading();
			startBrowser(url);
			return;
		}
	}

}
