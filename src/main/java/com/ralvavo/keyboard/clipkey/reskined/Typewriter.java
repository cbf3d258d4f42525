/*
 * Animates text on the main thread: animateText stores the text, clears the view and schedules
 * characterAdder, which shows one more character per delay and reschedules itself until the whole
 * text is shown.
 */
package com.ralvavo.keyboard.clipkey.reskined;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that types its text out: one character more at each character delay.
 */
public class Typewriter extends AppCompatTextView {
    private CharSequence text = "";
    private int index;
    private long delay = 150;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // The prefix length is index before the increment, so for "abc" the runs show "", "a",
            // "ab", "abc", and then stop.
            setText(text.subSequence(0, index++));
            if (index <= text.length()) handler.postDelayed(characterAdder, delay);
        }
    };

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        this.text = text;
        index = 0;
        setText("");
        // Removes any pending step, so an earlier animation can't go on over the new text.
        handler.removeCallbacks(characterAdder);
        handler.postDelayed(characterAdder, delay);
    }

    public void setCharacterDelay(long millis) {
        // Takes effect from the next scheduled step, even during a running animation.
        delay = millis;
    }
}
