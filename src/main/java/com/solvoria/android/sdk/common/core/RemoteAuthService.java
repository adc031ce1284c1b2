/*
 * Runs a bound Android service through which other apps read and write login tickets: one SSO
 * ticket, plus tickets keyed by user ID, stored in the SQLite tables behind SsoTicketDao and
 * TicketDao. onBind hands out the IRemoteAuthService stub only when the intent action matches that
 * interface's class name. Each public stub method passes through enforcePermission before touching
 * storage. enforcePermission finds the calling package from the Binder UID, hashes its first
 * signing certificate, and asks the frontend server whether package, hash and client ID belong
 * together. Replies are Maps whose "status" entry holds one of the VERIFY codes, and the getters
 * also add a "ticket" entry.
 */
package com.solvoria.android.sdk.common.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.solvoria.android.sdk.common.Solvoria;
import com.solvoria.android.sdk.common.Constants;
import com.solvoria.android.sdk.common.http.ApiExecutor;
import com.solvoria.android.sdk.common.http.ApiRequest;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.http.RequestPlain;
import com.solvoria.android.sdk.common.util.AmLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@SuppressLint("Registered")
public class RemoteAuthService extends Service {

	private static final String TAG = RemoteAuthService.class.getSimpleName();

	/**
	 * VERIFY_ERROR means the check could not be completed: an empty client ID, an unknown package,
	 * no signature, or a failed request. VERIFY_OK means the server confirmed the caller, and
	 * VERIFY_NG means the server answered anything other than true.
	 */
	public static final int VERIFY_ERROR = -1;

	public static final int VERIFY_OK = 0;

	public static final int VERIFY_NG = 1;

	public static final String VERIFY_STATUS_KEY = "status";

	public static final String TICKET_KEY = "ticket";

	/**
	 * Stub methods run on Binder threads, so several callers can be inside enforcePermission at
	 * once; the lock field below makes their server checks run one after another.
	 */
	private IRemoteAuthService.Stub remoteAuthServiceStub = new IRemoteAuthService.Stub() {

		@Override
		public Map setSsoTicket(String clientId, String ticket) throws RemoteException {

			AmLog.d(TAG, "call setSsoTicketrf");

			// パッケージ認証
			int status = enforcePermission(clientId, Binder.getCallingUid());
			// Any status other than OK is returned unchanged, and nothing is stored.
			if (status != VERIFY_OK) {
				return createRetMap(status);
			}

			// An empty ticket is reported as success but nothing is written, so this call cannot
			// clear a stored SSO ticket.
			if (TextUtils.isEmpty(ticket)) {
				return createRetMap(VERIFY_OK);
			}

			SsoTicketDao dao = new SsoTicketDao(getApplicationContext());
			dao.saveTicket(ticket);

			return createRetMap(VERIFY_OK);
		}

		@Override
		public Map getSsoTicket(String clientId) throws RemoteException {

			AmLog.d(TAG, "call getSsoTicket");

			// パッケージ認証
			int status = enforcePermission(clientId, Binder.getCallingUid());
			if (status != VERIFY_OK) {
				return createRetMap(status);
			}

			SsoTicketDao dao = new SsoTicketDao(getApplicationContext());
			Map data = createRetMap(VERIFY_OK);
			// The ticket entry is "" when no SSO ticket row exists.
			data.put(TICKET_KEY, dao.getTicket());
			return data;
		}

		@Override
		public Map setTicket(String clientId, String userId, String ticket)
				throws RemoteException {

			AmLog.d(TAG, "call setTicketrf");

			// パッケージ認証
			int status = enforcePermission(clientId, Binder.getCallingUid());
			if (status != VERIFY_OK) {
				return createRetMap(status);
			}

			// A missing user ID or ticket is a no-op that still reports VERIFY_OK.
			if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(ticket)) {
				return createRetMap(VERIFY_OK);
			}

			TicketDao dao = new TicketDao(getApplicationContext());
			dao.saveTicket(userId, ticket);
			return createRetMap(VERIFY_OK);
		}

