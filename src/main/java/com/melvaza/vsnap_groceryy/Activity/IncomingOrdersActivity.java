/*
 * Loads and shows the signed-in user's incoming orders. onCreate reuses a shared list layout: it
 * retitles it, hides two labels, and attaches an adapter over an empty list. Each onResume calls
 * AllOrdersList with list type "1" and the stored order id. That call posts the query and, in its
 * asynchronous callback, replaces the orders field and installs a fresh adapter when the first
 * returned element's result is "1". Otherwise it reports the returned message, or a generic text,
 * in a modal alert.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Adapter.OrderAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.OrdersListClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomingOrdersActivity extends AppCompatActivity {

    RecyclerView recyclerOutofstock;
    TextView lblTitle,lblClose,lblAdd;
    ImageView imgback;
    /**
     * Starts empty, so the adapter built in onCreate shows no rows until the first successful
     * response replaces this field.
     */
    List<OrdersListClass> orders = new ArrayList<>();
    OrderAdapter orderAdapter;

    RelativeLayout rytListItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outof_stock);

        recyclerOutofstock = findViewById(R.id.recyclerOutofstock);
        lblClose = findViewById(R.id.lblClose);
        lblAdd = findViewById(R.id.lbl3);
        lblTitle = findViewById(R.id.lbl2);
        rytListItem = findViewById(R.id.rytListItem);
        // Only the title label and the list are used here, so the layout's close and add labels
        // are hidden.
        lblClose.setVisibility(View.GONE);
        lblAdd.setVisibility(View.GONE);

        imgback = findViewById(R.id.imgback);
        lblTitle.setText("Incoming Orders");

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerOutofstock.setLayoutManager(mLayoutManager);
        recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());
        // The list type "1" given here matches the value onResume requests, so both adapters are
        // built with the same list type.
        orderAdapter = new OrderAdapter(IncomingOrdersActivity.this, orders,"1","");
        recyclerOutofstock.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the request body from the stored user id, a fixed MenuType of "ALL", the given
     * listType and maxId, and empty date bounds. It then queues the call and returns at once. The
     * progress dialog stays up until either callback dismisses it.
     */
    private void AllOrdersList( String listType, String maxId) {


        final ProgressDialog loading = CustomLoading.createProgressDialog(this);
        loading.show();

        String Userid = SharedPreference.getSH_Userid(this);

        GroceryInterface apiservice = GroceryClient.getClient().create(GroceryInterface.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID",Userid);
        jsonObject.addProperty("MenuType","ALL");
        jsonObject.addProperty("ListType", listType);
        jsonObject.addProperty("MaxID",maxId);
        jsonObject.addProperty("FromDate","");
        jsonObject.addProperty("ToDate","");

        Call<List<OrdersListClass>> call = apiservice.GetOrderList(jsonObject);

        call.enqueue(new Callback<List<OrdersListClass>>() {
            @Override
            public void onResponse(Call<List<OrdersListClass>> call, Response<List<OrdersListClass>> response) {
                loading.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                // Only HTTP 200 and 201 count as success; any other status is shown to the user as
                // a connection problem.
                if (response.code() == 200 || response.code() == 201) {


                    if (response.body()!=null) {
                        orders = response.body();

                        // The server reports its outcome inside the first list element rather than
                        // through the HTTP status. result "1" means the list carries orders; any
                        // other value comes with a message to show.
                        String result = orders.get(0).getResult();
                        String resultmessage = orders.get(0).getResultmessage();

                        if (result.equals("1")){

                            // A new adapter is built because orders now points at the list from
                            // this response, while the earlier adapter was constructed with the
                            // previous list.
                            orderAdapter = new OrderAdapter(IncomingOrdersActivity.this, orders,listType,"");
                            recyclerOutofstock.setAdapter(orderAdapter);
                            orderAdapter.notifyDataSetChanged();
                        }
                        else{

                            alert(resultmessage);
                        }
                    }

                    else {
                        alert("No Records Found");
                    }

                }
                else {

                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<List<OrdersListClass>> call, Throwable t) {
                // Log error here since request failed
                loading.dismiss();
                // Network or parsing failures end here; the dialog is dismissed first so the alert
                // is not hidden behind it.
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());

            }
        });
    }

    /**
     * Shows a modal dialog with one OK button. Because cancelable is false, back presses and
     * outside taps do not close it.
     */
    private void alert(String s) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        // Set the message show for the Alert time
        builder.setMessage(s);


        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        builder.show();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate, so returning to this
        // screen always reloads the list. MaxID is whatever order id was last stored in
        // preferences.
        AllOrdersList("1",SharedPreference.getSH_Orderid(this));

    }

}
