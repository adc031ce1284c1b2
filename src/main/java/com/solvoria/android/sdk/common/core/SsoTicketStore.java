/*
 * Keeps the SSO ticket encrypted in a local table through SsoTicketDao, and exchanges it with a
 * RemoteAuthService over a bound IRemoteAuthService. Each push or pull starts a thread that only
 * binds; the service call, the callback and the unbind all happen in onServiceConnected, so one
 * connection serves one call. Pulled results pass verifyStatus before the ticket is decrypted, and
 * any exception there reaches callback.onError. If binding is refused, the error is posted to the
 * main thread instead.
 */
package com.solvoria.android.sdk.common.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.android.sdk.common.exception.CryptException;
import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.IntentUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SsoTicketStore {

	/**
	 * The application context, so the store holds no Activity; bind and unbind use this same
	 * context, as unbindService requires.
	 */
	private final Context context;

	/**
	 * Sent with every remote call to say which client's ticket is meant.
	 */
	private final String clientId;

	public SsoTicketStore(Context context, String clientId) {
		this.context = context.getApplicationContext();
		this.clientId = clientId;
	}

	public void storeTicket(String ticket) {

		try {
			ticket = CryptUtil.encrypt(ticket);
		} catch (CryptException ex) {
		}
		// Each method builds a fresh SsoTicketDao; none is kept between calls.
		new SsoTicketDao(context).saveTicket(ticket);
	}

	public String getTicket() {

		SsoTicketDao dao = new SsoTicketDao(context);
		// Starts as "" so that both a missing ticket and a failed decrypt return an empty string,
		// never null.
		String ticket = "";
		try {
			String storedTicket = dao.getTicket();
			if (TextUtils.isEmpty(storedTicket)) {
				AmLog.d(TAG, "getSsoTciket skip. ticket is blank or null.");
			} else {
				ticket = CryptUtil.decrypt(storedTicket);
			}
		} catch (Exception e) {
			AmLog.e(TAG, "getSsoTicket　decrypt failure(ignore).", e);
		}

		return ticket;
	}

	public void clearTicket() {
		AmLog.d(TAG, "removeSsoTicket");
		new SsoTicketDao(context).deleteAll();
	}

	public void pushTicket(final String ticket, final com.solvoria.android.sdk.common.SsoTicketManager.TicketCallback callback) {
		// The thread only calls bindService; onServiceConnected is delivered on the main thread,
		// so the remote call runs there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ServiceConnection connection = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name,
							IBinder service) {

						IRemoteAuthService remoteService = IRemoteAuthService.Stub.asInterface(service);
						AmLog.d(TAG, "connected RemoteAuthService");
						try {
							String encrypted = CryptUtil.encrypt(ticket);
							remoteService.setSsoTicket(clientId, encrypted);
							callback.onSuccess((String) null);
						} catch (Exception ex) {
							callback.onError(ex);
						} finally {
							// In finally so the binding is released after success and failure
							// alike; this is the same connection that was bound.
							unbindConnection(this);
						}
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
						AmLog.d(TAG, "disconnected RemoteAuthService");
					}
				};

				// When bindService returns false no callback ever arrives, so the failure is
				// reported here.
				if (!bindRemoteService(connection)) {
					notifyBindFailure(callback);
				}
			}
		}).start();
	}

	public void pullTicket(final com.solvoria.android.sdk.common.SsoTicketManager.TicketCallback callback) {
		new Thread(new Runnable() {

			public void run() {
				ServiceConnection connection = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name,
							IBinder service) {

						IRemoteAuthService remoteService = IRemoteAuthService.Stub
								.asInterface(service);
						AmLog.d(TAG, "connected RemoteAuthService");

						try {
							Map result = remoteService.getSsoTicket(clientId);
							// Checked before the ticket is read, so a rejected or failed lookup
							// never reaches decryption.
							verifyStatus(result);
							String decrypted = decryptTicket(result
									.get(RemoteAuthService.TICKET_KEY));
							callback.onSuccess(decrypted);
						} catch (Exception ex) {
							callback.onError(ex);
						} finally {
							unbindConnection(this);
						}
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
						AmLog.d(TAG, "disconnected RemoteAuthService");
					}
				};

				if (!bindRemoteService(connection)) {
					notifyBindFailure(callback);
				}
			}
		}).start();
	}

	/**
	 * Told on the main thread, as the connection tells its outcome: callers update their views.
	 */
	private static void notifyBindFailure(final com.solvoria.android.sdk.common.SsoTicketManager.TicketCallback callback) {
		// A Handler on the main looper can be built from this worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onError(new SolvoriaException("RemoteAuthService bind failed."));
			}
		});
	}

	private void unbindConnection(ServiceConnection connection) {
		context.unbindService(connection);
	}

	private boolean bindRemoteService(ServiceConnection connection) {

		AmLog.d(TAG, "bindRemoteService");

		Intent intent = IntentUtil.getExplicitServiceIntent(context,
				IRemoteAuthService.class.getName());

		// No matching service was found, so failure is reported without trying to bind.
		if (intent == null) {
			return false;
		}

		intent.setAction(IRemoteAuthService.class.getName());
		// BIND_AUTO_CREATE starts the service if it is not running.
		return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private void verifyStatus(Map result) throws SecurityException,
			SolvoriaException {

		int status = (Integer) result.get(RemoteAuthService.VERIFY_STATUS_KEY);

		AmLog.d(TAG, "verifyStatus : %s", status);

		// Case labels must be compile-time constants, so RemoteAuthService's VERIFY_ values are.
		// VERIFY_NG becomes an unchecked SecurityException; VERIFY_ERROR and any unknown status
		// become a SolvoriaException.
		switch (status) {
		case RemoteAuthService.VERIFY_OK:
			return;
		case RemoteAuthService.VERIFY_NG:
			throw new SecurityException();
		case RemoteAuthService.VERIFY_ERROR:
		default:
			throw new SolvoriaException("SSO login. server request error.");
		}

	}

	private String decryptTicket(Object objTicket)
			throws InvalidKeyException, NoSuchPaddingException,
			NoSuchAlgorithmException, IllegalStateException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {

		String ticket = (String) objTicket;
		// Null or empty yields "" without calling decrypt.
		return !TextUtils.isEmpty(ticket) ? CryptUtil.decrypt(ticket) : "";
	}

	private static final String TAG = "d";
}