		@Override
		public Map getTicket(String clientId, String userId)
				throws RemoteException {

			AmLog.d(TAG, "call getTicket");

			// パッケージ認証
			int status = enforcePermission(clientId, Binder.getCallingUid());
			if (status != VERIFY_OK) {
				return createRetMap(status);
			}

			TicketDao dao = new TicketDao(getApplicationContext());
			Map data = createRetMap(VERIFY_OK);
			// TicketDao returns "" both for an empty user ID and for an unknown user, so callers
			// see the same value in both cases.
			data.put(TICKET_KEY, dao.getTicket(userId));
			return data;
		}

		@Override
		public Map removeCurrentTicket(String clientId) throws RemoteException {

			AmLog.d(TAG, "call removeCurrentTicket");
			// Looks up the logged-in user through Solvoria.oAuth() and reuses removeTicket, so the
			// permission check happens there. If that ID is empty, the result is OK and nothing is
			// deleted.
			return removeTicket(clientId, getLoginUserId());
		}

		@Override
		public Map removeTicket(String clientId, String userId)
				throws RemoteException {

			AmLog.d(TAG, "removeTicket");

			// パッケージ認証
			int status = enforcePermission(clientId, Binder.getCallingUid());
			if (status != VERIFY_OK) {
				return createRetMap(status);
			}

			if (TextUtils.isEmpty(userId)) {
				return createRetMap(VERIFY_OK);
			}
			TicketDao dao = new TicketDao(getApplicationContext());
			dao.deleteTicket(userId);
			return createRetMap(VERIFY_OK);
		}

		@Override
		public Map getCurrentTicket(String clientId) throws RemoteException {

			AmLog.d(TAG, "call getCurrentTicket");
			// Same delegation as removeCurrentTicket: the permission check and the empty-ID
			// handling come from getTicket.
			return getTicket(clientId, getLoginUserId());
		}

		// Puts every stored user-to-ticket pair into the status map, so every key other than
		// "status" is a user ID.
		private Map getAllTicket(String clientId) throws RemoteException {

			// パッケージ認証
			int status = enforcePermission(clientId, Binder.getCallingUid());
			if (status != VERIFY_OK) {
				return createRetMap(status);
			}

			Map data = createRetMap(VERIFY_OK);
			TicketDao dao = new TicketDao(getApplicationContext());
			data.putAll(dao.getAllTickets());
			return data;
		}

		private String getLoginUserId() {
			return Solvoria.oAuth().getLoginUserId();
		}

