/*
 * Drives one login view through normal login, app-ticket single sign-on and browser single
 * sign-on, and turns the URLs and intents it is given into token storage and success or failure
 * callbacks. startLogin picks the route, and most handle methods first test whether a URL is
 * theirs and return false if not. The ticket route loads a ticket, stores it in a cookie and loads
 * the user-check page; the browser route sets key cookies, opens the SSO top page and, when the
 * scheme intent comes back, decrypts the token and loads the bridge page. Both routes end at the
 * redirect URL, where the access token is stored, graph/me is fetched and bootstrap may run before
 * finishLogin. The ssoInProgress and browserSsoLogin flags carry state across these steps and
 * decide which login type is recorded on success.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.solvoria.android.sdk.common.ActionLogger.KpiAction;
import com.solvoria.android.sdk.common.ActionLogger.LoginType;
import com.solvoria.android.sdk.common.ActionLogger.SsoTapEvent;
import com.solvoria.android.sdk.common.SsoTicketManager.TicketCallback;
import com.solvoria.android.sdk.common.dto.BootstrapStatus;
import com.solvoria.android.sdk.common.dto.ErrorObject;
import com.solvoria.android.sdk.common.dto.GraphObject;
import com.solvoria.android.sdk.common.dto.Result;
import com.solvoria.android.sdk.common.dto.SsocodeResponse;
import com.solvoria.android.sdk.common.dto.SsolgResponse;
import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.android.sdk.common.exception.SolvoriaHttpException;
import com.solvoria.android.sdk.common.exception.UnauthorizedException;
import com.solvoria.android.sdk.common.http.AsyncResponseListener;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.http.Response;
import com.solvoria.android.sdk.common.message.Messages;
import com.solvoria.android.sdk.common.util.ActivityUtil;
import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.ErrorObjectParser;
import com.solvoria.android.sdk.common.util.ToastUtil;
import com.solvoria.android.sdk.common.util.UrlParams;

import java.util.Map;

/**
 * SSOのhook処理を行う
 */
class SsoLoginHandler {

	public static final String TAG = "s";
	private final WebLoginDialogFragment loginView;
	/**
	 * Taken from the fragment's activity at construction and used for toasts, cookies and opening
	 * the browser.
	 */
	private final Context context;
	private final String loginUrl;
	private final boolean skipSso;
	private final SsoTicketManager ssoManager;
	/**
	 * True from startSsoLogin until loginNormal or a user switch clears it; an empty redirect or
	 * connect callback then counts as an SSO step rather than a user change, and success is
	 * recorded as app SSO.
	 */
	private boolean ssoInProgress;
	/**
	 * Set when browser SSO starts and cleared by loginNormal; recordLoginSuccess checks it before
	 * ssoInProgress.
	 */
	private boolean browserSsoLogin;
	/**
	 * Set from outside through setRegister and ORed into the Result's isRegister in finishLogin.
	 */
	private boolean register;
	/**
	 * Random key made on a background thread each time browser SSO starts; handleSsoScheme cannot
	 * decrypt the returned token without it, so the scheme intent must reach the same handler that
	 * started browser SSO.
	 */
	private String clientKey;
	/**
	 * Shared by the pending timeout task and cancelTimeout; once it is true, the fallback to
	 * normal login does not run.
	 */
	private boolean browserSsoTimedOut;


	SsoLoginHandler(WebLoginDialogFragment loginView, String loginUrl, boolean skipSso) {

		this.context = loginView.getActivity();
		this.loginView = loginView;
		this.loginUrl = loginUrl;
		this.skipSso = skipSso;
		// Each handler gets its own ticket manager over the Solvoria instance.
		this.ssoManager = new SsoTicketManager(context, Solvoria.getInstance());
	}

	void prepareSso(FragmentActivity activity) {

		if (!Config.SSO_ENABLE) {
			return;
		}
	}


