package jp.co.cyberagent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;
import com.solvoria.android.sdk.common.Solvoria;

import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.base.api.ApiException;
import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.deka.DekaGraph;
import jp.co.cyberagent.base.dto.ParrotUserToken;
import jp.co.cyberagent.base.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The Base SDK as the app starts it (ParrotBase, Mine, DekaGraph) against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BaseSdkTest {
    private final String mineId = "mine-" + java.util.UUID.randomUUID();
    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkTests.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.setUnavailable(false);
        Base.destroy();
        Solvoria.destroy();
    }

    /**
     * As FeatureMainApp does: Solvoria first, then Base with its three plugins.
     */
    private SdkTests.Result<Void, AsyncException> startBase() {
        Solvoria.create(app);
        SdkTests.Result<Void, AsyncException> init = new SdkTests.Result<>();
        Base.with(app)
                .setEnvironment(Base.Environment.PRODUCT)
                .plugin(ParrotBase.create("test-app"))
                .plugin(Mine.create(mineId))
                .plugin(DekaGraph.create(app))
                .create(init);
        return init.await();
    }

    @Test
    public void startRegistersDeviceOnceAndKeepsIt() {
        SdkTests.Result<Void, AsyncException> init = startBase();
        assertNull(init.error);
        String deviceId = ParrotBase.to().getDeviceId();
        assertNotNull(deviceId);
        assertEquals(Build.MODEL, server.parrot.device(deviceId).model);
        assertEquals(deviceId, Base.to().getSettings().getParrotDeviceId());

        // A restart loads the stored device instead of registering another one.
        int devices = server.parrot.deviceCount();
        Base.destroy();
        assertNull(startBase().error);
        assertEquals(deviceId, ParrotBase.to().getDeviceId());
        assertEquals(devices, server.parrot.deviceCount());
    }

    @Test
    public void createsThenReadsUserToken() {
        startBase();
        SdkTests.Result<ParrotUserToken, ApiException> created = new SdkTests.Result<>();
        ParrotBase.to().createUserToken("frm").done(created);
        created.await();

        assertNull(created.error);
        String token = created.value.token;
        assertEquals(token, ParrotBase.to().getUserToken());
        assertNotNull(server.parrot.userOf(token));
    }

    @Test
    public void expiredUserTokenIsResetForTheSameUser() {
        startBase();
        SdkTests.Result<ParrotUserToken, ApiException> created = new SdkTests.Result<>();
        ParrotBase.to().createUserToken(null).done(created);
        String oldToken = created.await().value.token;
        String user = server.parrot.userOf(oldToken);

        server.parrot.expireUserTokens();
        SdkTests.Result<ParrotUserToken, ApiException> fresh = new SdkTests.Result<>();
        ParrotBase.to().getFreshUserToken().done(fresh);
        fresh.await();

        assertNull(fresh.error);
        assertNotEquals(oldToken, fresh.value.token);
        assertEquals(fresh.value.token, ParrotBase.to().getUserToken());
        assertEquals(user, server.parrot.userOf(fresh.value.token));
    }

    @Test
    public void actionLogIsStoredUntilTheServerTakesIt() throws Exception {
        // The db helper is a singleton, so logs that earlier tests in this JVM left stored would fill
        // the 20-log batch and keep this test's logs out of it. Cleared before the start: the start's
        // own log may still be going out, and row ids are reused once the table is empty, so its
        // delete would take this test's log.
        CabaseDbHelper.getInstance(app).getWritableDatabase().delete("mine_logs", null, null);
        startBase();
        // Mine may also queue its start-up version log; the executor runs tasks in order, so it is
        // handled before the logs below and, if it is still unsent, flushed with them.
        server.setUnavailable(true);
        SdkTests.Result<Boolean, ApiException> failed = new SdkTests.Result<>();
        Mine.to().addActionLog().actionType("view").version("1-0-0")
                .contents(Collections.<String, Object>singletonMap("program", "p1")).build().request().done(failed);
        assertEquals(503, failed.await().error.getStatus());
        assertTrue(storedActionLogs() >= 1);

        server.setUnavailable(false);
        SdkTests.Result<Boolean, ApiException> sent = new SdkTests.Result<>();
        Mine.to().addActionLog().actionType("play").version("1-0-0").build().request().done(sent);
        assertTrue(sent.await().value);

        // the stored logs may go out in their own request, after the one just answered
        List<JsonObject> views = actions("view");
        for (int i = 0; views.isEmpty() && i < 50; i++) {
            // the SDK may hand the flush to the main looper, which only runs when idled
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
            views = actions("view");
        }
        assertEquals(1, views.size());
        assertEquals("p1", views.get(0).getAsJsonObject("contents").get("program").getAsString());
        assertEquals(ParrotBase.to().getDeviceId(),
                views.get(0).getAsJsonObject("client").get("device_id").getAsString());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(),
                views.get(0).getAsJsonObject("client").get("ad_id").getAsString());
        assertEquals(1, actions("play").size());
        for (int i = 0; storedActionLogs() > 0 && i < 50; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(0, storedActionLogs());
    }

    @Test
    public void startWithoutNetworkFailsAndLeavesNoDevice() throws Exception {
        SdkTests.pointAtNothing();
        SdkTests.Result<Void, AsyncException> init = startBase();

        ApiException error = (ApiException) init.error;
        assertEquals(503, error.getStatus());
        assertEquals("request.failure", error.getCode());
        assertNull(ParrotBase.to().getDeviceId());

        SdkTests.Result<ParrotUserToken, ApiException> created = new SdkTests.Result<>();
        ParrotBase.to().createUserToken(null).done(created);
        assertEquals("api.device.empty", created.await().error.getCode());
    }

    @Test
    public void startDuringServerErrorReportsIt() {
        server.setUnavailable(true);
        ApiException error = (ApiException) startBase().error;

        assertEquals(503, error.getStatus());
        assertEquals("maintenance", error.getCode());
        assertTrue(error instanceof ParrotException);
    }

    private List<JsonObject> actions(String actionType) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject log : server.mine.logs(mineId)) {
            if (log.has("action_type") && actionType.equals(log.get("action_type").getAsString())) {
                found.add(log);
            }
        }
        return found;
    }

    private long storedActionLogs() {
        return DatabaseUtils.queryNumEntries(CabaseDbHelper.getInstance(app).getReadableDatabase(), "mine_logs");
    }
}
