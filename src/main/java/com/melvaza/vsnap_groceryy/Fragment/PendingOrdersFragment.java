/*
 * Shows the user's pending orders and, for country id "2", polls for newer ones. onCreateView
 * reads the user, country, page size and refresh minutes from SharedPreference and wires the
 * shared HomeScreen toolbar. It then loads the list through USAPendingApi for country "2" or
 * PendingApi for the others, and onResume repeats that load. For country "2", StartNewOrderPolling
 * repeats GetNewOrderApi on a Handler, and a reply whose first result is "1" shows the
 * lnrNewOrders banner. Tapping the banner puts the held new orders in front, stores the newest id
 * and rebuilds the adapter. latestOrderID, orders and OrdersNewPending are shared between these
 * paths, and CommonClass.searchOrderList mirrors orders for the search box.
 */
package com.melvaza.vsnap_groceryy.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Adapter.OrderAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.OrdersListClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CommonClass;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingOrdersFragment extends Fragment {

    /**
     * Static, so other classes can reach the current adapter. Each load replaces it with a new
     * instance.
     */
    public static OrderAdapter orderAdapter;
    public Runnable runnable;
    RecyclerView recyclerDeliverlist;
    RelativeLayout rytIncoming;
    TextView lblCount, lblLoadMore, lblNoRecordsFound;
    ImageView imgCamera, imgSelectedBack, imgUpload;
    LinearLayout lnrNewOrders;
    /**
     * Sent as pagenumber by USAPendingApi. No method in this class changes it, so every request
     * asks for page 1.
     */
    int pageCount = 1;
    /**
     * LastOrderId starts at "0". After each successful USA load it holds the id of the last row,
     * which the next load sends as last_order.
     */
    String UserId, CountryId, pageSize, refreshMintues, pagenumber = "", LastOrderId = "0";
    LinearLayoutManager linearLayoutManager;
    /**
     * Poll delay in milliseconds, computed from refreshMintues in StartNewOrderPolling.
     */
    int INTERVAL = 0;
    List<OrdersListClass> orders = new ArrayList<>();
    /**
     * Orders newer than latestOrderID from the latest poll, held here until the banner is tapped.
     */
    List<OrdersListClass> OrdersNewPending = new ArrayList<>();
    /**
     * Id of the first row shown. Polls send it as last_order_id, and it is set after each USA load
     * and each banner tap.
     */
    String latestOrderID = "";
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. That is
     * normally the main thread, so the polling runnable can touch views.
     */
    android.os.Handler mHandler = new android.os.Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_delivery_order, container, false);

        recyclerDeliverlist = view.findViewById(R.id.recyclerDeliverlist);
        rytIncoming = view.findViewById(R.id.rytIncoming);
        lblCount = view.findViewById(R.id.lblCount);
        lblLoadMore = view.findViewById(R.id.lblLoadMore);
        lnrNewOrders = view.findViewById(R.id.lnrNewOrders);
        lblNoRecordsFound = view.findViewById(R.id.lblNoRecordsFound);

        // Static tab markers read elsewhere, set again each time this fragment's view is created.
        CommonClass.TabType = "Pending";

        lnrNewOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // New orders go in front so the list stays newest first, and the first row then
                // supplies the id stored as max order and used by later polls. For example, 20
                // shown rows plus 3 new ones give 23 rows, with the newest at index 0.
                orders.addAll(0, OrdersNewPending);
                // The search copy is rebuilt so that filtering sees the merged list.
                CommonClass.searchOrderList.clear();
                CommonClass.searchOrderList.addAll(orders);
                Log.d("testNeworder", String.valueOf(orders.size()));
                latestOrderID = orders.get(0).getOrderId();
                SharedPreference.putMaxOrder(getContext(), latestOrderID);
                // Passes list type "0", the same as the USA load.
                orderAdapter = new OrderAdapter(getContext(), orders, "0", "");
                recyclerDeliverlist.setAdapter(orderAdapter);
                recyclerDeliverlist.scrollToPosition(0);
                orderAdapter.notifyDataSetChanged();
                // Stays hidden until a later poll reports new orders again.
                lnrNewOrders.setVisibility(View.GONE);
            }
        });

        CommonClass.type = "pending";
        // Read once per view. GetNewOrderApi uses this field, while both list loads read the id
        // again themselves.
        UserId = SharedPreference.getSH_Userid(getActivity());

        rytIncoming.setVisibility(View.GONE);
        lblLoadMore.setVisibility(View.GONE);
        CountryId = SharedPreference.getSH_CountryidContext(getActivity());
        // pageSize and refreshMintues are kept as strings. refreshMintues must parse as an
        // integer, or StartNewOrderPolling throws NumberFormatException.
        pageSize = SharedPreference.getOrderListpageSize(getActivity());
        refreshMintues = SharedPreference.getRefreshMintuesContext(getActivity());

        // These HomeScreen views are static, so each new view of this fragment replaces their
        // click listeners. Refresh loads the list the same way as opening the tab.
        HomeScreen.imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CountryId.equals("2")) {
                    USAPendingApi();
                } else {
                    PendingApi("0", "0");
                }
            }
        });

        HomeScreen.imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the shop name for the search row. imgClose reverses the swap and empties
                // the query.
                HomeScreen.lblShopName.setVisibility(View.GONE);
                HomeScreen.rytSearch.setVisibility(View.VISIBLE);
                HomeScreen.imgSearch.setVisibility(View.GONE);
            }
        });

        HomeScreen.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeScreen.lblShopName.setVisibility(View.VISIBLE);
                HomeScreen.txtSearch.setText("");
                HomeScreen.rytSearch.setVisibility(View.GONE);
                HomeScreen.imgSearch.setVisibility(View.VISIBLE);
            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(linearLayoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        // View type 0 may keep up to 80 scrapped rows in the pool, so fewer rows are inflated
        // again while scrolling.
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);

        // Only country "2" uses the paged USA endpoint and new-order polling. Other countries load
        // once with list type "0" and max id "0".
        if (CountryId.equals("2")) {
            Log.d("apicall", "click");
            USAPendingApi();
            StartNewOrderPolling();
        } else {
            PendingApi("0", "0");
        }
        // The load above only queues a request, so orderAdapter here is the instance left from any
        // earlier load.
        CommonClass.textWatcher(HomeScreen.txtSearch,lblNoRecordsFound,orderAdapter,"pending");

        return view;
    }

    // Polls for new orders every refreshMintues minutes.
    private void StartNewOrderPolling() {

        // For example, refreshMintues "5" gives 5 × 60 × 1000 = 300000 ms between polls. The first
        // poll also waits one full interval.
        INTERVAL = Integer.parseInt(refreshMintues) * 60 * 1000;
        // onCreateView and onResume both start polling, so the chain already running is stopped
        // first and only one remains.
        mHandler.removeCallbacks(runnable);
        // The runnable posts itself again after each poll. That chain stops only when
        // removeCallbacks is called with this same runnable.
        mHandler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                // GetNewOrderApi does not use these arguments, because its request relies on
                // latestOrderID.
                GetNewOrderApi("0", "");
                mHandler.postDelayed(runnable, INTERVAL);
            }
        }, INTERVAL);
    }

    /**
     * Sends the user id, menu PENDING and latestOrderID to GetNewOrders. It shows no progress
     * dialog because it runs on the polling timer.
     */
    private void GetNewOrderApi(String MaxId, String date) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserId);
        jsonObject.addProperty("MenuType", "PENDING");
        jsonObject.addProperty("last_order_id", latestOrderID);
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<OrdersListClass>> call1 = apiService.GetNewOrders(jsonObject);
        call1.enqueue(new Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {

                Log.d("NewOrderPending:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        OrdersNewPending.clear();
                        // The clear above empties the previous poll's list, and the field then
                        // points at the new body.
                        OrdersNewPending = response.body();
                        if (OrdersNewPending.size() != 0) {
                            String resultcode = OrdersNewPending.get(0).getResult();
                            String resultmessage = OrdersNewPending.get(0).getResultmessage();
                            // The banner is shown only when the first row's result is "1", marking
                            // the reply as real new orders.
                            if (resultcode.equals("1")) {
                                Log.d("OrdersNewPendingSize", String.valueOf(OrdersNewPending.size()));
                                Log.d("ordersSize", String.valueOf(orders.size()));
                                if (OrdersNewPending.size() > 0) {
                                    lnrNewOrders.setVisibility(View.VISIBLE);
                                } else {
                                    lnrNewOrders.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        alert("No Records Found");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<OrdersListClass>> call, Throwable t) {
                // Poll failures are only logged, so a lost connection does not raise a dialog on
                // every interval.
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Used for countries other than "2". It posts the list type and max id with empty dates to
     * GetOrderList and replaces orders with the body.
     */
    private void PendingApi(String type, String maxId) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getActivity());
        progressDialog.show();
        String UserId = SharedPreference.getSH_Userid(getContext());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserId);
        jsonObject.addProperty("MenuType", "PENDING");
        jsonObject.addProperty("ListType", type);
        jsonObject.addProperty("MaxID", maxId);
        jsonObject.addProperty("FromDate", "");
        jsonObject.addProperty("ToDate", "");
        Log.d("PendingRequest", jsonObject.toString());
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<OrdersListClass>> call1 = apiService.GetOrderList(jsonObject);
        call1.enqueue(new Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {
                progressDialog.dismiss();
                Log.d("Pending:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        orders = response.body();
                        if (orders.size() != 0) {
                            String resultcode = orders.get(0).getResult();
                            String resultmessage = orders.get(0).getResultmessage();
                            // Unlike the USA load, this path leaves searchOrderList and
                            // latestOrderID unchanged.
                            if (resultcode.equals("1")) {
                                orderAdapter = new OrderAdapter(getContext(), orders, type, "");
                                recyclerDeliverlist.setAdapter(orderAdapter);
                                orderAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        alert("No Records Found");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<OrdersListClass>> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FailurePending:Failure", t.toString());
            }
        });
    }

    /**
     * Loads one page for country "2" by sending the page number, page size, last_order and company
     * id to GetOrderListApiForUSA.
     */
    public void USAPendingApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialogActivty(getActivity());
        progressDialog.show();
        String UserId = SharedPreference.getSH_Userid(getContext());
        String CompanyID = SharedPreference.getSH_Companyid(getContext());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserId);
        jsonObject.addProperty("MenuType", "PENDING");
        jsonObject.addProperty("pagenumber", pageCount);
        jsonObject.addProperty("PageSize", pageSize);
        jsonObject.addProperty("last_order", LastOrderId);
        jsonObject.addProperty("CompanyID", CompanyID);
        Log.d("USAPendingRequest", jsonObject.toString());
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<OrdersListClass>> call1 = apiService.GetOrderListApiForUSA(jsonObject);
        call1.enqueue(new Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {
                progressDialog.dismiss();
                Log.d("USAPending:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {

                    if (response.body() != null) {
                        // The shown adapter holds the old list, so it is told of the clearing.
                        orders.clear();
                        if (orderAdapter != null) orderAdapter.notifyDataSetChanged();
                        orders = response.body();
                        if (orders.size() != 0) {
                            String resultcode = orders.get(0).getResult();
                            String resultmessage = orders.get(0).getResultmessage();
                            if (resultcode.equals("1")) {
                                Log.d("USALog", resultcode);
                                CommonClass.searchOrderList.clear();
                                CommonClass.searchOrderList.addAll(orders);
                                Log.d("orders", String.valueOf(orders.size()));
                                orderAdapter = new OrderAdapter(getContext(), orders, "0", "");
                                recyclerDeliverlist.setAdapter(orderAdapter);
                                orderAdapter.notifyDataSetChanged();
                                // The first row becomes the polling baseline, and the last row
                                // becomes the last_order sent next time. For example, rows with
                                // ids 120 down to 101 give latestOrderID "120" and LastOrderId
                                // "101".
                                latestOrderID = orders.get(0).getOrderId();
                                Log.d("latestOrderIDPEnding", latestOrderID);
                                LastOrderId = orders.get(orders.size() - 1).getOrderId();
                                Log.d("LastOrderId", LastOrderId);
                            }
                        }
                    } else {
                        // Reached only on a null body. An empty list instead leaves the cleared
                        // list on screen with no alert.
                        lblLoadMore.setVisibility(View.GONE);
                        alert("No Records Found");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<OrdersListClass>> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same loading as onCreateView. For country "2" it also starts polling again, in
        // place of the chain onCreateView started.
        if (CountryId.equals("2")) {
            USAPendingApi();
            StartNewOrderPolling();
        } else {
            PendingApi("0", "0");
        }
    }

    @Override
    public void onPause() {
        // Stops polling while the fragment is out of the foreground, and onResume starts it again
        // for country "2".
        mHandler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "FragmentDestroy");
        // The same removal appears in onPause, onDestroy and onDetach. Removing a runnable that is
        // not queued has no effect.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.d("onDetach", "FragmentDestroy");
        mHandler.removeCallbacks(runnable);
        super.onDetach();
    }

    private void alert(String msg) {
        // Callbacks can arrive after the fragment is detached. With no context the dialog cannot
        // be built, so the message is dropped.
        if (getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            builder.setTitle("Alert");
            builder.setMessage(msg);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }
    }
}
