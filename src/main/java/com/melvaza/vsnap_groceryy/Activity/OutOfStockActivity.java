/*
 * Lists out-of-stock items for the current user and reloads them whenever the screen resumes or
 * refresh() is called. onCreate binds an empty OutOfStockAdapter and hands it this activity as its
 * RefreshStockInterface. Each fetch in OutOfStockListApi posts the user id with zero order and
 * customer ids. If the first row's result is "1", the fetch swaps in a new adapter over the
 * returned rows; otherwise it hides the list. HTTP errors, a null body and network failures end in
 * a modal alert.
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
import com.melvaza.vsnap_groceryy.Adapter.OutOfStockAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.EmployeeClass;
import com.melvaza.vsnap_groceryy.ApiClass.OutOfStockClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Rest.RefreshStockInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutOfStockActivity extends AppCompatActivity implements RefreshStockInterface {
    RecyclerView recyclerOutofstock;
    TextView lblClose, lblAdd, lblTitle;
    ImageView imgback;
    RelativeLayout rytListItem;
    /**
     * Holds the last fetched rows; it starts empty so the adapter bound in onCreate has a list
     * before the first response.
     */
    List<OutOfStockClass> orders = new ArrayList<>();
    OutOfStockAdapter outAdapter;
    EmployeeClass employeeClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outof_stock);
        recyclerOutofstock = findViewById(R.id.recyclerOutofstock);
        lblClose = findViewById(R.id.lblClose);
        lblAdd = findViewById(R.id.lbl3);
        lblTitle = findViewById(R.id.lbl2);
        rytListItem = findViewById(R.id.rytListItem);
        // The close and add labels from the shared layout are hidden on this screen.
        lblClose.setVisibility(View.GONE);
        lblAdd.setVisibility(View.GONE);

        imgback = findViewById(R.id.imgback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerOutofstock.setLayoutManager(layoutManager);
        recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());

        // The adapter is bound empty so the list has one before data arrives; the last argument
        // passes this activity so refresh or refreshRider can be invoked on it.
        outAdapter = new OutOfStockAdapter(OutOfStockActivity.this, orders, "0", "0", this);
        outAdapter.notifyDataSetChanged();
        recyclerOutofstock.setAdapter(outAdapter);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });





    }

    private void OutOfStockListApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        progressDialog.show();
        String userId = SharedPreference.getSH_Userid(this);
        JsonObject jsonObject = new JsonObject();
        // Order and customer ids are sent as "0" alongside the user id; the user key here is
        // spelled UserId.
        jsonObject.addProperty("UserId", userId);
        jsonObject.addProperty("OrderId", "0");
        jsonObject.addProperty("CustomerId", "0");


        GroceryInterface ApiInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<OutOfStockClass>> call = ApiInterface.GetOutOfStockItems(jsonObject);
        call.enqueue(new Callback<List<OutOfStockClass>>() {
            @Override
            public void onResponse(Call<List<OutOfStockClass>> call, Response<List<OutOfStockClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", "" + response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {

                        orders = response.body();
                        // An empty list hides the view and returns before index 0 is read, which
                        // would otherwise throw IndexOutOfBoundsException; no alert is shown in
                        // this case.
                        if (orders.isEmpty()) {
                            recyclerOutofstock.setVisibility(View.GONE);
                            return;
                        }
                        // The status comes from the first row. For example, three rows whose first
                        // result is "1" show three items, while any other result hides the list
                        // without an alert.
                        String result = orders.get(0).getResult();
                        String msg = orders.get(0).getMessage();

                        if (result.equals("1")) {
                            // Each success swaps in a new adapter over the new list, so earlier
                            // rows are discarded rather than merged.
                            outAdapter = new OutOfStockAdapter(OutOfStockActivity.this, orders, "0", "0",OutOfStockActivity.this);
                            outAdapter.notifyDataSetChanged();
                            recyclerOutofstock.setAdapter(outAdapter);
                            recyclerOutofstock.setVisibility(View.VISIBLE);

                        } else {

                            recyclerOutofstock.setVisibility(View.GONE);
                        }
                    } else {
                        // A null body under a 200 or 201 code is reported as no records, through
                        // the one-argument alert.
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<List<OutOfStockClass>> call, Throwable t) {
                progressDialog.dismiss();
                // The two-argument alert with "0" only dismisses, so after a failure the user
                // stays on this screen.
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", "" + t.toString());
            }
        });
    }

    /**
     * Non-cancelable alert whose OK button only closes the dialog; back presses and outside taps
     * do not.
     */
    private void alert(String alertMsg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(OutOfStockActivity.this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(alertMsg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    @Override
    public void onResume() {

        super.onResume();
        // Runs the fetch on every resume, including the first one right after onCreate, so the
        // list also updates after returning from another screen.
        OutOfStockListApi();
    }

    /**
     * Like the one-argument alert, except that OK finishes the activity unless check is "0". For
     * example, check "1" closes this screen once the alert is acknowledged.
     */
    private void alert(String alertMsg, final String check) {

        AlertDialog.Builder builder = new AlertDialog.Builder(OutOfStockActivity.this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(alertMsg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (check.equals("0")) {
                    dialog.dismiss();
                } else {
                   finish();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void refresh() {
        // Invoked through RefreshStockInterface; it reruns the whole fetch, progress dialog
        // included, and rebinds the list from the new response.
        OutOfStockListApi();
    }

    /**
     * Has no effect on this screen; only refresh() triggers a reload.
     */
    @Override
    public void refreshRider() {

    }
}