	/**
	 * Only the browser SSO return URI (host authorize, path /sso_browser) is claimed with true;
	 * every other URI returns false, even when it is passed on to the OAuth logic.
	 */
	boolean handleIntent(Intent intent) {

		if (intent == null) {
			return false;
		}
		Uri uri = intent.getData();
		if (uri == null) {
			return false;
		}
		String host = uri.getHost();
		String path = uri.getPath();

		AmLog.d(TAG, "onNewIntent : host = %s , path = %s", host, path);
		if ("authorize".equals(host) && "/sso_browser".equals(path)) {
			String token = uri.getQueryParameter("token");
			String signature = uri.getQueryParameter("sig");

			// D-SSO Schemeの処理
			handleSsoScheme(token, signature);
			return true; // 処理対象のIntentならtrue
		} else {
			// D-AuthスキームのIntentを受け取った場合はOAuthLogicに処理してもらう
			String fullScheme = uri.getScheme() + "://" + uri.getHost();
			AmLog.d(TAG, "onNewIntent : receivedUri = %s", fullScheme);
			if (Config.DAUTH_REDIRECT_URL.contains(fullScheme)) {
				Solvoria.oAuth().getOAuthLogic().continueGoogleOAuth(context, intent.getData());
			}
		}
		return false;
	}


	boolean handleSsoChangeUser(String url) {

		AmLog.d(TAG, "hookSsoChangeUser url = " + url);
		if (!AuthUrls.isChangeUserUrl(url)) {
			return false;
		}
		// アカウント切替え
		ssoInProgress = false;
		// SSO is left first, so later empty redirects are treated as a user change; the authorize
		// page is reloaded only after the ticket cookie has been removed, inside the success
		// callback.
		ssoManager.removeTicketInCookie(new TicketCallback() {
			@Override
			public void onSuccess(String ticket) {
				loginView.loadUrl(AuthUrls.getAuthorizeUrl());
			}

			@Override
			public void onError(Exception error) {
			}
		});
		ActionLogger.logTap(SsoTapEvent.SSO_DIRECT, LoginType.SSO_AMEBA_APP);
		return true;
	}

	boolean handleBrowserSso(String url) {

		if (!AuthUrls.isSsoChangeUserUrl(url)) {
			return false;
		}
		ActionLogger.logTap(SsoTapEvent.SSO_DIRECT, LoginType.SSO_BROWSER);
		// A switch request during browser SSO drops SSO and restarts with the plain login URL.
		loginNormal();
		return true;
	}

	boolean handleUserCheck(String url) {

		Map<String, String> params = UrlParams.getQueryParams(url);
		if (!params.containsKey("isAuthenticated") || !params.containsKey("isApproved")) {
			return false;
		}
		// Boolean.parseBoolean yields true only for "true" in any letter case, so a value such as
		// "1" or "yes" counts as false and starts browser SSO.
		boolean isAuthenticated = Boolean.parseBoolean(params.get("isAuthenticated"));
		boolean isApproved = Boolean.parseBoolean(params.get("isApproved"));

		AmLog.d(TAG, "hookUserCheck isAuthenticated = %s, isApproved = %s", isAuthenticated, isApproved);

		// isApproved is only logged; any authenticated user goes on to the plain login URL, and
		// that start is recorded as app SSO.
		if (isAuthenticated == false) {
			// 認証されていない場合はブラウザSSOを開始する
			startBrowserSso();
			return true;

		}
		// D-Auth代行認証フローのWebView読み込みを開始
		loginView.loadUrl(loginUrl);
		ActionLogger.logActionWithLoginType(KpiAction.LOGIN_START, LoginType.SSO_AMEBA_APP);
		return true;

	}