		@SuppressLint("NewApi")
		private int enforcePermission(String clientId, int callingUid)
				throws RemoteException {

			AmLog.d(TAG, "enforcePermission clientId : %s", clientId);

			// An empty client ID fails before any package lookup or network call.
			if (clientId == null || clientId.equals("")) {
				return VERIFY_ERROR;
			}

			String packageName = getApplicationContext().getPackageManager().getNameForUid(callingUid);
			AmLog.d(TAG, "enforcePermission packageName : %s", packageName);
			if (packageName == null || packageName.equals("")) {
				return VERIFY_ERROR;
			}

			PackageInfo packageInfo;
			try {
				// GET_SIGNATURES is requested so that the signing certificate can be hashed below;
				// an uninstalled package gives VERIFY_ERROR.
				packageInfo = getApplicationContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			} catch (PackageManager.NameNotFoundException e) {
				AmLog.d(TAG, "enforcePermission packageInfo: null", e);
				return VERIFY_ERROR;
			}
			if (packageInfo.signatures == null || packageInfo.signatures.length < 1) {
				AmLog.d(TAG, "enforcePermission signatures: null");
				return VERIFY_ERROR;
			}

			MessageDigest mds;
			try {
				mds = MessageDigest.getInstance("SHA1");
			} catch (Exception ex) {
				return VERIFY_ERROR;
			}
			// Only signatures[0] is hashed. The 20-byte SHA-1 digest is Base64-encoded without
			// line breaks, giving a 28-character string that is sent to the server as "signature".
			mds.update(packageInfo.signatures[0].toByteArray());
			String keyHash =  Base64.encodeToString(mds.digest(), Base64.NO_WRAP);

			AmLog.d(TAG, "enforcePermission call app packageName : %s", packageName);
			AmLog.d(TAG, "enforcePermission call app clientId: %s", clientId);

			AmLog.d(TAG, "KeyHash : %s", keyHash);

			final String finalClientId = clientId;
			final String finalPackageName = packageName;
			final String finalKeyHash = keyHash;

			// the server check runs on its own thread; the caller waits for it
			int verifyResult;
			// Holding the lock lets only one verification run at a time. The worker thread writes
			// the shared result field and this thread reads it after the latch, so a second caller
			// could otherwise read the first caller's result.
			synchronized (lock) {
				// A new latch is made for each check. countDown in the worker releases await, and
				// it also makes the worker's write to result visible to this thread.
				final CountDownLatch mLatch = new CountDownLatch(1);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						result = validateApplication(finalClientId, finalPackageName, finalKeyHash);
						mLatch.countDown();
					}
				});

				thread.start();
				try {
					mLatch.await();
				} catch (InterruptedException e) {
				}
				verifyResult = result;
			}

			return verifyResult;
		}

		// Builds a new single-entry map {"status": status} that the getters then extend.
		private Map createRetMap(int status) {
			return createRetMap(VERIFY_STATUS_KEY, status);
		}

		private Map createRetMap(String key, Object value) {
			Map data = new HashMap();
			data.put(key, value);
			return data;
		}

		// Shared between the worker thread and the waiting Binder thread; it is guarded by lock,
		// which the caller holds for the whole round trip.
		private int result = VERIFY_NG;
		private Object lock = new Object();

		// Requests FRONTEND_SERVER_URL + "api/native/application/verify/" + the encoded client ID
		// through ApiExecutor.get, passing identifier and signature as parameters. A body of
		// "true" in any letter case gives VERIFY_OK, any other text or a null body gives
		// VERIFY_NG, and an HttpRequestException gives VERIFY_ERROR.
		private int validateApplication(String clientIdTemp, String packageNameTemp, String keyHash) {

			StringBuilder builder = new StringBuilder();
			builder.append(Constants.FRONTEND_SERVER_URL);
			builder.append("api/native/application/verify/");
			try {
				// URL-encoding stops characters such as '/' or '?' in the client ID from changing
				// the request path.
				builder.append(URLEncoder.encode(clientIdTemp, "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
			}

			RequestPlain request = ApiRequest.build(builder.toString())
					.header("User-Agent", Solvoria.getUserAgent())
					.parameter("identifier", packageNameTemp)
					.parameter("signature", keyHash).create();

			boolean result;
			try {
				String strResult = (String) ApiExecutor.get(request).executeSync().getObject();
				AmLog.d(TAG, "validateApplication result : %s", strResult);
				result = Boolean.valueOf(strResult);
			} catch (HttpRequestException ex) {
				AmLog.d(TAG, "validateApplication error ", ex);
				return VERIFY_ERROR;
			}

			if (result) {
				return VERIFY_OK;
			} else {
				return VERIFY_NG;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		AmLog.d(TAG, "onBind");
		// Only an intent whose action is the fully qualified IRemoteAuthService class name
		// receives the stub; any other bind receives null.
		if (IRemoteAuthService.class.getName().equals(intent.getAction())) {
			return remoteAuthServiceStub;
		}
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AmLog.d(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		AmLog.d(TAG, "onDestory");
		super.onDestroy();
	}

	/**
	 * These key bytes are read from CryptKeys when the class loads. defaultCryptKey comes from the
	 * same getKeyThree() call that CryptUtil's default overloads use.
	 */
	static final byte[] defaultCryptKey = CryptKeys.getKeyThree();

	static final byte[] alternateCryptKey = CryptKeys.getKeyOne();

	static final byte[] fallbackCryptKey = CryptKeys.getKeyTwo();
}
