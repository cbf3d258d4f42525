// Stand-in for Google Play Billing (its 4.0 API), an app-store service that is not had here: see
// BillingClient.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getOriginalPrice() {
        return price;
    }
}