	boolean handleDSsoLogin(String url) {

		if (!AuthUrls.isSsoLoginUrl(url)) {
			return false;
		}
		AmLog.d(TAG, "hookDSsoLogin url = " + url);

		// sso/_lg
		loginView.showLoading();
		// Loading stays visible until the sso/_lg reply; the URL it returns is opened in an
		// external browser, and a failed request or a URL no browser can open falls back to normal
		// login through showSsoError.
		ActionLogger.logTap(SsoTapEvent.SSO_STARTED, LoginType.SSO_BROWSER);
		Solvoria.internalApi().ssolg(new AsyncResponseListener() {
			@Override
			public void onSuccess(Object o, Response response) {
				handleResponse((SsolgResponse) o, response);
			}

			public void handleResponse(SsolgResponse response, Response httpResponse) {
				loginView.hideLoading();
				// 取得したURLを開く。開けなければエラー
				AmLog.d(TAG, "sso/_lg url = %s", response.url);
				if (!ActivityUtil.openBrowser(context, response.url)) {
					showSsoError();
				}
			}

			@Override
			public void onFailure(HttpRequestException e) {
				loginView.hideLoading();
				AmLog.d(TAG, "sso/_lg failure. ", e);
				showSsoError();
			}
		});
		return true;
	}

	/**************************************************** browser sso ****************************************************/

