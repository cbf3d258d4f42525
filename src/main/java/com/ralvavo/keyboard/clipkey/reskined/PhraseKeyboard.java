/*
 * Runs as an input method whose keyboard is a list of stored phrases rather than keys, and picking
 * a phrase types it into the focused field. onCreateInputView inflates the layout and wires the
 * list, the extra buttons and the stored colours. onWindowShown repeats the list, colour and
 * empty-state setup each time the keyboard appears, so settings changed elsewhere show up. A
 * selection either types at once or, in single mode, reveals an insert button that types on press
 * and repeats while held. All typing goes through pasteText, which applies the repeat-count and
 * auto-send settings.
 */
package com.ralvavo.keyboard.clipkey.reskined;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.activities.HomeActivity;
import com.ralvavo.keyboard.clipkey.reskined.adapters.PhraseInKAdapter;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

public class PhraseKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    private FrameLayout rootView;
    private InputConnection ic;
    private TinyDB tinyDB;
    /**
     * Read from settings in onCreateInputView; true means a selection only reveals the insert
     * button instead of typing.
     */
    private boolean singleMode = true;
    private View insertView = null;
    /**
     * Set by the delayed runnable once the insert button has been held for a second; while true,
     * every further touch event on the button types the phrase again.
     */
    private boolean userHold = false;
    private final Handler handler = new Handler();
    /**
     * Replaced on each single-mode selection, and ACTION_UP cancels whichever instance is current.
     */
    private Runnable runnable = null;
    /**
     * Marks that an ACTION_DOWN started a press, so the ACTION_UP cleanup only runs after one.
     */
    private boolean isPressed = false;


    @Override
    public View onCreateInputView() {
        tinyDB = new TinyDB(getApplicationContext());
        singleMode = tinyDB.getBoolean("singleMode");
        ic = getCurrentInputConnection();


        rootView = (FrameLayout) getLayoutInflater().inflate(R.layout.new_keyboard_view, null);

        insertView = rootView.findViewById(R.id.insert_btn);
        // The empty-state text shows when no phrase is enabled and is hidden otherwise.
        rootView.findViewById(R.id.no_phrases_text).setVisibility(isEmpty() ? View.VISIBLE : View.GONE);

        setRecycler();
        setAdditionBtns();
        setColors();
        return rootView;
    }

    /**
     * Applies the stored text colour to the text and icon tints and the stored keyboard colour to
     * the background and insert button; onWindowShown calls it again.
     */
    private void setColors() {
        ((TextView) rootView.findViewById(R.id.no_phrases_text)).setTextColor(tinyDB.getTextColor());
        ((ImageView) rootView.findViewById(R.id.settings)).setColorFilter(tinyDB.getTextColor());
        ((ImageView) rootView.findViewById(R.id.lang)).setColorFilter(tinyDB.getTextColor());
        ((ImageView) rootView.findViewById(R.id.clear_text)).setColorFilter(tinyDB.getTextColor());
        ((ImageView) rootView.findViewById(R.id.send_text)).setColorFilter(tinyDB.getTextColor());
        rootView.findViewById(R.id.keyboard_view).setBackgroundColor(tinyDB.getKBColor());
        ((CardView) rootView.findViewById(R.id.insert_btn)).setCardBackgroundColor(tinyDB.getKBColor());
        ((TextView) rootView.findViewById(R.id.insert_text)).setTextColor(tinyDB.getTextColor());



    }

    private void setAdditionBtns() {
        // A touch listener runs for every touch event the view receives, not once per tap, and
        // each run sends a full Enter down/up pair; returning false leaves the event to the view's
        // own handling.
        rootView.findViewById(R.id.send_text).setOnTouchListener((v, event) -> {
            InputConnection ic = getCurrentInputConnection();
            KeyEvent ke1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
            KeyEvent ke2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
            ic.sendKeyEvent(ke1);
            ic.sendKeyEvent(ke2);
            return false;
        });
        rootView.findViewById(R.id.settings).setOnClickListener(v -> {
            Intent prefs = new Intent(getApplicationContext(), HomeActivity.class);
            // Starting an activity from the service's application context needs
            // FLAG_ACTIVITY_NEW_TASK.
            prefs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(prefs);
        });
        // Same pattern as the send button, but each touch event sends a delete key press.
        rootView.findViewById(R.id.clear_text).setOnTouchListener((v, event) -> {
            InputConnection ic = getCurrentInputConnection();
            KeyEvent ke1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            KeyEvent ke2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
            ic.sendKeyEvent(ke1);
            ic.sendKeyEvent(ke2);
            return false;
        });
        rootView.findViewById(R.id.lang).setOnClickListener(v -> {
            InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            try {


                // The input method's own window supplies the token that InputMethodManager needs
                // to switch away from this keyboard.
                Dialog window = this.getWindow();
                final IBinder token = window.getWindow().getAttributes().token;
                try {
                    // An empty stored dkP value falls back to a fixed default input method id;
                    // otherwise the stored id is used.
                    if (tinyDB.getString("dkP").equals("")) {
                        imeManager.setInputMethod(token, "com.google.android.inputmethod.latin/com.android.inputmethod.latin.LatinIME");
                    } else
                        imeManager.setInputMethod(token, tinyDB.getString("dkP"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If switching to the chosen id throws, the previously used input method is
                    // tried instead.
                    imeManager.switchToLastInputMethod(token);

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while getting the window token ends with the system input method
                // picker.
                imeManager.showInputMethodPicker();
            }

        });

    }

    /**
     * Builds and attaches a new adapter on every call; the adapter reports selections to
     * onPhraseSelect.
     */
    private void setRecycler() {

        PhraseInKAdapter phraseInKAdapter = new PhraseInKAdapter(this, this::onPhraseSelect);

        RecyclerView recyclerView = rootView.findViewById(R.id.phrases_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(phraseInKAdapter);


    }

    private void onPhraseSelect(int num, Phrase phrase) {
        Log.e("Info", "On Phrase selected " + phrase.getPhrase_text() + " Phrase " + num);
        // UNSELECTED hides the insert button; any other value either types now or, in single mode,
        // arms the insert button for this phrase.
        if (num == PhraseInKAdapter.UNSELECTED) {
            insertView.setVisibility(View.GONE);

        } else {

            if (singleMode) {
                insertView.setVisibility(View.VISIBLE);
                // Flips userHold one second after a press, so the touch events that follow keep
                // typing.
                runnable = () -> userHold = true;

                insertView.setOnTouchListener((v, event) -> {
                    Log.e("Info", "OnClick2");

                    // This is checked before the action, so once a hold has lasted a second every
                    // event types again, the final ACTION_UP included. Example: press, hold 1.5 s
                    // with two move events after the first second, then release, for one paste on
                    // down, two on the moves and one on up.
                    if (userHold) {

                        pasteText(phrase.getPhrase_text());

                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The first paste happens at once on press; the delayed runnable only
                        // turns on repetition.
                        handler.postDelayed(runnable, 1000);

                        isPressed = true;
                        pasteText(phrase.getPhrase_text());


                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (isPressed) {

                            isPressed = false;
                            userHold = false;

                            // A release before one second cancels the pending runnable, so a short
                            // tap types exactly once.
                            handler.removeCallbacks(runnable);

                        }
                    }
                    // Consuming the down event is what keeps this listener receiving the rest of
                    // the gesture.
                    return true;
                });

            } else {
                // Outside single mode a selection types at once and leaves the insert button as it
                // was.
                pasteText(phrase.getPhrase_text());

            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("info", "OnCreate|||");
    }

    private void pasteText(String text) {
        // The connection is fetched anew on each call, and when it is null nothing is typed.
        this.ic = getCurrentInputConnection();

        if (tinyDB.getInt("mp") != 0) {

            // mp is a repeat count: a string of mp NUL chars with each NUL replaced by the text
            // repeats it, so mp 3 with "hi" gives "hihihi"; 0 skips this step.
            text = new String(new char[tinyDB.getInt("mp")]).replace("\0", text);

        }

        if (ic != null) {
            // A cursor position of 1 puts the cursor after the inserted text.
            ic.commitText(text, 1);

            // With autoSend on, an Enter press follows every paste.
            if (tinyDB.getBoolean("autoSend")) {

                KeyEvent ke1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
                KeyEvent ke2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
                ic.sendKeyEvent(ke1);
                ic.sendKeyEvent(ke2);

            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("info", "onStart|||");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.e("info", "onRebind|||");
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        ic = getCurrentInputConnection();


        Log.e("info", "onWindowShow|||");
        // rootView stays null until onCreateInputView has run, so nothing is refreshed before the
        // first inflate.
        if (rootView != null) {
            setRecycler();
            setColors();
            rootView.findViewById(R.id.no_phrases_text).setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
            // Each showing starts with no phrase armed, so the insert button stays hidden until a
            // new selection.
            insertView.setVisibility(View.GONE);
        }


    }


    /**
     * All the keyboard-listener callbacks are empty; input comes only from the views wired above.
     */
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {


    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }


    /**
     * True when no stored phrase is enabled, an empty list included; the loop stops at the first
     * enabled phrase.
     */
    private boolean isEmpty() {
        boolean empty = true;
        for (Phrase phrase : new TinyDB(getApplicationContext()).getPhrasesList()) {
            if (phrase.isEnabled()) {
                empty = false;
                break;
            }
        }
        return empty;
    }
}
