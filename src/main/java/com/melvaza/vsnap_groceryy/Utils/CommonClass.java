/*
 * Holds app-wide static state for the order screens and offers two helpers: hiding the soft
 * keyboard and live search over orders. A caller calls textWatcher, fills searchOrderList and sets
 * type. Each edit to the search box then runs filter, which matches the text against every order
 * and hands the matches to the adapter of the fragment that type names. searchOrderList and type
 * are shared by every caller, so each screen must set both for itself before searching, and must
 * fill the list after textWatcher because that call empties it.
 */
package com.melvaza.vsnap_groceryy.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvaza.vsnap_groceryy.Adapter.OrderAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.OrdersListClass;
import com.melvaza.vsnap_groceryy.Fragment.AllOrdersFragment;
import com.melvaza.vsnap_groceryy.Fragment.DeliveryFragment;
import com.melvaza.vsnap_groceryy.Fragment.MyOrderFragment;
import com.melvaza.vsnap_groceryy.Fragment.PendingOrdersFragment;

import java.util.ArrayList;
import java.util.List;

public class CommonClass {
    public static Runnable runnable;
    /**
     * Created when the class loads, so it is tied to the looper of the thread that first touches
     * CommonClass.
     */
    public static Handler handler = new Handler();

    public static String isRemainderNotification = "";
    public static String RemainderNotifyEnableTime = "";
    public static String TabType = "";
    public static int tabPosition = 0;
    /**
     * Source list that filter searches; textWatcher clears it, so it has to be filled after the
     * watcher is attached.
     */
    public static List<OrdersListClass> searchOrderList = new ArrayList<>();
    /**
     * Picks which fragment's adapter filter updates: "all", "pending", "delivered" or "myorder";
     * any other value updates none.
     */
    public static String type = "";
    public static String StrDelivered = "";
    public static String StrRejected = "";
    public static String StrAwaitingPayment = "";
    public static String StrOrderReady = "";
    public static String StrOrderProcessing = "";

    // For Hide Soft Keyboard
    public static void HideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            // With nothing focused, a new View stands in so there is still a view to take a window
            // token from.
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // For Automatic Search
    public static void textWatcher(final EditText edtSearch, final TextView txtNoData, final OrderAdapter orderAdapter, String prefType) {
        searchOrderList.clear();
        Log.d("searchOrderList", String.valueOf(searchOrderList.size()));
        if (edtSearch != null) {
            edtSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (orderAdapter == null) {
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("search text", s.toString());
                    // An empty list means there is nothing to search, so the no-data text is shown
                    // without filtering.
                    if (searchOrderList.size() > 0) {
                        CommonClass.filter(s.toString(), txtNoData);
                    } else {
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Matches text, ignoring case, against one string made by joining each order's display id,
     * status, amount, mobile number and time with no separator, so a query can span two fields: id
     * "ORD12" and status "Pending" give "ord12pending…", which "12pend" matches. An empty query
     * matches every order.
     */
    public static void filter(String text, TextView txtNoData) {
        Log.d("filter", "");
        List<OrdersListClass> temp = new ArrayList();
        for (OrdersListClass d : searchOrderList) {
            String concatData = d.getOrderDisplayId().toLowerCase() + d.getOrderStatus().toLowerCase() + d.getAmount().toLowerCase()
                    + d.getMobileNumber().toLowerCase() + d.getTime().toLowerCase();
            // txtNoData ends GONE if any order matched and VISIBLE if none did: a miss shows it
            // only while temp is still empty, and each hit hides it.
            if (concatData.contains(text.toLowerCase())) {
                temp.add(d);
                txtNoData.setVisibility(View.GONE);
            } else if (!concatData.contains(text.toLowerCase()) && temp.size() == 0) {
                txtNoData.setVisibility(View.VISIBLE);
            }
        }
        // temp is passed on even when empty, so the shown list empties when nothing matches.
        if (searchOrderList.size() > 0) {
            Log.d("type", type);
            if (type.equals("all")) {
                AllOrdersFragment.orderAdapter.updateList(temp);
            } else if (type.equals("pending")) {
                PendingOrdersFragment.orderAdapter.updateList(temp);
            } else if (type.equals("delivered")) {
                DeliveryFragment.orderAdapter.updateList(temp);
            } else if (type.equals("myorder")) {
                MyOrderFragment.orderAdapter.updateList(temp);
            }
        } else {
            txtNoData.setVisibility(View.VISIBLE);
        }
    }
}
