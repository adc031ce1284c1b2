/*
 * Runs the SDK's sign-in jobs end to end against a SignInServer started for each test, with
 * ShadowBrowserWebView fetching its pages over HTTP. setUp creates the SDK and tearDown destroys
 * it. A login registers a callback on a host activity, and startOAuthActivity then builds
 * SolvoriaOAuthActivity from the intent the host started. The sign-in form is sent through
 * ShadowBrowserWebView.submit, and await pumps the main looper until the callback fills an
 * AtomicReference. A null reference means no callback yet, so each callback stores something other
 * than null.
 */
package com.solvoria.android.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.dto.Result;
import com.solvoria.android.sdk.common.exception.CancelAuthorizationException;
import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.android.sdk.common.exception.SolvoriaHttpException;
import com.solvoria.android.sdk.common.exception.UnauthorizedException;
import com.solvoria.server.SignInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The sign-in jobs of the SDK against the sign-in stand-in: log in through SolvoriaOAuthActivity,
 * refresh, log out, and the failures the flow reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowBrowserWebView.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SolvoriaOAuthTest {

    /**
     * Checks issued tokens with isValidToken and injects failures with failNext.
     */
    private SignInServer server;
    /**
     * Plain activity the SDK starts its OAuth activity from; shadowOf(host) records that start.
     */
    private FragmentActivity host;
    /**
     * Stays null in tests that never start the OAuth activity; tearDown checks for that.
     */
    private ActivityController<SolvoriaOAuthActivity> oauthActivity;

    @Before
    public void setUp() throws Exception {
        server = SignInServer.start();
        // Solvoria.oAuth() is used by every test and helper, so create must come first.
        Solvoria.create(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // A successful login finishes the activity, so it is only torn down while still alive.
        if (oauthActivity != null && !oauthActivity.get().isDestroyed()) {
            oauthActivity.pause().stop().destroy();
        }
        Solvoria.destroy();
    }

    @Test
    public void loginThroughOAuthActivityGivesTokenAndUserId() {
        Object outcome = login();

        // The Result check comes first, so a failure shows up in the message.
        assertTrue("got " + outcome, outcome instanceof Result);
        String accessToken = Solvoria.oAuth().getOAuthToken().getAccessToken();
        assertTrue(server.isValidToken(accessToken));
        assertNotNull(Solvoria.oAuth().getLoginUserId());
        // The OAuth activity closes itself once the login succeeds.
        assertTrue(oauthActivity.get().isFinishing());
    }

    @Test
    public void refreshIssuesNewTokenForTheSameUser() {
        login();
        String userId = Solvoria.oAuth().getLoginUserId();
        String oldToken = Solvoria.oAuth().getOAuthToken().getAccessToken();

        Object outcome = refresh();

        // A null outcome from refresh means success, as the helper maps it.
        assertNull("got " + outcome, outcome);
        String newToken = Solvoria.oAuth().getOAuthToken().getAccessToken();
        assertNotEquals(oldToken, newToken);
        assertTrue(server.isValidToken(newToken));
        // A new token is issued, but the user id must stay the same.
        assertEquals(userId, Solvoria.oAuth().getLoginUserId());
    }

    @Test
    public void logoutClearsTheSession() {
        login();
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        // onSuccess receives a null Void, so a marker string is stored instead, or await would
        // never see the call.
        Solvoria.oAuth().withActivity(host).logout(new Solvoria.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                outcome.set("logged out");
            }

            @Override
            public void onFailure(SolvoriaException error) {
                outcome.set(error);
            }
        });
        // Logout also runs through the OAuth activity; the shadow follows the SDK's logout page to
        // its callback.
        startOAuthActivity();
        await(outcome);

        assertEquals("logged out", outcome.get());
        assertFalse(Solvoria.oAuth().hasOAuthToken());
        assertNull(Solvoria.oAuth().getLoginUserId());
        // the browser session is gone too, so a refresh cannot sign in again
        assertTrue(refresh() instanceof UnauthorizedException);
    }

    @Test
    public void backKeyCancelsTheLogin() {
        // Uses startLogin rather than login, so no form is sent and the sign-in page stays open.
        AtomicReference<Object> outcome = startLogin();
        WebLoginDialogFragment dialog = null;
        // Runs main-looper tasks one at a time until the activity has attached the dialog fragment
        // under "dialog_tag".
        while (dialog == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            dialog = (WebLoginDialogFragment) oauthActivity.get().getSupportFragmentManager()
                    .findFragmentByTag("dialog_tag");
        }
        // Sends a back key release straight to the dialog's key listener.
        dialog.onKey(dialog.getDialog(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(outcome);

        assertTrue("got " + outcome.get(), outcome.get() instanceof CancelAuthorizationException);
        assertFalse(Solvoria.oAuth().hasOAuthToken());
    }

    @Test
    public void serverErrorOnUserLookupFailsTheLoginAndDropsTheToken() {
        // The next request to the user lookup path answers 500, so the token is issued and then
        // the lookup fails.
        server.failNext("/oauth/graph/me", 500);

        Object outcome = login();

        assertTrue("got " + outcome, outcome instanceof SolvoriaHttpException);
        assertEquals(500, ((SolvoriaHttpException) outcome).getErrorCode());
        // The failed lookup must also drop the token that was already issued.
        assertFalse(Solvoria.oAuth().hasOAuthToken());
        assertNull(Solvoria.oAuth().getLoginUserId());
    }

    @Test
    public void registerLaunchLoadsItsUrlOnlyOnTheSdksOwnSites() {
        // The callbacks are empty because this test only checks which URLs the web view loads.
        Solvoria.oAuth().withActivity(host).register(new Solvoria.Callback<Result>() {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onFailure(SolvoriaException error) {
            }
        });
        startOAuthActivity();
        WebLoginDialogFragment dialog = null;
        while (dialog == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            dialog = (WebLoginDialogFragment) oauthActivity.get().getSupportFragmentManager()
                    .findFragmentByTag("dialog_tag");
        }
        WebView view = dialog.getWebView();
        // The shadow's loadUrl calls ShadowWebView's, so the last loaded URL is recorded.
        String registerPage = shadowOf(view).getLastLoadedUrl();
        assertTrue(registerPage, registerPage.startsWith(Constants.AMEBA_REGISTER_URL));
        // A launch link on the accounts site; its url query parameter names the page to open.
        Uri launch = Uri.parse(Constants.AMEBA_ACCOUNTS_REGISTER_URL).buildUpon().path("/accounts/registration/app/launch").build();

        // A url outside the register site must leave the page unchanged.
        oauthActivity.newIntent(new Intent(Intent.ACTION_VIEW, launch.buildUpon()
                .appendQueryParameter("url", "https://example.org/register/confirm").build()));
        assertEquals(registerPage, shadowOf(view).getLastLoadedUrl());

        String confirmPage = Constants.AMEBA_REGISTER_URL + "confirm";
        // A page under the register URL is loaded when it comes in through a new intent.
        oauthActivity.newIntent(new Intent(Intent.ACTION_VIEW, launch.buildUpon()
                .appendQueryParameter("url", confirmPage).build()));
        assertEquals(confirmPage, shadowOf(view).getLastLoadedUrl());
    }

    /**
     * Returns the callback's outcome: a Result, or the SolvoriaException reported.
     */
    private Object login() {
        AtomicReference<Object> outcome = startLogin();
        // The login name typed on the sign-in page, once it shows.
        for (int i = 0; !ShadowBrowserWebView.submit("login_name", "sora"); i++) {
            assertTrue("no sign-in page", i < 1500);
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
        // Sending the form drives the rest of the flow; this waits for its callback.
        await(outcome);
        return outcome.get();
    }

    private AtomicReference<Object> startLogin() {
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        Solvoria.oAuth().withActivity(host).ameba().withLogout().login(new Solvoria.Callback<Result>() {
            @Override
            public void onSuccess(Result result) {
                outcome.set(result);
            }

            @Override
            public void onFailure(SolvoriaException error) {
                outcome.set(error);
            }
        });
        // The activity is built at once from the intent the login call started.
        startOAuthActivity();
        return outcome;
    }

    private void startOAuthActivity() {
        // getNextStartedActivity takes the next intent the host started, so each call sees a new
        // start.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SolvoriaOAuthActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through its create, start and resume steps, with the SDK's
        // intent.
        oauthActivity = Robolectric.buildActivity(SolvoriaOAuthActivity.class, started).setup();
    }

    /** Null on success, else the failure. */
    private Object refresh() {
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        // A refresh needs no activity and works from the stored session.
        Solvoria.oAuth().refresh(new Solvoria.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                outcome.set("refreshed");
            }

            @Override
            public void onFailure(SolvoriaException error) {
                outcome.set(error);
            }
        });
        await(outcome);
        // Maps the success marker to null, so callers can test for success with a null check.
        return "refreshed".equals(outcome.get()) ? null : outcome.get();
    }

    /** Runs the main looper until the callback has been called (HTTP runs on other threads). */
    static void await(AtomicReference<?> outcome) {
        // Each round idles the main looper, rechecks, then sleeps 10 ms. After about 1500 rounds,
        // some 15 s, it gives up with "no callback".
        for (int i = 0; outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (outcome.get() != null) {
                break;
            }
            if (i > 1500) {
                throw new AssertionError("no callback");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
