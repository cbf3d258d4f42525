/*
 * Robolectric tests of the home screen: the phrase list and its empty text, the banner, adding,
 * editing, deleting and enabling phrases through popups, the buttons that start other screens, and
 * the exit and rate dialogs on back. Each test starts HomeActivity through home(), which discards
 * intents started during launch, so nextScreen() sees only what the test's own clicks start.
 * Phrases are seeded in storage before a home is started, so its list is built from them.
 */
package com.ralvavo.keyboard.clipkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvavo.keyboard.clipkey.reskined.NewYearSale;
import com.ralvavo.keyboard.clipkey.reskined.activities.HomeActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.KeyboardSettingsActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.NewYearSaleActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.PremiumActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.SettingsActivity;
import com.ralvavo.keyboard.clipkey.reskined.popups.AddNewPhrasePopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.Exit;
import com.ralvavo.keyboard.clipkey.reskined.popups.OnExitDialog;
import com.ralvavo.keyboard.clipkey.reskined.popups.RatePopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.SelectKeyboardPopup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    /**
     * The store page that the rate button and a five-star rating are expected to open.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.ralvavo.keyboard.clipkey";

    /** Home, with the sale screen that it opens in the sale days set aside. */
    private HomeActivity home() {
        HomeActivity home = start(HomeActivity.class);
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    private static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.phrases_recycler);
    }

    @Test
    public void listsPhrasesOrShowsEmptyText() {
        // This first home starts with empty storage; a new home is started after seeding, so its
        // list reads the stored phrases.
        assertEquals(View.VISIBLE, home().findViewById(R.id.empty_text).getVisibility());
        phrases("hello", "bye");
        HomeActivity home = home();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.empty_text).getVisibility());
        // No "sort" is stored, so getPhrasesList keeps the stored order: row 1 is the second
        // argument, "bye".
        assertEquals("bye", ((TextView) row(list(home), 1).findViewById(R.id.textView18)).getText().toString());
    }

    @Test
    public void showsABannerToFreeUsersOnly() {
        FrameLayout banner = home().findViewById(R.id.banner);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        db.putBoolean("premium", true);
        // For premium, showBanner returns before touching the frame, so the new home's banner
        // frame stays empty.
        assertEquals(0, ((FrameLayout) home().findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void addNeedsASelectedKeyboardAndStoresNoEmptyPhrase() {
        HomeActivity home = home();
        click(home, R.id.add_phrase);
        Dialog add = dialog();
        assertTrue(add instanceof AddNewPhrasePopup);
        ((EditText) add.findViewById(R.id.phrase_edittext)).setText("on my way");
        // No keyboard is enabled yet, so adding opens the keyboard selection popup and stores
        // nothing.
        click(add, R.id.add_btn);
        assertTrue(dialog() instanceof SelectKeyboardPopup);
        assertTrue(db.getPhrasesList().isEmpty());

        click(dialog(), R.id.add_btn);
        // After the selection popup is confirmed, the same add popup's button stores the phrase
        // and closes it.
        click(add, R.id.add_btn);
        assertFalse(add.isShowing());
        assertEquals("on my way", ((TextView) row(list(home), 0).findViewById(R.id.textView18)).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.empty_text).getVisibility());

        click(home, R.id.add_phrase);
        // The field is empty this time, so nothing is stored and the count stays at one.
        click(dialog(), R.id.add_btn);
        assertEquals(1, db.getPhrasesList().size());
    }

    @Test
    public void editsDeletesAndSavesTheEnableSwitch() {
        phrases("helo");
        HomeActivity home = home();
        // Row buttons are read from freshly laid-out rows each time, so a click reaches the row
        // that shows the current phrase.
        click(row(list(home), 0).findViewById(R.id.editBtn));
        ((EditText) dialog().findViewById(R.id.phrase_edittext)).setText("hello");
        click(dialog(), R.id.add_btn);
        assertEquals("hello", db.getPhrasesList().get(0).getPhrase_text());

        // The switch is saved at once, with no confirm step.
        click(row(list(home), 0).findViewById(R.id.enable_switch));
        assertFalse(db.getPhrasesList().get(0).isEnabled());

        click(row(list(home), 0).findViewById(R.id.deleteBtn));
        // Closing the confirm dialog keeps the phrase; only its add_btn deletes.
        click(dialog(), R.id.close_btn);
        assertEquals(1, db.getPhrasesList().size());
        click(row(list(home), 0).findViewById(R.id.deleteBtn));
        click(dialog(), R.id.add_btn);
        assertTrue(db.getPhrasesList().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void buttonsOpenWhatTheyOpen() {
        HomeActivity home = home();
        click(home, R.id.set_keyboard);
        // A second idle runs work queued by the first before the toast text is read.
        idle();
        assertEquals("Select Ralvavo Keyboard in the list", ShadowToast.getTextOfLatestToast());
        click(home, R.id.kb_settings);
        assertEquals(KeyboardSettingsActivity.class.getName(), nextScreen());
        click(home, R.id.settings_btn);
        assertEquals(SettingsActivity.class.getName(), nextScreen());
        click(home, R.id.cardView);
        // The premium card's target depends on NewYearSale.isNewYearNow(), so the expected screen
        // follows the same check at run time.
        assertEquals((NewYearSale.isNewYearNow() ? NewYearSaleActivity.class : PremiumActivity.class).getName(), nextScreen());

        click(home, R.id.rate_btn);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
        // Opening the store also stores "rated", which the back test then uses to stop the rate
        // popup.
        assertTrue(db.getBoolean("rated"));
    }

    @Test
    public void backOffersTheRatePopupOnEvenLaunchesUntilRated() {
        HomeActivity home = home();
        home.onBackPressed();
        assertTrue(dialog() instanceof OnExitDialog);
        // Stay dismisses the exit dialog and keeps the activity open.
        click(dialog(), R.id.stay);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The second back in the same run offers the rate popup while "rated" is false.
        assertTrue(dialog() instanceof RatePopup);

        // Once "rated" is set, every later back offers only the exit dialog.
        db.putBoolean("rated", true);
        home.onBackPressed();
        assertTrue(dialog() instanceof OnExitDialog);
        new Exit(home).onExit();
        assertTrue(dialog() instanceof OnExitDialog);
        home.onBackPressed();
        assertTrue(dialog() instanceof OnExitDialog);
        click(dialog(), R.id.exit);
        // Exit finishes the activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratePopupAsksForAStarThenMailsOrOpensTheStore() {
        HomeActivity home = home();
        RatePopup rate = new RatePopup(home);
        rate.show();
        click(rate, R.id.stay);
        // Without a chosen star the button only shows a toast and starts nothing.
        assertEquals("Please select a star to rate", ShadowToast.getTextOfLatestToast());
        // Child 3 is the fourth star; a rating under five is expected to start a mail intent
        // instead of the store.
        click(((android.view.ViewGroup) rate.findViewById(R.id.stars_holder)).getChildAt(3));
        click(rate, R.id.stay);
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(db.getBoolean("rated"));

        rate = new RatePopup(home);
        rate.show();
        click(((android.view.ViewGroup) rate.findViewById(R.id.stars_holder)).getChildAt(4));
        click(rate, R.id.stay);
        assertEquals(STORE_PAGE, next().getDataString());
        // The five-star path also finishes the activity the popup was built on.
        assertTrue(home.isFinishing());
    }
}
