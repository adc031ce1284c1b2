/*
 * A DialogFragment that hosts a WebDialog built by the subclass in onCreateWebDialog and forwards
 * navigation, loading and progress calls to it. Each forwarding call does nothing until
 * onCreateDialog has stored the dialog. Cookie syncing runs only between onResume and onPause. A
 * back key release first walks back through web history, and only when there is none left does it
 * call onPressedBackKey.
 */
package com.solvoria.android.sdk.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public abstract class AbstractWebDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

	public static final String TAG = AbstractWebDialogFragment.class.getSimpleName();

	private WebDialog mWebDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The CookieSyncManager instance must exist before onResume and onPause call getInstance.
		CookieSyncManager.createInstance(getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		WebView webView = getWebView();
		if(webView != null) {
			webView.saveState(outState);
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onPause() {

		// Syncing is stopped before the superclass pause so cookies stop syncing while the
		// fragment is still attached.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	public abstract WebDialog onCreateWebDialog(Bundle savedInstanceState);

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mWebDialog = onCreateWebDialog(savedInstanceState);
		mWebDialog.setOnKeyListener(this);
		// Making the dialog non-cancelable stops the framework from closing it on back; onKey
		// decides instead.
		setCancelable(false);
		return mWebDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		if(mWebDialog != null) {
			mWebDialog.destroy();
		}

		super.onDismiss(dialog);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Only the key-up event acts, so one press of back is handled once.
		if(event.getAction() == KeyEvent.ACTION_UP) {

			if(keyCode == KeyEvent.KEYCODE_BACK) {

				if(canGoBack()) {
					goBack();
					return true;
				} else {
					// Falls through to return false even after onPressedBackKey has run.
					onPressedBackKey();
				}
			}
		}

		return false;
	}


	@Override
	public void dismissAllowingStateLoss() {

		// An IllegalStateException from the superclass is swallowed, so this can be called at any
		// point in the lifecycle without crashing.
		try {
			super.dismissAllowingStateLoss();
		} catch(IllegalStateException e) {
		}
	}

	public WebView getWebView() {

		return mWebDialog != null ? mWebDialog.getWebView() : null;
	}

	public void loadUrl(String url) {

		if(mWebDialog != null) {
			mWebDialog.loadUrl(url);
		}
	}

	public boolean canGoBack() {

		return mWebDialog != null ? mWebDialog.canGoBack() : false;
	}

	public void goBack() {

		if(mWebDialog != null) {
			mWebDialog.goBack();
		}
	}

	public void stopLoading() {

		if(mWebDialog != null) {
			mWebDialog.stopLoading();
		}
	}

	public void reload() {

		if(mWebDialog != null) {
			mWebDialog.reload();
		}
	}

	public void showLoading() {

		if(mWebDialog != null) {
			mWebDialog.showLoading();
		}
	}

	public void hideLoading() {

		if(mWebDialog != null) {
			mWebDialog.hideLoading();
		}
	}

	/**
	 * By default, back with no web history left closes the dialog; subclasses can override this.
	 */
	protected void onPressedBackKey() {

		dismissAllowingStateLoss();
	}
}