	/**
	 * ブラウザSSOのスキームで受け取ったtokenとsigを処理する
	 */
	private void handleSsoScheme(String token, String sig) {

		AmLog.d(TAG, "hookDSsoScheme : token = %s sig = %s", token, sig);

		// Four values are needed: token and sig from the intent, the stored app key and the
		// clientKey from startBrowserSso; if any is empty, the final showSsoError runs.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(sig)) {
			// D-SSO開始
			loginView.showLoading();

			String key = CryptoUtil.getAppInfo5();
			AmLog.d(TAG, "key loaded.");

			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(clientKey)) {
				// clientKeyを元にtokenを復号化
				String resToken = CryptoUtil.decrypt(token, key, clientKey);
				AmLog.d(TAG, "t decrypted.");

				// An empty result means decryption failed, so sso/_code is only called with a
				// decrypted token.
				if (TextUtils.isEmpty(resToken)) {
					// 復号化に失敗したので終了
					showSsoError();
					return;
				}

				// codeを取得
				Solvoria.internalApi().ssocode(resToken, sig, new AsyncResponseListener() {
					@Override
					public void onSuccess(Object o, Response response) {
						handleResponse((SsocodeResponse) o, response);
					}

					public void handleResponse(SsocodeResponse response, Response httpResponse) {
						loginView.hideLoading();
						// hand_stampを使ってページを読み込む
						AmLog.d(TAG, "sso/_code hand_stamp = %s", response.hand_stamp);

						// The hand_stamp from sso/_code is put into the bridge URL, which the
						// login view then loads; without it there is nothing to load.
						if (TextUtils.isEmpty(response.hand_stamp)) {
							// 失敗したので画面に表示
							showSsoError();
						} else {
							loginView.loadUrl(AuthUrls.getBridgeUrl(response.hand_stamp));
						}
					}

					@Override
					public void onFailure(HttpRequestException e) {
						loginView.hideLoading();
						AmLog.d(TAG, "sso/_code failure. ", e);
						showSsoError();
					}
				});
				// Returning here keeps the trailing showSsoError for the cases where the inputs
				// were incomplete.
				return;
			}
		}
		// 必要な値が揃わないので終了
		showSsoError();
	}

	/**
	 * browser ssoに失敗した場合。失敗メッセージを表示して通常のログインを開始する
	 */
	void showSsoError() {

		// The browser SSO failure paths end here, so each of them becomes a toast plus a fresh
		// normal login rather than a failure callback.
		ToastUtil.show(context, Messages.getRetryLoginMessage());
		loginNormal();
	}

	/******************************************************************************************************************************/

	/**
	 * ログイン開始
	 */
	void startLogin() {

		// skipSso from the constructor forces the normal route even when SSO is enabled in Config.
		if (!Config.SSO_ENABLE || skipSso) {
			//sso無効の場合は通常のログイン
			loginNormal();
		} else {
			//SSO
			startSsoLogin();
		}
	}

	/**
	 * 通常のログイン開始
	 */
	public void loginNormal() {
		// SSO中フラグをオフに
		ssoInProgress = false;
		loginView.loadUrl(loginUrl);
		ActionLogger.logActionWithLoginType(KpiAction.LOGIN_START, LoginType.NORMAL);
		// With both SSO flags cleared, recordLoginSuccess reports a later success as a normal
		// login.
		browserSsoLogin = false;
	}

	/**
	 * SSOログイン開始
	 */
	private void startSsoLogin() {

		// Set before any ticket work, so redirects seen during the ticket steps are handled as
		// SSO.
		ssoInProgress = true;
		loginView.showLoading();

		boolean isBrowserSso = !OfficialAppVerifier.isOfficialAppAvailable(context) || OfficialAppVerifier.isOfficialAppInstalled(context);
		AmLog.d(TAG, "startSsoLogin isBrowserSso = %s(isOfficialInstalled = %s, isOfficial = %s)", isBrowserSso, OfficialAppVerifier.isOfficialAppAvailable(context), OfficialAppVerifier.isOfficialAppInstalled(context));
		if (isBrowserSso) {
			// ブラウザSSO
			startBrowserSso();
		} else {
			// 1.SsoTicketの取得
			ssoManager.loadTicket(new TicketCallback() {
				@Override
				public void onSuccess(String ticket) {
					AmLog.d(TAG, "startSsoLogin success. ticket received.");
					// An empty ticket is not an error: loading is hidden and browser SSO is tried
					// instead.
					if (TextUtils.isEmpty(ticket)) {
						// ticketが空の場合も、ブラウザSSOに流す
						AmLog.d(TAG, "Ticket is empty. Call browser SSO.");
						loginView.hideLoading();
						startBrowserSso();
						return;
					}
					// 2.SsoTicketのcookie保存
					ssoManager.saveTicketInCookie(ticket, new TicketCallback() {
						@Override
						public void onSuccess(String ticket) {
							AmLog.d(TAG, "Set ticket in cookie success. Loading user/check.");
							loginView.hideLoading();
							// 3.User対象か問合せ
							loginView.loadUrl(AuthUrls.getUserCheckUrl());
						}

						@Override
						public void onError(Exception error) {
							// エラー時はログイン処理自体が失敗したとみなす
							loginView.hideLoading();
							// A cookie write failure ends the whole login with a failure callback
							// instead of falling back to another route.
							ToastUtil.show(context, Messages.getLoginFailedMessage());
							notifyFailure(new SolvoriaException("saveTicketInCookie failure.", error));
						}
					});
				}

				@Override
				public void onError(Exception error) {
					loginView.hideLoading();
					// A SecurityException while loading the ticket shows the SSO error dialog and
					// sends no failure callback; any other error fails the login.
					if (error instanceof SecurityException) {
						// SSOエラーダイアログを表示
						loginView.showSsoErrorDialog();
					} else {
						ToastUtil.show(context, Messages.getLoginFailedMessage());

						// エラー時はログイン処理自体が失敗したとみなす
						notifyFailure(new SolvoriaException("startSsoLogin failure." , error));
					}
				}
			});
		}
	}

	/**
	 * ブラウザSSO開始
	 */
	private void startBrowserSso() {
		// With browser SSO disabled in Config, the request becomes a normal login, so callers need
		// no check of their own.
		if (!Config.BROWSER_SSO_ENABLE){
			loginNormal();
			return;
		}

		// 鍵の生成とcookie設定を別スレッドで行う
		new Thread(new Runnable() {
			// Key generation and cookie writes run off the main thread; the page load is posted
			// back to the main looper because WebView calls must happen on the UI thread.
			@Override
			public void run() {
				// ランダムな鍵を生成
				clientKey = CryptoUtil.generateRandomKeyHex();
				AmLog.d(TAG, "ClientKey generated.");
				// 鍵から作ったリクエストパラメータをcookieに設定する
				CookieHelper.setCookies(context, CryptoUtil.buildRequestParams(clientKey));

				// メインスレッドでURLを読み込む
				Handler uiHandler = new Handler(Looper.getMainLooper());
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The SSO top page is loaded only after the key cookies have been set, and
						// the timeout starts with this load.
						loginView.loadUrl(AuthUrls.getSsoTopUrl(loginUrl));
						// タイムアウト処理
						scheduleTimeout();
					}
				});
			}
		}).start();
		// These run at once on the calling thread, before the background work ends, so the login
		// type is already browser SSO when the page starts loading.
		ActionLogger.logActionWithLoginType(KpiAction.LOGIN_START, LoginType.SSO_BROWSER);
		browserSsoLogin = true;
	}

	/**
	 * Each call resets the guard; unless cancelTimeout runs within 10,000 ms (10 s), the task
	 * falls back to loginNormal and the browser SSO attempt is dropped.
	 */
	private void scheduleTimeout() {

		browserSsoTimedOut = false;

		Runnable timeoutTask = new Runnable() {
			@Override
			public void run() {
				// After cancelTimeout, or after one firing, the guard is true and the task does
				// nothing.
				if (!browserSsoTimedOut) {
					browserSsoTimedOut = true;
					loginNormal();
				}
			}
		};

		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(timeoutTask, 10000L);
	}

	void cancelTimeout() {
		browserSsoTimedOut = true;
	}

	/**************************************************** toAuth.html ****************************************************/

	/**
	 * リダイレクトURLのhook
	 */
	boolean handleRedirectUrl(String url) {

		if (!AuthUrls.isRedirectUrl(url)) {
			return false;
		}
		AmLog.d(TAG, "hookRedirectUrl url = " + url);
		Map<String, String> params = UrlParams.getAllParams(url);

		// An empty redirect has two meanings, chosen by ssoInProgress; both branches load a new
		// page but return false.
		if (params == null || params.size() == 0) {
			// パラメータがない場合
			if (ssoInProgress) {
				// ブラウザSSO時はtype=sso_browserを付けてログインURLを読み込む
				CookieHelper.resetTstateCookie(context);
				loginView.loadUrl(UrlParams.replaceQueryParam(loginUrl, "type", "sso_browser"));
				return false;
			} else {
				// Amebaユーザーが切り替わったのでcookieをクリアする
				AmLog.d(TAG, "hookRedirectUrl change ameba user.");

				// Outside SSO this is treated as a user switch: the ticket cookie is cleared
				// before the authorize page is loaded.
				CookieHelper.clearTicketCookie(context);
				loginView.loadUrl(AuthUrls.getAuthorizeBaseUrl());
				return false;
			}
		}

		if (AmLog.isLoggable()) {
			logParams(params);
		}

		// エラーチェック
		if (loginView.validateError(params)) {
			return true;
		}

		String accessToken = params.get("access_token");

		if (TextUtils.isEmpty(accessToken)) {
			// レスポンスに access_token パラメータが含まれていない
			notifyFailure(new UnauthorizedException("Could not get an access_token Parameter."));
			return true;
		}

		String refreshToken = params.get("refresh_token");
		// expires_in becomes an expiry through OAuthToken.computeExpire; the token is stored
		// before graph/me, and the failure paths below delete it again, except the not-registered
		// case, which keeps it.
		long expires = OAuthToken.computeExpire(params.get("expires_in"));
		AmLog.d(TAG, "onHookRedirectUrl accessToken received.");
		Solvoria.getInstance().setOAuthToken(new OAuthToken(accessToken, refreshToken, expires));

		// graph/meをリクエストしてユーザー ID を取得する
		Solvoria.internalApi().graphMe(new AsyncResponseListener() {
			@Override
			public void onSuccess(Object o, Response response) {
				handleResponse((GraphObject) o, response);
			}

			public void handleResponse(GraphObject response, Response httpResponse) {
				if (response == null) {
					// 念のため
					Solvoria.getInstance().deleteOAuthToken();
					notifyFailure(new UnauthorizedException("graph/me response is null!"));
					return;
				}

				// The graph/me id is stored as the login user before the ticket save and the
				// finish step.
				Solvoria.getInstance().setLoginUserId(response.id);

				// The remote SSO ticket is saved when the official app is installed, or when it is
				// available and this login went through SSO.
				if (OfficialAppVerifier.isOfficialAppInstalled(context) || (ssoInProgress && OfficialAppVerifier.isOfficialAppAvailable(context))) {
					// SSOチケットの保存
					ssoManager.saveRemoteSsoTicket();
				}

				AmLog.d(TAG, "onHookRedirectUrl request graph/me response : %s", response);

				// With bootstrap off, finishLogin(false) reports success at once.
				if (Config.BOOTSTRAP_AUTO_EXECUTE) {
					// ログイン成功 bootstrap APIを実行して紐づけ処理とアカウント作成処理を行う
					bootstrap(false);
				} else {
					finishLogin(false);
				}
			}

			@Override
			public void onFailure(HttpRequestException e) {
				ErrorObject errorObj = ErrorObjectParser.parse(e);
				// auth.notRegistered is not a failure: the token stays and the view moves to the
				// registration callback page.
				if (errorObj != null && "auth.notRegistered".equals(errorObj.getCode())) {
					// User登録画面へ
					loginView.loadUrl(AuthUrls.getRegisterCallbackUrl());
					AmLog.d(TAG, "auth.notRegistered and loadUrl #register.");
					ActionLogger.logAction(KpiAction.PROFILE_ENTRY);
					return;
				}
				// Any other graph/me failure removes the token that was just stored before failure
				// is reported.
				Solvoria.getInstance().deleteOAuthToken();
				notifyFailure(new SolvoriaHttpException(e));
			}
		});
		return true;
	}

	/**
	 * プロフィール登録完了時の処理
	 */
	boolean handleProfileCompleted(String url) {

		// プロフィール登録完了
		ActionLogger.logAction(KpiAction.PROFILE_COMPLETED);
		// ログイン成功 bootstrap APIを実行して紐づけ処理とアカウント作成処理を行う
		if (Config.BOOTSTRAP_AUTO_EXECUTE) {
			// Same finish as the redirect path but with isRegister true, so the Result always
			// reports a registration.
			bootstrap(true);
		} else {
			this.finishLogin(true);
		}
		return true;
	}

	/**************************************************** connect/_callback ****************************************************/

	boolean handleConnectCallback(String url) {

		if (!AuthUrls.isConnectCallbackUrl(url)) {
			return false;
		}
		AmLog.d(TAG, "hookConnectCallbackUrl url = " + url);
		Map<String , String> params = UrlParams.getAllParams(url);

		// With no parameters, nothing happens during SSO; otherwise it is treated as a user
		// switch, as in handleRedirectUrl.
		if (params == null || params.size() == 0) {
			if (ssoInProgress) {
				// SSO中は何もしない
				return false;
			} else {
				// Amebaユーザーが切り替わったのでcookieをクリアする
				AmLog.d(TAG, "hookConnectCallbackUrl change ameba user.");

				CookieHelper.clearTicketCookie(context);
				loginView.loadUrl(AuthUrls.getAuthorizeBaseUrl());
				return false;
			}
		}

		if (AmLog.isLoggable()) {
			logParams(params);
		}

		// エラーチェック
		if (loginView.validateError(params)) {
			return true;
		}

		String accessToken = params.get("access_token");
		String code = params.get("code");

		// A callback that carries an access_token or a code is not finished here and returns
		// false; only one with neither, and with no error, ends the login through
		// finishLoginSuccess.
		if (!TextUtils.isEmpty(accessToken) || !TextUtils.isEmpty(code)) {
			return false;
		}

		AmLog.d(TAG, "onHookConnectCallbackUrl url : %s", url);

		finishLoginSuccess();
		return true;
	}

	/************************************************* bootstrap *******************************************************/

	private void logParams(Map<String, String> params) {
		for (Map.Entry<String, String> e : params.entrySet()) {
			AmLog.d(TAG, "key : %s , value : %s", e.getKey(), e.getValue());
		}
	}

	/**
	 * bootstrapの実行
	 * @param isRegister 新規アカウント作成時
	 */
	private void bootstrap(final boolean isRegister) {
		// The status call decides whether association is needed, and association uses the frm id
		// from SchemeLauncher; a null status counts as no association needed, and an HTTP failure
		// in either call ends the login with a failure callback.
		Solvoria.internalApi().bootstrapStatus(new AsyncResponseListener() {
			@Override
			public void onSuccess(Object o, Response response) {
				handleResponse((BootstrapStatus) o, response);
			}

			public void handleResponse(BootstrapStatus response, Response httpResponse) {
				if (response != null && response.unassociated) {
					// 紐づけ実行
					String frmId = SchemeLauncher.getFrmId(context);
					AmLog.d(TAG, "bootstrap param frm_id : %s", frmId);
					Solvoria.internalApi().bootstrapAssociate(frmId, new AsyncResponseListener() {
						@Override
						public void onSuccess(Object o, Response response) {
							handleResponse((String) o, response);
						}

						public void handleResponse(String response, Response httpResponse) {
							// 紐づけ実行完了
							finishLogin(isRegister);
						}

						@Override
						public void onFailure(HttpRequestException e) {
							AmLog.d(TAG, "associate Api erorr : %s", e);
							notifyFailure(new SolvoriaHttpException(e));
						}
					});
				} else {
					// 紐づけ不要または紐づけ済みの場合
					finishLogin(isRegister);
				}
			}

			@Override
			public void onFailure(HttpRequestException e) {
				notifyFailure(new SolvoriaHttpException(e));
			}
		});
	}

	/**
	 * Unlike finishLogin, success is reported with no Result, so the register flag is not passed
	 * on.
	 */
	void finishLoginSuccess() {
		recordLoginSuccess();

		// 成功のコールバック
		loginView.notifySuccess();
	}

	/**
	 * ログイン成功の場合
	 * @param isRegister プロフィール入力を表示したか
	 */
	void finishLogin(boolean isRegister) {
		recordLoginSuccess();

		// 成功のコールバック
		Result result = new Result();
		// Either source marks a registration: finishLogin(false) after setRegister(true) still
		// yields isRegister true.
		result.isRegister = isRegister || register;
		loginView.notifySuccess(result);
	}

	private void recordLoginSuccess() {
		// ログイン成功
		LoginType loginType;
		// browserSsoLogin is checked first: browser SSO started from the user check leaves both
		// flags true and is logged as browser SSO.
		if (browserSsoLogin) {
			loginType = LoginType.SSO_BROWSER;
		} else {
			loginType = ssoInProgress ? LoginType.SSO_AMEBA_APP : LoginType.NORMAL;
		}
		ActionLogger.logActionWithLoginType(KpiAction.LOGIN_SUCCESS, loginType);
		ActionLogger.consumeFirstBoot();
	}

	void notifyFailure(SolvoriaException e) {
		loginView.notifyFailure(e);
	}

	void setRegister(boolean register) {
		this.register = register;
	}

	boolean getRegister() {
		return this.register;
	}

	// 失敗を通知し、SolvoriaOAuthActivityなら閉じる
	void failAndCloseActivity(SolvoriaException e) {

		notifyFailure(e);
		FragmentActivity activity = loginView.getActivity();
		// Only SolvoriaOAuthActivity is closed. Other host activities stay open after the failure.
		if (activity instanceof SolvoriaOAuthActivity) {
			ActivityUtil.finishActivity(activity);
		}
	}
}
