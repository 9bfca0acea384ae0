/*
 * Shows the company's employees in a RecyclerView and keeps the list in step with the server.
 * onCreate relabels the reused header views as title, Add and Edit, wires their navigation and
 * attaches the swipe handler once. onResume then calls EmployeeApi, which posts the stored user id
 * with Type "EMPLOYEE" and, on a valid reply, builds a fresh EmployeeAdapter over the returned
 * list. Every failure path ends in the same modal alert. The swipe handler and the loader share
 * outAdapter, so a swipe always acts on whichever adapter the latest load installed.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Adapter.EmployeeAdapter;
import com.melvaza.vsnap_groceryy.Adapter.SwipeToCallBack;
import com.melvaza.vsnap_groceryy.ApiClass.EmployeeClass;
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

/**
 * Lists the company's employees and reloads them every time the screen comes to the foreground.
 * Rows can be swiped away, with an undo offered in a snackbar. Employee twin of
 * DeliveryRiderActivity.
 */
public class EmployeeActivity extends AppCompatActivity {

    /**
     * Replaced by a new adapter on every successful load; the swipe handler reads this field at
     * swipe time rather than capturing it, so it follows the replacement.
     */
    EmployeeAdapter outAdapter;
    /**
     * Overwritten with the response body on each successful load and handed to the adapter, so it
     * holds the rows from the latest reply.
     */
    List<EmployeeClass> orders = new ArrayList<EmployeeClass>();
    TextView lblTitle,lblClose,lblAdd;
    ImageView imgback;
    RecyclerView recyclerOutofstock;
    RelativeLayout rytListItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outof_stock);

        rytListItem =findViewById(R.id.rytListItem);
        recyclerOutofstock = findViewById(R.id.recyclerOutofstock);
        lblClose =findViewById(R.id.lblClose);
        // The layout's generic header labels are repurposed: lbl3 becomes Add, lbl2 the title and
        // lblClose the Edit action.
        lblAdd =findViewById(R.id.lbl3);
        lblTitle=findViewById(R.id.lbl2);
        lblClose.setVisibility(View.VISIBLE);
        lblAdd.setVisibility(View.VISIBLE);
        lblClose.setText("Edit");
        lblAdd.setText("Add");
        lblTitle.setText("Employees");

        imgback = findViewById(R.id.imgback);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerOutofstock.setLayoutManager(layoutManager);
        recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());

        // This activity stays on the back stack, so returning from the add screen triggers
        // onResume and the list reloads with the new employee.
        lblAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent =new Intent(EmployeeActivity.this,AddEmployeeActivity.class);
                startActivity(intent);
            }
        });

        // Unlike Add, Edit finishes this screen, so backing out of the edit list does not land
        // here again.
        lblClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent =new Intent(EmployeeActivity.this,EditEmployeeListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        imgback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Attached once, before any adapter exists; it only reads outAdapter when a swipe actually
        // happens.
        enableSwipeToDeleteAndUndo();
    }

    /**
     * Fetches employees for the stored user id (Type "EMPLOYEE").
     */
    private void EmployeeApi() {
        // Shown before the request and dismissed first thing in both callbacks, so it never
        // outlives the call.
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        progressDialog.show();

        final GroceryInterface gi = GroceryClient.getClient().create(GroceryInterface.class);

        String useriid = SharedPreference.getSH_Userid(this);

        JsonObject params = new JsonObject();
        params.addProperty("UserId", useriid);
        params.addProperty("Type", "EMPLOYEE");

        Call<List<EmployeeClass>> call = gi.GetEmployeeRiderOfCompany(params);
        call.enqueue(new Callback<List<EmployeeClass>>() {
            @Override
            public void onResponse(Call<List<EmployeeClass>> call, Response<List<EmployeeClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code",response.code() + " - "+response.toString());
                // Only 200 and 201 count as success; any other status, such as 404 or 500, is
                // reported with the same connection message as a network failure.
                if (response.code() == 200 || response.code() == 201)
                {
                    if (response.body() != null && !response.body().isEmpty()) {
                        orders = response.body();
                        // The first element carries result and message for the whole reply: with
                        // result "1" the list is shown; with any other value only its message is
                        // shown in an alert and the adapter is left unchanged.
                        String result = orders.get(0).getResult();
                        String msg = orders.get(0).getMessage();
                        if (result.equals("1")) {
                            // A new adapter is built on each load instead of updating the old one,
                            // so the list always mirrors the latest server response.
                            outAdapter = new EmployeeAdapter(EmployeeActivity.this, orders, "0", "");
                            outAdapter.notifyDataSetChanged();
                            recyclerOutofstock.setAdapter(outAdapter);
                        } else {
                            alert(msg);
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<List<EmployeeClass>> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * Non-cancelable so the user must press OK, which only dismisses; the screen stays open.
     */
    private void alert(String msg)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first load happens as well
        // as every reload after returning from another screen.
        EmployeeApi();
    }

    private void enableSwipeToDeleteAndUndo() {
        SwipeToCallBack swipeToDeleteCallback = new SwipeToCallBack(this) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                // Captured before removal so the undo can reinsert at the same index: swiping row
                // 2 of 5 removes index 2, and UNDO puts the item back at 2 and scrolls there.
                final int position = viewHolder.getAdapterPosition();
                // Read before removeItem, because afterwards the adapter no longer holds it and
                // the undo needs the object.
                final EmployeeClass item = outAdapter.getData().get(position);

                outAdapter.removeItem(position);

                // Anchored on the list's container view; LENGTH_LONG sets how long the undo stays
                // available.
                Snackbar snackbar = Snackbar
                        .make(rytListItem, "Item was removed from the list.", Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        outAdapter.restoreItem(item, position);
                        recyclerOutofstock.scrollToPosition(position);
                    }
                });

                snackbar.setActionTextColor(Color.YELLOW);
                snackbar.show();

            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(recyclerOutofstock);
    }
}
