/*
 * Tests for the employee and delivery-rider screens reached from the home screen's drawer, run
 * against the stub server whose employees array the tests read and edit. They cover listing,
 * adding, editing through the separate edit list, and swiping rows away with UNDO. They also check
 * each alert for local checks, stub refusals and a lost connection. staffJob runs the whole flow
 * for either kind from its seed rows. rows() lays out the RecyclerView so each row is bound, and
 * swipe() reaches the ItemTouchHelper callback by reflection to fire a left swipe without a touch
 * gesture.
 */
package com.melvaza.vsnap_groceryy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest extends JobTestBase {

    /**
     * Seed rows as "name number", in the order the list shows them for the first login's company.
     */
    private static final String[] EMPLOYEES = {"Suresh 9812345601", "Anita 9812345602"};
    private static final String[] RIDERS = {"Manoj 9812345603", "Kiran 9812345604"};

    /** Opens the drawer from img1 and taps its entry. */
    private ActivityController<Activity> openFromDrawer(HomeScreen home, int entry) throws Exception {
        // img1 opens the drawer so that the entry exists to be tapped; the test then treats the
        // activity that start(home) gives back as the list the entry opened.
        click(v(home), R.id.img1);
        click(v(home), entry);
        return start(home);
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerOutofstock);
        // Without a laid-out size the list binds no rows, and findViewHolderForAdapterPosition
        // would find nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Name and number of each row on screen. */
    private static List<String> rows(Activity a) {
        RecyclerView rv = list(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // A row with no view holder adds null, so the comparison in waitRows fails and polling
            // goes on instead of throwing.
            out.add(h == null ? null : text(h.itemView, R.id.lblName) + " " + text(h.itemView, R.id.lblMobileNumber));
        }
        return out;
    }

    private void waitRows(Activity a, String... expected) {
        waitFor(() -> Arrays.asList(expected).equals(rows(a)));
    }

    /** Drives the ItemTouchHelper callback attached to the list as a swipe of row pos would. */
    private static void swipe(Activity a, int pos) throws Exception {
        RecyclerView rv = list(a);
        // ItemTouchHelper keeps its callback in the private field mCallback. The helper adds
        // itself to the list as an item decoration, so decoration 0 is taken to be that helper.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback cb = (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(0));
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // Swipe directions sit 8 bits up in the movement flags. With LEFT = 4, flags with bit 12
        // set give (flags >> 8) & 4 = 4, so the row must allow a left swipe before it is swiped.
        assertEquals(ItemTouchHelper.LEFT, cb.getMovementFlags(rv, h) >> 8 & ItemTouchHelper.LEFT);
        // Calling onSwiped straight away skips the animation and runs the same handler a finished
        // swipe would.
        cb.onSwiped(h, ItemTouchHelper.LEFT);
    }

    private void drop(String id) {
        // asList() is a live view of the Gson array, so removeIf deletes the records from the
        // stub's state.
        server.state().getAsJsonArray("employees").asList().removeIf(e -> e.getAsJsonObject().get("EmployeeId").getAsString().equals(id));
    }

    private void undo(Activity a) {
        // The snackbar is shown asynchronously, so the test waits for its action view before
        // tapping UNDO.
        waitFor(() -> v(a).findViewById(R.id.snackbar_action) != null);
        click(v(a), R.id.snackbar_action);
    }

    /** The whole job: list, add, edit from the edit list, swipe away with UNDO, reload. */
    private void staffJob(int entry, String title, String added, String[] seed) throws Exception {
        HomeScreen home = logIn(0);
        ActivityController<Activity> listing = openFromDrawer(home, entry);
        Activity list = listing.get();
        assertEquals(title, text(v(list), R.id.lbl2));
        waitRows(list, seed);

        click(v(list), R.id.lbl3);
        Activity add = start(list).get();
        type(v(add), R.id.edaddname, "Ravi");
        type(v(add), R.id.edaddnumber, "9812345609");
        click(v(add), R.id.lbl3);
        // The add screen must show the stub's success text and then finish.
        ok(added);
        assertTrue(add.isFinishing());
        // Pausing and resuming the list stands in for coming back to it; after that the new row
        // appears at the end.
        listing.pause().resume();
        waitRows(list, seed[0], seed[1], "Ravi 9812345609");

        // lblClose opens the edit list and finishes this list.
        click(v(list), R.id.lblClose);
        assertTrue(list.isFinishing());
        ActivityController<Activity> editing = start(list);
        Activity editList = editing.get();
        waitRows(editList, seed[0], seed[1], "Ravi 9812345609");
        // Row 2 is the one just added, after the two seed rows.
        list(editList).findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity edit = start(editList).get();
        assertEquals("Ravi", text(v(edit), R.id.edaddname));
        assertEquals("9812345609", text(v(edit), R.id.edaddnumber));
        type(v(edit), R.id.edaddname, "Ravi Kumar");
        type(v(edit), R.id.edaddnumber, "9812345610");
        click(v(edit), R.id.lbl3);
        ok("Details updated successfully");
        assertTrue(edit.isFinishing());
        editing.pause().resume();
        waitRows(editList, seed[0], seed[1], "Ravi Kumar 9812345610");

        listing = openFromDrawer(home, entry);
        list = listing.get();
        waitRows(list, seed[0], seed[1], "Ravi Kumar 9812345610");
        // The first seed row is swiped away; the stub deletes it from employees.
        swipe(list, 0);
        waitRows(list, seed[1], "Ravi Kumar 9812345610");
        undo(list);
        waitRows(list, seed[0], seed[1], "Ravi Kumar 9812345610");
        ok("Number deleted successfully");
        // UNDO only puts the row back on screen; the stub has deleted it, and the next load shows that.
        listing.pause().resume();
        waitRows(list, seed[1], "Ravi Kumar 9812345610");
    }

    @Test
    public void employeesAreListedAddedEditedAndSwipedAway() throws Exception {
        staffJob(R.id.lnrEmployees, "Employees", "Employee added successfully", EMPLOYEES);
    }

    @Test
    public void ridersAreListedAddedEditedAndSwipedAway() throws Exception {
        staffJob(R.id.lnrDeliveryRider, "Delivery Riders", "Rider added successfully", RIDERS);
    }

    @Test
    public void addChecksEmptyFieldsTenDigitsAndTakenNumbers() throws Exception {
        HomeScreen home = logIn(0);
        // Each pair holds the kind's message for an empty form and the number of its first seed
        // row, which the stub refuses as taken because it matches the company, the type and the
        // number.
        String[][] cases = {{"Please Enter Employee Details", "9812345601"}, {"Please Enter Delivery Rider Details", "9812345603"}};
        int[] entries = {R.id.lnrEmployees, R.id.lnrDeliveryRider};
        for (int i = 0; i < 2; i++) {
            Activity list = openFromDrawer(home, entries[i]).get();
            waitRows(list, i == 0 ? EMPLOYEES : RIDERS);
            click(v(list), R.id.lbl3);
            Activity add = start(list).get();
            click(v(add), R.id.lbl3);
            ok(cases[i][0]);
            type(v(add), R.id.edaddnumber, "9812345609");
            click(v(add), R.id.lbl3);
            ok("Please Enter name");
            type(v(add), R.id.edaddname, "Ravi");
            type(v(add), R.id.edaddnumber, "");
            click(v(add), R.id.lbl3);
            ok("Please Enter number");
            // Nine digits fail the local check for a valid number.
            type(v(add), R.id.edaddnumber, "981234560");
            click(v(add), R.id.lbl3);
            ok("Please Enter Valid number");
            type(v(add), R.id.edaddnumber, cases[i][1]);
            click(v(add), R.id.lbl3);
            ok("Mobile Number already exists");
            // After a refusal the add screen stays open.
            assertFalse(add.isFinishing());
        }
        // The array keeps 6 records, so none of the refused adds reached the stub's state.
        assertEquals(6, server.state().getAsJsonArray("employees").size());
    }

    @Test
    public void editChecksEmptyFieldsAndAGoneRecord() throws Exception {
        HomeScreen home = logIn(0);
        String[] both = {"Please Enter Employee Details", "Please Enter Delivery Rider Details"};
        int[] entries = {R.id.lnrEmployees, R.id.lnrDeliveryRider};
        for (int i = 0; i < 2; i++) {
            Activity list = openFromDrawer(home, entries[i]).get();
            waitRows(list, i == 0 ? EMPLOYEES : RIDERS);
            click(v(list), R.id.lblClose);
            Activity editList = start(list).get();
            waitRows(editList, i == 0 ? EMPLOYEES : RIDERS);
            // The first row is edited; its id is 401 for employees and 403 for riders.
            list(editList).findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity edit = start(editList).get();
            type(v(edit), R.id.edaddname, "");
            type(v(edit), R.id.edaddnumber, "");
            click(v(edit), R.id.lbl3);
            ok(both[i]);
            type(v(edit), R.id.edaddnumber, "9812345609");
            click(v(edit), R.id.lbl3);
            ok("Please Enter name");
            type(v(edit), R.id.edaddname, "Ravi");
            type(v(edit), R.id.edaddnumber, "");
            click(v(edit), R.id.lbl3);
            ok("Please Enter number");
            type(v(edit), R.id.edaddnumber, "9812345609");
            // Deleting that record from the stub before saving makes the update fail on the server
            // side.
            drop(i == 0 ? "401" : "403");
            click(v(edit), R.id.lbl3);
            ok("Invalid Employee");
            assertFalse(edit.isFinishing());
        }
    }

    @Test
    public void listsShowTheStubsRefusalsAndLostConnection() throws Exception {
        HomeScreen home = logIn(0);
        Activity riders = openFromDrawer(home, R.id.lnrDeliveryRider).get();
        waitRows(riders, RIDERS);
        // The rider is gone from the stub before the swipe, so the delete request gets "Invalid
        // Number", yet the row still leaves the screen.
        drop("403");
        swipe(riders, 0);
        ok("Invalid Number");
        waitRows(riders, RIDERS[1]);

        // With both employees gone, the stub answers "No Records are Available" to the list and to
        // the edit list alike.
        drop("401");
        drop("402");
        Activity employees = openFromDrawer(home, R.id.lnrEmployees).get();
        ok("No Records are Available");
        click(v(employees), R.id.lblClose);
        start(employees);
        ok("No Records are Available");

        // Once the server is stopped, opening a list fails with the connection alert.
        server.stop();
        openFromDrawer(home, R.id.lnrDeliveryRider);
        ok("Check your internet connection");
        // Edit, tapped while the riders load, closes the list: its failure shows nothing over it.
        ServerSocket mute = new ServerSocket(0);
        // The socket accepts connections but never answers, so the riders request stays pending
        // while the list is closed.
        GroceryClient.changeApiBaseUrl("http://127.0.0.1:" + mute.getLocalPort() + "/");
        click(v(openFromDrawer(home, R.id.lnrDeliveryRider).get()), R.id.lblClose);
        // Closing the socket makes the pending request fail only after its screen is gone.
        mute.close();
        settle();
        assertNull(alertText());
    }
}
