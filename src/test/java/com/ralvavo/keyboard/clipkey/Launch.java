/*
 * Robolectric run that launches the app from its launcher intent, follows the next activity the
 * first screen starts, and then opens the keyboard service on a plain EditText, saving each drawn
 * view as a PNG. The device is fixed at 360 by 640 dp at xhdpi, and native graphics mode makes
 * drawing produce real pixels. Time passes only when the test advances the main looper's clock, so
 * the waits below decide which delayed steps of each screen have run.
 */
package com.ralvavo.keyboard.clipkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralvavo.keyboard.clipkey.reskined.PhraseKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (mvn test -Dtest=Launch): Robolectric plays the device. The launcher intent starts the
 * app; each screen it reaches, then the keyboard on a text field, is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralvavo.keyboard.clipkey");
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Moves the clock 3 seconds ahead so delayed work on the first screen runs before it is
        // drawn.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        write(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        // A further 2.5 seconds lets the first screen start its next activity; if none was
        // started, next is null and the run fails below.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        write(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());

        EditorInfo editorInfo = new EditorInfo();
        // onCreateInputConnection fills editorInfo, and the same object goes to the service,
        // matching the connection it came with.
        View view = AppTest.openKeyboard(new EditText(screen).onCreateInputConnection(editorInfo), editorInfo);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // Exact screen width, unspecified height, so the keyboard view picks its own height before
        // it is laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        write(PhraseKeyboard.class.getSimpleName(), view);
    }

    private static void write(String name, View view) throws Exception {
        // createBitmap needs a width and height above zero, so the view must be laid out before
        // this call.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing; a later run overwrites files with the same
        // name.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> " + file);
    }
}
