/*
 * Robolectric tests of the keyboard settings screen: stored switches, the sort popup and custom
 * reordering, the default keyboard chooser, the colour pickers, the multiplier with its unlock
 * popup, and the test and info entries. Results are read back through TinyDB keys, so each check
 * covers what the keyboard later reads, not just the widget state. choose() picks an item in the
 * latest AlertDialog list and confirms it, and the text helpers read labels and phrase texts for
 * comparison.
 */
package com.ralvavo.keyboard.clipkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavo.keyboard.clipkey.reskined.PhraseKeyboard;
import com.ralvavo.keyboard.clipkey.reskined.activities.KeyboardSettingsActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.MultiplyActivity;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;
import com.ralvavo.keyboard.clipkey.reskined.popups.SelectColorPopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.SortByPopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.TestPopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.UnlockPopup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class KeyboardSettingsTest extends AppTest {
    private static void choose(int position) {
        AlertDialog chooser = (AlertDialog) dialog();
        // Checking the item and then clicking the positive button does what a user does to pick
        // one entry and confirm it.
        chooser.getListView().setItemChecked(position, true);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(KeyboardSettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> texts(ArrayList<Phrase> phrases) {
        ArrayList<String> texts = new ArrayList<>();
        for (Phrase phrase : phrases) texts.add(phrase.getPhrase_text());
        return texts;
    }

    @Test
    public void switchesAreStored() {
        KeyboardSettingsActivity settings = start(KeyboardSettingsActivity.class);
        assertTrue(((Switch) settings.findViewById(R.id.single_mode_switch)).isChecked());
        click(settings, R.id.single_mode_switch);
        assertTrue(db.getBoolean("singleMode"));
        click(settings, R.id.auto_send_text_switch);
        assertTrue(db.getBoolean("autoSend"));
    }

    @Test
    public void sortPopupStoresEachChoiceAndTheLabelShowsIt() {
        KeyboardSettingsActivity settings = start(KeyboardSettingsActivity.class);
        int[] radios = {R.id.alphabetically_a_z, R.id.alphabetically_z_a, R.id.created_time_ascending, R.id.created_time_descending};
        String[] keys = {"a-z", "z-a", "time_asc", "time_desc"};
        String[] labels = {"Alphabetically A-Z", "Alphabetically Z-A", "Creation time ascending", "Creation time descending"};
        // Each pass reopens the popup, picks one radio and confirms; both the stored key and the
        // label must follow.
        for (int i = 0; i < keys.length; i++) {
            click(settings, R.id.sort_type);
            idle();
            assertTrue(dialog() instanceof SortByPopup);
            click(dialog(), radios[i]);
            click(dialog(), R.id.add_btn);
            assertEquals(keys[i], db.getString("sort"));
            assertEquals(labels[i], text(settings, R.id.sort_type));
        }
        // Confirming without a new pick keeps the last sort, time_desc.
        click(settings, R.id.sort_type);
        idle();
        click(dialog(), R.id.add_btn);
        assertEquals("time_desc", db.getString("sort"));
    }

    @Test
    public void customReorderSwapsNeighbours() {
        // Stored as a, b, c with positions 0, 1, 2.
        phrases("a", "b", "c");
        KeyboardSettingsActivity settings = start(KeyboardSettingsActivity.class);
        click(settings, R.id.sort_type);
        idle();
        // Choosing custom stores the sort at once, with no confirm, and opens the reorder list.
        click(dialog(), R.id.custom);
        assertEquals("custom", db.getString("sort"));
        RecyclerView rows = dialog().findViewById(R.id.sort_phrases_recycler);
        // Down on row 0 swaps a and b through two setPhrasePosition calls: a goes 0 to 1 and b
        // goes 1 to 0, so the custom order reads b, a, c.
        click(row(rows, 0).findViewById(R.id.arrow_down));
        assertEquals(Arrays.asList("b", "a", "c"), texts(db.getPhrasesList()));
        // Up on row 2 swaps c and a: c goes 2 to 1 and a goes 1 to 2, giving b, c, a.
        click(row(rows, 2).findViewById(R.id.arrow_up));
        assertEquals(Arrays.asList("b", "c", "a"), texts(db.getPhrasesList()));
        // The dialog's own rows follow the new order: row 1 now shows c.
        assertEquals("c", ((TextView) row(rows, 1).findViewById(R.id.textView18)).getText().toString());

        click(dialog(), R.id.close_custom_select);
        assertFalse(dialog().isShowing());
        // For custom the label shows the stored key itself, unlike the four named sorts.
        assertEquals("custom", text(settings, R.id.sort_type));
    }

    @Test
    public void defaultKeyboardChooserListsTheOtherKeyboards() {
        // Two input methods are installed, this app's keyboard and another one; the chooser is
        // expected to list only the other.
        shadowOf(app.getSystemService(InputMethodManager.class)).setInputMethodInfoList(Arrays.asList(
                new InputMethodInfo(app.getPackageName(), PhraseKeyboard.class.getName(), "Ralvavo", null),
                new InputMethodInfo("com.example.latin", "com.example.latin.LatinIME", "Latin", null)));
        // With dkPos at 1 and only one listed item, confirming at once stores no dkN.
        db.putInt("dkPos", 1);
        KeyboardSettingsActivity settings = start(KeyboardSettingsActivity.class);
        click(settings, R.id.default_keyboard);
        idle();
        assertEquals(1, ((AlertDialog) dialog()).getListView().getCount());
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", db.getString("dkN"));
        click(settings, R.id.default_keyboard);
        idle();
        choose(0);
        assertEquals("Latin", db.getString("dkN"));
        // dkP holds the input method id as a short component name: package, slash, then the class
        // relative to it.
        assertEquals("com.example.latin/.LatinIME", db.getString("dkP"));
        assertEquals("Latin", text(settings, R.id.default_keyboard));
    }

    @Test
    public void coloursApplyAtOnceForPremiumAndAfterTheRewardedAdForFree() {
        db.putBoolean("premium", true);
        KeyboardSettingsActivity settings = start(KeyboardSettingsActivity.class);
        click(settings, R.id.keyboard_text_color);
        assertTrue(dialog() instanceof SelectColorPopup);
        // With premium, confirming stores the colour at once, and the card shows it without a
        // restart.
        click(dialog(), R.id.stay);
        assertEquals(Color.WHITE, db.getTextColor());
        assertEquals(Color.WHITE, ((CardView) settings.findViewById(R.id.keyboard_text_color)).getCardBackgroundColor().getDefaultColor());

        db.putBoolean("premium", false);
        click(settings, R.id.keyboard_color_view);
        db.putInt("kbColor", Color.BLUE);
        // For a free user the click returns before saving: the blue written by the test survives
        // until idle runs the rewarded-ad path, which then stores white and closes the dialog.
        dialog().findViewById(R.id.stay).performClick();
        assertEquals(Color.BLUE, db.getKBColor());
        idle();
        assertEquals(Color.WHITE, db.getKBColor());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void multiplierIsFreeAt1xAndOneUnlockCoversOneChange() {
        KeyboardSettingsActivity settings = start(KeyboardSettingsActivity.class);
        click(settings, R.id.multiplierText);
        // Index 1 costs an unlock for a free user: the unlock popup opens and mp stays at its
        // unset 0.
        choose(1);
        assertTrue(dialog() instanceof UnlockPopup);
        assertEquals(0, db.getInt("mp"));
        // Unlocking sets the flag that allows exactly the next paid choice.
        click(dialog(), R.id.unclock);
        assertTrue(db.getBoolean("userUnlockedForThisSession2"));

        click(settings, R.id.multiplierText);
        choose(2);
        // Index 2 stores 3 and consumes the flag, so index 3 asks for an unlock again and mp stays
        // 3.
        assertEquals(3, db.getInt("mp"));
        assertEquals("3x", text(settings, R.id.multiplierText));
        assertFalse(db.getBoolean("userUnlockedForThisSession2"));
        click(settings, R.id.multiplierText);
        choose(3);
        assertTrue(dialog() instanceof UnlockPopup);
        assertEquals(3, db.getInt("mp"));

        click(settings, R.id.multiplierText);
        // Index 0 is 1x, which needs no unlock.
        choose(0);
        assertEquals(1, db.getInt("mp"));
        db.putBoolean("premium", true);
        click(settings, R.id.multiplierText);
        // Premium skips the unlock: index 5 stores 50.
        choose(5);
        assertEquals(50, db.getInt("mp"));
    }

    @Test
    public void testPopupAndMultiplyInfoOpen() {
        KeyboardSettingsActivity settings = start(KeyboardSettingsActivity.class);
        click(settings, R.id.test_kb);
        assertTrue(dialog() instanceof TestPopup);
        // The popup's text field has focus as soon as it opens, so typing can start at once.
        assertTrue(dialog().getCurrentFocus() instanceof EditText);
        click(dialog(), R.id.close_btn);
        assertFalse(dialog().isShowing());
        click(settings, R.id.infoAboutMultiply);
        assertEquals(MultiplyActivity.class.getName(), nextScreen());
    }
}
