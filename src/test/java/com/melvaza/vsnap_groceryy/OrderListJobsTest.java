/*
 * Drives the home screen's order list under Robolectric against a stub server whose JSON state
 * each test reads or edits through server.state(). The helpers find views inside the fragment
 * container, switch tabs, wait until the shown list holds a given count and read its order numbers
 * in row order, and find or append orders in the stub state. The tests cover tab counts and
 * ordering per country, refresh, paging by scrolling, the new-order banner and its polling, tabs
 * left mid-request, search, opening an order, and empty or failed loads. The stub state is edited
 * before the step that makes the screen fetch again, such as a refresh, a tab switch or a poll.
 */
package com.melvaza.vsnap_groceryy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Activity.LoginActivty;
import com.melvaza.vsnap_groceryy.Activity.OrderListenActivity;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderListJobsTest extends JobTestBase {

    /**
     * Searches only under frame_container, so it finds views of whichever tab is shown now and not
     * views elsewhere in the activity.
     */
    private static View tab(HomeScreen home, int id) {
        return home.findViewById(R.id.frame_container).findViewById(id);
    }

    private static void select(HomeScreen home, int position) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(position).select();
    }

    /** Waits until the shown tab lists n orders and returns the order numbers its rows show. */
    private List<String> rows(HomeScreen home, int n) {
        // The RecyclerView is looked up afresh on each check and again after the wait instead of
        // being kept, so a list replaced by a tab change is still found.
        waitFor(() -> {
            RecyclerView rv = (RecyclerView) tab(home, R.id.recyclerDeliverlist);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == n;
        });
        // Lets the main looper lay out the rows, so that findViewHolderForAdapterPosition has
        // holders to return before their text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rv = (RecyclerView) tab(home, R.id.recyclerDeliverlist);
        List<String> ids = new ArrayList<>();
        // Reads position 0 first, so the result follows adapter order; for example, country 0's
        // first tab gives ORD1002 then ORD1001.
        for (int i = 0; i < n; i++) ids.add(text(rv.findViewHolderForAdapterPosition(i).itemView, R.id.lblOrderId));
        return ids;
    }

    private static void scrollToEnd(HomeScreen home) {
        NestedScrollView sv = (NestedScrollView) tab(home, R.id.idNestedSV);
        // Scrolls so the viewport's bottom meets the content's bottom. In country two's all-orders
        // tab, each such scroll brings in the next page.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight());
    }

    private void search(String text) {
        // Writes to the static search field that HomeScreen shares, then idles so the text-change
        // handling has run before rows() counts the list.
        HomeScreen.txtSearch.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private JsonObject order(String id) {
        // Matches on the bare id as the stub stores it, such as "2014", while rows show it with an
        // ORD prefix. A missing id fails the test with the id as its message.
        for (JsonElement o : server.state().getAsJsonArray("orders"))
            if (o.getAsJsonObject().get("OrderId").getAsString().equals(id)) return o.getAsJsonObject();
        throw new AssertionError(id);
    }

    private void addOrder(String json) {
        // The screen sees an appended order only on its next fetch, so tests add orders before
        // logging in, refreshing or letting a poll run.
        server.state().getAsJsonArray("orders").add(JsonParser.parseString(json));
    }

    @Test
    public void countryOneTabsListTheirOrders() {
        // Country 0 has four tabs. Position 1 holds every order, newest first from ORD1014 to
        // ORD1001, while the other tabs hold subsets.
        HomeScreen home = logIn(0);
        assertEquals(4, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        assertEquals(Arrays.asList("ORD1002", "ORD1001"), rows(home, 2));
        select(home, 1);
        List<String> all = rows(home, 14);
        assertEquals("ORD1014", all.get(0));
        assertEquals("ORD1001", all.get(13));
        select(home, 2);
        assertEquals(Arrays.asList("ORD1007", "ORD1005", "ORD1003"), rows(home, 3));
        select(home, 3);
        assertEquals(Arrays.asList("ORD1010", "ORD1009"), rows(home, 2));
    }

    @Test
    public void otherCountryDeliveredTabListsDelivered() {
        // Appends a third country to the stub so that country index 2 can be chosen at launch. The
        // user then logs in by hand with the first credentials, since logIn takes a country index.
        server.state().getAsJsonArray("countries").add(JsonParser.parseString("{\"CountryID\":\"3\",\"CountryName\":\"UK\",\"mobileNumberLength\":\"10\"}"));
        LoginActivty login = next(launchAndChooseCountry(2));
        type(v(login), R.id.edUsername, MOBILE[0]);
        type(v(login), R.id.edPassword, PASSWORD[0]);
        click(v(login), R.id.btnlogin);
        HomeScreen home = next(login);
        assertEquals("Delivered", ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).getText().toString());
        select(home, 2);
        // This tab lists the same two delivered orders that country one shows at position 3.
        assertEquals(Arrays.asList("ORD1010", "ORD1009"), rows(home, 2));
    }

    @Test
    public void countryOneRefreshReloadsTheShownTab() {
        // Four more pending orders for company 1 raise the first tab from 2 to 6 rows and the
        // all-orders tab from 14 to 18.
        for (int id = 1015; id <= 1018; id++)
            addOrder("{\"OrderId\":\"" + id + "\",\"CompanyId\":\"1\",\"CustomerId\":\"201\",\"CreatedDate\":\"2024-05-11 09:00:00\","
                    + "\"OrderStatus\":\"Pending\",\"Amount\":\"0\",\"PaymentOption\":\"Cash Order\",\"DeliveryOption\":\"Pickup\",\"AddressId\":\"\"}");
        HomeScreen home = logIn(0);
        rows(home, 6);
        // Tapping home shows the refresh icon and keeps the same six orders.
        click(home.getWindow().getDecorView(), R.id.rytHome);
        assertEquals(View.VISIBLE, HomeScreen.imgRefresh.getVisibility());
        rows(home, 6);
        click(home.getWindow().getDecorView(), R.id.imgRefresh);
        settle();
        // The oldest order stays last after a refresh, so the reloaded list replaces the old one
        // instead of being appended to it.
        assertEquals("ORD1001", rows(home, 6).get(5));
        select(home, 1);
        rows(home, 18);
        click(home.getWindow().getDecorView(), R.id.imgRefresh);
        settle();
        assertEquals("ORD1001", rows(home, 18).get(17));
    }

    @Test
    public void countryTwoPagesAllOrdersAndShowsEachTabAfreshWhenTappedRefreshedOrReturnedTo() {
        // The controller lets the test drive the lifecycle later (pause, stop, restart, resume),
        // which logIn alone would not allow.
        ActivityController<HomeScreen> controller = logInHome(1);
        HomeScreen home = controller.get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Delivered", tabs.getTabAt(2).getText().toString());
        assertEquals(Arrays.asList("ORD2002", "ORD2001"), rows(home, 2));
        select(home, 1);
        // The all-orders tab pages five at a time: the first scroll makes it 10 with ORD2009 at
        // index 5, and the second makes it 14 with ORD2001 last, since the final page holds only
        // four.
        assertEquals(Arrays.asList("ORD2014", "ORD2013", "ORD2012", "ORD2011", "ORD2010"), rows(home, 5));
        scrollToEnd(home);
        assertEquals("ORD2009", rows(home, 10).get(5));
        scrollToEnd(home);
        assertEquals("ORD2001", rows(home, 14).get(13));
        select(home, 2);
        assertEquals(Arrays.asList("ORD2010", "ORD2009"), rows(home, 2));
        // Marking 2014 delivered in the stub shows up only after the refresh, and it goes on top
        // of the delivered tab.
        order("2014").addProperty("OrderStatus", "Delivered");
        click(home.getWindow().getDecorView(), R.id.imgRefresh);
        settle();
        assertEquals(Arrays.asList("ORD2014", "ORD2010", "ORD2009"), rows(home, 3));

        // Going back to the all-orders tab shows only the first page of five again, not the 14
        // loaded before.
        select(home, 1);
        settle();
        assertEquals(Arrays.asList("ORD2014", "ORD2013", "ORD2012", "ORD2011", "ORD2010"), rows(home, 5));
        select(home, 0);
        settle();
        assertEquals(Arrays.asList("ORD2002", "ORD2001"), rows(home, 2));
        click(home.getWindow().getDecorView(), R.id.imgRefresh);
        settle();
        assertEquals(Arrays.asList("ORD2002", "ORD2001"), rows(home, 2));

        ((RecyclerView) tab(home, R.id.recyclerDeliverlist)).findViewHolderForAdapterPosition(0).itemView.performClick();
        controller.pause().stop();
        next(home).finish();
        controller.restart().resume();
        settle();
        assertEquals(Arrays.asList("ORD2002", "ORD2001"), rows(home, 2));
        // Moving both pending orders out of Pending leaves the first tab empty after the refresh.
        // Rows are counted as 0 by the adapter, and the view is also checked to hold no row views.
        order("2001").addProperty("OrderStatus", "Process Order");
        order("2002").addProperty("OrderStatus", "Process Order");
        click(home.getWindow().getDecorView(), R.id.imgRefresh);
        settle();
        rows(home, 0);
        assertEquals(0, ((RecyclerView) tab(home, R.id.recyclerDeliverlist)).getChildCount());
    }

    @Test
    public void countryTwoBannerPutsNewOrderOnTopAndRefreshStartsAfresh() {
        ActivityController<HomeScreen> controller = logInHome(1);
        HomeScreen home = controller.get();
        rows(home, 2);
        select(home, 1);
        rows(home, 5);
        // A pause and resume on the all-orders tab keeps the five-order first page with ORD2014 on
        // top.
        controller.pause().resume();
        assertEquals("ORD2014", rows(home, 5).get(0));
        View banner = tab(home, R.id.lnrNewOrders);
        // A minute with no new orders in the stub leaves the banner hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        settle();
        assertEquals(View.GONE, banner.getVisibility());

        // After the next minute the banner appears for ORD2015. Tapping it puts the new order
        // above ORD2014, grows the list to six and hides the banner again.
        addOrder("{\"OrderId\":\"2015\",\"CompanyId\":\"2\",\"CustomerId\":\"204\",\"CreatedDate\":\"2024-05-11 09:00:00\","
                + "\"OrderStatus\":\"Pending\",\"Amount\":\"0\",\"PaymentOption\":\"Cash Order\",\"DeliveryOption\":\"Pickup\",\"AddressId\":\"\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(banner.performClick());
        assertEquals(Arrays.asList("ORD2015", "ORD2014"), rows(home, 6).subList(0, 2));
        assertEquals(View.GONE, banner.getVisibility());

        // Refresh drops the extra row and loads the first page of five, now starting at ORD2015.
        click(home.getWindow().getDecorView(), R.id.imgRefresh);
        settle();
        assertEquals(Arrays.asList("ORD2015", "ORD2014", "ORD2013", "ORD2012", "ORD2011"), rows(home, 5));
    }

    @Test
    public void countryTwoNewOrdersPollOnlyWhileShown() {
        ActivityController<HomeScreen> controller = logInHome(1);
        HomeScreen home = controller.get();
        rows(home, 2);
        View banner = tab(home, R.id.lnrNewOrders);
        // While paused, a minute passes with a new order in the stub and the banner stays hidden.
        // The new order appears only on resume, on top of three rows.
        controller.pause();
        addOrder("{\"OrderId\":\"2015\",\"CompanyId\":\"2\",\"CustomerId\":\"204\",\"CreatedDate\":\"2024-05-11 09:00:00\","
                + "\"OrderStatus\":\"Pending\",\"Amount\":\"0\",\"PaymentOption\":\"Cash Order\",\"DeliveryOption\":\"Pickup\",\"AddressId\":\"\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        settle();
        assertEquals(View.GONE, banner.getVisibility());
        controller.resume();
        assertEquals("ORD2015", rows(home, 3).get(0));
    }

    @Test
    public void countryTwoTabsLeftBeforeTheirListArrives() {
        HomeScreen home = logIn(1);
        rows(home, 2);
        // Idling after each select lets the tab requests go out while their answers are held back.
        // The assertion then checks that tab 0 ends with its own two orders.
        synchronized (server.state()) { // the stub answers once the tabs are left
            select(home, 2);
            shadowOf(Looper.getMainLooper()).idle();
            select(home, 1);
            shadowOf(Looper.getMainLooper()).idle();
            select(home, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        assertEquals(Arrays.asList("ORD2002", "ORD2001"), rows(home, 2));
    }

    @Test
    public void countryOneSearchNarrowsTheShownTabIncludingMyOrders() {
        HomeScreen home = logIn(0);
        // Country 0 shows the search bar without a tap.
        assertEquals(View.VISIBLE, HomeScreen.rytSearch.getVisibility());
        rows(home, 2);
        // The lowercase query still matches ORD1001. When nothing matches, the list is empty and
        // the no-records label shows.
        search("ord1001");
        assertEquals(Arrays.asList("ORD1001"), rows(home, 1));
        assertEquals(View.GONE, tab(home, R.id.lblNoRecordsFound).getVisibility());
        search("zzz");
        rows(home, 0);
        assertEquals(View.VISIBLE, tab(home, R.id.lblNoRecordsFound).getVisibility());

        // Search also works on tab 2: "1005" keeps ORD1005, while "Rejected" matches none of that
        // tab's rows.
        select(home, 2);
        rows(home, 3);
        search("1005");
        assertEquals(Arrays.asList("ORD1005"), rows(home, 1));
        search("Rejected");
        rows(home, 0);
        assertEquals(View.VISIBLE, tab(home, R.id.lblNoRecordsFound).getVisibility());
    }

    @Test
    public void countryTwoSearchOpensFiltersAndCloses() {
        HomeScreen home = logIn(1);
        rows(home, 2);
        // Country two hides the search bar until imgSearch is tapped. The query here is a phone
        // number, which matches ORD2001, and closing the bar restores both rows.
        assertEquals(View.GONE, HomeScreen.rytSearch.getVisibility());
        click(home.getWindow().getDecorView(), R.id.imgSearch);
        assertEquals(View.VISIBLE, HomeScreen.rytSearch.getVisibility());
        search("2025550122");
        assertEquals(Arrays.asList("ORD2001"), rows(home, 1));
        click(home.getWindow().getDecorView(), R.id.imgClose);
        assertEquals(View.GONE, HomeScreen.rytSearch.getVisibility());
        assertEquals(Arrays.asList("ORD2002", "ORD2001"), rows(home, 2));
    }

    @Test
    public void tappingAnOrderOpensIt() {
        HomeScreen home = logIn(0);
        rows(home, 2);
        ((RecyclerView) tab(home, R.id.recyclerDeliverlist)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // peekNextStartedActivity leaves the intent queued, so next(home) can still take the
        // started screen afterwards.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals(OrderListenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("orderid"));
        assertEquals("203", intent.getStringExtra("customerid"));
        assertEquals("0", intent.getStringExtra("type"));
        assertTrue(intent.getStringExtra("voice").endsWith("getAudioStream?OrderId=1002"));
        OrderListenActivity order = next(home);
        waitFor(() -> text(order.getWindow().getDecorView(), R.id.lblOrderID).equals("ORD1002"));
    }

    @Test
    public void emptyListShowsNoRowsAndFailedLoadAlerts() {
        HomeScreen home = logIn(0);
        rows(home, 2);
        // Turns every delivered order in the stub into a rejected one, so the tab at position 3
        // loads empty and its list gets no adapter. Search then shows the no-records label.
        for (JsonElement o : server.state().getAsJsonArray("orders"))
            if (o.getAsJsonObject().get("OrderStatus").getAsString().equals("Delivered"))
                o.getAsJsonObject().addProperty("OrderStatus", "Rejected");
        select(home, 3);
        settle();
        assertNull(((RecyclerView) tab(home, R.id.recyclerDeliverlist)).getAdapter());
        search("ord");
        assertEquals(View.VISIBLE, tab(home, R.id.lblNoRecordsFound).getVisibility());

        // Port 1 on the loopback address refuses the connection, so the all-orders load fails, an
        // internet alert shows and the list gets no adapter.
        GroceryClient.changeApiBaseUrl("http://127.0.0.1:1/");
        select(home, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Check your internet connection"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(((RecyclerView) tab(home, R.id.recyclerDeliverlist)).getAdapter());
    }
}
