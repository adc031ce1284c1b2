/*
 * Drives the billing wrapper through connect, purchase loading and purchase requests, then checks
 * what the billing store and the action store's error stream receive. The store and the wrapper
 * share one dispatcher built on one registry, so a wrapper call shows up either as a store value
 * or as a registry error. Each test subscribes before calling the wrapper, so its assertions see
 * what those calls emit. Purchases recorded into the billing client outlive a single test until
 * the after-hook resets them.
 */
package jp.co.cyberagent.valencia.ui.app.billing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;
import java.util.Collections;
import java.util.List;
import jp.co.cyberagent.valencia.ui.app.ErrorEvent;
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingDispatcher;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Billing through the app's wrapper against the Play Billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application.class)
public class BillingFlowTest {
    private final RepositoryRegistry registry = new RepositoryRegistry();
    /**
     * The store and the wrapper are both built on this one dispatcher, and that shared instance is
     * what carries a wrapper call through to the store's streams.
     */
    private final BillingDispatcher dispatcher = new BillingDispatcher(registry);
    private final BillingStore store = new BillingStore(dispatcher);
    private final BillingClientWrapper wrapper = new BillingClientWrapper(RuntimeEnvironment.application, dispatcher);

    @After
    public void forgetPurchases() {
        // recordPurchaseForTest and this reset are static on the billing client. Without the
        // reset, a purchase recorded in one test would still count as owned in the tests that
        // follow.
        BillingClient.resetForTest();
    }

    @Test
    public void nothingIsOwnedAndTheCoinPurchaseIsRefused() {
        TestSubscriber<Boolean> ready = store.observeReady().test();
        TestSubscriber<List<Purchase>> owned = store.getPurchases().test();
        TestSubscriber<List<Purchase>> history = store.getPurchaseHistory().test();
        TestObserver<ErrorEvent> errors = registry.getActionStore().getErrors().test();

        // assertValue passes only for exactly one emission. So connecting is expected to turn
        // ready true once, and the two loads together are expected to give owned and history one
        // empty list each, not one list per load.
        wrapper.connect();
        wrapper.loadSubscriptionPurchases();
        wrapper.loadInAppPurchases();
        ready.assertValue(true);
        owned.assertValue(Collections.emptyList());
        history.assertValue(Collections.emptyList());

        // purchaseInApp needs a real Activity to start the flow from, so Robolectric builds and
        // creates one here.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        wrapper.purchaseInApp(activity, "coin_100");

        // BILLING_UNAVAILABLE (3), posted by the wrapper as a billing error.
        assertEquals(3, ((BillingException) errors.values().get(0).getCause()).getResponseCode());
    }

    @Test
    public void onlyAPurchaseTheTestRecordedIsOwned() throws JSONException {
        // The purchase is recorded before connect, so the subscription load finds it. getSku later
        // reads back the productId from this JSON.
        BillingClient.recordPurchaseForTest(new Purchase(
            "{\"productId\":\"channel_sub\",\"purchaseToken\":\"tok\",\"itemType\":\"subs\"}", "sig"));
        TestSubscriber<List<Purchase>> owned = store.getPurchases().test();
        wrapper.connect();

        wrapper.loadSubscriptionPurchases();

        // The first emitted list, and the first purchase in it.
        assertEquals("channel_sub", owned.values().get(0).get(0).getSku());
    }

    @Test
    public void aSkuTheStoreDoesNotOfferIsTheEmptyResultError() {
        TestObserver<ErrorEvent> errors = registry.getActionStore().getErrors().test();
        wrapper.connect();

        wrapper.fetchSubscriptionDetails("channel_sub");

        // The cause must be a BillingException. Any other cause type fails the cast before the
        // code is compared, and the test expects 9001 here.
        assertEquals(9001, ((BillingException) errors.values().get(0).getCause()).getResponseCode());
    }
}
