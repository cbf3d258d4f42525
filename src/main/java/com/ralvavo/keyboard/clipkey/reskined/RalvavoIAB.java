/*
 * Wraps the in-app billing client for one premium product sold under a normal and a sale id, and
 * keeps the stored premium flag in step with what the store reports. The constructor connects,
 * re-checks purchases already owned and shows the normal price; purchase() starts a buy flow, and
 * restore() re-reads owned purchases on request. Results arrive through onPurchasesUpdated into
 * handlePurchases, which acknowledges new purchases. Both the acknowledgement callback and
 * already-acknowledged purchases set the premium flag and restart the app. Key steps are logged as
 * analytics events.
 */
package com.ralvavo.keyboard.clipkey.reskined;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class RalvavoIAB implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    private Activity activity;
    private TinyDB tinyDB;
    /**
     * Normal product id; a purchase of either this id or SKU_SALE counts as premium.
     */
    private String SKU = "ralvavo.premium";
    private String SKU_SALE = "new_year_premium";

    /**
     * Optional; while null, the price lookups update no view.
     */
    private TextView priceText;


    /**
     * Makes initPurchase use SKU_SALE instead of SKU, and no method of this class sets it back.
     */
    private boolean discounted = false;


    public void setDiscounted() {
        discounted = true;
    }


    public void setPriceTextView(TextView text) {

        priceText = text;
    }


    public RalvavoIAB(Activity mainActivity) {
        activity = mainActivity;
        tinyDB = new TinyDB(activity);


        // The billing library requires enablePendingPurchases before build; this object receives
        // purchase updates.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Owned purchases are run through handlePurchases on connect, so
                    // unacknowledged ones get acknowledged and acknowledged ones set the flag.
                    Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
                    if (queryPurchases != null && queryPurchases.size() > 0) {
                        handlePurchases(queryPurchases);
                    }

                    // Runs only after a successful connection, since the price query needs a ready
                    // client.
                    initPurchasePrice();

                }
            }


            // Nothing reconnects here; purchase() rebuilds the client when it is not ready.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }


    public void restore() {

        // A synchronous query that needs a connected client; a null or empty result changes
        // nothing and shows no message.
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
        if (queryPurchases != null && queryPurchases.size() > 0) {


            // Each purchase overwrites the flag, so with several purchases the last one in the
            // list decides the stored value.
            for (Purchase purchase : queryPurchases) {
                //if item is purchased
                if ((purchase.getSkus().contains(SKU) || purchase.getSkus().contains(SKU_SALE)) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    log("premium_restored_by_user");

                    tinyDB.putBoolean("premium", true);
                    Toast.makeText(activity, "Item Restored", Toast.LENGTH_SHORT).show();
                    // The restart is posted 500 ms later, after the toast has been queued.
                    new Handler().postDelayed(this::restart, 500);
                } else {
                    log("premium_not_restored_by_user");

                    tinyDB.putBoolean("premium", false);
                    Toast.makeText(activity, "Item not purchased", Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    public void restart() {
        // makeRestartActivityTask clears the task and starts the launch activity; the process then
        // exits, so the app comes back up in a new process.
        Intent mStartActivity = Intent.makeRestartActivityTask(activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent());
        activity.startActivity(mStartActivity);
        Runtime.getRuntime().exit(0);
    }

    /**
     * Receives the result of acknowledging a purchase from handlePurchases; only OK sets the
     * premium flag and restarts, the same steps taken for an already-acknowledged purchase.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("Purchases", "BillingClient.BillingResponseCode.OK");
                log("premium_purchased_ack");

                tinyDB.putBoolean("premium", true);
                Toast.makeText(activity, "Item Purchased Successful!", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(() -> {

                    Intent mStartActivity = Intent.makeRestartActivityTask(activity.getPackageManager()
                            .getLaunchIntentForPackage(activity.getPackageName()).getComponent());
                    activity.startActivity(mStartActivity);
                    Runtime.getRuntime().exit(0);


                }, 500);


            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // An already-owned result is only logged and leaves the flag unchanged.
                Log.d("Purchases", "BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED");


            }

        }
    };


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // OK with a null list is ignored, as are all response codes other than the three checked
        // here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            Log.d("Purchases", "OK");

            log("premium_purchased_main");

            handlePurchases(purchases);


        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.d("Purchases", "ITEM_OWNED");
            // Owned purchases are queried and run through the same handling as new ones.
            Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
            if (queryPurchases != null) {
                handlePurchases(queryPurchases);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            Log.d("Purchases", "USER_CANCELED");
            //user canceled
        }
    }

    /**
     * When the client is not ready, a new client replaces the old one, and the buy flow starts
     * only after its connection reports OK; a failed connection shows the debug message.
     */
    public void purchase() {
        if (billingClient.isReady()) {
            initPurchase();
        } else {
            billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        initPurchase();
                    } else {
                        Toast.makeText(activity, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Queries details for exactly one id and launches the store's purchase screen with the first
     * result.
     */
    private void initPurchase() {
        List<String> skuList = new ArrayList<>();

        // discounted selects the sale id, otherwise the normal one.
        skuList.add(discounted ? SKU_SALE : SKU);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    // Process the result.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {

                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();
                            SkuDetails skuDetails = skuDetailsList.get(0);

                            if (skuDetails != null) {
                                String price = skuDetails.getOriginalPrice();
                                // Puts the store's original price into the price string resource
                                // by replacing its default-price text; replaceAll reads that
                                // default text as a regular expression.
                                String price1 = activity.getString(R.string.only_1_99)
                                        .replaceAll(activity.getString(R.string.def_price), price);
                                if (priceText != null) priceText.setText(price1);
                            }
                            // The outcome of the launched flow arrives later in
                            // onPurchasesUpdated.
                            billingClient.launchBillingFlow(activity, flowParams);
                        } else {
                            Toast.makeText(activity, "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Always looks up the normal id, even when discounted is set, and shows the original price as
     * it comes.
     */
    private void initPurchasePrice() {
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    // Process the result.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {

                            SkuDetails skuDetails = skuDetailsList.get(0);

                            if (skuDetails != null) {
                                String price = skuDetails.getOriginalPrice();
                                if (priceText != null) priceText.setText(price);
                            }

                        } else {
                            Toast.makeText(activity, "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Acts only on purchases of the two premium ids. Unacknowledged purchased ones are
     * acknowledged first, and ackPurchase sets the flag; acknowledged ones set it and schedule a
     * restart here, once per matching purchase.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            //if item is purchased
            if ((purchase.getSkus().contains(SKU) || purchase.getSkus().contains(SKU_SALE)) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                } else {
                    log("premium_purchased");

                    tinyDB.putBoolean("premium", true);
                    Toast.makeText(activity, "Item Purchased", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(this::restart, 500);
                }
            }

            //if purchase is pending
            else if ((purchase.getSkus().contains(SKU) || purchase.getSkus().contains(SKU_SALE)) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending purchase changes nothing until a later update reports it purchased.
                Log.d("Purchases", "Purchase is Pending. Please complete Transaction");
            }

            //if purchase is unknown
            else if ((purchase.getSkus().contains(SKU) || purchase.getSkus().contains(SKU_SALE)) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                // An unspecified state clears the flag.
                tinyDB.putBoolean("premium", false);
            }
        }
    }

    /**
     * Logs the given name as an analytics event with an empty parameter bundle.
     */
    public void log(String text) {
        FirebaseAnalytics firebaseAnalytics;
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent(text, new Bundle());
    }
}
