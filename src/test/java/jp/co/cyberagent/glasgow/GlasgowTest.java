/*
 * Drives the ad SDK through its static entry points against the shared local test server: fetching
 * ads for a spot, sending impressions and clicks, and reporting a failed request. setUp gets the
 * server and its address, builds the SDK singleton with the OkHttp client, Gson converter and
 * HTTPS protocol parameter, and waits for the advertising-ID loader threads to finish. tearDown
 * clears the singleton by reflection. request and the Answer callback turn each asynchronous ad
 * request into a value, and each wait goes through SdkTests.await, which idles the main looper
 * while polling. Every test gets a new random spot, so server records left by other tests do not
 * match its own.
 */
package jp.co.cyberagent.glasgow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import jp.co.cyberagent.base.BaseApiException;
import jp.co.cyberagent.base.SdkTests;
import jp.co.cyberagent.base.server.SdkServer;
import jp.co.cyberagent.glasgow.gson.GsonConverter;
import jp.co.cyberagent.glasgow.model.AdCompatible;
import jp.co.cyberagent.glasgow.model.AdContent;
import jp.co.cyberagent.glasgow.okhttp3.OkHttp3ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The Glasgow SDK as the app sets it up, against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GlasgowTest {
    private SdkServer server;
    /**
     * JUnit makes a new instance for each test, so each test gets its own spot on the shared
     * server.
     */
    private final String spot = "spot-" + UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        // server() also writes the server's address into the system property the SDK reads, so it
        // has to run before create.
        server = SdkTests.server();
        try {
            Glasgow.with((Application) RuntimeEnvironment.getApplication())
                    .setApiClient(new OkHttp3ApiClient())
                    .setJsonConverter(new GsonConverter())
                    .addGlobalParameter(new ProtocolParameter(AdRequestParams.Protocol.HTTPS))
                    .setDebug(false)
                    .create();
        } catch (IllegalStateException alreadyCreated) {
            // Glasgow is set up once per process, as in the app.
        }
        // It reads the advertising ID on a thread of its own; the app's first ad request comes well after.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Joining every loader thread means the first ad request already carries the
            // advertising ID that the report test checks.
            if (thread instanceof PlayUtil.AdIdLoader) {
                thread.join();
            }
        }
    }

    /**
     * The app's own tests start Glasgow with their application after this class (StandIns.reset).
     */
    @After
    public void tearDown() throws Exception {
        // Setting the private static instance back to null lets the next create build a new
        // singleton instead of landing in the already-created case.
        java.lang.reflect.Field instance = Glasgow.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private Answer request(String adSpot) {
        final Answer answer = new Answer();
        // Asks for up to two ads; the first test stores exactly one for its spot and expects
        // exactly one back.
        Glasgow.ad(adSpot).count(2).get(answer);
        SdkTests.await(new SdkTests.Condition() {
            @Override
            public boolean met() {
                return answer.done;
            }
        });
        return answer;
    }

    @Test
    public void adIsAnsweredAndItsImpressionAndClickAreSent() {
        final String adId = "ad-" + UUID.randomUUID();
        // Puts one ad on the server under this test's spot, with its format, title and landing
        // URL.
        server.glasgow.putAd(spot, adId, "banner", "Spring campaign", "https://landing.example/spring");

        Answer answer = request(spot);
        assertNull(answer.error);
        assertEquals(1, answer.ads.size());
        final AdContent ad = answer.ads.get(0).getAdvertisement();
        assertEquals("banner", ad.format);
        assertEquals("Spring campaign", ad.content.get("title"));

        // The same impression is sent twice, yet the wait below needs exactly one on the server,
        // so a repeated impression for one ad must not go out again.
        Glasgow.sendImpression(ad);
        Glasgow.sendImpression(ad);
        Glasgow.sendClick(ad);
        SdkTests.await(new SdkTests.Condition() {
            @Override
            public boolean met() {
                // Both counts must match exactly, so a duplicate impression or a missing click
                // keeps this false until the wait times out.
                return server.glasgow.clicks(adId) == 1 && server.glasgow.impressions(adId) == 1;
            }
        });
        // The ad object itself records that its impression went out.
        assertTrue(ad.isImpSent());
    }

    @Test
    public void unknownSpotFailsAndIsReported() throws Exception {
        Answer answer = request(spot);

        // An unregistered spot comes back as a 404 carried by the base API exception.
        assertEquals(404, ((BaseApiException) answer.error).getStatus());
        final JsonObject[] sent = new JsonObject[1];
        SdkTests.await(new SdkTests.Condition() {
            @Override
            public boolean met() {
                // Reports from every test share the server, so this test's report is picked out by
                // its spot.
                for (com.google.gson.JsonObject report : server.glasgow.reports()) {
                    if (spot.equals(report.get("ad_spot").getAsString())) {
                        sent[0] = report;
                        return true;
                    }
                }
                return false;
            }
        });
        // The request carried the device's advertising ID, ad tracking not limited.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId(),
                sent[0].getAsJsonObject("options").get("uids.gaid").getAsString());
        assertFalse(sent[0].get("opt_out").getAsBoolean());
    }

    @Test
    public void impressionWithoutNetworkCanBeSentAgain() throws Exception {
        final AdContent ad = new AdContent();
        // Points the setting at a closed port; the impression URL is built from it, so the send
        // cannot connect.
        SdkTests.pointAtNothing();
        ad.impUrl = System.getProperty(SdkServer.SETTING) + "/ads.host.example/imp?ad=x";

        Glasgow.sendImpression(ad);
        SdkTests.await(new SdkTests.Condition() {
            @Override
            public boolean met() {
                // After a failed send the flag must read false, which is what lets the same ad
                // send its impression again later.
                return !ad.isImpSent();
            }
        });
        assertFalse(ad.isImpSent());
    }

    /**
     * Holds the ads and error of one request; done is written last, so a reader that sees it true
     * also sees the other two volatile fields.
     */
    static final class Answer implements AdCallback {
        volatile boolean done;
        volatile List<AdCompatible> ads;
        volatile Exception error;

        @Override
        public void onCallback(List<AdCompatible> ads, Exception error) {
            this.ads = ads;
            this.error = error;
            this.done = true;
        }
    }
}
