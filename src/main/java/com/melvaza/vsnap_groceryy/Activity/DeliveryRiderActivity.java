/*
 * Lists the company's delivery riders and reloads them from the server each time the screen
 * resumes. onCreate sets up the header: Add opens AddRiderActivity on top of this screen, while
 * Edit opens EditRiderListActivity and finishes this screen. RiderApi replaces the shared orders
 * list and builds a new DeliveryRiderAdapter on each successful load. The swipe handler reads and
 * edits whichever adapter is current at that moment, and a Snackbar lets the user undo a removal.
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
import com.melvaza.vsnap_groceryy.Adapter.DeliveryRiderAdapter;
import com.melvaza.vsnap_groceryy.Adapter.SwipeToCallBack;
import com.melvaza.vsnap_groceryy.ApiClass.EmployeeClass;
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

public class DeliveryRiderActivity extends AppCompatActivity implements RefreshStockInterface {

    /**
     * Rebuilt on every successful load and null until the first one. The swipe callback looks it
     * up when a swipe happens, so it always uses the latest instance.
     */
    DeliveryRiderAdapter outAdapter;
    /**
     * Replaced by the response body on each successful load. Its first element also carries the
     * result flag and message.
     */
    List<EmployeeClass> orders = new ArrayList<EmployeeClass>();
    TextView lblTitle,lblClose,lblAdd;
    ImageView imgback;
    RecyclerView recyclerOutofstock;
    RelativeLayout rytListItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the out-of-stock list layout, so its ids (recyclerOutofstock, lbl2, lbl3) are
        // reused here under rider labels.
        setContentView(R.layout.activity_outof_stock);

        rytListItem =findViewById(R.id.rytListItem);
        recyclerOutofstock = findViewById(R.id.recyclerOutofstock);
        lblClose =findViewById(R.id.lblClose);
        lblAdd =findViewById(R.id.lbl3);
        lblTitle=findViewById(R.id.lbl2);
        // Both header labels are made visible and given the texts Edit and Add.
        // EditEmployeeListActivity hides them on the same layout.
        lblClose.setVisibility(View.VISIBLE);
        lblAdd.setVisibility(View.VISIBLE);
        lblClose.setText("Edit");
        lblAdd.setText("Add");
        lblTitle.setText("Delivery Riders");

        imgback = findViewById(R.id.imgback);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerOutofstock.setLayoutManager(layoutManager);
        recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());

        lblAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent =new Intent(DeliveryRiderActivity.this,AddRiderActivity.class);
                startActivity(intent);
            }
        });

        lblClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish() takes this screen off the back stack, so going back from the edit list
                // does not return here. Add leaves this screen underneath, and onResume reloads
                // it.
                Intent intent =new Intent(DeliveryRiderActivity.this,EditRiderListActivity.class);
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

        // Attached once. The callback reads outAdapter when a swipe happens, so it keeps working
        // after RiderApi swaps adapters.
        enableSwipeToDeleteAndUndo();
    }

    /**
     * Fetches riders for the stored user id. The same endpoint returns employees when Type is
     * "EMPLOYEE". Every outcome on a screen still open dismisses the progress dialog before any
     * alert is shown.
     */
    private void RiderApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        progressDialog.show();

        final GroceryInterface gi = GroceryClient.getClient().create(GroceryInterface.class);

        String useriid = SharedPreference.getSH_Userid(this);

        JsonObject params = new JsonObject();
        params.addProperty("UserId", useriid);
        // The same request with Type "EMPLOYEE" is what EditEmployeeListActivity sends for
        // employees.
        params.addProperty("Type", "RIDER");

        Call<List<EmployeeClass>> call = gi.GetEmployeeRiderOfCompany(params);
        call.enqueue(new Callback<List<EmployeeClass>>() {
            @Override
            public void onResponse(Call<List<EmployeeClass>> call, Response<List<EmployeeClass>> response) {
                // Nothing is shown once the screen is closing or gone (Edit finishes it).
                if (isFinishing() || isDestroyed()) return;
                progressDialog.dismiss();
                Log.d("Countrylist:Code",response.code() + " - "+response.toString());
                // Only 200 and 201 count as success. Any other answer, for example a 500, shows
                // the connection alert even though the server replied.
                if (response.code() == 200 || response.code() == 201)
                {
                    if (response.body() != null && !response.body().isEmpty()) {
                        orders = response.body();
                        // The first row alone decides the outcome. If its result is "1", the whole
                        // body is shown; any other value shows that row's message and leaves the
                        // list as it was.
                        String result = orders.get(0).getResult();
                        String msg = orders.get(0).getMessage();
                        if (result.equals("1")) {
                            // A new adapter replaces any earlier one instead of being updated in
                            // place.
                            outAdapter = new DeliveryRiderAdapter(DeliveryRiderActivity.this,orders, "0", "", "",DeliveryRiderActivity.this);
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
                if (isFinishing() || isDestroyed()) return;
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * A dialog with a single OK button that only dismisses it. setCancelable(false) blocks
     * dismissal by the back button or by touching outside. It uses the default theme, unlike the
     * edit screens, which use MyDialogTheme.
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
        // Runs on first launch, because onResume follows onCreate, and again each time the screen
        // returns to the front. Each call shows a fresh progress dialog.
        RiderApi();
    }

    private void enableSwipeToDeleteAndUndo() {
        SwipeToCallBack swipeToDeleteCallback = new SwipeToCallBack(this) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                // The position is captured before removal so that undo can reinsert at the same
                // index. For example, swiping row 2 removes it, and UNDO puts the same object back
                // at 2.
                final int position = viewHolder.getAdapterPosition();
                final EmployeeClass item = outAdapter.getData().get(position);

                // This callback sends no request; it only changes the adapter's data.
                outAdapter.removeItem(position);


                // Anchored to rytListItem. LENGTH_LONG sets how long the UNDO action stays
                // available.
                Snackbar snackbar = Snackbar
                        .make(rytListItem, "Item was removed from the list.", Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reinserts the captured object at its old index, then scrolls there so
                        // the restored row is visible.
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

    @Override
    public void refresh() {

    }

    @Override
    public void refreshRider() {

    }
}
