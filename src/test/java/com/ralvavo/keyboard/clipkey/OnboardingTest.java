/*
 * Robolectric tests of the onboarding flow. They cover the first step's two buttons, its change to
 * a Start button once the keyboard is enabled, the hand-off to the second step and then to the
 * premium offer, and that offer's price, cancelled purchase and continue path. Each test drives a
 * real activity through helpers inherited from AppTest, checks what the click opened, and checks
 * whether the step is finishing.
 */
package com.ralvavo.keyboard.clipkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.ralvavo.keyboard.clipkey.reskined.activities.HomeActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.OnBoardingPremiumActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.OnboardingActivity1;
import com.ralvavo.keyboard.clipkey.reskined.activities.OnboardingActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OnboardingTest extends AppTest {
    @Test
    public void stepOneOpensInputSettingsAndTutorialThenOffersStart() {
        // Built here rather than with start() because the test later needs the controller to pause
        // and resume the same activity.
        ActivityController<OnboardingActivity1> controller = Robolectric.buildActivity(OnboardingActivity1.class).setup();
        OnboardingActivity1 step = controller.get();
        click(step, R.id.add_btn);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next().getAction());
        click(step, R.id.tutor_btn);
        assertEquals("https://youtu.be/fMe23LGqG50", next().getDataString());

        enableKeyboard();
        // Pausing and then resuming gives the activity a resume callback after the keyboard was
        // enabled, and from that the test expects the add button's label to read Start.
        controller.pause().resume();
        assertEquals("Start", ((Button) step.findViewById(R.id.add_btn)).getText().toString());
        click(step, R.id.add_btn);
        assertEquals(OnboardingActivity2.class.getName(), nextScreen());
        assertTrue(db.getBoolean("setted"));
        assertTrue(step.isFinishing());
    }

    @Test
    public void stepTwoOpensOnboardingPremium() {
        OnboardingActivity2 step = start(OnboardingActivity2.class);
        click(step, R.id.add_btn);
        // Unlike step one, the move to the premium screen is only checked after the main looper
        // has run its posted work.
        idle();
        assertEquals(OnBoardingPremiumActivity.class.getName(), nextScreen());
        assertTrue(step.isFinishing());
    }

    @Test
    public void onboardingPremiumShowsPriceBuysOrContinues() {
        OnBoardingPremiumActivity premium = start(OnBoardingPremiumActivity.class);
        TextView price = premium.findViewById(R.id.price_text);
        assertEquals("4.99 EUR", price.getText().toString());

        // No test approved this purchase, so the billing client cancels the flow. Idling runs that
        // callback, after which the price label shows the full offer sentence and premium is still
        // off.
        click(premium, R.id.buy_and_continue);
        idle();
        assertEquals("Only 4.99 EUR, once, for all premium features", price.getText().toString());
        assertFalse(db.getBoolean("premium"));

        click(premium, R.id.contin);
        assertEquals(HomeActivity.class.getName(), nextScreen());
        assertTrue(premium.isFinishing());
    }
}
