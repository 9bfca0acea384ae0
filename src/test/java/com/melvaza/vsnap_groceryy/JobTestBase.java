package com.melvaza.vsnap_groceryy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Activity.LoginActivty;
import com.melvaza.vsnap_groceryy.Activity.SplashScreen;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopstub.ShopApiServer;

/** Starts the stub shop API for each test and drives the app from its launcher activity. */
public abstract class JobTestBase {

    static {
        // On a device Retrofit sees the Dalvik VM and hands its callbacks to the main thread; the
        // JVM under Robolectric is named otherwise, so let Retrofit's platform see the device's.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    protected ShopApiServer server;

    @Before
    public void startServer() {
        server = ShopApiServer.start(0);
        // The setting that points the app at this machine: the country list then hands out the stub's address.
        GroceryClient.changeApiBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Serves the main looper (callbacks of the app's HTTP calls arrive there) until cond holds. */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, for calls whose result shows nothing to wait for. */
    protected void settle() {
        long end = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts the activity that from asked to start, as Android would, and keeps its controller. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> start(Activity from) {
        Intent intent;
        do { // skips the host's own intents, such as the permission request that Robolectric records
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected <T extends Activity> T next(Activity from) {
        return this.<T>start(from).get();
    }

    protected static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The message of the latest alert if it is showing (the loading dialog aside). */
    protected static String alertText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() || d instanceof ProgressDialog ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Waits for a shown alert with the message. */
    protected AlertDialog alert(String message) {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                        && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses a button of the alert with the message; the dialog hands the press on through the main looper. */
    protected void press(String message, int button) {
        assertTrue(alert(message).getButton(button).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void ok(String message) {
        press(message, AlertDialog.BUTTON_POSITIVE);
    }

    protected static View popupView() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView();
    }

    /** The latest dialog if it is showing and holds the view id. */
    protected static Dialog shownDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** First launch as a user goes through it: terms, permissions, country, version check. */
    protected SplashScreen launchAndChooseCountry(int countryIndex) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> popupView() != null);
        click(popupView(), R.id.btn_terms);
        waitFor(() -> shownDialog(R.id.rl_countrylist) != null);
        Dialog countries = shownDialog(R.id.rl_countrylist);
        ((RadioGroup) countries.findViewById(R.id.rl_countrylist)).check(countryIndex);
        assertTrue(countries.findViewById(R.id.btn_ok).performClick());
        return splash;
    }

    /** Mobile numbers and passwords of the stub's shop users, by country index (0: country 1, 1: country 2). */
    protected static final String[] MOBILE = {"9876543210", "2025550123"};
    protected static final String[] PASSWORD = {"secret1", "secret2"};

    /** First launch, country choice, then the login screen with the seed user's credentials. */
    protected HomeScreen logIn(int countryIndex) {
        return logInHome(countryIndex).get();
    }

    /** As logIn, with the home screen's controller, to take it through pause and resume. */
    protected ActivityController<HomeScreen> logInHome(int countryIndex) {
        LoginActivty login = next(launchAndChooseCountry(countryIndex));
        type(v(login), R.id.edUsername, MOBILE[countryIndex]);
        type(v(login), R.id.edPassword, PASSWORD[countryIndex]);
        click(v(login), R.id.btnlogin);
        return start(login);
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
