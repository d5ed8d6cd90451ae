/*
 * Starts the app, waits for its first rows and lets the thumbnails settle. It then prints each
 * visible guide row and draws the whole window into a PNG. Native graphics mode makes that drawing
 * produce real pixels.
 */
package com.brilalor.gameguide;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brilalor.gameguide.model.IGuide;
import com.brilalor.gameguide.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, left out of the test run: the app on the stand-in server, its rows
 * printed and a screenshot saved to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        MainActivity activity = startApp();
        waitForRows(activity, null);
        for (int i = 0; i < 20; i++) { // time for Picasso's thumbnails
            // Each pass runs main-thread work due within 100 ms of looper time and sleeps 50 ms so
            // background image loads can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ListView list = shownList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i sits at adapter position first visible + i, and only guide rows print, which
            // skips the footer and any ad rows.
            Object row = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (row instanceof IGuide) {
                System.out.println(((IGuide) row).getTitle() + " | " + ((IGuide) row).getSubTitle());
            }
        }
        View window = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view takes the drawn window, and PNG ignores the quality
        // of 100.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screenshot.png"));
        System.out.println("screenshot: target/screenshot.png");
    }
}
