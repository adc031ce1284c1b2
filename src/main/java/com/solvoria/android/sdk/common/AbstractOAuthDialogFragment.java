/*
 * Hosts an OAuth authorization page in a WebDialog and turns its outcome into a single callback.
 * createWebDialog registers this fragment as the dialog's URL-override, page-start and error
 * listener, and the URL-override callback is left to subclasses, which can use validateError on
 * redirect parameters before calling notifySuccess or notifyFailure. Both of those dismiss the
 * dialog when it is shown as one, report the dismissal to Solvoria, and hand the result to the
 * callback whose id is stored in the arguments. WebView, SSL, HTTP-auth and show failures, and the
 * back key, all end in notifyFailure. Cookie syncing follows the lifecycle: the manager is created
 * in onActivityCreated, started in onResume and stopped in onPause.
 */
package com.solvoria.android.sdk.common;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.message.Messages;
import com.solvoria.android.sdk.common.dialog.AbstractWebDialogFragment;
import com.solvoria.android.sdk.common.dialog.WebDialog;
import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.android.sdk.common.exception.AuthorizationException;
import com.solvoria.android.sdk.common.exception.CancelAuthorizationException;
import com.solvoria.android.sdk.common.exception.WebViewErrorException;
import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.ToastUtil;

import java.util.Map;

/**
 * WebDialogFragmentのうち、OAuth認証に関するクラス<br>
 * {@link AbstractWebDialogFragment}クラスを拡張し、<br>
 * {@link WebView}のイベント通知を受け取るコールバック{@link WebDialog.OnPageStartedListener}、
 * {@link WebDialog.OnReceivedErrorListener}と、
 * 認証後のリダイレクト処理をハンドルする{@link WebDialog.OnShouldOverrideUrlLoadingListener}をインターフェースとして実装/提供する
 */
