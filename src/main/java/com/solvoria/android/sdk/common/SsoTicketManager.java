/*
 * Saves, loads and clears an SSO ticket through an SsoTicketStore keyed by the client id. Every
 * save or load first requires the companion app to be available. When this app is that companion
 * app, the ticket stays in the local store; otherwise the push and pull methods of the store carry
 * it. The cookie helpers run CookieHelper on a new thread and then post the callback to the main
 * looper.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solvoria.android.sdk.common.core.SsoTicketEntity;
import com.solvoria.android.sdk.common.exception.AmebaOfficialNotInstalledException;
import com.solvoria.android.sdk.common.http.AsyncResponseListener;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.http.Response;
import com.solvoria.android.sdk.common.util.AmLog;

public class SsoTicketManager {

    private static final String logTag = "ac";

    private final Context appContext;
    /**
     * Created with the Solvoria client id, so tickets are kept apart per client.
     */
    private com.solvoria.android.sdk.common.core.SsoTicketStore ticketStore;
    private Solvoria solvoria;

    public SsoTicketManager(Context appContext, Solvoria solvoria) {
        this.appContext = appContext.getApplicationContext();
        this.solvoria = solvoria;
        ticketStore = new com.solvoria.android.sdk.common.core.SsoTicketStore(appContext,
            solvoria.getClientId());
    }

    public void saveTicket(String ticket, TicketCallback callback) {
        // Availability is checked before the branch, so the error callback fires whenever the
        // companion app is missing, too old or wrongly signed.
        if (!OfficialAppVerifier.isOfficialAppAvailable(appContext)) {
            callback.onError(new AmebaOfficialNotInstalledException());
            return;
        }
        // Inside the companion app the ticket is stored locally and success is reported at once
        // with null; elsewhere the callback is passed to pushTicket.
        if (OfficialAppVerifier.isOfficialAppInstalled(appContext)) {
            ticketStore.storeTicket(ticket);
            callback.onSuccess(null);
        } else {
            ticketStore.pushTicket(ticket, callback);
        }
    }

    void loadTicket(TicketCallback callback) {
        if (!OfficialAppVerifier.isOfficialAppAvailable(appContext)) {
            callback.onError(new AmebaOfficialNotInstalledException());
            return;
        }
        if (OfficialAppVerifier.isOfficialAppInstalled(appContext)) {
            // The local ticket is passed as it is and may be null.
            callback.onSuccess(ticketStore.getTicket());
        } else {
            ticketStore.pullTicket(callback);
        }
    }

    void clearTicket() {
        ticketStore.clearTicket();
    }

    String getSavedTicket() {
        return ticketStore.getTicket();
    }

    boolean hasTicket() {
        String ticket = getSavedTicket();
        // A null ticket and an empty ticket both count as no ticket.
        return !TextUtils.isEmpty(ticket);
    }

    void saveRemoteSsoTicket() {
        Solvoria.internalApi().getTicket(solvoria, new AsyncResponseListener() {
            @Override
            public void onSuccess(Object data, Response response) {
                handleTicketResponse((SsoTicketEntity) data, response);
            }
            public void handleTicketResponse(SsoTicketEntity data, Response response) {
                // A response without a ticket is dropped without a log entry or an error.
                if (data == null || TextUtils.isEmpty(data.getTicket())) {
                    return;
                }
                AmLog.d(logTag, "saveRemoteSsoTicket ticket received");
                // The outcome is only logged, because this method has no callback from its caller
                // to report to.
                saveTicket(data.getTicket(), new TicketCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AmLog.d(logTag, "saveRemoteSSoTicket success. response : %s", response);
                    }
                    @Override
                    public void onError(Exception exception) {
                        AmLog.d(logTag, "saveRemoteSSoTicket failure.", exception);
                    }
                });
            }
            @Override
            public void onFailure(HttpRequestException exception) {
                AmLog.d(logTag, "saveRemoteSSoTicket : failed get new ticket", exception);
            }
        });
    }

    void saveTicketInCookie(final String ticket, final TicketCallback callback) {
        // The cookie work runs off the main thread, and the post to the main looper makes the
        // callback run on the UI thread; onError is never called here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The tstate cookie is reset before the new ticket cookie is set.
                CookieHelper.resetTstateCookie(appContext);
                CookieHelper.setTicketCookie(appContext, ticket);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(ticket);
                    }
                });
            }
        }).start();
    }

    void removeTicketInCookie(final TicketCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AmLog.d(logTag, "removeTicketInCookie");
                CookieHelper.clearTicketCookie(appContext);
                CookieHelper.clearAmebaCookies(appContext);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is reported with an empty string, since no ticket goes with a
                        // removal.
                        callback.onSuccess("");
                    }
                });
            }
        }).start();
    }

    public interface TicketCallback {
        void onSuccess(String response);
        void onError(Exception exception);
    }

}
