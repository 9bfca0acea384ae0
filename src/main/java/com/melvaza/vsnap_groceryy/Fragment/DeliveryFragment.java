/*
 * Lists the user's delivered orders, using one of two server calls chosen by the stored country
 * id. For country "2", USADeliveryApi fetches one page at a time, sending the page number, the
 * stored page size and the last order id. It appends each page to USAorders, copies the result
 * into CommonClass.searchOrderList and records the first and last order ids. Scrolling to the
 * bottom of the NestedScrollView asks for the next page. Other countries call DeliveryApi once and
 * show the returned list as it is. onCreateView also sets HomeScreen's shared refresh, search and
 * close click listeners and CommonClass's tab fields, replacing whatever an earlier screen had
 * set.
 */
package com.melvaza.vsnap_groceryy.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import retrofit2.Response;

public class DeliveryFragment extends Fragment {
    RelativeLayout rytIncoming;
    RecyclerView recyclerDeliverlist;
    TextView lblCount;
    TextView lblNoRecordsFound;
    ImageView imgCamera, imgUpload, imgSelectedBack;
    /**
     * Static and shared: each successful response replaces it with a new adapter, and onCreateView
     * hands its current value to CommonClass.textWatcher.
     */
    public static OrderAdapter orderAdapter;
    /**
     * Holds only the most recent response body. In the paged path its rows are copied into
     * USAorders.
     */
    public List<OrdersListClass> orders = new ArrayList<>();
    /**
     * Collects every page loaded in the paged path and is the list the adapter shows. onCreateView
     * empties it, and refresh replaces it with a new list.
     */
    public List<OrdersListClass> USAorders = new ArrayList<>();
    String CountryId;
    NestedScrollView idNestedSV;
    TextView lblLoadMore;
    LinearLayoutManager linearLayoutManager;
    boolean isLoading = false, isLastPage = false;
    /**
     * The 1-based page number sent as "pagenumber". It goes up by one on each bottom-of-list
     * scroll and goes back to 1 on refresh.
     */
    int pageCount = 1;
    String pagenumber = "";
    /**
     * "0" means no page has been loaded yet and also blocks scroll paging. After each page it
     * holds the id of the last order in USAorders, sent as "last_order".
     */
    String LastOrderId = "0";
    String latestOrderID;
    /**
     * Read from SharedPreference and sent unchanged as "PageSize" in each paged request.
     */
    String pageSize;

