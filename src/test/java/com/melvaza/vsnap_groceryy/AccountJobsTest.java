/*
 * Robolectric tests that drive the account flows end to end: splash screen, country choice,
 * version check, login, remembered login, password reset, push notifications and the exit prompt.
 * Each test builds real activities, taps their views and answers their dialogs. It then checks the
 * next started activity, the saved preferences or the stub server's JSON state. Tests also edit
 * that state beforehand to steer the app's replies. Several tests relaunch the splash within one
 * test, and preferences saved by an earlier launch carry into the next.
 */
package com.melvaza.vsnap_groceryy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Activity.LoginActivty;
import com.melvaza.vsnap_groceryy.Activity.SplashScreen;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Service.MyFirebaseMessagingService;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {

    private static final String UPDATE = "A new version of the app is available.";

    @Test
    public void firstLaunchChoosesCountryThenShowsLogin() {
        // setup() takes the splash through create, start and resume, so its first-launch work has
        // begun before the poll below.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Polled rather than read at once, since the popup may only appear after setup returns.
        waitFor(() -> popupView() != null);
        // Pressing btn_terms is what leads to the permission request answered on the next line.
        click(popupView(), R.id.btn_terms);
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> shownDialog(R.id.rl_countrylist) != null);
        Dialog countries = shownDialog(R.id.rl_countrylist);
        RadioGroup group = countries.findViewById(R.id.rl_countrylist);
        // group.check takes a view id, not an index. The test relies on the USA button at child 1
        // having id 1, and that choice leads to the saved country id "2" asserted below.
        assertEquals("USA", ((RadioButton) group.getChildAt(1)).getText().toString());
        group.check(1);
        // The client is pointed elsewhere first, so the equality check below proves that pressing
        // OK sets BASE_URL back to the test server's address.
        GroceryClient.changeApiBaseUrl("http://elsewhere.invalid/");
        assertTrue(countries.findViewById(R.id.btn_ok).performClick());
        assertEquals(server.baseUrl(), GroceryClient.BASE_URL);
        assertEquals("2", SharedPreference.getSH_CountryidContext(context()));
        assertTrue(SharedPreference.getSH_agreed(context()));
        assertEquals(LoginActivty.class, next(splash).getClass());
    }

    @Test
    public void firstLaunchStopsWithoutNetworkPermissionsOrCountry() {
        // The real network info is kept so it can be restored after the offline case. A null
        // active network is what makes the splash report no connection.
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = relaunch();
        ok("Not Connected to Network");
        assertTrue(splash.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(network);
        SplashScreen denied = relaunch();
        waitFor(() -> popupView() != null);
        click(popupView(), R.id.btn_terms);
        answerPermissions(denied, PackageManager.PERMISSION_DENIED);
        // Denied permissions end the splash. Finishing can follow the callback later, so it is
        // polled.
        waitFor(denied::isFinishing);

        // All four permissions are granted up front, so this relaunch needs no permission answer
        // before the country dialog, whose Cancel finishes the splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
        SplashScreen cancelled = relaunch();
        waitFor(() -> shownDialog(R.id.btn_cancel) != null);
        assertTrue(shownDialog(R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void versionCheckOffersOptionalUpdate() {
        // Only LatestVersion is raised to 15, which gives the optional prompt: its negative button
        // dismisses it and the flow carries on to login.
        server.state().getAsJsonObject("version").addProperty("LatestVersion", "15");
        SplashScreen splash = launchAndChooseCountry(0);
        waitFor(() -> UPDATE.equals(alertText()));
        // The support number comes with the version reply and is already saved by the time the
        // prompt shows.
        assertEquals("9876500000", SharedPreference.getSH_SupportCallNumber(context()));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(LoginActivty.class, next(splash).getClass());
    }

    @Test
    public void versionCheckForcesUpdateOrShowsServerMessage() {
        JsonObject version = server.state().getAsJsonObject("version");
        version.addProperty("LatestVersion", "15");
        // With MinVersion equal to LatestVersion the update is mandatory. The negative button is
        // hidden and the positive one opens the app's store page.
        version.addProperty("MinVersion", "15");
        SplashScreen splash = launchAndChooseCountry(1);
        waitFor(() -> UPDATE.equals(alertText()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.melvaza.vsnap_groceryy", shadowOf(splash).getNextStartedActivity().getDataString());

        // A result of "0" makes the splash show resultMessage and finish instead of offering an
        // update.
        version.addProperty("result", "0");
        version.addProperty("resultMessage", "Service under maintenance");
        SplashScreen again = relaunch();
        waitFor(() -> shownDialog(R.id.rl_countrylist) != null);
        // The country dialog still comes first on relaunch. OK is pressed with the country already
        // saved, and that press is what leads to the version request.
        assertTrue(shownDialog(R.id.rl_countrylist).findViewById(R.id.btn_ok).performClick());
        ok("Service under maintenance");
        assertTrue(again.isFinishing());
    }

    @Test
    public void laterLaunchLogsInWithSavedCredentialsElseShowsRememberedLogin() {
        LoginActivty login = next(launchAndChooseCountry(0));
        View v = login.getWindow().getDecorView();
        type(v, R.id.edUsername, MOBILE[0]);
        type(v, R.id.edPassword, PASSWORD[0]);
        // Ticking remember is what lets the relaunch two lines below skip the login screen.
        v.findViewById(R.id.radiorem).performClick();
        click(v, R.id.btnlogin);
        assertEquals(HomeScreen.class, next(login).getClass());
        // The relaunched splash logs in with the saved credentials and goes straight to
        // HomeScreen.
        assertEquals(HomeScreen.class, next(relaunch()).getClass());

        // Changing the password on the stub makes the saved credentials fail. The relaunch then
        // falls back to LoginActivty, with both fields refilled and the checkbox still ticked.
        user(0).addProperty("password", "changed");
        v = ((LoginActivty) next(relaunch())).getWindow().getDecorView();
        assertEquals(MOBILE[0], text(v, R.id.edUsername));
        assertEquals(PASSWORD[0], text(v, R.id.edPassword));
        assertTrue(((CheckBox) v.findViewById(R.id.radiorem)).isChecked());
    }

    @Test
    public void logInOpensHomeScreenThatSendsTheDeviceToken() {
        // ANDROID_ID is fixed, so the IMEINumber that the home screen sends can be compared
        // exactly.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        HomeScreen home = logIn(1);
        assertEquals(HomeScreen.class, home.getClass());
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The token reaches the stub server after login completes, so the test waits for the field
        // to appear on user 1.
        waitFor(() -> user(1).has("DeviceToken"));
        assertEquals(token, user(1).get("DeviceToken").getAsString());
        assertEquals("a1b2c3d4", user(1).get("IMEINumber").getAsString());
    }

    @Test
    public void logInShowsMessagesForEmptyFieldsAndWrongPassword() {
        LoginActivty login = next(launchAndChooseCountry(1));
        View v = login.getWindow().getDecorView();
        // The empty cases run in turn: both fields empty, password empty, username empty. Each
        // gets its own message, and only the wrong-password case gets the invalid-credentials
        // reply.
        click(v, R.id.btnlogin);
        ok("Please Enter Login Details");
        type(v, R.id.edUsername, MOBILE[1]);
        click(v, R.id.btnlogin);
        ok("Please Enter Password");
        type(v, R.id.edUsername, "");
        type(v, R.id.edPassword, PASSWORD[1]);
        click(v, R.id.btnlogin);
        ok("Please Enter Username");
        type(v, R.id.edUsername, MOBILE[1]);
        type(v, R.id.edPassword, "wrong");
        click(v, R.id.btnlogin);
        ok("Invalid Mobile Number or Password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordResetsThePasswordOfTheTypedNumber() {
        LoginActivty login = next(launchAndChooseCountry(0));
        View v = login.getWindow().getDecorView();
        type(v, R.id.edUsername, MOBILE[0]);
        click(v, R.id.lblForgetPassword);
        View otp = otpPopup();
        // The OTP is taken from the stub server's record for user 0, the same value the server
        // checks against.
        type(otp, R.id.edOTP, user(0).get("Otp").getAsString());
        type(otp, R.id.edNewpasswprd, "fresh1");
        type(otp, R.id.edComfirmpass, "fresh1");
        click(otp, R.id.btnOK);
        ok("Password has been reset successfully");
        assertNull(popupView());
        type(v, R.id.edPassword, "fresh1");
        click(v, R.id.btnlogin);
        // Logging in with the new password shows the server stored it.
        assertEquals(HomeScreen.class, next(login).getClass());
    }

    @Test
    public void forgotPasswordChecksNumberFieldsAndOtp() {
        LoginActivty login = next(launchAndChooseCountry(1));
        View v = login.getWindow().getDecorView();
        // An eight-digit number gets the entry prompt. A ten-digit number with no matching user
        // gets the not-registered message.
        type(v, R.id.edUsername, "20255501");
        click(v, R.id.lblForgetPassword);
        ok("Enter Registered MobileNumber");
        type(v, R.id.edUsername, "2025559999");
        click(v, R.id.lblForgetPassword);
        ok("Mobile Number is not registered");
        type(v, R.id.edUsername, MOBILE[1]);
        click(v, R.id.lblForgetPassword);
        View otp = otpPopup();
        // The popup checks its fields in a fixed order: OTP present, new password, confirm, match.
        // Only after all of these pass is the OTP itself judged, so "x" fails last.
        click(otp, R.id.btnOK);
        ok("Enter OTP");
        type(otp, R.id.edOTP, "x");
        click(otp, R.id.btnOK);
        ok("Enter New Password");
        type(otp, R.id.edNewpasswprd, "fresh2");
        click(otp, R.id.btnOK);
        ok("Enter Confirm Password");
        type(otp, R.id.edComfirmpass, "fresh3");
        click(otp, R.id.btnOK);
        ok("Password is Mismatching");
        type(otp, R.id.edComfirmpass, "fresh2");
        click(otp, R.id.btnOK);
        ok("Invalid OTP");
        // A failed reset leaves the stored password unchanged.
        assertEquals(PASSWORD[1], user(1).get("password").getAsString());
    }

    @Test
    public void pushMessagePostsNotificationOnTheChannelOfItsSound() {
        // Only create() is run. Messages are delivered by calling onMessageReceived directly with
        // a hand-built RemoteMessage.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager nm = context().getSystemService(NotificationManager.class);
        String sounds = "android.resource://" + context().getPackageName() + "/";
        // Sound "1" maps to channel sound_one with police_siren, and sound "2" maps to sound_two
        // with classic_alert.
        service.onMessageReceived(message("Order ORD1001 placed", "New order", "1"));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("sound_one", n.getChannelId());
        assertEquals("New order", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Uri.parse(sounds + R.raw.police_siren), nm.getNotificationChannel("sound_one").getSound());

        service.onMessageReceived(message("Order ORD1002 placed", "New order", "2"));
        assertEquals("sound_two", shadowOf(nm).getAllNotifications().get(0).getChannelId());
        assertEquals(Uri.parse(sounds + R.raw.classic_alert), nm.getNotificationChannel("sound_two").getSound());

        // Notifications are cleared first, so a size of 0 shows that a message without a body
        // posts nothing.
        nm.cancelAll();
        service.onMessageReceived(message(null, "New order", "1"));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void backOnHomeScreenAsksToExit() {
        HomeScreen home = logIn(0);
        // The exit prompt: the negative button keeps the activity, and the positive one finishes
        // it.
        home.onBackPressed();
        assertEquals("Do You Want to Exit From the application ?", alertText());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    /**
     * Each call builds a fresh SplashScreen, while preferences and the stub state from earlier in
     * the same test remain.
     */
    private static SplashScreen relaunch() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Answers the permission request Dexter makes from its own activity, as the user would. */
    private void answerPermissions(Activity splash, int result) {
        Activity dexter = next(splash);
        PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Every requested permission gets the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Granted permissions are also recorded on the application, so later permission checks
        // agree with the answer given to Dexter.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The result is delivered straight to Dexter's activity, as the system does after its
        // permission dialog.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Presses the latest alert's button; the dialog hands the press on through the main looper. */
    private static void press(int which) {
        // performClick returns false when the button has no click listener, so the assertion
        // catches a button that does nothing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View otpPopup() {
        // A popup alone is not enough: it must contain edOTP, which marks it as the reset popup
        // rather than any earlier one.
        waitFor(() -> popupView() != null && popupView().findViewById(R.id.edOTP) != null);
        return popupView();
    }

    private JsonObject user(int i) {
        // This is the live JSON record of user i, so changes made through it alter the stub's
        // later replies.
        return server.state().getAsJsonArray("users").get(i).getAsJsonObject();
    }

    private static RemoteMessage message(String body, String title, String sound) {
        Bundle b = new Bundle();
        // from and google.message_id make the bundle look like a delivered FCM message. body is
        // left out when null, to test the case with no body.
        b.putString("from", "1234567890");
        b.putString("google.message_id", "0:1");
        if (body != null) b.putString("body", body);
        b.putString("title", title);
        b.putString("sound", sound);
        return new RemoteMessage(b);
    }
}
