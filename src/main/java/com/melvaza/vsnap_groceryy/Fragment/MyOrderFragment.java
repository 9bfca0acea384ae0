/*
 * Lists the signed-in user's own orders and links the home screen's search box to that list. After
 * the view is set up, each resume posts the user ID with menu type MYORDER and list type and max
 * ID "0", with empty date strings. A reply whose first row has Result "1" becomes a new static
 * OrderAdapter. A null reply or a failed request ends in a blocking alert.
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

public class MyOrderFragment  extends Fragment {
    RecyclerView recyclerDeliverlist;
    ImageView imgUpload,imgCamera,imgSelectedBack;
    RelativeLayout rytIncoming;
    TextView lblCount;
    /**
     * Static, so the adapter outlives this fragment instance and other code can reach the list
     * currently shown.
     */
    public static OrderAdapter orderAdapter;
    /**
     * Passed unchanged to every OrderAdapter this fragment builds.
     */
    String myorder="2";

    /**
     * Replaced by the response body on each successful load.
     */
    List<OrdersListClass> orders = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_delivery_order, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recyclerDeliverlist = view.findViewById(R.id.recyclerDeliverlist);
        rytIncoming = view.findViewById(R.id.rytIncoming);
        lblCount = view.findViewById(R.id.lblCount);
        // The rytIncoming block of the layout stays hidden in this list.
        rytIncoming.setVisibility(View.GONE);
        Log.d("MyOrderFragment","fragment");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerDeliverlist.setHasFixedSize(true);
        recyclerDeliverlist.setLayoutManager(layoutManager);
        recyclerDeliverlist.setItemAnimator(new DefaultItemAnimator());
        recyclerDeliverlist.setNestedScrollingEnabled(false);
        // Up to 80 spare holders of view type 0 are kept, so long order lists scroll by reusing
        // rows.
        recyclerDeliverlist.getRecycledViewPool().setMaxRecycledViews(0, 80);

        // The shared type is set to "myorder" before the search box is hooked up.
        CommonClass.type = "myorder";
        // This runs before onResume loads the orders, so the adapter passed here is whatever the
        // static field holds at this moment, from an earlier load or null the first time.
        CommonClass.textWatcher(HomeScreen.txtSearch, view.findViewById(R.id.lblNoRecordsFound), orderAdapter, "myorder");
    }
    /**
     * Posts an order-list request for the given list type and max ID, with a fixed MYORDER menu
     * type and empty From and To dates. The reply is handled asynchronously on the main thread.
     */
    private void MyOrdersApi(String listtype,String maxId) {
        ProgressDialog progressDoalog;
        progressDoalog = CustomLoading.createProgressDialog(getContext());
        progressDoalog.show();
        String Userid = SharedPreference.getSH_Userid(getContext());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID",Userid);
        jsonObject.addProperty("MenuType", "MYORDER");
        jsonObject.addProperty("ListType", listtype);
        jsonObject.addProperty("MaxID", maxId);
        jsonObject.addProperty("FromDate", "");
        jsonObject.addProperty("ToDate", "");
        Log.d("MyOrderRequest", jsonObject.toString());
        GroceryInterface groceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<OrdersListClass>> getlist = groceryInterface.GetOrderList(jsonObject);
        getlist.enqueue(new Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {
                progressDoalog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Both 200 and 201 count as success; any other code gets the connection message.
                if (response.code() == 200 || response.code() == 201) {
                    // Only a null body leads to the no-records alert; a non-null body is judged by
                    // its first row.
                    if (response.body() != null) {
                        orders = response.body();
                        String result = orders.get(0).getResult();
                        orders.get(0).getResultmessage();

                        // Only "1" builds a new adapter with the list type used in the request;
                        // any other Result leaves the current list and shows no alert.
                        if (result.equals("1")) {
                            orderAdapter = new OrderAdapter(getContext(), orders,listtype,myorder);

                            recyclerDeliverlist.setAdapter(orderAdapter);
                            orderAdapter.notifyDataSetChanged();

                        }
                    } else {
                        alert("No Records Found");
                    }
                } else
                    alert("Check your internet connection");
            }

            @Override
            public void onFailure(Call<List<OrdersListClass>> call, Throwable t) {
                // On a network or conversion error the progress dialog is closed before the alert
                // is shown.
                progressDoalog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads with list type "0" and max ID "0", replacing the static adapter when
        // the reply has rows.
        MyOrdersApi("0","0");
    }
    /**
     * Shows a modal OK alert only while the fragment has a context, so replies arriving after it
     * detaches show nothing.
     */
    private void alert(String message) {
        if(getContext()!=null){
            final AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            alert.setTitle("Alert");
            alert.setMessage(message);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.setCancelable(false);
            alert.create();
            alert.show();
        }
    }
}
