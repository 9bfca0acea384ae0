/*
 * Robolectric tests of the screens the home screen's drawer opens: notifications, store timings
 * for both countries, and out-of-stock items, all run against the stub shop API that JobTestBase
 * starts. Each test logs in through drawer, taps views, sets pickers, and confirms alerts with ok.
 * It then checks two things: the rows the RecyclerView has bound, read through list and rows, and
 * the stub's JSON through server.state(). After an add or edit, tests take the list's controller
 * through pause and resume, and the reloaded rows show the change. Some tests change the stub's
 * state while a screen is open, to see how the app answers a record that has gone.
 */
package com.melvaza.vsnap_groceryy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest extends JobTestBase {

    /** Logs in, opens the drawer from img1 and taps its entry. */
    private ActivityController<Activity> drawer(int country, int entry) throws Exception {
        // Country index 0 logs in the company "1" user and index 1 the company "2" user, matching
        // timings(String.valueOf(country + 1)).
        HomeScreen home = logIn(country);
        click(v(home), R.id.img1);
        click(v(home), entry);
        // start waits for the activity the drawer entry asked for and builds it, so callers keep
        // its controller to pause and resume later.
        return start(home);
    }

    private static RecyclerView list(Activity a) {
        // Every list screen in these tests is read through this one view id.
        RecyclerView rv = a.findViewById(R.id.recyclerOutofstock);
        // An exact 1080 by 6000 pixel measure and layout give the list room to bind holders for
        // the few rows these tests use, so findViewHolderForAdapterPosition finds them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    private static View row(Activity a, int pos) {
        // Throws NullPointerException when the position has no bound holder, so call it only after
        // waitRows or waitFor has seen the rows.
        return list(a).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The two texts of each row, joined by " | ". */
    private static List<String> rows(Activity a, int first, int second) {
        RecyclerView rv = list(a);
        List<String> out = new ArrayList<>();
        // A missing adapter gives an empty list, which any nonempty expectation rejects, so
        // waitFor keeps polling until the data arrives.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // An unbound position adds null, and second 0 means one text per row: with ST a row
            // reads "09:00 AM-09:00 PM | Monday  Tuesday  Wednesday  Thursday  Friday", with
            // {lblName, 0} just "Basmati Rice 5kg".
            out.add(h == null ? null : text(h.itemView, first) + (second == 0 ? "" : " | " + text(h.itemView, second)));
        }
        return out;
    }

    /** Picks a time on the radial picker the row opens, as a user does, and taps its done button. */
    private void radial(AppCompatActivity a, int row, int hour, int minute) {
        click(v(a), row);
        // Idling lets the fragment transaction commit, so the tagged picker can be found.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_time_picker_name");
        ((RadialPickerLayout) f.requireView().findViewById(R.id.time_picker)).setTime(hour, minute);
        click(f.requireView(), R.id.done_button);
        // The second idle lets the picked time reach the row's label before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a time row of the country 2 screens, turns its picker to hour:minute and taps its confirm button. */
    private static void pick(Activity a, int row, int picker, int button, int hour, int minute) {
        click(v(a), row);
        TimePicker p = a.findViewById(picker);
        // Setting a neighbouring value first makes the final set a change even when the picker
        // already shows the target; the modulo wraps hour 23 to 0 and minute 59 to 0.
        p.setHour((hour + 1) % 24);
        p.setHour(hour);
        p.setMinute((minute + 1) % 60);
        p.setMinute(minute);
        click(v(a), button);
    }

    /**
     * Ids of the time text and the days text of a store timing row, passed to rows as first and
     * second.
     */
    private static final int[] ST = {R.id.lblTime, R.id.lblMonday};
    /**
     * Day names are joined by two spaces in each row.
     */
    private static final String WEEK = "Monday  Tuesday  Wednesday  Thursday  Friday";

    private List<String> timings(String company) {
        List<String> out = new ArrayList<>();
        // Reads the stub's current JSON rather than the screen, so a test can check what a save
        // sent.
        for (JsonElement e : server.state().getAsJsonArray("storeTimings")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("CompanyId").getAsString().equals(company))
                out.add(t.get("StoreStartTime").getAsString() + "-" + t.get("StoreEndTime").getAsString() + " " + t.get("Days").getAsString());
        }
        return out;
    }

    private static int color(Activity a, int id) {
        // Tests tell selected days from unselected ones by comparing two labels' text colours.
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    private void waitRows(Activity a, int[] ids, String... expected) {
        // The whole list must match in order and length, so an extra, missing or unbound row keeps
        // it waiting up to the 15 second limit in waitFor.
        waitFor(() -> Arrays.asList(expected).equals(rows(a, ids[0], ids[1])));
    }

    @Test
    public void notificationsListWithTypeIcons() throws Exception {
        // Country 0 is company "1", whose three notifications are expected newest first.
        Activity n = drawer(0, R.id.lnrNotification).get();
        waitRows(n, new int[]{R.id.lblNumber, R.id.lblTime}, "New customer 9845034567 placed an order | 2024-05-08 09:51:52",
                "Order ORD1009 was delivered | 2024-05-06 18:20:10", "Order ORD1013 was cancelled | 2024-05-05 11:02:45");
        int[] icons = {R.drawable.round_user, R.drawable.delivred, R.drawable.cancelled};
        for (int i = 0; i < 3; i++) {
            ImageView img = row(n, i).findViewById(R.id.imgMoney);
            // The icon may be set after the row binds, so the loop waits for a drawable.
            waitFor(() -> img.getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
            Bitmap icon = BitmapFactory.decodeResource(context().getResources(), icons[i]);
            // The shown and resource bitmaps may differ in size, so one pixel at each centre is
            // compared to tell the three icons apart.
            assertEquals(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }

    @Test
    public void notificationsNoneOrNoConnectionAlert() throws Exception {
        // Dropping every company "1" notification from the stub makes the list call return none.
        server.state().getAsJsonArray("notifications").asList().removeIf(n -> n.getAsJsonObject().get("CompanyId").getAsString().equals("1"));
        HomeScreen home = logIn(0);
        click(v(home), R.id.img1);
        click(v(home), R.id.lnrNotification);
        start(home);
        ok("No Records Found");
        // Port 1 on loopback is expected to refuse the connection, so the call fails and the app
        // shows its connection alert.
        GroceryClient.changeApiBaseUrl("http://127.0.0.1:1/");
        click(v(home), R.id.lnrNotification);
        start(home);
        ok("Check your internet connection");
        // Leaving while the list loads: its failure shows nothing over the closed screen.
        ServerSocket mute = new ServerSocket(0);
        GroceryClient.changeApiBaseUrl("http://127.0.0.1:" + mute.getLocalPort() + "/");
        click(v(home), R.id.lnrNotification);
        // Back is tapped on the newly started screen while its request is still pending.
        click(v(start(home).get()), R.id.imgback);
        mute.close();
        // settle lets the failed call's callback run, so any alert it raised would be showing by
        // now.
        settle();
        assertNull(alertText());
    }

    @Test
    public void storeTimingsListAndAddWithRadialPicker() throws Exception {
        ActivityController<Activity> listing = drawer(0, R.id.lnrTiming);
        Activity list = listing.get();
        // lbl2 holds the screen title, which the edit list changes to "Edit Store Timing".
        assertEquals("Store Timing", text(v(list), R.id.lbl2));
        waitRows(list, ST, "09:00 AM-09:00 PM | " + WEEK, "10:00 AM-06:00 PM | Saturday  Sunday");

        // lbl3 opens the add form.
        click(v(list), R.id.lbl3);
        AppCompatActivity add = (AppCompatActivity) start(list).get();
        radial(add, R.id.lnrOpenTiming, 7, 30);
        radial(add, R.id.lnrCloseTiming, 13, 15);
        assertEquals("07:30 AM", text(v(add), R.id.lblTime));
        assertEquals("01:15 PM", text(v(add), R.id.lblTimeCLOSE));
        // Days start unselected in the add form, and each tap toggles one.
        click(v(add), R.id.lnrMonday);
        click(v(add), R.id.lnrWednesday);
        click(v(add), R.id.lblAdd);
        ok("Store timing added successfully");
        assertTrue(add.isFinishing());
        // The list reloads as it passes through pause and resume, and the new timing is appended
        // as the third row.
        listing.pause().resume();
        waitRows(list, ST, "09:00 AM-09:00 PM | " + WEEK, "10:00 AM-06:00 PM | Saturday  Sunday", "07:30 AM-01:15 PM | Monday  Wednesday");
    }

    @Test
    public void storeTimingEditFromEditIconAndEditList() throws Exception {
        Activity list = drawer(0, R.id.lnrTiming).get();
        waitRows(list, ST, "09:00 AM-09:00 PM | " + WEEK, "10:00 AM-06:00 PM | Saturday  Sunday");
        // The pencil on a row opens a separate edit list with the same rows; tapping a row there
        // opens the form for that timing.
        click(row(list, 1), R.id.imgEdit);
        ActivityController<Activity> editing = start(list);
        Activity edits = editing.get();
        assertEquals("Edit Store Timing", text(v(edits), R.id.lbl2));
        waitRows(edits, ST, "09:00 AM-09:00 PM | " + WEEK, "10:00 AM-06:00 PM | Saturday  Sunday");
        click(row(edits, 1), R.id.rytStoreTiming);

        AppCompatActivity edit = (AppCompatActivity) start(edits).get();
        assertEquals("10:00 AM", text(v(edit), R.id.lblTime));
        assertEquals("06:00 PM", text(v(edit), R.id.lblTimeCLOSE));
        // Saturday and Sunday share the selected colour, and Friday shows the other one.
        assertEquals(color(edit, R.id.lblsat), color(edit, R.id.lblsun));
        assertNotEquals(color(edit, R.id.lblsat), color(edit, R.id.lblfri));
        radial(edit, R.id.lnrCloseTiming, 20, 0);
        // The Friday tap selects it and the Sunday tap deselects it, leaving Friday and Saturday.
        click(v(edit), R.id.lnrFriday);
        click(v(edit), R.id.lnrSunday);
        click(v(edit), R.id.lblAdd);
        ok("Store timing updated successfully");
        assertTrue(edit.isFinishing());
        editing.pause().resume();
        waitRows(edits, ST, "09:00 AM-09:00 PM | " + WEEK, "10:00 AM-08:00 PM | Friday  Saturday");
        // In the stub, the first company "1" timing is untouched and the edited one is saved with
        // days 5,6.
        assertEquals(Arrays.asList("09:00 AM-09:00 PM 1,2,3,4,5", "10:00 AM-08:00 PM 5,6"), timings("1"));
    }

    /** The bin of the first row, twice: the second bin is a row bound at position 1 before the first delete. */
    private void deleteBothRows(int country) throws Exception {
        Activity list = drawer(country, R.id.lnrTiming).get();
        waitFor(() -> rows(list, ST[0], ST[1]).size() == 2);
        // Kept to show that the first delete removes row 0 and not the other row.
        String second = rows(list, ST[0], ST[1]).get(1);
        click(row(list, 0), R.id.imgMinus);
        // Each delete takes two alerts: a confirmation, then the result.
        ok("Are you sure want to delete the timings?");
        ok("Store timing deleted successfully");
        assertEquals(Arrays.asList(second), rows(list, ST[0], ST[1]));
        click(row(list, 0), R.id.imgMinus);
        ok("Are you sure want to delete the timings?");
        ok("Store timing deleted successfully");
        assertEquals(0, rows(list, ST[0], ST[1]).size());
        // The company id is the country index plus one.
        assertEquals(0, timings(String.valueOf(country + 1)).size());
    }

    @Test
    public void storeTimingBinsDeleteRowAfterRow() throws Exception {
        deleteBothRows(0);
    }

    @Test
    public void usaStoreTimingBinsDeleteRowAfterRow() throws Exception {
        deleteBothRows(1);
    }

    @Test
    public void storeTimingEditOfGoneTimingAndEmptyList() throws Exception {
        ActivityController<Activity> listing = drawer(0, R.id.lnrTiming);
        Activity list = listing.get();
        waitFor(() -> rows(list, ST[0], ST[1]).size() == 2);
        click(row(list, 0), R.id.imgEdit);
        Activity edits = start(list).get();
        waitFor(() -> rows(edits, ST[0], ST[1]).size() == 2);
        click(row(edits, 0), R.id.rytStoreTiming);
        Activity edit = start(edits).get();
        // The timing under edit is removed from the stub after its form opened, so the save refers
        // to a record the server no longer has.
        server.state().getAsJsonArray("storeTimings").asList().removeIf(t -> t.getAsJsonObject().get("CompanyId").getAsString().equals("1"));
        click(v(edit), R.id.lblAdd);
        ok("Invalid Store Timing");
        // The form stays open after the rejection.
        assertFalse(edit.isFinishing());
        listing.pause().resume();
        // On resume the list reloads, finds no timings, and shows this alert.
        ok("No Store Timings are Available");
    }

    /** Every time row of USAAddStoreTiming, in an order its checks accept. */
    private static void usaTimes(Activity add) {
        // The open time also fills the breakfast start label, as the check after usaTimes shows
        // with 07:00.
        pick(add, R.id.lnrStarttime, R.id.OpenTimePicker, R.id.btnOpenTime, 7, 0);
        pick(add, R.id.rytBreakFastToTime, R.id.BreakFastToTimePicker, R.id.btnBreakfastToTime, 10, 0);
        pick(add, R.id.rytLunchFromTime, R.id.LunchFromTimePicker, R.id.btnLunchFromTime, 12, 0);
        pick(add, R.id.rytLunchToTime, R.id.LunchToTimePicker, R.id.btnLunchToTime, 14, 0);
        pick(add, R.id.rytDinnerFromTime, R.id.DinnerFromTimePicker, R.id.btnDinnerFromTime, 18, 0);
        pick(add, R.id.rytDinnerToTime, R.id.DinnerToTimePicker, R.id.btnDinnerToTime, 21, 0);
        pick(add, R.id.rytSnackFromTime, R.id.SnackFromTimePicker, R.id.btnSnackFromTime, 16, 0);
        pick(add, R.id.rytSnackToTime, R.id.SnackToTimePicker, R.id.btnSnacktoTime, 17, 0);
        // Close is picked last; it also overwrites the shown snack end, which reads 22:00
        // afterwards instead of 17:00.
        pick(add, R.id.lnrClosetime, R.id.CloseTimePicker, R.id.btnCloseTime, 22, 0);
    }

    /**
     * The trailing space is part of the message, since ok matches the whole text.
     */
    private static final String SAVE = "Are you sure want to save the timings ? ";
    /**
     * Shown when a chosen day already belongs to another timing; confirming moves that day to the
     * timing being saved.
     */
    private static final String OVERWRITE = "Timings already exist for the selected days. Do you want to overwrite them?";

    @Test
    public void usaStoreTimingsListAndAddOverwritingDays() throws Exception {
        ActivityController<Activity> listing = drawer(1, R.id.lnrTiming);
        Activity list = listing.get();
        // Country 2 rows show 24-hour times with no AM or PM.
        waitRows(list, ST, "08:00-22:00 | " + WEEK, "09:00-20:00 | Saturday  Sunday");

        click(v(list), R.id.lbl3);
        Activity add = start(list).get();
        usaTimes(add);
        // Nine labels are read back: breakfast start shows the open time, and snack end shows the
        // close time 22:00 rather than the 17:00 picked for it.
        assertEquals("07:00 10:00 12:00 14:00 18:00 21:00 16:00 22:00 22:00", String.join(" ", text(v(add), R.id.lblBreakfastFromTime),
                text(v(add), R.id.lblBreakfastToTime), text(v(add), R.id.lblLunchFromTime), text(v(add), R.id.lblLunchToTime),
                text(v(add), R.id.lblDinnerFromTime), text(v(add), R.id.lblDinnerToTime), text(v(add), R.id.lblSnackFromTime),
                text(v(add), R.id.lblSnackToTime), text(v(add), R.id.lblClosetime)));
        click(v(add), R.id.lnrFriday);
        click(v(add), R.id.lblAdd);
        // Friday already lies in the weekday timing, so saving asks twice: save, then overwrite.
        ok(SAVE);
        ok(OVERWRITE);
        ok("Store timing saved successfully");
        assertTrue(add.isFinishing());
        listing.pause().resume();
        // Friday has left the weekday timing, and the new row shows only its open and close times.
        waitRows(list, ST, "08:00-22:00 | Monday  Tuesday  Wednesday  Thursday", "09:00-20:00 | Saturday  Sunday", "07:00-22:00 | Friday");
    }

    @Test
    public void usaStoreTimingEditSavesThatTiming() throws Exception {
        ActivityController<Activity> listing = drawer(1, R.id.lnrTiming);
        Activity list = listing.get();
        waitFor(() -> rows(list, ST[0], ST[1]).size() == 2);
        click(row(list, 0), R.id.imgEdit);
        Activity edit = start(list).get();
        // The form opens filled with the title and the timing's open, close and breakfast end.
        assertEquals("Edit Timing 08:00 22:00 10:30", String.join(" ", text(v(edit), R.id.lbl2), text(v(edit), R.id.lblTimeStart), text(v(edit), R.id.lblClosetime),
                text(v(edit), R.id.lblBreakfastToTime)));
        assertEquals(color(edit, R.id.lblmon), color(edit, R.id.lblfri));
        assertNotEquals(color(edit, R.id.lblmon), color(edit, R.id.lblsat));
        pick(edit, R.id.lnrClosetime, R.id.CloseTimePicker, R.id.btnCloseTime, 23, 0);
        // Friday is toggled off and Saturday on; Saturday belongs to the weekend timing, hence the
        // overwrite prompt.
        click(v(edit), R.id.lnrFriday);
        click(v(edit), R.id.lnrSaturday);
        click(v(edit), R.id.lblAdd);
        ok(SAVE);
        ok(OVERWRITE);
        ok("Store timing saved successfully");
        assertTrue(edit.isFinishing());
        listing.pause().resume();
        waitRows(list, ST, "08:00-23:00 | Monday  Tuesday  Wednesday  Thursday  Saturday", "09:00-20:00 | Sunday");
        // The stub's third timing now also stores the new close time as its snack end.
        assertEquals("23:00", server.state().getAsJsonArray("storeTimings").get(2).getAsJsonObject().get("SnackEndTime").getAsString());
    }

    @Test
    public void usaStoreTimingChecks() throws Exception {
        Activity list = drawer(1, R.id.lnrTiming).get();
        waitFor(() -> rows(list, ST[0], ST[1]).size() == 2);
        click(v(list), R.id.lbl3);
        Activity add = start(list).get();
        click(v(add), R.id.lblAdd);
        ok("You have not select some timings");
        usaTimes(add);
        // 9:00 is before the breakfast end of 10:00, so this lunch start is rejected.
        pick(add, R.id.rytLunchFromTime, R.id.LunchFromTimePicker, R.id.btnLunchFromTime, 9, 0);
        ok("To time should be more than From time");
        // A rejected time is not saved as its placeholder.
        click(v(add), R.id.lblAdd);
        ok("You have not select some timings");
        pick(add, R.id.rytLunchFromTime, R.id.LunchFromTimePicker, R.id.btnLunchFromTime, 12, 0);
        pick(add, R.id.rytLunchToTime, R.id.LunchToTimePicker, R.id.btnLunchToTime, 14, 0);
        // Snack start and close time compare the hour first, then the minute.
        pick(add, R.id.lnrStarttime, R.id.OpenTimePicker, R.id.btnOpenTime, 8, 30);
        // 8:00 has the same hour as the 8:30 start but an earlier minute, so it is rejected.
        pick(add, R.id.rytSnackFromTime, R.id.SnackFromTimePicker, R.id.btnSnackFromTime, 8, 0);
        ok("To time should be more than From time");
        // 8:30, equal to the start, is accepted; the snack end then shows its "To" placeholder
        // while breakfast end keeps 10:00.
        pick(add, R.id.rytSnackFromTime, R.id.SnackFromTimePicker, R.id.btnSnackFromTime, 8, 30);
        assertEquals("08:30 To 10:00", String.join(" ", text(v(add), R.id.lblSnackFromTime), text(v(add), R.id.lblSnackToTime),
                text(v(add), R.id.lblBreakfastToTime)));
        pick(add, R.id.rytSnackFromTime, R.id.SnackFromTimePicker, R.id.btnSnackFromTime, 15, 0);
        pick(add, R.id.rytDinnerToTime, R.id.DinnerToTimePicker, R.id.btnDinnerToTime, 21, 30);
        // 21:00 has the dinner end's hour but an earlier minute than 21:30, so it is rejected.
        pick(add, R.id.lnrClosetime, R.id.CloseTimePicker, R.id.btnCloseTime, 21, 0);
        ok("To time should be more than From time");
        pick(add, R.id.lnrClosetime, R.id.CloseTimePicker, R.id.btnCloseTime, 23, 0);
        assertEquals("08:30 15:00 23:00", String.join(" ", text(v(add), R.id.lblTimeStart), text(v(add), R.id.lblSnackFromTime),
                text(v(add), R.id.lblClosetime)));
        click(v(add), R.id.lblAdd);
        ok("Please select some days");
        click(v(add), R.id.lnrFriday);
        click(v(add), R.id.lblAdd);
        ok(SAVE);
        waitFor(() -> OVERWRITE.equals(alertText()));
        // Declining the overwrite leaves the stub's company "2" timings as seeded, which the check
        // below confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(Arrays.asList("08:00-22:00 1,2,3,4,5", "09:00-20:00 6,7"), timings("2"));
        click(v(add), R.id.lblEdit);

        // The list screen under the add form is still alive, so its second row can be tapped.
        click(row(list, 1), R.id.imgEdit);
        Activity edit = start(list).get();
        pick(edit, R.id.rytLunchFromTime, R.id.LunchFromTimePicker, R.id.btnLunchFromTime, 10, 0);
        ok("To time should be more than From time");
        // The rejected lunch start leaves the stored 12:30 in place.
        assertEquals("12:30", text(v(edit), R.id.lblLunchFromTime));
        // Saturday and Sunday were this timing's only days, so deselecting both leaves none
        // selected.
        click(v(edit), R.id.lnrSaturday);
        click(v(edit), R.id.lnrSunday);
        click(v(edit), R.id.lblAdd);
        ok("Please select some days");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void outOfStockItemBackInStock() throws Exception {
        Activity out = drawer(0, R.id.lnrOutofStock).get();
        // Second id 0 reads only the item name.
        int[] name = {R.id.lblName, 0};
        waitRows(out, name, "Basmati Rice 5kg", "Sunflower Oil 1L");
        // btn_login is the row's back-in-stock button on this screen.
        click(row(out, 0), R.id.btn_login);
        ok("Are you sure want to instock the item ?");
        ok("Item is back in stock");
        waitRows(out, name, "Sunflower Oil 1L");
        assertEquals(2, server.state().getAsJsonArray("outOfStock").size());
    }

    @Test
    public void outOfStockGoneItemThenLastItem() throws Exception {
        Activity out = drawer(0, R.id.lnrOutofStock).get();
        int[] name = {R.id.lblName, 0};
        waitRows(out, name, "Basmati Rice 5kg", "Sunflower Oil 1L");
        // Removes the stub's first out-of-stock entry while row 0 still shows it, so restocking
        // that row finds no item.
        server.state().getAsJsonArray("outOfStock").remove(0);
        click(row(out, 0), R.id.btn_login);
        ok("Are you sure want to instock the item ?");
        ok("Invalid Item");
        waitRows(out, name, "Sunflower Oil 1L");
        click(row(out, 0), R.id.btn_login);
        ok("Are you sure want to instock the item ?");
        ok("Item is back in stock");
        // Restocking the last item hides the list instead of leaving it empty.
        waitFor(() -> list(out).getVisibility() == View.GONE);
    }
}
