/*
 * Starts the app the way the launcher does, follows each explicit activity start for a few
 * seconds, then prints the texts on top and renders that view to target/start.png. The top view is
 * the first found of the base class's popup, a showing dialog, or the top activity's window.
 */
package com.melvaza.vsnap_groceryy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): the launcher activity against the stub
 * shop API, run as Android runs it; prints the screen it settles on and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stub shop API: " + server.baseUrl());
        // The package manager's launch intent names the launcher activity, so the run starts where
        // the launcher would.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity top = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Each step takes about 100 ms, so the default of 6 seconds makes 60 steps;
        // -Dstart.seconds changes it.
        for (int i = 0; i < Integer.getInteger("start.seconds", 6) * 10; i++) {
            settleBriefly();
            Intent next = shadowOf(top).getNextStartedActivity();
            // Only intents naming a component are followed; an intent without one, such as a
            // dialer intent, leaves the current top.
            if (next != null && next.getComponent() != null) {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        View shown = popupView();
        String what = "popup";
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The popup wins over a dialog, and a dialog only counts while it is showing.
        if (shown == null && dialog != null && dialog.isShowing()) {
            shown = dialog.getWindow().getDecorView();
            what = "dialog";
        } else if (shown == null) {
            shown = top.getWindow().getDecorView();
            what = "screen";
        }
        System.out.println("Activity: " + top.getClass().getSimpleName() + ", showing a " + what + ":");
        printTexts(shown);
        // A view that was never laid out reports 0, so 480 by 800 is used in that case.
        int w = shown.getWidth() > 0 ? shown.getWidth() : 480, h = shown.getHeight() > 0 ? shown.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the file fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private void settleBriefly() {
        // Waits until 100 ms have passed by the wall clock.
        long end = System.currentTimeMillis() + 100;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void printTexts(View v) {
        // A view that is not VISIBLE is skipped with all its children, so the texts printed are
        // those in the visible tree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
