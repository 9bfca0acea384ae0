/*
 * Robolectric tests that drive the home screen's payment tabs and its settings page against the
 * stub shop server. Each test starts with a login through the shared base class (logIn or
 * logInHome). The server's live JSON state (server.state()) is edited before a step to shape a
 * reply, and read afterwards to check what the app sent. The helpers here work together on one
 * screen at a time: root and settings reach the page, shownAlert and answer read and dismiss the
 * alert a step raises, rows reads the payment list, and user finds a seed user in the state.
 * restart opens SplashScreen again to check what a later start of the app brings back from the
 * stub.
 */
package com.melvaza.vsnap_groceryy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Activity.LoginActivty;
import com.melvaza.vsnap_groceryy.Activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Payments (J32) and the settings page (J33-J38), each from the app's start against the stub. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends JobTestBase {

    /**
     * The decor view covers the whole window, so the base class's click, type and text helpers can
     * reach any view of the activity through it.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the settings section of the bottom bar and waits for its page. */
    private View settings(HomeScreen home) {
        // The tap is asynchronous, so the method waits until rytMob, the first row clicked by the
        // mobile-number tests, exists before it hands back the page.
        click(root(home), R.id.rytLogout);
        waitFor(() -> home.findViewById(R.id.rytMob) != null);
        return root(home);
    }

    /**
     * Only the newest alert counts, and it must still be showing. ProgressDialog extends
     * AlertDialog, so without that check a loading spinner would pass for an answer; a spinner, a
     * dismissed alert or no dialog at all all give null.
     */
    private static AlertDialog shownAlert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
    }

    /** Waits for an alert, taps its positive button and returns its message. */
    private String answer() {
        // The wait's lambda keeps nothing, so the alert is looked up again once it has appeared.
        waitFor(() -> shownAlert() != null);
        AlertDialog d = shownAlert();
        // The message is read before the tap because the tap dismisses the dialog.
        String msg = shadowOf(d).getMessage().toString();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper until it is idle lets the button's listener, and anything it
        // posts such as starting the login screen, finish before the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    /** The next start of the app from its launcher activity. */
    private <T extends Activity> T restart() {
        // setup() takes SplashScreen through create, start and resume, as a fresh launch does. The
        // result is whatever next() gives for it: LoginActivty after a logout
        // (logoutReturnsToLogin), and a screen with the settings entry after a remembered login.
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    private JsonObject user(String id) {
        // Linear search of the state's users array by the Id string. The object returned is the
        // live one, so addProperty on it (as in paymentSectionHiddenWhenTheLoginDisablesIt)
        // changes what the stub serves from then on. A missing id fails the test with the id as
        // its message.
        for (JsonElement e : server.state().getAsJsonArray("users"))
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new AssertionError(id);
    }

    /**
     * The icons are told apart only by their centre pixel, so the three payment drawables must
     * differ there for rows() to name them.
     */
    private static int centre(android.graphics.Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Each payment row on screen as "order id, icon", the icon named by the drawable it shows. */
    private List<String> rows(HomeScreen home) {
        // The list is looked up inside frame_container, the fragment holding the selected payment
        // tab.
        RecyclerView list = home.findViewById(R.id.frame_container).findViewById(R.id.recyclerDeliverlist);
        List<String> r = new ArrayList<>();
        // An empty result while the adapter is not yet set lets waitFor in the test keep polling
        // instead of failing on null.
        if (list == null || list.getAdapter() == null) return r;
        // A fixed 1080 by 4000 layout makes the list bind a view holder for each row that fits, so
        // findViewHolderForAdapterPosition below has a row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            ImageView img = row.findViewById(R.id.imgMoney);
            // A row without imgMoney, or with no drawable, keeps the name "none".
            BitmapDrawable icon = img == null ? null : (BitmapDrawable) img.getDrawable();
            String name = "none";
            // Each known drawable is decoded and compared in turn; the entry name of a match, such
            // as "credit_card", becomes the row's icon name.
            for (int id : new int[]{R.drawable.money, R.drawable.credit_card, R.drawable.upi})
                if (icon != null && centre(icon.getBitmap()) == centre(BitmapFactory.decodeResource(context().getResources(), id)))
                    name = context().getResources().getResourceEntryName(id);
            // The order id text plus the icon name gives entries like "ORD1009 money", the same
            // form as the test's want table.
            r.add(text(row, R.id.lblOrderId) + " " + name);
        }
        return r;
    }

    /** J32: the payment section's four tabs, each listing the stub's paid orders of its type with the type's icon. */
    @Test
    public void paymentTabsListTheStubsPaymentsByType() {
        // Index 0 is the login of seed user "101", the user the other tests edit through
        // user("101").
        HomeScreen home = logIn(0);
        click(root(home), R.id.rytPayment);
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The first cell of each line is the tab title; the rest are the rows expected, newest
        // order first. The stub lists only orders whose status is Order Paid or Delivered, sorts
        // them by OrderId from high to low, and for the three typed tabs keeps one PaymentOption
        // each (Cash Order, Card Payment, Net Banking).
        String[][] want = {
                {"All Payments", "ORD1010 credit_card", "ORD1009 money", "ORD1008 upi", "ORD1007 credit_card"},
                {"Cash Paid", "ORD1009 money"},
                {"Card", "ORD1010 credit_card", "ORD1007 credit_card"},
                {"Net Banking", "ORD1008 upi"}};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            assertEquals(want[i][0], tabs.getTabAt(i).getText().toString());
            // subList(1, ...) drops the title, leaving only the expected rows.
            List<String> rows = Arrays.asList(want[i]).subList(1, want[i].length);
            // Each tab loads its list asynchronously, so the rows are polled until they match.
            waitFor(() -> rows(home).equals(rows));
        }
        // A reply other than "1" (no paid cash order left) sets no list.
        for (JsonElement o : server.state().getAsJsonArray("orders"))
            if (o.getAsJsonObject().get("OrderId").getAsString().equals("1009")) o.getAsJsonObject().addProperty("OrderStatus", "Rejected");
        // With order 1009 rejected, the stub's payment filter finds no cash order and answers with
        // a single "result 0" row; reselecting tab 1 sends the request again.
        tabs.getTabAt(1).select();
        // An empty list is also what shows before the reply arrives, so the request is let finish
        // before the check.
        settle();
        assertEquals(new ArrayList<>(), rows(home));
        // The empty reply must not raise an alert.
        assertNull(shownAlert());
    }

    /** J32: a login whose EnablePayment is "0" hides the payment section. */
    @Test
    public void paymentSectionHiddenWhenTheLoginDisablesIt() {
        // The live user is edited before the login, so the login reply itself carries
        // EnablePayment "0".
        user("101").addProperty("EnablePayment", "0");
        assertEquals(View.GONE, logIn(0).findViewById(R.id.rytPayment).getVisibility());
    }

    /** J33: the new number, entered twice, is saved by the stub; logging in again works with it. */
    @Test
    public void changeMobileNumberThenLogInWithIt() {
        HomeScreen home = logIn(0);
        click(settings(home), R.id.rytMob);
        type(popupView(), R.id.edConfirmNumber, "9876500011");
        type(popupView(), R.id.edNumber, "9876500011");
        click(popupView(), R.id.btnSave);
        // This is the text of the stub's success reply to the change of number.
        assertEquals("Mobile Number changed successfully. Please login again", answer());
        // Confirming the success alert moves to the login screen, which next() returns.
        LoginActivty login = next(home);
        type(root(login), R.id.edUsername, "9876500011");
        type(root(login), R.id.edPassword, PASSWORD[0]);
        click(root(login), R.id.btnlogin);
        // lblnum on the new session's settings page shows the number the stub now holds, which
        // also proves the new login matched on it.
        assertEquals("9876500011", text(settings(next(login)), R.id.lblnum));
    }

    /** J33: empty entries, entries that differ and a number the stub refuses. */
    @Test
    public void changeMobileNumberChecks() {
        HomeScreen home = logIn(0);
        click(settings(home), R.id.rytMob);
        // With both fields empty, the confirmation field is checked first.
        click(popupView(), R.id.btnSave);
        assertEquals("Enter Confirm New MobileNumber", answer());
        type(popupView(), R.id.edNumber, "9876500011");
        click(popupView(), R.id.btnSave);
        // A new number alone still fails, because the confirmation is empty.
        assertEquals("Enter Your New MobileNumber", answer());
        type(popupView(), R.id.edConfirmNumber, "9876500012");
        click(popupView(), R.id.btnSave);
        // These two entries differ only in their last digit, 11 against 12.
        assertEquals("MobileNumber Are Not Similar", answer());
        // MOBILE[1] belongs to the other seed user, so the stub finds it already in users and
        // refuses it.
        type(popupView(), R.id.edConfirmNumber, MOBILE[1]);
        type(popupView(), R.id.edNumber, MOBILE[1]);
        click(popupView(), R.id.btnSave);
        assertEquals("Mobile Number already exists", answer());
        settle();
        // A refusal must not start the login screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The stub's user 101 still holds the original number.
        assertEquals(MOBILE[0], user("101").get("mobile").getAsString());
    }

    /** J34: the password changes at the stub; logging in again works with the new one. */
    @Test
    public void changePasswordThenLogInWithIt() {
        // The second seed login is used, with PASSWORD[1] as the old password.
        HomeScreen home = logIn(1);
        click(settings(home), R.id.rytPass);
        // In the password popup, edNumber takes the old password and edConfirmNumber the new one,
        // as changePasswordChecks shows.
        type(popupView(), R.id.edNumber, PASSWORD[1]);
        type(popupView(), R.id.edConfirmNumber, "newpass2");
        click(popupView(), R.id.btnSave);
        assertEquals("Password changed successfully. Please login again", answer());
        LoginActivty login = next(home);
        type(root(login), R.id.edUsername, MOBILE[1]);
        type(root(login), R.id.edPassword, "newpass2");
        click(root(login), R.id.btnlogin);
        assertEquals(HomeScreen.class, next(login).getClass());
    }

    /** J34: the reply arriving after the home screen is gone shows nothing. */
    @Test
    public void changePasswordReplyAfterLeaving() {
        // The controller, not just the activity, is needed so the test can destroy the home screen
        // while the request is in flight.
        ActivityController<HomeScreen> home = logInHome(0);
        click(settings(home.get()), R.id.rytPass);
        type(popupView(), R.id.edNumber, PASSWORD[0]);
        type(popupView(), R.id.edConfirmNumber, "newpass1");
        click(popupView(), R.id.btnSave);
        // The home screen is torn down before the stub's reply can come back.
        home.pause().stop().destroy();
        // The new password in the stub's state proves the request was sent and handled after the
        // screen was gone.
        waitFor(() -> user("101").get("password").getAsString().equals("newpass1"));
        // The reply is then let reach the app.
        settle();
        assertNull(shownAlert());
    }

    /** J34: empty entries, the same password twice and a wrong old password. */
    @Test
    public void changePasswordChecks() {
        HomeScreen home = logIn(0);
        click(settings(home), R.id.rytPass);
        // With both fields empty, the old password is checked first.
        click(popupView(), R.id.btnSave);
        assertEquals("Enter Your Old Password", answer());
        type(popupView(), R.id.edNumber, PASSWORD[0]);
        click(popupView(), R.id.btnSave);
        assertEquals("Enter Your New Password", answer());
        // The new password equals the old one, so the local check refuses it.
        type(popupView(), R.id.edConfirmNumber, PASSWORD[0]);
        click(popupView(), R.id.btnSave);
        assertEquals("Old password And New Password are Similar", answer());
        // "wrong" passes every local check; only the stub's comparison with the stored password
        // refuses it.
        type(popupView(), R.id.edNumber, "wrong");
        click(popupView(), R.id.btnSave);
        assertEquals("Old Password is incorrect", answer());
        settle();
        // A refusal must not start the login screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The stub's stored password stays as seeded.
        assertEquals(PASSWORD[0], user("101").get("password").getAsString());
    }

    /** J35: notifications off and on again; the next start's login brings the choice back. */
    @Test
    public void notificationsOffAndOn() {
        View page = settings(logIn(0));
        SwitchCompat toggle = page.findViewById(R.id.toggleNotification);
        // The switch starts on for this login.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals("Notification Disabled", answer());
        // The state of the switch after the restart comes from the new login's reply, not from the
        // switched-off screen, which the restart leaves behind.
        page = settings(restart());
        toggle = page.findViewById(R.id.toggleNotification);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals("Notification Enabled", answer());
        // The stub stores "1" for ENABLE and "0" for anything else.
        assertEquals("1", user("101").get("IsNotificationEnabled").getAsString());
    }

    /** J35, country 2: the popup's notification switch, reminder minutes and reminder switch, kept by the stub. */
    @Test
    public void countryTwoNotificationPopup() {
        // rytUSANotification opens the popup that holds both switches and the reminder minutes.
        click(settings(logIn(1)), R.id.rytUSANotification);
        View popup = popupView();
        assertTrue(((SwitchCompat) popup.findViewById(R.id.toggleRemainderNotification)).isChecked());
        // The popup starts with the reminder on and 15 minutes, as the login gave them.
        assertEquals("15", text(popup, R.id.edRemainderTime));
        // Clearing the minutes triggers the local check before any request is sent.
        type(popup, R.id.edRemainderTime, "");
        click(popup, R.id.btnNotificationSave);
        assertEquals("Enter Remainder Time", answer());
        type(popup, R.id.edRemainderTime, "30");
        click(popup, R.id.btnNotificationSave);
        assertEquals("Reminder saved", answer());
        // A successful save closes the popup.
        assertNull(popupView());

        click(settings(restart()), R.id.rytUSANotification);
        popup = popupView();
        // The 30 minutes saved before come back through the next login.
        assertEquals("30", text(popup, R.id.edRemainderTime));
        // The notification switch and the reminder switch each send their own request and get
        // their own alert.
        popup.findViewById(R.id.toggleEnableNotification).performClick();
        assertEquals("Notification Disabled", answer());
        popup.findViewById(R.id.toggleRemainderNotification).performClick();
        // The minutes row is hidden right after the tap, before the reply's alert is answered.
        assertEquals(View.GONE, popup.findViewById(R.id.lnrRemainderNotification).getVisibility());
        assertEquals("Reminder Disabled", answer());

        click(settings(restart()), R.id.rytUSANotification);
        popup = popupView();
        // After another restart both switches come back off, and the minutes row stays hidden.
        assertFalse(((SwitchCompat) popup.findViewById(R.id.toggleEnableNotification)).isChecked());
        assertFalse(((SwitchCompat) popup.findViewById(R.id.toggleRemainderNotification)).isChecked());
        assertEquals(View.GONE, popup.findViewById(R.id.lnrRemainderNotification).getVisibility());
    }

    /** J36: the error report reaches the stub; call us and email us start the dialer and the mail app. */
    @Test
    public void supportReportCallAndEmail() {
        HomeScreen home = logIn(0);
        click(settings(home), R.id.rytsupport);
        View popup = popupView();
        click(popup, R.id.lnrCallUs);
        // getNextStartedActivity removes the intent it returns, so the mail intent below is not
        // mixed up with this one.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9876500000", call.getDataString());
        click(popup, R.id.lnrEmailUs);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@shop.example", mail.getDataString());
        // Each empty field is refused locally, the subject before the description.
        click(popup, R.id.btnSave);
        assertEquals("Enter Your Subject", answer());
        type(popup, R.id.edSubject, "List does not refresh");
        click(popup, R.id.btnSave);
        assertEquals("Enter Your Description", answer());
        type(popup, R.id.edDescription, "New orders show only after a restart.");
        click(popup, R.id.btnSave);
        assertEquals("Thanks, your report has been sent", answer());
        // Sending the report closes the popup.
        assertNull(popupView());
        // get(0) is this report only while the seed's errorReports array starts out empty.
        JsonObject report = server.state().getAsJsonArray("errorReports").get(0).getAsJsonObject();
        assertEquals("101", report.get("UserID").getAsString());
        assertEquals("List does not refresh", report.get("Subject").getAsString());
        assertEquals("New orders show only after a restart.", report.get("Description").getAsString());
    }

    /** J37: the terms and privacy pages open in their popup at the addresses the stub gave. */
    @Test
    public void termsAndPrivacyPages() {
        // The empty address goes into the version object, which the stub copies into its reply to
        // the version check.
        server.state().getAsJsonObject("version").addProperty("PrivacyPolicy", "");
        View page = settings(logIn(0));
        click(page, R.id.rytterms);
        assertEquals("Terms And Conditions", text(popupView(), R.id.lbltitle));
        // The popup's window hangs on the settings page's window, as a device needs to show it.
        assertNotNull(((WindowManager.LayoutParams) popupView().getRootView().getLayoutParams()).token);
        // The WebView's last URL is the terms address taken from the stub's reply.
        assertEquals("http://terms.example/Home/TermsConditions", shadowOf((WebView) popupView().findViewById(R.id.webview)).getLastLoadedUrl());
        click(popupView(), R.id.imgBack);
        assertNull(popupView());
        // With no address from the stub the page falls back to the app's own.
        click(page, R.id.rytprivacy);
        assertEquals("Privacy", text(popupView(), R.id.lbltitle));
        assertEquals("http://portal.example/Home/PrivacyPolicy", shadowOf((WebView) popupView().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** J38: "No" stays, "Yes" returns to the login screen, and the next start does not log in by itself. */
    @Test
    public void logoutReturnsToLogin() {
        HomeScreen home = logIn(0);
        // This is rytlogout on the settings page, not the bottom-bar rytLogout that settings()
        // taps.
        click(settings(home), R.id.rytlogout);
        waitFor(() -> shownAlert() != null);
        assertEquals("Are you sure want to logout?", shadowOf(shownAlert()).getMessage().toString());
        // "No" dismisses the alert and must leave the home screen in place.
        shownAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownAlert());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The page is still shown, so the same entry can be tapped again, this time to be
        // confirmed through answer().
        click(root(home), R.id.rytlogout);
        answer();
        assertEquals(LoginActivty.class, next(home).getClass());
        // After a logout the launcher leads to the login screen again, not back to the home
        // screen.
        assertEquals(LoginActivty.class, restart().getClass());
    }
}
