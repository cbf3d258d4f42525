/*
 * Robolectric tests of the purchase screens against a billing client that cancels every purchase
 * flow unless a test approves the next one. They check the shown price and that a cancelled buy or
 * an empty restore leaves premium off. They check that an approved sale purchase turns premium on
 * and is acknowledged, and that the multiply screen hides its buy button once premium is set. They
 * also check that the premium launcher opens nothing for a premium user.
 */
package com.ralvavo.keyboard.clipkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.ralvavo.keyboard.clipkey.reskined.NewYearSale;
import com.ralvavo.keyboard.clipkey.reskined.activities.MultiplyActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.NewYearSaleActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.PremiumActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.RalvavoMarketplace;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The looper is never run past RalvavoIAB's restart, 500 ms after a purchase. */
public class PurchaseTest extends AppTest {
    @Test
    public void premiumShowsThePriceBuyIsCancelledAndRestoreFindsNothing() {
        PremiumActivity premium = start(PremiumActivity.class);
        TextView price = premium.findViewById(R.id.price_text);
        assertEquals("4.99 EUR", price.getText().toString());
        click(premium, R.id.linearLayout6);
        // Idling delivers the billing client's cancel callback; afterwards the label shows the
        // offer sentence and premium stays off.
        idle();
        assertEquals("Only 4.99 EUR, once, for all premium features", price.getText().toString());
        assertFalse(db.getBoolean("premium"));

        click(premium, R.id.restore);
        assertFalse(db.getBoolean("premium"));
        // A restore that finds no purchases must show no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void saleBuysTheSaleProductWhenTheStoreLetsItThrough() {
        NewYearSaleActivity sale = start(NewYearSaleActivity.class);
        // Approval covers a single purchase flow, so it is set just before the click that starts
        // one.
        BillingClient.approveNextPurchase();
        click(sale, R.id.buy_now_btn);
        idle();
        // Idled twice because the billing client posts each callback, and what the app does in
        // answer to the purchase result arrives as further main-thread messages.
        idle();
        assertTrue(db.getBoolean("premium"));
        assertEquals("Item Purchased Successful!", ShadowToast.getTextOfLatestToast());
        // The billing client's preferences only get true for a SKU through acknowledgePurchase, so
        // this shows the sale purchase was acknowledged.
        assertTrue(app.getSharedPreferences("billing-stand-in", 0).getBoolean("new_year_premium", false));
    }

    @Test
    public void multiplyShowsThePriceAndHidesBuyForPremium() {
        MultiplyActivity multiply = start(MultiplyActivity.class);
        assertEquals("4.99 EUR", ((TextView) multiply.findViewById(R.id.price)).getText().toString());
        click(multiply, R.id.linearLayout2);
        idle();
        assertFalse(db.getBoolean("premium"));

        // A fresh screen is started after premium is set, because the check is on the layout
        // chosen when the screen is created.
        db.putBoolean("premium", true);
        assertEquals(View.GONE, start(MultiplyActivity.class).findViewById(R.id.linearLayout2).getVisibility());
    }

    @Test
    public void launchPremOpensNothingForPremium() {
        db.putBoolean("premium", true);
        // launchPrem runs on a NewYearSale built around a started marketplace activity; with
        // premium on, no intent may be started.
        new NewYearSale(start(RalvavoMarketplace.class)).launchPrem();
        assertNull(next());
    }
}
