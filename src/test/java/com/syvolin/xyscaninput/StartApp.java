/*
 * Starts the app on the host under Robolectric and captures its first screen. main runs the start
 * test through JUnitCore and turns the result into the exit code. start opens the manifest's
 * launcher activity and lets queued work run. It then walks each laid-out window to print its
 * texts and draw it into one bitmap, which it writes to target/screen.png.
 */
package com.syvolin.xyscaninput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: Robolectric makes MyApp from the manifest, then this starts the
 * launcher activity as Android would, prints the texts on screen and writes a PNG of the screen.
 * Run by the README's start command (exec:java); surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnitCore creates the Robolectric runner, so the runner sees it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 1 on any failure lets the calling command see that the start broke.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so no activity class is
        // named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View base = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        // Drains the main looper so dialogs posted during start are shown before windows are
        // collected.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The activity's window first, then the dialogs' windows centred over it, dimmed behind.
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        roots.remove(base);
        // The activity's window goes first so it is drawn beneath any dialogs.
        roots.add(0, base);
        Bitmap screen = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (View root : roots) {
            // A window not yet laid out has width 0 and would draw nothing, so it is skipped.
            if (root.getWidth() == 0) {
                continue;
            }
            printTexts(root);
            canvas.save();
            if (root != base) {
                // Translucent black over everything drawn so far dims the screen under each
                // dialog.
                canvas.drawColor(0x99000000);
                // Centres the dialog: a 400 px wide dialog on a 480 px screen is moved 40 px
                // right.
                canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The path is relative to the working directory, and Files.write throws if target does not
        // exist.
        Files.write(Paths.get("target/screen.png"), png.toByteArray());
        System.out.println("screenshot: target/screen.png");
    }

    /**
     * Walks the tree depth first. An invisible or gone view hides its whole subtree, and any
     * TextView subclass with text, such as a Button, is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
