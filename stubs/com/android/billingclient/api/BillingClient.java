// Stand-in for Google Play Billing (its 4.0 API), an app-store service that is not had here. It
// answers unpaid: the store holds no purchase and a purchase flow ends USER_CANCELED, unless a
// test's own call to approveNextPurchase() lets the next one go through. It knows the products
// and prices in stubs/billing-products.properties; what it sells is kept in the app's
// "billing-stand-in" preferences. Every callback arrives later on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK);
    private static boolean approveNext = false;

    private final SharedPreferences store;
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        store = context.getSharedPreferences("billing-stand-in", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    /** For tests only: the next purchase flow buys what it is asked for. */
    public static void approveNextPurchase() {
        approveNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        later(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(OK);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * skuType is ignored here: every stored SKU comes back, acknowledged or not, whatever its
     * type, whereas the real client returns only purchases of the asked type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            purchases.add(new Purchase(entry.getKey(), (Boolean) entry.getValue()));
        }
        return new Purchase.PurchasesResult(purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        Properties products = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("/billing-products.properties")) {
            products.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (products.containsKey(sku)) details.add(new SkuDetails(sku, products.getProperty(sku)));
        }
        later(() -> detailsListener.onSkuDetailsResponse(OK, details));
    }

    /**
     * Unlike the real client, this checks neither isReady() nor the activity and shows no purchase
     * screen; the real one reports SERVICE_DISCONNECTED when not connected.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!approveNext) {
            later(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return OK;
        }
        approveNext = false;
        String sku = params.skuDetails.sku;
        store.edit().putBoolean(sku, false).apply();
        later(() -> listener.onPurchasesUpdated(OK, Collections.singletonList(new Purchase(sku, false))));
        return OK;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        store.edit().putBoolean(params.purchaseToken, true).apply();
        later(() -> ackListener.onAcknowledgePurchaseResponse(OK));
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing here, and build() accepts a builder without this call or without a
         * listener; the real Builder's build() throws IllegalArgumentException in either case.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
