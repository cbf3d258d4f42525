/*
 * Robolectric tests of the settings screen and the marketplace screen. The premium switch must
 * show the stored premium state rather than the user's tap. For a non-premium user, a tap opens
 * whichever premium screen the current date selects. Each link row must open its page, with the
 * rate row also marking the app rated. Restore, close and the marketplace heading are checked as
 * well.
 */
package com.ralvavo.keyboard.clipkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.ralvavo.keyboard.clipkey.reskined.NewYearSale;
import com.ralvavo.keyboard.clipkey.reskined.activities.NewYearSaleActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.PremiumActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.RalvavoMarketplace;
import com.ralvavo.keyboard.clipkey.reskined.activities.SettingsActivity;

import org.junit.Test;

import java.util.ArrayList;

public class SettingsTest extends AppTest {
    @Test
    public void premiumSwitchMirrorsTheFlagAndOpensPremium() {
        SettingsActivity settings = start(SettingsActivity.class);
        Switch premium = settings.findViewById(R.id.premium_version_switch);
        assertFalse(premium.isChecked());
        click(premium);
        // The tap does not leave the switch on, because its checked state follows premium, which
        // is still off.
        assertFalse(premium.isChecked());
        // The expected screen comes from the same isNewYearNow() check, so the assertion holds on
        // whatever date the test runs.
        assertEquals((NewYearSale.isNewYearNow() ? NewYearSaleActivity.class : PremiumActivity.class).getName(), nextScreen());

        db.putBoolean("premium", true);
        premium = start(SettingsActivity.class).findViewById(R.id.premium_version_switch);
        click(premium);
        // For a premium user the tap leaves the switch on and starts nothing.
        assertTrue(premium.isChecked());
        assertNull(next());
    }

    @Test
    public void linksOpenTheirPages() {
        SettingsActivity settings = start(SettingsActivity.class);
        // ids and pages are parallel arrays: clicking ids[i] must open an intent whose data string
        // is pages[i].
        int[] ids = {R.id.privacy_policy, R.id.terms_of_use, R.id.more_apps, R.id.feedback, R.id.rate_app};
        String[] pages = {"https://docs.example/privacy-policy", "https://docs.example/terms-of-use",
                "https://play.google.com/store/apps/developer?id=Example+Developer", "mailto:feedback@mail.example",
                "https://play.google.com/store/apps/details?id=com.ralvavo.keyboard.clipkey"};
        for (int i = 0; i < ids.length; i++) {
            click(settings, ids[i]);
            Intent intent = next();
            assertEquals(pages[i], intent.getDataString());
        }
        // Checked once after the loop; the rate row, clicked last, is expected to set "rated".
        assertTrue(db.getBoolean("rated"));
        click(settings, R.id.restore_purchases);
        // A billing client with no purchases leaves premium off after restore.
        assertFalse(db.getBoolean("premium"));
        click(settings, R.id.close_btn);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void marketplaceShowsItsLayout() {
        ArrayList<View> shown = new ArrayList<>();
        // Searches the whole window; exactly one view may show the marketplace heading text.
        start(RalvavoMarketplace.class).getWindow().getDecorView().findViewsWithText(shown, "Ralvavo apps", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
