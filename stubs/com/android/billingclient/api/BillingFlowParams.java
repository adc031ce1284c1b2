// Stand-in for Google Play Billing Library 1.x BillingFlowParams.
package com.android.billingclient.api;

/**
 * Keeps only the sku and type, while the library's builder also takes other options such as an old
 * sku.
 */
public class BillingFlowParams {
    private String sku;
    private String skuType;

    public String getSku() { return sku; }

    public String getSkuType() { return skuType; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) { params.sku = sku; return this; }

        public Builder setType(String type) { params.skuType = type; return this; }

        public BillingFlowParams build() { return params; }
    }
}
