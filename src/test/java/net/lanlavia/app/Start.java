/*
 * Runs the app up to its first real screen under Robolectric with native graphics, against a cloud
 * server started for the run. It builds the splash activity, takes the intent that activity
 * started, and builds the activity it names from that intent. It then lets the looper and the
 * server work before printing the visible texts and drawing the decor view into a PNG. The server
 * is stopped in a finally block, however the steps end.
 */
package net.lanlavia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import net.lanlavia.app.splash.impl.SplashActivity;
import net.lanlavia.stubs.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, not a test (surefire's normal run leaves it out): the cloud stand-in on
 * 127.0.0.1 with the app's server setting pointed at it, then the launcher activity, followed to
 * the screen it opens, whose visible texts are printed and whose picture is written to
 * target/start-screen.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        CloudServer cloud = TestServers.startCloud();
        System.out.println("Cloud stand-in at " + cloud.baseUrl());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("SplashActivity finishing: " + splash.isFinishing());
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The started component's class is loaded by name; asSubclass throws
            // ClassCastException if it is not an Activity, and a splash that started nothing
            // leaves next null.
            Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            System.out.println("Opened " + screenClass.getSimpleName() + ":");
            settle();

            View root = screen.getWindow().getDecorView();
            printTexts(root);
            File png = new File("target/start-screen.png");
            writePng(root, png);
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            cloud.stop();
        }
    }

    /** Lets the screen's requests answer and its frames draw: about two seconds. */
    private static void settle() throws InterruptedException {
        // idleFor moves the main looper's clock and runs what falls due, while the sleep gives
        // wall-clock time to work done off the main thread.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text prints it; any other visible view, an empty TextView included,
        // prints its class and content description if it has one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // The bitmap takes the root's laid-out size, so the screen must have been laid out first:
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
