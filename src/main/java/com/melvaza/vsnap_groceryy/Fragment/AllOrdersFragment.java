/*
 * Lists the user's orders of every type and keeps that list current. For country id "2" the list
 * is paged. USAAllOrdersList appends each page to USAorders, keyed by pageCount and the last
 * loaded order id, and the next page loads when the scroll view reaches its bottom. A Handler loop
 * also calls GetNewOrderApi every few minutes to reveal a banner that, when tapped, puts the new
 * orders on top. Other countries get one unpaged load from AllOrdersList. The fragment also wires
 * the static HomeScreen refresh, search and close buttons, and shares the adapter and
 * CommonClass.searchOrderList with the search text watcher.
 */
package com.melvaza.vsnap_groceryy.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Activity.IncomingOrdersActivity;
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

public class AllOrdersFragment extends Fragment {
    RecyclerView recyclerDeliverlist,recyclerOutofstock;
    List<OrdersListClass> orders = new ArrayList<>();
    /**
     * Holds the last response from the new-orders poll. It is merged into the list only when the
     * banner is tapped.
     */
    List<OrdersListClass> Neworders = new ArrayList<>();
    /**
     * Holds every order loaded so far on the paged path. Later pages are appended and tapped new
     * orders are prepended, and the adapter and search list are built from it.
     */
    List<OrdersListClass> USAorders = new ArrayList<>();
    /**
     * Static, so it outlives this instance and is replaced on every load.
     */
    public static OrderAdapter orderAdapter;
    RelativeLayout rytIncoming;
    TextView lblCount,lblpopadd,lblpopclose,lblLoadMore,lblNoRecordsFound;
    String UserId,CountryId,pageSize;
    PopupWindow itempop;
    int chatCount,lastposition,totalPages,limit;
    LinearLayout lnrNewOrders,lnritems;
    public Runnable runnable ;
    String refreshMintues;
    /**
     * Polling delay in milliseconds, set by StartNewOrderPolling, and 0 until then.
     */
    int INTERVAL= 0;
    /**
     * Id of the last order in USAorders, sent as last_order. The value "0" means nothing is loaded
     * yet and blocks scroll paging.
     */
    String LastOrderId="0";
    /**
     * One-based page number, advanced before each scroll-triggered request.
     */
    int pageCount = 1;
    /**
     * Id of the first order in USAorders, sent as last_order_id when polling for newer orders.
     */
    String latestOrderID ="";
    LinearLayoutManager linearLayoutManager;
    int offset = 0;
    boolean isLoading = false;
    ImageView imgback;
    NestedScrollView idNestedSV;
    /**
     * Bound to the looper of the thread that builds the fragment, and carries the polling
     * runnable.
     */
    Handler mHandler = new Handler();
    boolean isLastPage = false;
    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment. It only
     * logs.
     */
    public AllOrdersFragment() {
        Log.d("testAllOrder","test");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets paging so a newly created fragment starts from page one with an empty list.
        LastOrderId = "0";
        USAorders.clear();
        pageCount = 1;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activity_delivery_order,container,false);
        recyclerDeliverlist = view.findViewById(R.id.recyclerDeliverlist);
        idNestedSV=view.findViewById(R.id.idNestedSV);
        rytIncoming = view.findViewById(R.id.rytIncoming);
        lblCount = view.findViewById(R.id.lblCount);
        lblLoadMore = view.findViewById(R.id.lblLoadMore);
        lnritems = view.findViewById(R.id.lnritems);
        rytIncoming.setVisibility(View.GONE);
        lblNoRecordsFound = view.findViewById(R.id.lblNoRecordsFound);
        lnrNewOrders = view.findViewById(R.id.lnrNewOrders);
        // Records in static CommonClass fields that the all-orders tab is the active one.
        CommonClass.type = "all";
        // Poll period in minutes, kept as a string and parsed later by StartNewOrderPolling.
        refreshMintues=SharedPreference.getRefreshMintuesContext(getActivity());
        UserId = SharedPreference.getSH_Userid(getActivity());
        CommonClass.TabType = "All";
        lnrNewOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prepends the polled orders to the loaded list, then rebuilds the search copy and
                // the adapter from the merged list and scrolls to the top.
                USAorders.addAll(0,Neworders);
                Log.d("testNeworder",String.valueOf(USAorders.size()));
                CommonClass.searchOrderList.clear();
                CommonClass.searchOrderList.addAll(USAorders);
                 orderAdapter = new OrderAdapter(getContext(),USAorders,"0","");
                 recyclerDeliverlist.setAdapter(orderAdapter);
                 recyclerDeliverlist.scrollToPosition(0);
                 orderAdapter.notifyDataSetChanged();
                // The first merged order becomes the new poll boundary and is stored as the max
                // order, so the next poll sends this id.
                latestOrderID = USAorders.get(0).getOrderId();
                SharedPreference.putMaxOrder(getContext(),latestOrderID);
                lnrNewOrders.setVisibility(View.GONE);
            }
        });
        // These listeners go on static views of HomeScreen, so each new instance of this fragment
        // replaces the previous instance's handlers.
        HomeScreen.imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("testClik","refresh");
                // Refresh loads the list afresh: country "2" from its first page, the others their
                // one list.
                if (CountryId.equals("2")) {
                    LastOrderId = "0";
                    pageCount = 1;
                    USAorders = new ArrayList<>();
                    USAAllOrdersList("0","");
                } else {
                    AllOrdersList("0","0");
                }
            }
        });
        HomeScreen.imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the shop name for the search box and focuses it. The imgClose handler
                // below reverses this and clears the text.
                HomeScreen.lblShopName.setVisibility(View.GONE);
                HomeScreen.rytSearch.setVisibility(View.VISIBLE);
                HomeScreen.txtSearch.requestFocus();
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
        // This vertical manager is kept in a field and swapped in by USAAllOrdersList after each
        // page. Until then the list uses the local manager created below.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(layoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);
        // Page size is read as a string and sent unchanged in each paged request.
        pageSize = SharedPreference.getOrderListpageSize(getActivity());
        Log.d("AllorderpageSize",pageSize);
        CountryId = SharedPreference.getSH_CountryidContext(getActivity());
        rytIncoming.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                rytIncoming.setVisibility(View.GONE);
                Intent intent = new Intent(getContext(), IncomingOrdersActivity.class);
                startActivity(intent);
            }
        });
        // Country "2" gets the paged list plus polling. Polling is started only here, so runnable
        // stays null for other countries and onResume skips it.
        if (CountryId.equals("2")) {
            USAAllOrdersList("0","0");
            StartNewOrderPolling();
        } else {
            AllOrdersList("0","0");
        }
        // Load the next page once the list is scrolled to the bottom
        idNestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only at the exact bottom, where scrollY equals the content height minus the
                // viewport height. For example, 2400 px of content in a 1600 px view matches at
                // scrollY 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Paging waits until a page has set LastOrderId. The request then sends that
                    // id with the incremented pageCount.
                    if (!LastOrderId.equals("0")) {
                        Log.d("scroll", "Scroll listener all");
                        isLoading = true;
                        pageCount++;
                        USAAllOrdersList("0", "0");
                    }
                }
            }
        });
       // The list requests above finish asynchronously, so the adapter passed here is whatever the
       // static field holds when this line runs.
       CommonClass.textWatcher(HomeScreen.txtSearch,lblNoRecordsFound,orderAdapter,"all");
        return view;
    }
    // Polls for new orders every refreshMintues minutes
    private void StartNewOrderPolling() {
            // Converts minutes to milliseconds: "5" gives 300000. A value that is not an integer
            // makes parseInt throw here.
            INTERVAL = Integer.parseInt(refreshMintues) * 60000;
            mHandler.postDelayed(runnable = new Runnable() {
                public void run() {
                    // With no context the request is skipped, but the runnable still reschedules
                    // itself below.
                    if (getContext() != null) {
                        GetNewOrderApi("0", "");
                    }
                    // Reposts itself, so polling repeats every INTERVAL until removeCallbacks
                    // runs.
                    mHandler.postDelayed(runnable, INTERVAL);
                }
            }, INTERVAL);
        }
    @Override

    public void onPause() {
        Log.d("testOnpause", "FragmentDestroy");
        // Stops polling while the fragment is paused; onResume starts it again. The same removal is
        // repeated in onDestroy and onDetach.
        mHandler.removeCallbacks(runnable);
        super.onPause();
    }
    @Override
    public void onDestroy() {
        Log.d("onDestroy", "FragmentDestroy");
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.d("onDetach", "FragmentDestroy");
        mHandler.removeCallbacks(runnable);
        super.onDetach();
    }
    @Override
    public void onDestroyView() {
        Log.d("onDestroyView", "FragmentDestroy");
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        Log.d("onStop", "FragmentDestroy");
        super.onStop();
    }
    /**
     * Asks for orders newer than latestOrderID and only toggles the banner. The list itself is not
     * changed until the banner is tapped.
     */
    private void GetNewOrderApi(String lsttype, String maxid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserId);
        jsonObject.addProperty("MenuType", "ALL");
        jsonObject.addProperty("last_order_id", latestOrderID);
        GroceryInterface api = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<OrdersListClass>> call = api.GetNewOrders(jsonObject);
        call.enqueue(new Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {
                Log.d("GEtNEwOrders:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        Neworders = response.body();
                        // The first element's result flag governs the response. On "1" the banner
                        // shows when at least one order came back.
                        String result = Neworders.get(0).getResult();
                        String resultmessage = Neworders.get(0).getResultmessage();
                        if (result.equals("1")) {
                            if(Neworders.size()>0){
                                lnrNewOrders.setVisibility(View.VISIBLE);
                            }else{
                                lnrNewOrders.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        alert("No Records Found");
                    }
                }
            }

            // Failures of this background poll are only logged, with no dialog.
            @Override
            public void onFailure(Call<List<OrdersListClass>> call, Throwable t) {
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Loads the unpaged list for countries other than "2". Each call replaces the adapter with one
     * built over the whole response.
     */
    private void AllOrdersList(String lsttype, String maxid) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialogActivty(getActivity());
        progressDialog.show();
        String sh_Userid = SharedPreference.getSH_Userid(getContext());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", sh_Userid);
        jsonObject.addProperty("MenuType", "ALL");
        jsonObject.addProperty("ListType", lsttype);
        jsonObject.addProperty("MaxID", maxid);
        jsonObject.addProperty("FromDate", "");
        jsonObject.addProperty("ToDate", "");
        Log.d("AllOrdersRequest",jsonObject.toString());
        GroceryInterface api = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<OrdersListClass>> call = api.GetOrderList(jsonObject);
        call.enqueue(new Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {
                progressDialog.dismiss();
                // Stops after dismissing the dialog if the fragment was detached while the request
                // was running.
                if (getContext() == null) return;
                Log.d("AllOrder:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        orders = response.body();
                        String result = orders.get(0).getResult();
                        String resultmessage = orders.get(0).getResultmessage();
                        if (result.equals("1")) {
                            orderAdapter = new OrderAdapter(getContext(),orders,lsttype,"");
                            recyclerDeliverlist.setAdapter(orderAdapter);
                            orderAdapter.notifyDataSetChanged();
                            // The first order's id is stored as the max order.
                            String lastorderid = orders.get(0).getOrderId();
                            SharedPreference.putMaxOrder(getContext(), lastorderid);
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }
            @Override
            public void onFailure(Call<List<OrdersListClass>> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }
    /**
     * Loads one page and appends it to USAorders. The caller must set pageCount and LastOrderId
     * first, which refresh and the scroll listener both do.
     */
    private void USAAllOrdersList(String lsttype, String maxid) {
        ProgressDialog progressDialog = CustomLoading.createProgressDialogActivty(getActivity());
        progressDialog.show();
        String sh_Userid = SharedPreference.getSH_Userid(getContext());
        String companyid = SharedPreference.getSH_Companyid(getContext());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", sh_Userid);
        jsonObject.addProperty("MenuType", "ALL");
        jsonObject.addProperty("pagenumber", pageCount);
        jsonObject.addProperty("PageSize", pageSize);
        jsonObject.addProperty("last_order", LastOrderId);
        jsonObject.addProperty("CompanyID", companyid);
        Log.d("USAAllOrdersRequest",jsonObject.toString());
        Log.d("page_1", String.valueOf(pageCount));
        GroceryInterface api = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<OrdersListClass>> call = api.GetOrderListApiForUSA(jsonObject);
        call.enqueue(new Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (getContext() == null) return;
                Log.d("AllOrder:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    Log.d("AllOrderResponse",String.valueOf(response.body()));
                    if (response.body() != null) {
                        orders.clear();
                        orders = response.body();
                        Log.d("ordersResponse",String.valueOf(orders.size()));
                        String result = orders.get(0).getResult();
                        String resultmessage = orders.get(0).getResultmessage();
                        if (result.equals("1")) {
                            CommonClass.searchOrderList.clear();
                            // Appends this page, then rebuilds the search copy and a new adapter
                            // from the full list, so earlier pages stay visible.
                            USAorders.addAll(orders);
                            CommonClass.searchOrderList.addAll(USAorders);
                            orderAdapter = new OrderAdapter(getContext(),USAorders,"0","");
                            recyclerDeliverlist.setLayoutManager(linearLayoutManager);
                            recyclerDeliverlist.setAdapter(orderAdapter);
                            orderAdapter.notifyDataSetChanged();
                            // After each page, the first and last ids frame the list. A first page
                            // with ids 105 down to 96 gives latestOrderID 105 for polling and
                            // LastOrderId 96 for the next page's last_order.
                            latestOrderID = USAorders.get(0).getOrderId();
                            LastOrderId = USAorders.get(USAorders.size()-1).getOrderId();
                            Log.d("LastOrderId", LastOrderId);
                            Log.d("latestOrderID", latestOrderID);
                            SharedPreference.putMaxOrder(getContext(),latestOrderID);
                        }
                    } else {
                        alert("No Records Found");
                    }
                }
            }
            @Override
            public void onFailure(Call<List<OrdersListClass>> call, Throwable t) {
                // A failure only dismisses the dialog and logs. On this paged path a non-200/201
                // status also shows no alert.
                progressDialog.dismiss();
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling stopped in onPause starts again. The post made in onCreateView is replaced, not
        // doubled.
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, INTERVAL);
        }
    }

    /**
     * Shows a dialog only while a context exists, and only its OK button closes it.
     */
    private void alert(String msg) {
        if (getContext() != null) {
            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            builder1.setTitle("Alert");
            builder1.setMessage(msg);
            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder1.setCancelable(false);
            AlertDialog alert11 = builder1.create();
            builder1.show();
        }

    }
}