public abstract class AbstractOAuthDialogFragment extends AbstractWebDialogFragment 
	implements WebDialog.OnPageStartedListener, WebDialog.OnReceivedErrorListener, WebDialog.OnShouldOverrideUrlLoadingListener 
{
	public static final String TAG = "AbstractOAuthDialogFragment";
	
	/**
	 * Argument key for the long id that notifySuccess and notifyFailure pass to Solvoria;
	 * Bundle.getLong yields 0 if it was never put.
	 */
	protected static final String BUNDLE_KEY_CALLBACK_ID = "callback_id";
	protected static final String BUNDLE_KEY_START_URL = "start_url";
	
	/**
	 * True after stopLoading and false again after loadUrl; it is protected so subclasses can tell
	 * whether the current load was stopped.
	 */
	protected boolean mIsStopLoading = false;

	/**
	 * Every listener is this fragment, so page-start, error and redirect events from the WebView
	 * all come back to the methods of this class and its subclasses.
	 */
	public WebDialog createWebDialog(String url, Bundle savedInstanceState) {
		// WebViewをホストするWebDialogを作成する
		return new WebDialog.Builder(getActivity(), Solvoria.getUserAgent())
			// setup saved instnace state
			.setSavedInstanceState(savedInstanceState)
			// set window style from config.
			.setFullScreen(Config.IS_FULL_SCREEN)
			// set event callbacks.
			.setOnShouldOverrideUrlLoadingListener(this)
			.setOnPageStartedListener(this)
			.setOnReceivedErrorListener(this)
			// authorization page url 
			.setUrl(url)
			.create();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The CookieSyncManager.getInstance() calls in onResume, onPause and onPageFinished rely
		// on this createInstance call having run first.
		super.onActivityCreated(savedInstanceState);
		// WebView Cookieを管理するためにCookieSyncManagerインスタンスを生成する
		CookieSyncManager.createInstance(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// WebView Cookieの同期管理を開始する
		CookieSyncManager.getInstance().startSync();
	}
	
	@Override
	public void onPause() {
		// WebView Cookieの同期管理を停止
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// ダイアログの破棄を通知
		Solvoria.getInstance().notifyDialogDismiss();
		super.onDestroy();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		FragmentActivity activity = getActivity();
		// Only an SolvoriaOAuthActivity host is told, so it can decide whether to finish along with
		// this dialog.
		if(activity!=null && activity instanceof SolvoriaOAuthActivity){
			((SolvoriaOAuthActivity)activity).finishIfNeed(this);
		}
		super.onDismiss(dialog);
	}
	
	/**
	 * Dismisses before notifying; notifyFailure then reports a CancelAuthorizationException to the
	 * caller's callback.
	 */
	@Override
	protected void onPressedBackKey() {
		// ダイアログを消す
		dismissAllowingStateLoss();
		// 認証エラーを通知
		notifyFailure(new CancelAuthorizationException("Authorization is cancelled by user operation."));
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Committing after the host's state is saved throws IllegalStateException; it is turned
		// into a failure callback instead of a crash, and -1 is returned.
		try {
			return super.show(transaction, tag);
		} catch (IllegalStateException e) {
			notifyFailure(new SolvoriaException("OAuthDialogFragment cant show.", e));
			return -1;
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Same conversion as the transaction variant; this one has no id to return.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			notifyFailure(new SolvoriaException("OAuthDialogFragment cant show.", e));
		}
	}

	@Override
	public void loadUrl(String url) {
		// A new load clears the stopped flag so it reflects only the latest request.
		mIsStopLoading = false;
		super.loadUrl(url);
	}

	@Override
	public void stopLoading() {
		mIsStopLoading = true;
		super.stopLoading();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// WebView syncManager sync.
		CookieSyncManager.getInstance().sync();
		AmLog.d(TAG, "onPageFinished url = %s", url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Errors mentioning ERR_CACHE_MISS return without any callback and leave the dialog open;
		// all others close it with a WebViewErrorException carrying the code, text and URL.
		if(description!=null && description.contains("ERR_CACHE_MISS")){
			return;
		}
		// WebViewのエラーを通知
		notifyFailure(new WebViewErrorException(errorCode, description, failingUrl));
	}

	@Override
	public void onReceivedHttpAuthError(WebView view, HttpAuthHandler handler, String host, String realm) {
		// Reported as status 401 with host and realm in the message; the host is also passed as
		// the failing URL.
		notifyFailure(new WebViewErrorException(401,"Authorization Required. host:"+host+", realm:"+realm,host));
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// debug builds also cancel the load on ssl error.
		if(Config.IS_DEBUG){
			handler.cancel();
			notifyFailure(new SolvoriaException(1001, String.valueOf(error)));
		} else {
			// WebViewのSSLエラーを通知
			notifyFailure(new SolvoriaException(1001, String.valueOf(error)));
		}
	}

	/**
	 * 処理（認証/ログイン/ログアウト）成功を通知する
	 */
	void notifySuccess() {
		// For callers with no result value; the callback receives null.
		notifySuccess(null);
	}
	
	/**
	 * 処理（認証/ログイン/ログアウト）成功を通知する
	 */
	<T> void notifySuccess(T result){
		// getShowsDialog() is false when the fragment is embedded rather than shown as a dialog;
		// then nothing is dismissed, but the dismissal is still reported to Solvoria.
		if(getShowsDialog()){
			// ダイアログを削除
			dismissAllowingStateLoss();
		}
		// ダイアログの破棄を通知
		Solvoria.getInstance().notifyDialogDismiss();
		// The id selects which registered callback receives the result.
		long callbackId = getArguments().getLong(BUNDLE_KEY_CALLBACK_ID);
		AmLog.d(TAG, "notifySuccess callbackId : %s", callbackId);
		Solvoria.getInstance().notifyCallbackSuccess(callbackId, result);
	}
	
	/**
	 * 処理（認証/ログイン/ログアウト）エラーを通知する
	 * @param exception エラー内容
	 */
	void notifyFailure(SolvoriaException exception){
		if(getShowsDialog()){
			// ダイアログを削除
			dismissAllowingStateLoss();
		}
		// ダイアログの破棄を通知
		Solvoria.getInstance().notifyDialogDismiss();
		long callbackId = getArguments().getLong(BUNDLE_KEY_CALLBACK_ID);
		AmLog.d(TAG, "notifyFailure callbackId : %s %s", callbackId, exception);
		Solvoria.getInstance().notifyCallbackFailure(callbackId, exception);
	}
	
	/**
	 * Activityを起動する
	 * @param scheme URL
	 */
	void startBrowser(final String scheme){
		try {
			// Uri.parse does not validate the string, so a bad scheme shows up only as no matching
			// activity.
			Uri uri = Uri.parse(scheme);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			// NEW_TASK opens the target in its own task, apart from the dialog's host activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no activity handles the URI, only a toast is shown; no failure callback is sent
			// and the dialog stays.
			ToastUtil.show(getActivity(), Messages.getAppNotFoundMessage());
		}
	}
	
	/**
	 * ユーザ認証のレスポンス結果から<br>
	 * エラーをチェックする<br>
	 * @param responseParams	ユーザ認証ページのリダイレクトURL内に付加されたレスポンスパラメータ
	 * @return true: エラーの場合	false:エラーでない場合
	 */
	protected boolean validateError(Map<String, String> responseParams){
		// OAuth認証エラーの場合
		if(null!=responseParams.get("error")){
			// Example: params {error=access_denied} give AuthorizationException("access_denied",
			// null), the dialog closes and true is returned; a map with no error key notifies
			// nothing and returns false.
			String error = responseParams.get("error");
			String error_description = responseParams.get("error_description");
			AmLog.d(TAG, "validateError error : %s , error_description : %s", error, error_description);
			// エラーを通知
			notifyFailure(new AuthorizationException(error,error_description));
			return true;
		}
		// エラーでない場合
		return false;
	}
}
