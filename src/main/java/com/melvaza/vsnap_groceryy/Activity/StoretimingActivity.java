/*
 * Lists the store's timing entries and lets the user open an add screen, choosing between a USA
 * variant and a standard variant by the saved country id. onCreate binds views, reads CountryId
 * once and wires the Add and back buttons. onResume then calls USAStoreTimingApi when CountryId is
 * "2", or StoreTimingApi otherwise. The list therefore reloads each time the screen comes back to
 * the foreground, for example after an add screen is closed. Each API method shows a progress
 * dialog and posts the saved user and company ids. When the first element of the reply has result
 * "1", it builds a fresh adapter for the recycler; otherwise it shows a message through alert.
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
import com.melvaza.vsnap_groceryy.Adapter.StoreTimeAdapter;
import com.melvaza.vsnap_groceryy.Adapter.SwipeToCallBack;
import com.melvaza.vsnap_groceryy.Adapter.USAStoreTimeAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.EmployeeClass;
import com.melvaza.vsnap_groceryy.ApiClass.StoreTimingClass;
import com.melvaza.vsnap_groceryy.ApiClass.USAStoreTimingClass;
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

public class StoretimingActivity extends AppCompatActivity {

    /**
     * lblAdd and lblTitle are bound to the layout's generic lbl3 and lbl2 ids, so their roles are
     * set only by the text given in onCreate.
     */
    TextView lblAdd,lblClose,lblTitle;
    ImageView imgback;
    RecyclerView recyclerOutofstock;
    StoreTimeAdapter outAdapter;
    USAStoreTimeAdapter timelistAdapter;
    /**
     * Each list is replaced by the whole response body on every successful reload, not appended
     * to; the constructor makes both non-null before any reply arrives.
     */
    List<StoreTimingClass> orders;
    List<USAStoreTimingClass> USATiming;
    /**
     * Set once in onCreate and compared with "2" by both the Add button and onResume, so the add
     * screen and the loaded list always use the same variant.
     */
    String CountryId;
    RelativeLayout rytListItem;

    EmployeeClass employeeClass;

    public StoretimingActivity() {
        orders = new ArrayList<>();
        USATiming = new ArrayList<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with an out-of-stock screen, which is why the recycler and labels
        // carry those ids.
        setContentView(R.layout.activity_outof_stock);

        recyclerOutofstock=findViewById(R.id.recyclerOutofstock);

        lblClose = findViewById(R.id.lblClose);
        lblAdd=findViewById(R.id.lbl3);
        lblTitle=findViewById(R.id.lbl2);
        rytListItem=findViewById(R.id.rytListItem);

        // The shared layout's close label is hidden and emptied, and its third label becomes the
        // Add action.
        lblClose.setVisibility(View.GONE);
        lblAdd.setVisibility(View.VISIBLE);
        lblClose.setText("");
        lblAdd.setText("Add");
        lblTitle.setText("Store Timing");
        imgback=findViewById(R.id.imgback);
        // Must be read here, because onResume runs after onCreate and calls equals on this value
        // to pick the API.
        CountryId = SharedPreference.getSH_Countryid(this);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext());
        recyclerOutofstock.setLayoutManager(layoutmanager);
        recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());


        // Opens USAAddStoreTiming for country "2" and AddStoreTiming otherwise; nothing is
        // refreshed here, and new entries appear when onResume reloads on return.
        lblAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CountryId.equals("2")){
                    Intent i = new Intent(StoretimingActivity.this, USAAddStoreTiming.class);
                    startActivity(i);
                }
                else {
                    Intent i = new Intent(StoretimingActivity.this, AddStoreTiming.class);
                    startActivity(i);
                }


            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("testSToretime","onlcick");
                // CLEAR_TOP with SINGLE_TOP brings an existing HomeScreen forward and finishes the
                // activities above it instead of stacking a new copy; onBackPressed then closes
                // this screen.
                Intent i = new Intent(StoretimingActivity.this, HomeScreen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                onBackPressed();
            }
        });



    }


    /**
     * Fetches the standard timing list for the saved user and company; the progress dialog shown
     * here is dismissed in both onResponse and onFailure.
     */
    private void StoreTimingApi() {
        final ProgressDialog mDialog = CustomLoading.createProgressDialog(this);
        mDialog.show();

        String userid = SharedPreference.getSH_Userid(this);
        String Companyid = SharedPreference.getSH_Companyid(this);

        GroceryInterface apiInterface = GroceryClient.getClient().create(GroceryInterface.class);

        JsonObject req = new JsonObject();
        req.addProperty("UserId", userid);
        req.addProperty("CompanyId", Companyid);

        //defining the call
        Call<List<StoreTimingClass>> call = apiInterface.GetListForStoreTiming(req);
        call.enqueue(new Callback<List<StoreTimingClass>>() {
            @Override
            public void onResponse(Call<List<StoreTimingClass>> call, Response<List<StoreTimingClass>> response) {
                mDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 count as success; any other status, including server errors, is
                // reported as a connectivity problem.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null && response.body().size() > 0) {

                        orders = response.body();

                        // Status travels in the first element of the list; for example result "1"
                        // renders every element, while any other value shows that element's
                        // Message.
                        String finresult = orders.get(0).getResult();
                        String FinMsg = orders.get(0).getMessage();
                        if (finresult.equals("1")) {

                            // A new adapter is built on every successful load rather than updating
                            // the old one, so the recycler always shows the latest reply.
                            outAdapter = new StoreTimeAdapter(StoretimingActivity.this, orders);
                            outAdapter.notifyDataSetChanged();
                            recyclerOutofstock.setAdapter(outAdapter);
                        } else {
                            alert(FinMsg);
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<List<StoreTimingClass>> call, Throwable t) {
                mDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }


    /**
     * Same flow as StoreTimingApi, but with the USA endpoint, USAStoreTimingClass rows and
     * USAStoreTimeAdapter.
     */
    private void USAStoreTimingApi() {
        final ProgressDialog mDialog = CustomLoading.createProgressDialog(this);
        mDialog.show();

        String userid = SharedPreference.getSH_Userid(this);
        String Companyid = SharedPreference.getSH_Companyid(this);

        GroceryInterface apiInterface = GroceryClient.getClient().create(GroceryInterface.class);

        JsonObject req = new JsonObject();
        req.addProperty("UserId", userid);
        req.addProperty("CompanyId", Companyid);

        //defining the call
        Call<List<USAStoreTimingClass>> call = apiInterface.GetListTimingForUSA(req);
        call.enqueue(new Callback<List<USAStoreTimingClass>>() {
            @Override
            public void onResponse(Call<List<USAStoreTimingClass>> call, Response<List<USAStoreTimingClass>> response) {
                mDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null && response.body().size() > 0) {

                        USATiming = response.body();

                        // The same first-element rule applies here: result "1" shows the list, and
                        // anything else shows that element's Message.
                        String finresult = USATiming.get(0).getResult();
                        String FinMsg = USATiming.get(0).getMessage();
                        if (finresult.equals("1")) {

                            timelistAdapter = new USAStoreTimeAdapter(StoretimingActivity.this, USATiming);
                            timelistAdapter.notifyDataSetChanged();
                            recyclerOutofstock.setAdapter(timelistAdapter);
                        } else {
                            alert(FinMsg);
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<List<USAStoreTimingClass>> call, Throwable t) {
                mDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }
    /**
     * A modal message with a single OK button; setCancelable(false) means back presses and outside
     * taps do not close it.
     */
    private void alert(String message) {
        AlertDialog.Builder dlgBox = new AlertDialog.Builder(StoretimingActivity.this, R.style.MyDialogTheme);
        dlgBox.setTitle("Alert");
        dlgBox.setMessage(message);
        dlgBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dlgBox.setCancelable(false);
        dlgBox.create();
        dlgBox.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chooses the endpoint with the same CountryId test as the Add button, so returning from
        // either add screen reloads the matching list.
        if(CountryId.equals("2")){
            USAStoreTimingApi();
        }
        else {
            StoreTimingApi();
        }
    }

    private void enableSwipeToDeleteAndUndo() {
        SwipeToCallBack swipeToDeleteCallback = new SwipeToCallBack(this) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // The position is read when the swipe happens, so it matches the row currently
                // shown by outAdapter.
                final int position = viewHolder.getAdapterPosition();
                final StoreTimingClass item =  outAdapter.getData().get(position);

                // The row is removed from the adapter before the Snackbar is shown on rytListItem.
                outAdapter.removeItem(position);

                Snackbar snackbar = Snackbar
                        .make(rytListItem, "Item was removed from the list.", Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.YELLOW);
                snackbar.show();
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(recyclerOutofstock);
    }

    /**
     * Type "0" only closes the dialog, while any other type finishes this activity when OK is
     * pressed.
     */
    private void alert(String message,String type) {
        AlertDialog.Builder dlgBox = new AlertDialog.Builder(StoretimingActivity.this, R.style.MyDialogTheme);
        dlgBox.setTitle("Alert");
        dlgBox.setMessage(message);
        dlgBox.setCancelable(false);
        dlgBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (type.equals("0")) {
                    dialogInterface.dismiss();

                } else {
                    finish();
                }
            }
        });
        dlgBox.create().show();
    }


}
