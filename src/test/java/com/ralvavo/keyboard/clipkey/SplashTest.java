/*
 * Robolectric tests of the splash screen. On creation it moves phrases saved under the older "pr"
 * string list into the phrase list, and only once. After a delay it opens onboarding, or home when
 * the keyboard is enabled. Each test moves the main looper 5 seconds ahead and idles before
 * checking the next screen. Back pressed before the delay must leave nothing opened.
 */
package com.ralvavo.keyboard.clipkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralvavo.keyboard.clipkey.reskined.activities.HomeActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.OnboardingActivity1;
import com.ralvavo.keyboard.clipkey.reskined.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class SplashTest extends AppTest {
    @Test
    public void movesLegacyPhrasesOnceThenOpensOnboarding() {
        db.putListString("pr", new ArrayList<>(Arrays.asList("hello", "see you")));
        SplashActivity splash = start(SplashActivity.class);
        assertEquals("hello", db.getPhrasesList().get(0).getPhrase_text());
        assertEquals(2, db.getPhrasesList().size());
        // Nothing is opened right after creation; navigation waits for the delay.
        assertNull(next());

        // Moves the main looper clock 5 seconds, past the splash delay in these tests; the
        // following idle runs anything posted when it fires.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        idle();
        assertEquals("Ralvavo Keyboard", ((TextView) splash.findViewById(R.id.splash_text)).getText().toString());
        assertEquals(OnboardingActivity1.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());

        // A second splash must not copy the legacy phrases again, so the count stays at 2.
        start(SplashActivity.class);
        assertEquals(2, db.getPhrasesList().size());
    }

    @Test
    public void opensHomeOnceTheKeyboardIsEnabled() {
        enableKeyboard();
        start(SplashActivity.class);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        idle();
        assertEquals(HomeActivity.class.getName(), nextScreen());
    }

    @Test
    public void backBeforeTheDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // Back is pressed and the activity torn down before the clock moves on, so the pending
        // delay must end with no intent started.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        idle();
        assertNull(next());
    }
}
