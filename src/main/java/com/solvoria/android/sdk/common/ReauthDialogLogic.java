/*
 * Opens the re-authentication dialog and checks whether the current reauth session is valid. If
 * canOpenDialog() refuses, showDialog fails the callback id at once with a
 * ConflictAuthorizationException. Otherwise it builds an OAuthLoginDialogFragment and shows it
 * under the tag "dialog_tag". checkReauth asks Solvoria.internalApi() for the session status and
 * passes a Boolean result, or a wrapped error, to the given callback.
 */
package com.solvoria.android.sdk.common;

import com.solvoria.android.sdk.common.dto.ReauthSessionStatus;
import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.android.sdk.common.exception.ConflictAuthorizationException;
import com.solvoria.android.sdk.common.http.AsyncResponseListener;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.http.Response;
import com.solvoria.android.sdk.common.util.AmLog;

/**
 * クライアントロジック再認証
 */
final class ReauthDialogLogic extends AbstractDialogLogic {

	private static final String tag = "z";

	/**
	 * ダイアログ表示する
	 * 
	 * @param manager
	 */
	void showDialog(final android.support.v4.app.FragmentManager manager, final long callbackId) {

		if (!canOpenDialog()) {

			Solvoria.getInstance().notifyCallbackFailure(callbackId,
					new ConflictAuthorizationException("Authorization dialog conflicts."));
			return;
		}

		// Creating and showing the fragment are posted through runOnUiThread, so the fragment is
		// always shown from the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				final OAuthLoginDialogFragment instance = OAuthLoginDialogFragment.newInstance(callbackId);
				instance.show(manager, "dialog_tag");
			}
		});
	}

	/**
	 * 再認証チェック
	 */
	void checkReauth(final Solvoria.Callback<Boolean> callback) {

		Solvoria.internalApi().checkReauth(new AsyncResponseListener() {

			@Override
			public void onSuccess(Object object, Response response) {

				handleReauthStatus((ReauthSessionStatus) object, response);
			}

			public void handleReauthStatus(ReauthSessionStatus status, Response response) {

				// A null status counts as not valid, so the callback gets false rather than an
				// error; when a status is present, isValid must be non-null or unboxing it throws.
				final boolean isValid = status == null ? false : status.isValid.booleanValue();

				// The callback is optional, and with null the result is dropped.
				if (callback != null) {
					callback.onSuccess(isValid);
				}
			}

			@Override
			public void onFailure(final HttpRequestException e) {

				AmLog.d(tag, e);

				if (callback != null) {
					// The HttpRequestException is wrapped in SolvoriaException before reaching the
					// callback.
					callback.onFailure(new SolvoriaException(e));
				}
			}
		});
	}

}
