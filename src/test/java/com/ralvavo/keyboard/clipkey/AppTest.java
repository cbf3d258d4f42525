/*
 * Base class for Robolectric tests of the app: each subclass gets the running application and a
 * TinyDB over the same default preferences the app reads. Its helpers start activities, click
 * views and seed phrases, and most of them then drain the main looper, so a test can assert right
 * after a call. openKeyboard and enableKeyboard set up the input-method side for tests that drive
 * the PhraseKeyboard service.
 */
package com.ralvavo.keyboard.clipkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvavo.keyboard.clipkey.reskined.PhraseKeyboard;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Collections;

/**
 * What the tests share: the app, its storage, and the device's part (the looper, started
 * activities, shown dialogs, enabled input methods).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final TinyDB db = new TinyDB(app);

    /** Runs what is due on the main thread: the stand-ins' answers among it. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup() drives the activity through create, start and resume; idle then runs what those
        // steps posted.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    protected Intent next() {
        // Removes and returns the oldest started intent, so each call consumes one; null when none
        // is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected String nextScreen() {
        Intent intent = next();
        // Null when nothing was started, else the started activity's class name.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static Dialog dialog() {
        // Can be a dialog that has since been dismissed, which is why tests check isShowing on it.
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        // performClick runs the listener at once; idle then runs anything the listener posted.
        view.performClick();
        idle();
    }

    protected void phrases(String... texts) {
        // addPhraseToList gives positions 0, 1, 2 in argument order, so the stored order matches
        // the arguments.
        for (int i = 0; i < texts.length; i++) db.addPhraseToList(new Phrase(texts[i], true, i));
    }

    /** The list's row views, laid out. */
    protected static View row(RecyclerView list, int position) {
        // A RecyclerView only makes row views once it is measured and laid out, here on 480 by 800
        // px. The position must be among the rows that fit, or the holder is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the keyboard on a text field's connection as the input framework does. */
    static View openKeyboard(InputConnection connection, EditorInfo editorInfo) throws Exception {
        PhraseKeyboard service = Robolectric.buildService(PhraseKeyboard.class).create().get();
        // doStartInput isn't public, so reflection binds the service to the connection and editor
        // info before the view is built; false marks a fresh start, not a restart.
        Method startInput = InputMethodService.class.getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
        startInput.setAccessible(true);
        startInput.invoke(service, connection, editorInfo, false);
        return service.onCreateInputView();
    }

    protected void enableKeyboard() {
        // Makes the keyboard service the only enabled input method, so code that reads the enabled
        // list finds it.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), PhraseKeyboard.class.getName(), "Ralvavo", null)));
    }
}
