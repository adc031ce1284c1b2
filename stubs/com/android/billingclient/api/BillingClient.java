// Stand-in for Google Play Billing Library 1.x BillingClient (not served here). No Play Store on this host:
// setup succeeds, nothing is owned and nothing is for sale; every purchase flow is refused (answers unpaid).
// Only a test's own call to recordPurchaseForTest / offerSkuForTest / acceptNextPurchaseForTest may set a
// purchase, an offer, or let the next purchase flow succeed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<Purchase> testPurchases = new ArrayList<>();
    private static final List<SkuDetails> testSkus = new ArrayList<>();
    private static int acceptedFlows;
    private static int orders;

    /** Test hook: the store reports this purchase as owned. */
    public static void recordPurchaseForTest(Purchase purchase) {
        synchronized (testPurchases) { testPurchases.add(purchase); }
    }

    /** Test hook: the store offers this sku. */
    public static void offerSkuForTest(SkuDetails details) {
        synchronized (testSkus) { testSkus.add(details); }
    }

    /** Test hook: the store lets the next purchase flow succeed (the user pays). */
    public static void acceptNextPurchaseForTest() {
        synchronized (testPurchases) { acceptedFlows++; }
    }

    /** Test hook: forget all purchases and offers. */
    public static void resetForTest() {
        synchronized (testPurchases) { testPurchases.clear(); acceptedFlows = 0; }
        synchronized (testSkus) { testSkus.clear(); }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        ready = false;
    }

    private static List<Purchase> owned(String skuType) {
        List<Purchase> result = new ArrayList<>();
        synchronized (testPurchases) {
            for (Purchase p : testPurchases) if (skuType.equals(p.getSkuType())) result.add(p);
        }
        return result;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) { listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null); return; }
        List<SkuDetails> result = new ArrayList<>();
        synchronized (testSkus) {
            for (SkuDetails d : testSkus)
                if (params.getSkusList().contains(d.getSku()) && params.getSkuType().equals(d.getType())) result.add(d);
        }
        listener.onSkuDetailsResponse(BillingResponse.OK, result);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        return new Purchase.PurchasesResult(BillingResponse.OK, owned(skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (!ready) { listener.onPurchaseHistoryResponse(BillingResponse.SERVICE_DISCONNECTED, null); return; }
        listener.onPurchaseHistoryResponse(BillingResponse.OK, owned(skuType));
    }

    /**
     * Refused unless a test accepted this flow: then the store owns the purchase and hands it to the
     * purchases listener on the main thread, after the flow returned, as the store's screen does.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return BillingResponse.SERVICE_DISCONNECTED;
        final Purchase purchase;
        synchronized (testPurchases) {
            if (acceptedFlows == 0) return BillingResponse.BILLING_UNAVAILABLE;
            acceptedFlows--;
            int order = ++orders;
            try {
                purchase = new Purchase(new org.json.JSONObject().put("orderId", "GPA.store-" + order)
                        .put("productId", params.getSku()).put("purchaseToken", "store-token-" + order)
                        .put("purchaseTime", System.currentTimeMillis()).put("itemType", params.getSkuType()).toString(),
                        "store-signature-" + order);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            testPurchases.add(purchase);
        }
        final List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(BillingResponse.OK, purchases));
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        boolean removed = false;
        synchronized (testPurchases) {
            for (int i = 0; i < testPurchases.size(); i++) {
                if (testPurchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                    testPurchases.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        listener.onConsumeResponse(removed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }
}
