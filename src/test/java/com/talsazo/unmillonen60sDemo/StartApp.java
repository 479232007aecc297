/*
 * The single test keeps one current activity. Every round it lets real time pass for background
 * threads and advances the main looper. If the current activity has started another, it builds
 * that one and makes it current. Native graphics mode is what lets decor.draw produce real pixels
 * for the PNG.
 */
package com.talsazo.unmillonen60sDemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README, "Start"); not part of the test run, surefire only takes *Test classes.
 * As Android does: Robolectric creates the application from the manifest, then this starts the
 * launcher activity the manifest names, lets the splash run (its database task runs on a background
 * thread), follows the activity it opens, prints the visible texts of the screen on top and writes
 * target/start-screen.png and target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(launch);
        // 100 rounds of 50 ms real sleep and 100 ms of looper time: about 5 s of wall time and 10
        // s of simulated time.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // getNextStartedActivity consumes the intent, so each started activity is followed
            // once; the previous one is left as it is.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            }
        }

        StringBuilder texts = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        View decor = activity.getWindow().getDecorView();
        collectTexts(decor, texts);
        System.out.print(texts);
        // Paths are relative to the working directory, and the target directory must already
        // exist.
        try (PrintWriter writer = new PrintWriter("target/start-screen.txt", "UTF-8")) {
            writer.print(texts);
        }
        // The decor has been measured and laid out by setup, which gives the bitmap its size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; the class is loaded by that name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden views and their whole subtrees are skipped.
        if (!view.isShown()) return;
        // Empty text views add no line.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
