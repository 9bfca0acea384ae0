/*
 * Drives the single-order screen, reached by tapping a row in the home screen's list, and checks
 * each action against the stub's JSON state. open() logs in, lays out the list, taps the row
 * showing "ORD" plus the id, and stores the new screen's decor view in the screen field, which the
 * tests then read. The tests read popups through popupView() and acknowledge each expected message
 * with ok(), in the order the screen shows them. They cover details, voice playback, status steps,
 * cancelling, assigning, riders, addresses, note items, out-of-stock items and calling.
 */
package com.melvaza.vsnap_groceryy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Activity.OrderListenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OrderScreenJobsTest extends JobTestBase {

    /**
     * Set by open(), so each test calls open() before reading views through this field.
     */
    private View screen;

    /** Logs in, taps the order's row in the home screen's order list and opens its screen. */
    private OrderListenActivity open(int country, String orderId) {
        // Country 0 fills lblOrderID while other countries fill lblUSAOrderID, so the wait checks
        // whichever label this country's layout uses.
        HomeScreen home = logIn(country);
        RecyclerView list = home.findViewById(R.id.frame_container).findViewById(R.id.recyclerDeliverlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, "ORD" + orderId).performClick();
        OrderListenActivity order = next(home);
        screen = order.getWindow().getDecorView();
        waitFor(() -> text(screen, country == 0 ? R.id.lblOrderID : R.id.lblUSAOrderID).length() > 0);
        return order;
    }

    private static View row(RecyclerView list, String text) {
        // Measuring and laying out at a fixed 1080 by 4000 makes the list attach child views. Only
        // attached children are searched, so a row laid out below that height fails with "no row".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static boolean has(View v, String text) {
        // Depth-first search for an exact text match. The instanceof check in the loop condition
        // makes non-group views end the recursion.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private RecyclerView popupList(int id) {
        RecyclerView list = popupView().findViewById(id);
        // The popup's list gets its adapter only once its data arrives, so the caller waits here
        // before looking up rows.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private JsonObject order(String id) {
        for (com.google.gson.JsonElement o : server.state().getAsJsonArray("orders"))
            if (o.getAsJsonObject().get("OrderId").getAsString().equals(id)) return o.getAsJsonObject();
        // Returns null for an absent order, so a removal of an order that is not there leaves the
        // array unchanged.
        return null;
    }

    /** The names of the order's note items in the stub, each followed by a comma. */
    private String itemNames(String id) {
        // For example, order 1001 gives "Rice 5kg,Tomatoes 1kg,Milk 1L," after one item has been
        // added, trailing comma included.
        StringBuilder names = new StringBuilder();
        order(id).getAsJsonArray("Items").forEach(i -> names.append(i.getAsJsonObject().get("ItemName").getAsString()).append(","));
        return names.toString();
    }

    private static String s(JsonObject o, String key) {
        // Returns "" for a key that is absent, so an order that never had AddressId and one whose
        // AddressId was cleared compare the same.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private void idleFor(int ms) {
        // Moves the main looper's clock forward and runs whatever falls due, which steps the
        // player's progress updates in fixed amounts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int image(View root, int id) {
        // Gives the resource id the ImageView's drawable was made from, so tests can compare it
        // with R.drawable constants.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailsShowWhatTheStubHoldsForTheOrder() {
        open(0, "1001");
        assertEquals("ORD1001", text(screen, R.id.lblOrderID));
        assertEquals("2024-05-01 10:07:00", text(screen, R.id.lblday));
        assertEquals("9845023456", text(screen, R.id.lblNumber));
        assertEquals("7 Anna Salai", text(screen, R.id.lbladdress1));
        assertEquals("Chennai - 600002", text(screen, R.id.lblCity));
        assertEquals("Tamil Nadu", text(screen, R.id.lblstate));
        assertEquals("0", text(screen, R.id.lblAmount));
        // Country 0 orders open with the process step offered, and both assigning and the SMS link
        // are shown.
        assertEquals("Process Order", text(screen, R.id.lblProcessOrder));
        assertTrue(screen.findViewById(R.id.lblAssign).isShown());
        assertTrue(screen.findViewById(R.id.lnrSMS).isShown());
    }

    @Test
    public void usaDetailsStartAtOrderReady() {
        OrderListenActivity a = open(1, "2001");
        assertEquals("ORD2001", text(screen, R.id.lblUSAOrderID));
        assertEquals("2025550122", text(screen, R.id.lblUSANumber));
        assertEquals("22 Oak Ave", text(screen, R.id.lbladdress1));
        assertEquals("Order Ready", text(screen, R.id.lblProcessOrder));
        // The USA layout starts one step later at Order Ready, has no assign link, and shows its
        // own customer block with a call button.
        assertFalse(screen.findViewById(R.id.lblAssign).isShown());
        assertTrue(screen.findViewById(R.id.lnrUSACustomerDetails).isShown());
        click(screen, R.id.imgCallNowUSA);
        assertEquals("tel:2025550122", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailsOfAnOrderTheStubNoLongerHasSayNoRecords() {
        HomeScreen home = logIn(0);
        RecyclerView list = home.findViewById(R.id.frame_container).findViewById(R.id.recyclerDeliverlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Removes the order only after the list has loaded, so its row can still be tapped while
        // the stub no longer knows the order.
        synchronized (server.state()) {
            server.state().getAsJsonArray("orders").remove(order("1002"));
        }
        row(list, "ORD1002").performClick();
        next(home);
        ok("No Records Found");
    }

    @Test
    public void voiceDownloadsPlaysSeeksAndPauses() {
        File wav = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile(), "order_1001.wav");
        // Registers 60 s of audio with no prepare delay for the file the screen downloads into the
        // public Downloads folder.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A device's player refuses a second data source with IllegalStateException.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        open(0, "1001");
        // A length of 8044 bytes means the download has finished before play is tapped.
        waitFor(() -> wav.length() == 8044);
        click(screen, R.id.imgPlay);
        assertTrue(screen.findViewById(R.id.voiceLoader).isShown());
        // The loader shows at first; after 3 s the button shows the pause icon, and 2 s more shows
        // 00:02.
        idleFor(3000);
        assertEquals(R.drawable.pause_icon, image(screen, R.id.imgPlay));
        idleFor(1000);
        idleFor(1000);
        assertEquals("00:02", text(screen, R.id.lblvoicetime));
        click(screen, R.id.imgRight);
        idleFor(1000);
        assertEquals("00:12", text(screen, R.id.lblvoicetime));
        click(screen, R.id.imgSeekLeft);
        idleFor(1000);
        assertEquals("00:03", text(screen, R.id.lblvoicetime));
        // Once paused, 2 s of idling leaves the shown time at 00:03.
        click(screen, R.id.imgPlay);
        assertEquals(R.drawable.play, image(screen, R.id.imgPlay));
        idleFor(2000);
        assertEquals("00:03", text(screen, R.id.lblvoicetime));
    }

    @Test
    public void usaVoicePlaysFromTheOrdersUrlAndTakesTheOrder() {
        // Registers 30 s of audio with a 2 s prepare delay at the stream URL, so preparing takes
        // the looper time the next steps measure.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "api/CallShopping/getAudioStream?OrderId=2001"),
                new ShadowMediaPlayer.MediaInfo(30000, 2000));
        open(1, "2001");
        click(screen, R.id.imgPlay);
        long tapped = SystemClock.uptimeMillis();
        idleFor(3000);
        // The stream takes 2 s to prepare; the main thread is not held meanwhile and the loader shows.
        assertEquals(tapped + 3000, SystemClock.uptimeMillis());
        assertTrue(screen.findViewById(R.id.voiceLoader).isShown());
        // Playback starts once the prepare delay has passed, and playing also moves the order to
        // Process Order in the stub.
        idleFor(2000);
        assertEquals(R.drawable.pause_icon, image(screen, R.id.imgPlay));
        idleFor(1000);
        assertEquals("00:01", text(screen, R.id.lblvoicetime));
        waitFor(() -> s(order("2001"), "OrderStatus").equals("Process Order"));
    }

    @Test
    public void statusStepsThroughToDeliveredWithTheAmount() {
        open(0, "1001");
        // The button's label names the next step: Process Order, then Order Ready, Order Paid and
        // Delivered. After the last step the button row hides.
        click(screen, R.id.lblProcessOrder);
        ok("Are you sure want to process the order ?");
        ok("Order status changed to Process Order");
        waitFor(() -> text(screen, R.id.lblProcessOrder).equals("Order Ready"));
        click(screen, R.id.lblProcessOrder);
        ok("Are you sure the order is ready ?");
        View amount = popupView();
        // The amount popup first rejects an empty amount, then rejects 0, then accepts 245.75,
        // which the screen shows after the status change.
        click(amount, R.id.btnPayNow);
        ok("Please Enter Amount");
        type(amount, R.id.edAmountPay, "0");
        click(amount, R.id.btnPayNow);
        ok("Enter a Valid Amount");
        type(amount, R.id.edAmountPay, "245.75");
        click(amount, R.id.btnPayNow);
        ok("Order status changed to Order Ready");
        ok("Amount updated successfully");
        assertTrue(popupView() == null);
        waitFor(() -> text(screen, R.id.lblProcessOrder).equals("Order Paid"));
        assertEquals("245.75", text(screen, R.id.lblAmount));
        click(screen, R.id.lblProcessOrder);
        ok("Are you sure the order is paid ?");
        ok("Order status changed to Order Paid");
        waitFor(() -> text(screen, R.id.lblProcessOrder).equals("Delivered"));
        click(screen, R.id.lblProcessOrder);
        ok("Are you sure the order is delivered?");
        ok("Order status changed to Delivered");
        waitFor(() -> !screen.findViewById(R.id.rytButtons).isShown());
        assertEquals("Delivered", s(order("1001"), "OrderStatus"));
    }

    @Test
    public void statusTheStubRefusesIsShown() {
        open(0, "1001");
        // The screen still offers Process Order while the stub now holds Delivered, so the
        // confirmed request is refused with the stub's message.
        synchronized (server.state()) {
            order("1001").addProperty("OrderStatus", "Delivered");
        }
        click(screen, R.id.lblProcessOrder);
        ok("Are you sure want to process the order ?");
        ok("Order is already Delivered");
    }

    @Test
    public void usaOrderReadyTakesAmountAndReadyTime() {
        open(1, "2001");
        click(screen, R.id.lblProcessOrder);
        ok("Are you sure the order is ready ?");
        View amount = popupView();
        type(amount, R.id.edAmountPay, "18.40");
        // The USA ready step also needs a ready time. Pressing it with no time chosen is refused,
        // and btnTen stores ReadyTime "10" in the stub.
        click(amount, R.id.btnUSAPayNow);
        ok("Please Select Any Time");
        click(amount, R.id.btnTen);
        click(amount, R.id.btnUSAPayNow);
        ok("Order status changed to Order Ready");
        waitFor(() -> text(screen, R.id.lblProcessOrder).equals("Order Paid"));
        assertEquals("18.40", text(screen, R.id.lblUSAAmount));
        assertEquals("10", s(order("2001"), "ReadyTime"));
    }

    @Test
    public void cancelWithAReason() {
        OrderListenActivity a = open(0, "1001");
        click(screen, R.id.lblCancelOrder);
        View popup = popupView();
        RecyclerView reasons = popupList(R.id.recyclerCancelOrder);
        // Confirming with no reason chosen is refused. After a reason row is tapped and confirmed,
        // the screen finishes and the stub stores both the status and the reason.
        click(popup, R.id.btnCancelOrder);
        ok("Please Choose a Reason to Cancel the Order");
        row(reasons, "Duplicate Order").findViewById(R.id.lnrReason).performClick();
        click(popup, R.id.btnCancelOrder);
        ok("Are you sure want to cancel the order?");
        ok("Order has been cancelled");
        assertTrue(a.isFinishing());
        assertEquals("Cancelled", s(order("1001"), "OrderStatus"));
        assertEquals("Duplicate Order", s(order("1001"), "CancelReason"));
    }

    @Test
    public void assignToAnEmployee() {
        open(0, "1001");
        click(screen, R.id.lblAssign);
        // Each employee row has its own button. Anita's row stores her id, 402, on the order.
        row(popupList(R.id.recyclerOutofstock), "Anita").findViewById(R.id.btnSms).performClick();
        ok("Order assigned to Anita");
        assertEquals("402", s(order("1001"), "AssignedUserId"));
    }

    @Test
    public void sendTheAddressToARider() {
        open(0, "1001");
        click(screen, R.id.lnrSMS);
        row(popupList(R.id.recyclerOutofstock), "Kiran").findViewById(R.id.btnSms).performClick();
        ok("Address sent to Kiran");
        // The stub records each address sent to a rider in riderMessages. Here the first entry
        // carries the order's address 303, and the order gets Kiran's id, 404.
        JsonObject sent = server.state().getAsJsonArray("riderMessages").get(0).getAsJsonObject();
        assertEquals("303", s(sent, "AddressID"));
        assertEquals("404", s(order("1001"), "RiderId"));
    }

    @Test
    public void chooseASavedAddress() {
        // Clearing the address before opening makes the screen offer the saved-address picker
        // instead of showing an address.
        order("1001").addProperty("AddressId", "");
        open(0, "1001");
        assertTrue(screen.findViewById(R.id.lnrAddAdressspin).isShown());
        click(screen, R.id.lnrAddAdressspin);
        row(popupList(R.id.recyclerOutofstock), "Address 303").findViewById(R.id.rytAddressitem).performClick();
        ok("Are You sure want to add this address to the order");
        ok("Address added to the order");
        assertEquals("303", s(order("1001"), "AddressId"));
    }

    @Test
    public void addAnAddressWithAStateFromTheList() {
        open(0, "1002");
        // Order 1002 has no address and no saved-address picker, so the add form is used.
        assertFalse(screen.findViewById(R.id.lnrAddAdressspin).isShown());
        click(screen, R.id.lnrAddAdress);
        waitFor(() -> popupView() != null && popupView().findViewById(R.id.spnState) != null);
        View form = popupView();
        Spinner states = form.findViewById(R.id.spnState);
        assertEquals(7, states.getCount());
        click(form, R.id.btnSave);
        ok("Please enter Address line 1");
        type(form, R.id.edAddressOne, "9 Lake View");
        type(form, R.id.edAddressTwo, "Block C");
        type(form, R.id.edPincode, "682001");
        click(form, R.id.btnSave);
        ok("Please enter city");
        type(form, R.id.edCity, "Kochi");
        type(form, R.id.edcountry, "India");
        // Idling after setSelection lets the spinner's selection listener run. Index 2 is the
        // state the screen then shows as Kerala.
        states.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(form, R.id.btnSave);
        ok("Address added successfully");
        waitFor(() -> text(screen, R.id.lbladdress1).equals("9 Lake View"));
        assertEquals("Kerala", text(screen, R.id.lblstate));
        assertEquals("Kochi - 682001", text(screen, R.id.lblCity));
    }

    @Test
    public void editThenRemoveTheAddress() {
        open(0, "1001");
        click(screen, R.id.imgMenudot);
        // Edit opens the form filled with the current address and its state.
        click(popupView(), R.id.lblEdit);
        waitFor(() -> popupView() != null && popupView().findViewById(R.id.spnState) != null);
        View form = popupView();
        assertEquals("7 Anna Salai", text(form, R.id.edAddressOne));
        assertEquals("Tamil Nadu", text(form, R.id.txt_Spinner));
        click(form, R.id.lnrspinneritem);
        Spinner states = form.findViewById(R.id.spnState);
        assertEquals(7, states.getCount());
        // Index 3 is the state then shown as Maharashtra. Remove later clears AddressId in the
        // stub and brings back the add-address link.
        states.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        type(form, R.id.edAddressOne, "8 Anna Salai");
        click(form, R.id.btnSave);
        ok("Address updated successfully");
        waitFor(() -> text(screen, R.id.lbladdress1).equals("8 Anna Salai"));
        assertEquals("Maharashtra", text(screen, R.id.lblstate));
        click(screen, R.id.imgMenudot);
        click(popupView(), R.id.lblRemove);
        ok("Are sure want to remove the address ");
        ok("Address removed successfully");
        waitFor(() -> screen.findViewById(R.id.lnrAddAdress).isShown());
        assertEquals("", s(order("1001"), "AddressId"));
    }

    @Test
    public void noteItemsLoadAddSaveEditAndUpdate() {
        open(0, "1001");
        click(screen, R.id.lnritems);
        View notes = popupView();
        RecyclerView items = popupList(R.id.recyclerDeliverRider);
        // The order starts with two items. lblNext appends a typed item to the list, and lbl3
        // saves, bringing the stub to three items.
        assertEquals(2, items.getAdapter().getItemCount());
        type(notes, R.id.edaddname, "Milk 1L");
        click(notes, R.id.lblNext);
        assertEquals(3, ((RecyclerView) notes.findViewById(R.id.recyclerDeliverRider)).getAdapter().getItemCount());
        click(notes, R.id.lbl3);
        ok("Items saved successfully");
        assertEquals(3, order("1001").getAsJsonArray("Items").size());
        // A second save sends only the item added since the first.
        click(screen, R.id.lnritems);
        popupList(R.id.recyclerDeliverRider);
        type(popupView(), R.id.edaddname, "Eggs");
        click(popupView(), R.id.lblNext);
        click(popupView(), R.id.lbl3);
        ok("Items saved successfully");
        assertEquals(4, order("1001").getAsJsonArray("Items").size());

        click(screen, R.id.lnritems);
        notes = popupView();
        items = popupList(R.id.recyclerDeliverRider);
        // Rows show their 1-based position before the name. In edit mode, there is one editable
        // row per saved item.
        row(items, "3.Milk 1L");
        click(notes, R.id.lblEdit);
        ViewGroup rows = notes.findViewById(R.id.lnrAddItem);
        assertEquals(4, rows.getChildCount());
        type(rows.getChildAt(0), R.id.edadditem, "Rice 10kg");
        // Renaming the first row and tapping viewed on the second leaves Tomatoes out of the final
        // list. A typed new item is appended, and the button reads Update.
        click(rows.getChildAt(1), R.id.viewed);
        type(notes, R.id.edaddname, "Bread");
        click(notes, R.id.lblNext);
        assertEquals("Update", text(notes, R.id.lbl3));
        click(notes, R.id.lbl3);
        ok("Items updated successfully");
        assertEquals("Rice 10kg,Milk 1L,Eggs,Bread,", itemNames("1001"));
    }

    @Test
    public void noteItemsClosedWithoutSavingAreNotSavedLater() {
        open(0, "1001");
        click(screen, R.id.lnritems);
        popupList(R.id.recyclerDeliverRider);
        type(popupView(), R.id.edaddname, "Eggs");
        click(popupView(), R.id.lblNext);
        // Closing asks for confirmation, and the discarded Eggs is not sent by the later save,
        // which adds only Milk 1L.
        click(popupView(), R.id.lblClose);
        ok("Are you sure want to exit before saving the changes ?");
        click(screen, R.id.lnritems);
        popupList(R.id.recyclerDeliverRider);
        type(popupView(), R.id.edaddname, "Milk 1L");
        click(popupView(), R.id.lblNext);
        click(popupView(), R.id.lbl3);
        ok("Items saved successfully");
        assertEquals("Rice 5kg,Tomatoes 1kg,Milk 1L,", itemNames("1001"));
    }

    @Test
    public void noteItemsOfAnOrderWithoutItemsOfferNoEdit() {
        open(0, "1002");
        click(screen, R.id.lnritems);
        View notes = popupView();
        settle();
        // An order without items gets no adapter and offers no edit link.
        assertNull(((RecyclerView) notes.findViewById(R.id.recyclerDeliverRider)).getAdapter());
        assertFalse(notes.findViewById(R.id.lblEdit).isShown());
    }

    @Test
    public void markItemsOutOfStockForTheOrder() {
        open(0, "1001");
        click(screen, R.id.lblAddtoOutofstock);
        View popup = popupView();
        // Tapping Add on a listed item puts it first in the order's OutOfStockItems once
        // confirmed.
        row(popupList(R.id.recyclerOutofstock), "Sunflower Oil 1L").findViewById(R.id.btnAdd).performClick();
        ok("Are you sure want to Add the item in out of stock ?");
        ok("Item added to out of stock");
        assertEquals("Sunflower Oil 1L", order("1001").getAsJsonArray("OutOfStockItems").get(0).getAsString());
        click(popup, R.id.lbl3);
        View add = popupView();
        // lbl3 opens a popup for a typed name. An empty name is refused, and the popup is reopened
        // to add Paneer 200g as the second entry.
        click(add, R.id.lbl3);
        ok("Enter the item name");
        click(screen, R.id.lblAddtoOutofstock);
        click(popupView(), R.id.lbl3);
        add = popupView();
        type(add, R.id.edadditem, "Paneer 200g");
        click(add, R.id.lbl3);
        ok("Item added to out of stock");
        assertEquals("Paneer 200g", order("1001").getAsJsonArray("OutOfStockItems").get(1).getAsString());
    }

    @Test
    public void callDialsTheOrdersNumber() {
        OrderListenActivity a = open(0, "1001");
        // Calling starts a dial intent with the order's number and finishes the order screen.
        click(screen, R.id.rytCallNow);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9845023456", dial.getDataString());
        assertTrue(a.isFinishing());
    }
}
