/*
 * Exercises SsoTicketManager's save, load, has and clear operations inside Robolectric, with the
 * ticket store reached through a bound RemoteAuthService. Each test starts the sign-in server and
 * builds a manager on a newly created SDK core, and tearDown clears the ticket and destroys the
 * core. installOfficialAppAndBindItsService registers a second package and sends any bind of the
 * service component to a real RemoteAuthService binder. call turns each callback-based operation
 * into one value the test can assert on. With no package registered, saving is expected to fail
 * with the not-installed exception; when the component cannot be bound, loading fails with the
 * base exception.
 */
package com.solvoria.android.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Process;

import com.solvoria.android.sdk.common.core.IRemoteAuthService;
import com.solvoria.android.sdk.common.core.RemoteAuthService;
import com.solvoria.android.sdk.common.exception.AmebaOfficialNotInstalledException;
import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.server.SignInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The SSO ticket kept for this client: stored through the official app's RemoteAuthService
 * binding and read back, and refused when no official app is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowBrowserWebView.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SsoTicketManagerTest {

    private Application app;
    private SsoTicketManager manager;

    @Before
    public void setUp() throws Exception {
        SignInServer.start();
        app = RuntimeEnvironment.getApplication();
        manager = new SsoTicketManager(app, Solvoria.create(app));
    }

    @After
    public void tearDown() {
        // Clearing here keeps a ticket saved by one test from making hasTicket true at the start
        // of a later test.
        manager.clearTicket();
        Solvoria.destroy();
    }

    @Test
    public void ticketIsStoredAndReadBackThroughTheOfficialAppService() {
        // Must come before the save, since the ticket is reached only through the bound service
        // that this sets up.
        installOfficialAppAndBindItsService();

        Object saved = call(new Step() {
            public void run(SsoTicketManager.TicketCallback callback) {
                manager.saveTicket("ticket-1", callback);
            }
        });
        Object loaded = call(new Step() {
            public void run(SsoTicketManager.TicketCallback callback) {
                manager.loadTicket(callback);
            }
        });

        // A save reports success with a null response, which call records as "saved", while the
        // load hands back the stored string itself.
        assertEquals("saved", saved);
        assertEquals("ticket-1", loaded);
        assertTrue(manager.hasTicket());
        assertEquals("ticket-1", manager.getSavedTicket());
        // clearTicket takes no callback and takes effect at once, as the hasTicket check right
        // after shows.
        manager.clearTicket();
        assertFalse(manager.hasTicket());
    }

    @Test
    public void savingWithoutTheOfficialAppFails() {
        Object saved = call(new Step() {
            public void run(SsoTicketManager.TicketCallback callback) {
                manager.saveTicket("ticket-1", callback);
            }
        });

        // No package was registered in this test, so the save reports its error through onError;
        // the message shows what arrived instead.
        assertTrue("got " + saved, saved instanceof AmebaOfficialNotInstalledException);
        assertFalse(manager.hasTicket());
    }

    @Test
    public void loadingFailsWhenTheOfficialAppServiceCannotBeBound() {
        installOfficialAppAndBindItsService();
        // Everything is registered first and the same component is then made unbindable, so the
        // package lookup succeeds and only the bind fails.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app.getPackageName(), RemoteAuthService.class.getName()));

        Object loaded = call(new Step() {
            public void run(SsoTicketManager.TicketCallback callback) {
                manager.loadTicket(callback);
            }
        });

        // Compares the exact class instead of using instanceof, so a subclass of the base
        // exception would fail this check.
        assertEquals(SolvoriaException.class, loaded.getClass());
    }

    private void installOfficialAppAndBindItsService() {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo official = new PackageInfo();
        official.packageName = "jp.ameba";
        official.versionCode = 400;
        official.signatures = new Signature[] {new Signature("0102")};
        official.applicationInfo = new ApplicationInfo();
        official.applicationInfo.packageName = "jp.ameba";
        // Registers the package info with Robolectric's package manager, so a lookup by that
        // package name finds it.
        packageManager.installPackage(official);
        // RemoteAuthService identifies its caller by uid and signature
        packageManager.getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
        // Maps this process's uid to the test app's package, so a lookup of the caller's uid
        // resolves to the package whose signature was just set.
        packageManager.setNameForUid(Process.myUid(), app.getPackageName());

        Intent bind = new Intent(IRemoteAuthService.class.getName());
        // The service goes through its create step before the binder is taken; the intent's action
        // is the interface name, and onBind receives that same intent.
        IBinder binder = Robolectric.buildService(RemoteAuthService.class, bind).create().get().onBind(bind);
        // From here on, a bindService for this component connects straight to that binder instead
        // of starting a service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), RemoteAuthService.class.getName()), binder);
    }

    /**
     * Lets each test name the manager call it wants while call supplies the callback.
     */
    private interface Step {
        void run(SsoTicketManager.TicketCallback callback);
    }

    /** The ticket (or "saved" for a null one) or the error. */
    private static Object call(Step step) {
        // The callback may be written on another thread than the one that reads it, so the
        // AtomicReference makes the stored value visible to the test.
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        step.run(new SsoTicketManager.TicketCallback() {
            @Override
            public void onSuccess(String response) {
                outcome.set(response == null ? "saved" : response);
            }

            @Override
            public void onError(Exception exception) {
                outcome.set(exception);
            }
        });
        SolvoriaOAuthTest.await(outcome);
        // Read only after the wait, because the callback may arrive asynchronously.
        return outcome.get();
    }
}