    public DeliveryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate and onCreateView reset paging, so a recreated fragment starts from page 1.
        LastOrderId = "0";
        pageCount = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_delivery_order, container, false);
        recyclerDeliverlist = view.findViewById(R.id.recyclerDeliverlist);
        idNestedSV = view.findViewById(R.id.idNestedSV);
        rytIncoming = view.findViewById(R.id.rytIncoming);
        lblCount = view.findViewById(R.id.lblCount);
        lblLoadMore = view.findViewById(R.id.lblLoadMore);
        lblNoRecordsFound = view.findViewById(R.id.lblNoRecordsFound);
        pageCount = 1;
        CommonClass.TabType = "Delivered";
        // Emptied so that a recreated view does not add new pages onto rows from the previous
        // view.
        USAorders.clear();
        rytIncoming.setVisibility(View.GONE);
        CountryId = SharedPreference.getSH_CountryidContext(getActivity());
        // This vertical manager is kept in the field and only goes on the list once a paged
        // response arrives. Until then the local manager on the next line is used.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(linearLayoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);
        pageSize = SharedPreference.getOrderListpageSize(getActivity());
        Log.d("DeliverorderpageSize", pageSize);
        // Refresh loads the list afresh: country "2" from its first page, the others their one list.
        HomeScreen.imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CountryId.equals("2")) {
                    LastOrderId = "0";
                    pageCount = 1;
                    // USAorders gets a new list rather than being cleared. The current adapter
                    // keeps showing the old rows until the reload's response builds a new adapter.
                    USAorders = new ArrayList<>();
                    USADeliveryApi("0", "");
                } else {
                    DeliveryApi("0", "0");
                }
            }
        });
        CommonClass.type = "delivered";
        Log.d("Initial size", String.valueOf(USAorders.size()));
        // Swaps the shop name for the search bar. The close button below reverses this and clears
        // the query, which the text watcher on the same field can react to.
        HomeScreen.imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // First load for this view. Country "2" starts paging from page 1, and other countries get
        // their whole list in one call.
        if(CountryId.equals("2")){
            USADeliveryApi("0", "0");
        }
        else {
            DeliveryApi("0", "0");
        }
        idNestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when the scroll is exactly at the bottom. For example, with content
                // 3000 px tall in a 1200 px viewport, it triggers at scrollY 1800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {

                    // Only USADeliveryApi changes LastOrderId. For countries other than "2" it
                    // stays "0", so scrolling never loads more pages there.
                    if (!LastOrderId.equals("0")) {

                        Log.d("scroll", "Scroll listener");
                        isLoading = true;
                        // The page number is raised before the request, so after page 1 the call
                        // asks for page 2 and sends the previous page's last order id.
                        pageCount++;
                        USADeliveryApi("0", "0");
                    }
                }
            }
        });
        // Hooks the search field to filter delivered orders, using the no-records label and
        // whichever adapter the static field holds at this moment.
        CommonClass.textWatcher(HomeScreen.txtSearch, lblNoRecordsFound, orderAdapter, "delivered");
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Requests the whole delivered list in one call. type is sent as ListType and also passed to
     * OrderAdapter, orderId is sent as MaxID, and the date range is left empty.
     */
    private void DeliveryApi(String type, String orderId) {

        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(getContext());
        progressDialog.show();
        final String UserId = SharedPreference.getSH_Userid(getContext());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserId);
        jsonObject.addProperty("MenuType", "DELIVERED");
        jsonObject.addProperty("ListType", type);
        jsonObject.addProperty("MaxID", orderId);
        jsonObject.addProperty("FromDate", "");
        jsonObject.addProperty("ToDate", "");
        Log.d("DeliveryFragment", String.valueOf(jsonObject));
        retrofit2.Call<List<OrdersListClass>> orderlist = GroceryClient
                .getClient()
                .create(GroceryInterface.class).GetOrderList(jsonObject);
        orderlist.enqueue(new retrofit2.Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {
                progressDialog.dismiss();
                Log.d("DeliveryFragment:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        // Replaces the list outright. Result and message come from the first
                        // element, and a result other than "1" keeps the old adapter and shows no
                        // alert.
                        orders = response.body();
                        String result = orders.get(0).getResult();
                        String msg = orders.get(0).getResultmessage();


                        if (result.equals("1")) {
                            orderAdapter = new OrderAdapter(getContext(), orders, type,"");
                            recyclerDeliverlist.setAdapter(orderAdapter);
                            orderAdapter.notifyDataSetChanged();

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

    private void USADeliveryApi(String type, String orderId) {

        // The dialog is built from the activity rather than the fragment's context.
        final ProgressDialog progressDialog = CustomLoading.createProgressDialogActivty(getActivity());
        progressDialog.show();
        final String UserId = SharedPreference.getSH_Userid(getContext());
        String CompanyId = SharedPreference.getSH_Companyid(getContext());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserId);
        jsonObject.addProperty("MenuType", "DELIVERED");
        jsonObject.addProperty("pagenumber", pageCount);
        jsonObject.addProperty("PageSize", pageSize);
        jsonObject.addProperty("last_order", LastOrderId);
        jsonObject.addProperty("CompanyID", CompanyId);
        Log.d("USADeliveryRequest1", String.valueOf(jsonObject));

        Call<List<OrdersListClass>> orderlist = GroceryClient
                .getClient()
                .create(GroceryInterface.class).GetOrderListApiForUSA(jsonObject);
        orderlist.enqueue(new retrofit2.Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {
                // Checks isShowing before dismissing. The getContext() check then stops here if
                // the fragment has been detached, before any views or preferences are touched.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (getContext() == null) return;
                Log.d("DeliveryFragment:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        orders.clear();
                        orders = response.body();
                        String result = orders.get(0).getResult();
                        String msg = orders.get(0).getResultmessage();


                        if (result.equals("1")) {
                            // searchOrderList is rebuilt from every page loaded so far. For
                            // example, two pages of 20 leave 40 rows in both USAorders and
                            // searchOrderList, so search covers all loaded rows.
                            CommonClass.searchOrderList.clear();
                            USAorders.addAll(orders);
                            CommonClass.searchOrderList.addAll(USAorders);
                            Log.d("USAorders delivery", String.valueOf(USAorders.size()));
                            // Each page builds a new adapter over the whole accumulated list with
                            // type "0", and puts the field's vertical layout manager on the list.
                            orderAdapter = new OrderAdapter(getContext(), USAorders, "0","");
                            recyclerDeliverlist.setLayoutManager(linearLayoutManager);
                            recyclerDeliverlist.setAdapter(orderAdapter);
                            orderAdapter.notifyDataSetChanged();
                            // latestOrderID is the first row's id and is saved with putMaxOrder.
                            // LastOrderId is the last row's id and becomes the next request's
                            // "last_order".
                            latestOrderID = USAorders.get(0).getOrderId();
                            LastOrderId = USAorders.get(USAorders.size() - 1).getOrderId();
                            Log.d("LastOrderId", LastOrderId);
                            Log.d("latestOrderID", latestOrderID);
                            SharedPreference.putMaxOrder(getContext(),latestOrderID);

                        }
                    } else {
                        // Reached only when a 2xx reply has no body.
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

            }
        });
    }

    /**
     * Only logs. Unlike the contact screens, this fragment loads in onCreateView and on refresh or
     * scroll, not on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("onResume del", "delivery");
    }



    /**
     * Shows nothing once getContext() is null, so replies that arrive after the fragment has
     * detached raise no dialog. Only the OK button closes it.
     */
    private void alert(String msg) {
        if(getContext()!=null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);

            alert.setTitle("Alert");
            alert.setMessage(msg);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.setCancelable(false);

            alert.create();
            alert.show();
        }
    }
}
