/*
 * Robolectric tests for the customer section: the contact list tabs on the home screen, the
 * contact and customer detail screens, favourites, deletion, adding addresses, and order history
 * by date. Navigation uses real taps: log in, open the customer tile, tap a row found by its phone
 * number, then switch tabs on ContactActivity. Helpers search fragment managers recursively and
 * lay out RecyclerViews by hand so their rows can be read. The stub server's JSON state holds the
 * customers, orders and addresses, and records what the app sends. Tests edit that state
 * beforehand and assert on it afterwards.
 */
package com.melvaza.vsnap_groceryy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Activity.ContactActivity;
import com.melvaza.vsnap_groceryy.Activity.CustomerActivity;
import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Fragment.AllContactFragment;
import com.melvaza.vsnap_groceryy.Fragment.DeleteContactFragment;
import com.melvaza.vsnap_groceryy.Fragment.DetailsCnctFragment;
import com.melvaza.vsnap_groceryy.Fragment.FavouriteFragment;
import com.melvaza.vsnap_groceryy.Fragment.HistoryDateFragment;
import com.melvaza.vsnap_groceryy.Fragment.MyContactFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.PieChartView;

@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends JobTestBase {

    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> type) {
        return frag(a.getSupportFragmentManager(), type);
    }

    /** The fragment of the type in the manager or in a manager of its fragments. */
    private static <T extends Fragment> T frag(FragmentManager m, Class<T> type) {
        // The search is depth-first: a matching fragment at this level is returned before any of
        // its children are searched.
        for (Fragment f : m.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // A fragment with no host is skipped, because getChildFragmentManager throws on a
            // fragment that is not attached.
            T child = f.getHost() == null ? null : frag(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        // The result is null while no such fragment exists yet, which the callers poll on.
        return null;
    }

    /** The list of the fragment once it has rows. */
    private RecyclerView list(FragmentActivity a, Class<? extends Fragment> type, int id) {
        // A one-element array lets the lambda hand out the list it found, since a lambda may only
        // capture effectively final locals.
        RecyclerView[] l = new RecyclerView[1];
        waitFor(() -> {
            Fragment f = frag(a, type);
            l[0] = f == null || f.getView() == null ? null : f.getView().findViewById(id);
            // A list with an adapter but zero rows still counts as not ready, so callers wait
            // until a reply has filled it.
            return l[0] != null && l[0].getAdapter() != null && l[0].getAdapter().getItemCount() > 0;
        });
        return l[0];
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080x4000 binds view holders for the rows that fit.
        // findViewHolderForAdapterPosition gives null for a row outside that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> numbers(RecyclerView list) {
        List<String> r = new ArrayList<>();
        // Rows are read in adapter order. Each row() call lays the list out again before reading.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) r.add(text(row(list, i), R.id.lblNumber));
        return r;
    }

    private static void tap(RecyclerView list, String number) {
        // indexOf gives -1 for a number not listed, which makes row() fail with a
        // NullPointerException rather than tap some other contact.
        row(list, numbers(list).indexOf(number)).performClick();
    }

    /** Customer section of the home screen (country 1), then the contact's row. */
    private ContactActivity contact(String number) {
        HomeScreen home = logIn(0);
        click(home.getWindow().getDecorView(), R.id.rytCustomer);
        // The All tab lists every contact, so any number can be reached from it.
        tap(list(home, AllContactFragment.class, R.id.recyclerDeliverlist), number);
        return next(home);
    }

    /** The contact screen's Delete tab, then the contact's row. */
    private CustomerActivity customer(ContactActivity c, String number) {
        ((TabLayout) c.findViewById(R.id.tabContactDlt)).getTabAt(1).select();
        // A row of the Delete tab opens CustomerActivity.
        tap(list(c, DeleteContactFragment.class, R.id.recyclerDeliverlist), number);
        CustomerActivity a = next(c);
        // lblOrdersCount is filled only after the customer reply, so non-empty text marks the
        // screen as loaded.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.lblOrdersCount).length() > 0);
        settle();
        return a;
    }

    private static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posts, so the next alert, or the finish, is in place
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(int day, int month, int year) {
        DatePickerDialog d = null;
        // The loop keeps the last showing picker in the list. If none is showing, d stays null and
        // the assertion below throws.
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x instanceof DatePickerDialog && x.isShowing()) d = (DatePickerDialog) x;
        // A user can only tap a day inside the picker's range.
        long midnight = new java.util.GregorianCalendar(year, month - 1, day).getTimeInMillis();
        // Adding one day to midnight accepts a day that merely contains minDate. For example, a
        // minimum of today at 10:00 still lets today be picked.
        assertTrue(midnight + 86400000L > d.getDatePicker().getMinDate() && midnight <= d.getDatePicker().getMaxDate());
        // The month is reduced by one because Calendar months start at 0, so pick(7, 5, 2024) sets
        // 7 May 2024.
        d.updateDate(year, month - 1, day);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject customerState(String id) {
        // Linear search by CustomerId. It returns the live object, so edits change what the stub
        // answers.
        for (Object c : server.state().getAsJsonArray("customers").asList())
            if (((JsonObject) c).get("CustomerId").getAsString().equals(id)) return (JsonObject) c;
        return null;
    }

    /** Two more delivered orders of customer 201 (9845012345) on 07/05/2024, the day of its order 1012. */
    private void twoMoreOrders() {
        JsonArray orders = server.state().getAsJsonArray("orders");
        for (String id : new String[]{"1015", "1016"}) {
            // Index 8 is taken to be order 1012. deepCopy keeps the edits off that original order.
            JsonObject o = orders.get(8).getAsJsonObject().deepCopy();
            o.addProperty("OrderId", id);
            // id.charAt(3) is the last digit, so order 1015 is placed at 15:00 and 1016 at 16:00.
            o.addProperty("CreatedDate", "2024-05-07 1" + id.charAt(3) + ":00:00");
            orders.add(o);
        }
    }

    @Test
    public void contactTabsListAllRecentAndFavourite() {
        HomeScreen home = logIn(0);
        click(home.getWindow().getDecorView(), R.id.rytCustomer);
        assertEquals(List.of("9845034567", "9845023456", "9845012345", "9845045678"),
                numbers(list(home, AllContactFragment.class, R.id.recyclerDeliverlist)));
        TabLayout tabs = home.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // The second tab lists three of the four contacts and leaves out 9845045678, the contact
        // that later shows no orders.
        assertEquals(List.of("9845034567", "9845023456", "9845012345"), numbers(list(home, MyContactFragment.class, R.id.recyclerDeliverlist)));
        tabs.getTabAt(2).select();
        assertEquals(List.of("9845012345"), numbers(list(home, FavouriteFragment.class, R.id.recyclerDeliverlist)));

        // No favourite left: the stub answers result "0" and the list stays without rows.
        synchronized (server.state()) {
            customerState("201").addProperty("IsFavorite", "0");
        }
        // Leaving for the All tab and coming back makes the Favourite tab load again against the
        // edited state.
        tabs.getTabAt(0).select();
        list(home, AllContactFragment.class, R.id.recyclerDeliverlist);
        tabs.getTabAt(2).select();
        waitFor(() -> frag(home, FavouriteFragment.class) != null && frag(home, FavouriteFragment.class).getView() != null);
        settle();
        // A result "0" reply leaves the adapter unset rather than empty, so null is asserted.
        assertNull(((RecyclerView) frag(home, FavouriteFragment.class).getView().findViewById(R.id.recyclerDeliverlist)).getAdapter());
    }

    @Test
    public void customerDetailsShowCountsPieAddressAndCall() {
        // The two copies give customer 201 three delivered orders.
        twoMoreOrders();
        ContactActivity c = contact("9845012345");
        CustomerActivity a = customer(c, "9845012345");
        View v = a.getWindow().getDecorView();
        assertEquals("9845012345", text(v, R.id.lblNumber));
        // The screen shows 3 even though customer 201 has 6 orders in all, the same as its
        // delivered count.
        assertEquals("3 Orders", text(v, R.id.lblOrdersCount));
        assertEquals("0 Orders", text(v, R.id.lblOrderCanceled));
        assertEquals("50%", new String(((PieChartView) v.findViewById(R.id.pie_chart)).getPieChartData().getValues().get(0).getLabelAsChars()));
        assertEquals("12 MG Road", text(v, R.id.lbladdress1));
        assertEquals("Bengaluru - 560001", text(v, R.id.lblCity));
        click(v, R.id.btnCall);
        // btnCall starts ACTION_DIAL, which only opens the dialer with the number filled in, so no
        // call permission is involved.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9845012345", dial.getDataString());

        // A customer with no orders: lblavailable in place of the chart.
        View none = customer(c, "9845045678").getWindow().getDecorView();
        assertEquals(View.VISIBLE, none.findViewById(R.id.lblavailable).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.lnrpiechart).getVisibility());
    }

    @Test
    public void favouriteOnAndOff() {
        View v = customer(contact("9845023456"), "9845023456").getWindow().getDecorView();
        CheckBox fav = v.findViewById(R.id.imgFavourite);
        assertFalse(fav.isChecked());
        // Each click sends the new state and shows a popup, which is closed with btnOk before the
        // next click.
        fav.performClick();
        waitFor(() -> popupView() != null && text(popupView(), R.id.lblFavourite).equals("Contact has been marked as Favourite"));
        // The stub stores the flag as the string "1", not as a boolean.
        assertEquals("1", customerState("202").get("IsFavorite").getAsString());
        click(popupView(), R.id.btnOk);
        fav.performClick();
        waitFor(() -> popupView() != null && text(popupView(), R.id.lblFavourite).equals("Contact has been removed from Favourite"));
        assertEquals("0", customerState("202").get("IsFavorite").getAsString());
    }

    @Test
    public void deleteNumberAfterConfirm() {
        CustomerActivity a = customer(contact("9845034567"), "9845034567");
        View v = a.getWindow().getDecorView();
        click(v, R.id.btnDelete);
        // Cancel closes the confirmation without a request. Only popupbtnDelete deletes.
        click(popupView(), R.id.btnpopupCancel);
        assertNull(popupView());
        click(v, R.id.btnDelete);
        click(popupView(), R.id.popupbtnDelete);
        ok(alert("Number deleted successfully"));
        assertTrue(a.isFinishing());
        // The customer record is still found after deletion, with Deleted set to "1".
        assertEquals("1", customerState("203").get("Deleted").getAsString());
    }

    @Test
    public void chooseAndAddAddress() {
        View v = customer(contact("9845012345"), "9845012345").getWindow().getDecorView();
        click(v, R.id.lnrAddAdress);
        // The address chooser is a PopupWindow, reached through the application's latest popup.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView addresses = chooser.getContentView().findViewById(R.id.recyclerOutofstock);
        // The chooser's list gets an adapter only once the address reply arrives.
        waitFor(() -> addresses.getAdapter() != null);
        assertEquals("45 Brigade Road", text(row(addresses, 1), R.id.lbladdress1));
        // Row 1 is the second address. Choosing it asks for confirmation, and the chooser is
        // already closed before the success alert.
        row(addresses, 1).performClick();
        ok(alert("Are You sure want to add this address to the contact"));
        assertFalse(chooser.isShowing());
        ok(alert("Address added to the contact"));
        assertEquals("302", server.state().getAsJsonArray("addresses").get(0).getAsJsonObject().get("AddressId").getAsString());

        click(v, R.id.lnrAddAdressOne);
        View form = popupView();
        // Saving the empty form stops at the first required field.
        click(form, R.id.btnSave);
        ok(alert("Please enter Address line 1"));
        type(form, R.id.edAddressOne, "9 Park Street");
        type(form, R.id.edAddressTwo, "Block C");
        type(form, R.id.edPincode, "600017");
        type(form, R.id.edCity, "Chennai");
        type(form, R.id.edcountry, "India");
        ((Spinner) form.findViewById(R.id.spnState)).setSelection(1);
        // The state spinner's choice has to take effect before Save. Position 1 gives Tamil Nadu,
        // as the assertion below shows.
        settle();
        click(form, R.id.btnSave);
        ok(alert("Address added successfully"));
        assertNull(popupView());
        JsonArray all = server.state().getAsJsonArray("addresses");
        // The new address is the last entry of the stub's list and is tied to customer 201.
        JsonObject added = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("201 9 Park Street Tamil Nadu", added.get("CustomerId").getAsString() + " "
                + added.get("AddressLine1").getAsString() + " " + added.get("state").getAsString());
    }

    @Test
    public void contactDetailsTabShowsShareSetsFavouriteAndChoosesAddress() {
        twoMoreOrders();
        // The customer starts as not favourite, so the first click sets "1" and the second sets
        // "0".
        customerState("201").addProperty("IsFavorite", "0");
        ContactActivity c = contact("9845012345");
        // The Details tab counts as loaded once its number is filled.
        waitFor(() -> frag(c, DetailsCnctFragment.class) != null && text(frag(c, DetailsCnctFragment.class).getView(), R.id.lblNumber).length() > 0);
        settle();
        View v = frag(c, DetailsCnctFragment.class).getView();
        assertEquals("12 MG Road", text(v, R.id.lbladdress1));
        // Slices cancelled, delivered, rejected of 6 orders: 0, 3 and 1.
        PieChartView pie = v.findViewById(R.id.pie_chart);
        assertEquals(50f, pie.getPieChartData().getValues().get(1).getValue(), 0f);
        // One rejected order of six is 16.67%, yet the value equals 16 exactly, so the percentage
        // is cut to a whole number before it is charted.
        assertEquals(16f, pie.getPieChartData().getValues().get(2).getValue(), 0f);

        v.findViewById(R.id.imgFavourite).performClick();
        waitFor(() -> popupView() != null && popupView().findViewById(R.id.lblFavourite) != null);
        assertEquals("1", customerState("201").get("IsFavorite").getAsString());
        click(popupView(), R.id.btnOk);
        v.findViewById(R.id.imgFavourite).performClick();
        waitFor(() -> popupView() != null && popupView().findViewById(R.id.lblFavourite) != null);
        assertEquals("0", customerState("201").get("IsFavorite").getAsString());
        click(popupView(), R.id.btnOk);

        click(v, R.id.lnrAddAdress);
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView addresses = chooser.getContentView().findViewById(R.id.recyclerOutofstock);
        waitFor(() -> addresses.getAdapter() != null);
        row(addresses, 1).performClick();
        ok(alert("Are You sure want to add this address to the contact"));
        assertFalse(chooser.isShowing());
        ok(alert("Address added to the contact"));
    }

    /** Leaving the contact screen while the new address is sent: the reply finds no screen and shows nothing. */
    @Test
    public void addAddressReplyAfterLeavingContactDetails() {
        HomeScreen home = logIn(0);
        click(home.getWindow().getDecorView(), R.id.rytCustomer);
        tap(list(home, AllContactFragment.class, R.id.recyclerDeliverlist), "9845012345");
        // Keeping the controller lets the test drive the contact screen's lifecycle itself.
        ActivityController<ContactActivity> c = start(home);
        waitFor(() -> frag(c.get(), DetailsCnctFragment.class) != null && text(frag(c.get(), DetailsCnctFragment.class).getView(), R.id.lblNumber).length() > 0);
        settle();
        click(frag(c.get(), DetailsCnctFragment.class).getView(), R.id.lnrAddAdressOne);
        View form = popupView();
        type(form, R.id.edAddressOne, "9 Park Street");
        type(form, R.id.edAddressTwo, "Block C");
        type(form, R.id.edPincode, "600017");
        type(form, R.id.edCity, "Chennai");
        ((Spinner) form.findViewById(R.id.spnState)).setSelection(1);
        settle();
        // The count is taken before saving, so the wait below can see the new address arrive after
        // the screen is gone.
        int addresses = server.state().getAsJsonArray("addresses").size();
        click(form, R.id.btnSave);
        // The screen is destroyed right after Save, before the reply comes back.
        c.pause().stop().destroy();
        // The request still reaches the stub. Once its reply has been handled, no alert exists.
        waitFor(() -> server.state().getAsJsonArray("addresses").size() > addresses);
        settle();
        assertNull(alertText());
    }

    @Test
    public void historyByDate() {
        twoMoreOrders();
        ContactActivity c = contact("9845012345");
        ((TabLayout) c.findViewById(R.id.tabDetailsContact)).getTabAt(1).select();
        waitFor(() -> frag(c, HistoryDateFragment.class) != null && frag(c, HistoryDateFragment.class).getView() != null);
        View v = frag(c, HistoryDateFragment.class).getView();
        // Choosing To before any From date is refused with a prompt.
        click(v, R.id.lnrToDate);
        ok(alert("Please Choose From Date"));
        click(v, R.id.lnrFromDate);
        pick(1, 5, 2024);
        click(v, R.id.lnrToDate);
        pick(7, 5, 2024);
        assertEquals("01/05/2024 07/05/2024", text(v, R.id.lblFromDate) + " " + text(v, R.id.lblToDate));
        click(v, R.id.lnrSearch);
        RecyclerView list = list(c, HistoryDateFragment.class, R.id.recylerDate);
        // The range 1–7 May 2024 holds six orders of customer 201, including the two copies.
        assertEquals(6, list.getAdapter().getItemCount());
        // Rows run newest first. The date header shows on the first row of each day and is
        // INVISIBLE on later rows of that day, so every row keeps the same height.
        View first = row(list, 0), second = row(list, 1), newDate = row(list, 3);
        assertEquals("07/05/2024 1016 Delivered 16:00", text(first, R.id.lblDate) + " " + text(first, R.id.lblOrderId) + " "
                + text(first, R.id.lblStatus) + " " + text(first, R.id.lblTiming));
        assertEquals(View.VISIBLE, first.findViewById(R.id.lnrDateMonth).getVisibility());
        assertEquals("1015", text(second, R.id.lblOrderId));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.lnrDateMonth).getVisibility());
        // Rows 0 to 2 are the three orders of 7 May. Row 3, order 1009 of 5 May, begins a new day,
        // so its header shows again.
        assertEquals("05/05/2024 1009", text(newDate, R.id.lblDate) + " " + text(newDate, R.id.lblOrderId));
        assertEquals(View.VISIBLE, newDate.findViewById(R.id.lnrDateMonth).getVisibility());

        // A new From date, in the past, clears To; April 2024 holds no order: the stub's message.
        click(v, R.id.lnrFromDate);
        // Changing a From date that is already set asks first, then clears To.
        ok(alert("Do You Want to Change FROM Date"));
        assertEquals("", text(v, R.id.lblToDate));
        pick(1, 4, 2024);
        click(v, R.id.lnrToDate);
        pick(30, 4, 2024);
        assertEquals("01/04/2024 30/04/2024", text(v, R.id.lblFromDate) + " " + text(v, R.id.lblToDate));
        click(v, R.id.lnrSearch);
        ok(alert("No Records are Available"));

        // A new From date and Search before any To date: the cleared To date is not sent.
        click(v, R.id.lnrFromDate);
        ok(alert("Do You Want to Change FROM Date"));
        pick(1, 5, 2024);
        // The adapter is kept before the search so the wait can spot a fresh reply by identity.
        RecyclerView.Adapter<?> before = list.getAdapter();
        click(v, R.id.lnrSearch);
        // Waiting for either outcome keeps a wrong result from hanging the test. No alert and six
        // rows show the search ran with From alone.
        waitFor(() -> list.getAdapter() != before || alertText() != null);
        assertNull(alertText());
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
