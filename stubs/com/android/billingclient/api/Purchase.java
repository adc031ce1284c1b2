// Stand-in for Google Play Billing Library 1.x Purchase: a purchase record parsed from its JSON, as the store returns it.
package com.android.billingclient.api;

import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() { return parsed.optString("orderId"); }

    public String getSku() { return parsed.optString("productId"); }

    public String getPurchaseToken() { return parsed.optString("token", parsed.optString("purchaseToken")); }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }

    /** The stand-in's own record of which sku type the purchase belongs to ("inapp" unless "itemType" says otherwise). */
    String getSkuType() { return parsed.optString("itemType", BillingClient.SkuType.INAPP); }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() { return responseCode; }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
