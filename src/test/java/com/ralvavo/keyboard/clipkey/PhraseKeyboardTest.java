/*
 * Robolectric tests of the phrase keyboard view: which phrases it lists and in which colours, how
 * a tap commits text to an EditText in multi mode and in single mode, and what its send, delete
 * and settings controls do. open() wires the keyboard to a connection onto the field that also
 * records key presses. A test can therefore check committed text on the field and sent keys in the
 * keys list. Settings saved after an open() are only seen on the next open(), which is why the
 * first test opens twice.
 */
package com.ralvavo.keyboard.clipkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvavo.keyboard.clipkey.reskined.activities.HomeActivity;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhraseKeyboardTest extends AppTest {
    /**
     * Target of the input connection; its text is what the keyboard committed.
     */
    private final EditText field = new EditText(app);
    /** The keys the keyboard sends, as key codes: only the presses. */
    private final List<Integer> keys = new ArrayList<>();
    /**
     * Root view of the keyboard from the latest open(); each call replaces it.
     */
    private View keyboard;

    /** Opens the keyboard on the field, its sent keys recorded. */
    private void open() throws Exception {
        EditorInfo editorInfo = new EditorInfo();
        // Wrapping the field's own connection keeps commits going to the field while the override
        // records keys. The false argument makes the wrapper not mutable.
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(editorInfo), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Only ACTION_DOWN is recorded, so a press and its release count once. The event
                // is still passed on, so the field reacts as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) keys.add(event.getKeyCode());
                return super.sendKeyEvent(event);
            }
        };
        keyboard = openKeyboard(connection, editorInfo);
    }

    /**
     * Row view at the given adapter position of the phrase list, taken from the keyboard of the
     * last open().
     */
    private View phrase(int position) {
        return row(keyboard.findViewById(R.id.phrases_recycler), position);
    }

    /**
     * A down at time 0 followed by an up at time 10 at the same point; used where the test drives
     * a view's touch handling rather than performClick.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void showsTheEnabledPhrasesOnlyInTheStoredColours() throws Exception {
        open();
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.no_phrases_text).getVisibility());

        // A disabled phrase is stored next to an enabled one, so the item count of 1 below shows
        // the disabled one is left out.
        db.addPhraseToList(new Phrase("off", false, 0));
        phrases("on");
        db.putInt("kbColor", Color.DKGRAY);
        db.putInt("textColor", Color.YELLOW);
        // Reopened so the keyboard reads the phrases and colours saved after the first open.
        open();
        assertEquals(View.GONE, keyboard.findViewById(R.id.no_phrases_text).getVisibility());
        RecyclerView list = keyboard.findViewById(R.id.phrases_recycler);
        TextView text = phrase(0).findViewById(R.id.phrase_text);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("on", text.getText().toString());
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
        assertEquals(Color.DKGRAY, ((ColorDrawable) keyboard.findViewById(R.id.keyboard_view).getBackground()).getColor());
    }

    @Test
    public void multiModeTapCommitsThePhraseTimesTheMultiplierThenEnter() throws Exception {
        phrases("hi ", "bye");
        // With multiplier 3 and the phrase "hi ", the field gets "hi hi hi ": the phrase three
        // times, with no separator added. autoSend then adds exactly one Enter press.
        db.putInt("mp", 3);
        db.putBoolean("autoSend", true);
        open();
        phrase(0).performClick();
        assertEquals("hi hi hi ", field.getText().toString());
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_ENTER), keys);
    }

    @Test
    public void singleModeSelectionShowsTheInsertButtonWhichCommits() throws Exception {
        phrases("hi");
        db.putBoolean("singleMode", true);
        open();
        View insert = keyboard.findViewById(R.id.insert_btn);
        phrase(0).performClick();
        // In single mode a tap only selects: nothing is committed yet, and the insert button
        // appears.
        assertEquals("", field.getText().toString());
        assertEquals(View.VISIBLE, insert.getVisibility());
        touch(insert);
        assertEquals("hi", field.getText().toString());
        // Tapping the selected phrase again deselects it and hides the insert button.
        phrase(0).performClick();
        assertEquals(View.GONE, insert.getVisibility());
    }

    @Test
    public void sendAndDeleteKeysAndSettings() throws Exception {
        open();
        // Each control gets only a down event and still sends its key, so both act on touch-down.
        // The order checked is Enter, then Delete.
        keyboard.findViewById(R.id.send_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        keyboard.findViewById(R.id.clear_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DEL), keys);
        keyboard.findViewById(R.id.settings).performClick();
        Intent home = next();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // An activity started from a context that is not an activity, such as an input method
        // service, needs FLAG_ACTIVITY_NEW_TASK, so the flag is checked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
