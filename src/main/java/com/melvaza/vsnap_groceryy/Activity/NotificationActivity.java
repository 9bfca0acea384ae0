/*
 * Shows the signed-in user's notifications in a vertical list and reloads them from the grocery
 * API each time the screen resumes. onCreate only sets up the list's layout and the back button.
 * onResume calls NotificationListApi, which posts the stored user id. On an HTTP 200 or 201 reply
 * it replaces the notification field with the body and binds it through a fresh
 * NotificationAdapter. An empty body, a zero or blank record count, any other status code or a
 * network failure ends instead in a modal alert built by alert.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Adapter.NotificationAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.NotificationListClass;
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

public class NotificationActivity extends AppCompatActivity {
    RecyclerView recyclernotify;
    NotificationAdapter notificationAdapter;
    ImageView imgBack;
    /**
     * Starts empty and is replaced wholesale by each non-empty response body; no row is ever added
     * to it in place.
     */
    List<NotificationListClass> notification =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The list is looked up under the recyclerOutofstock id, so activity_notification must
        // declare a RecyclerView with that id.
        recyclernotify=findViewById(R.id.recyclerOutofstock);
        imgBack =findViewById(R.id.imgback);
        // A vertical LinearLayoutManager is set before any adapter arrives; a RecyclerView without
        // a layout manager displays nothing.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        recyclernotify.setLayoutManager(layoutManager);
        recyclernotify.setItemAnimator(new DefaultItemAnimator());
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list on every return to the screen,
        // not only on first launch.
        NotificationListApi();

    }

    private void NotificationListApi() {
        // Dismissed in both onResponse and onFailure, so every outcome on a screen still open
        // closes it.
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        progressDialog.show();
        String userId= SharedPreference.getSH_Userid(this);
        JsonObject jsonObject = new JsonObject();
        // The request body is a single JSON object whose only key is UserID, holding the id read
        // from shared preferences.
        jsonObject.addProperty("UserID",userId);

        GroceryInterface ApiInterface = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<NotificationListClass>> call = ApiInterface.LoadNotificationForApp(jsonObject);
        call.enqueue(new Callback<List<NotificationListClass>>() {
            @Override
            public void onResponse(Call<List<NotificationListClass>> call, Response<List<NotificationListClass>> response) {
                // Nothing is shown once the screen is closing or gone (back, rotation).
                if (isFinishing() || isDestroyed()) return;
                progressDialog.dismiss();
                Log.d("Countrylist:Code", "" + response.code() + " - " + response.toString());
                // Only 200 and 201 count as success; any other code, such as 404 or 500, is
                // reported as a connection problem.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null && !response.body().isEmpty()) {

                        notification = response.body();
                        // The record count is read only from the first row. For example, a first
                        // row with TotalRecords "0" or "" shows the alert, while "12" binds every
                        // returned row to the list.
                        String totalRecords = notification.get(0).getTotalRecords();

                        if(totalRecords.equals("0") || totalRecords.equals("")){
                            alert("No Records Found", "0");
                        }else{
                            // A new adapter is built for each response, and setAdapter is what
                            // makes the new rows appear.
                            NotificationAdapter notificationAdapter = new NotificationAdapter(NotificationActivity.this, notification);
                            notificationAdapter.notifyDataSetChanged();
                            recyclernotify.setAdapter(notificationAdapter);
                        }

                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<List<NotificationListClass>> call, Throwable t) {
                if (isFinishing() || isDestroyed()) return;
                progressDialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", "" + t.toString());
            }
        });
    }
    /**
     * Shows a non-cancelable dialog titled Alert whose OK button closes it; back presses and
     * outside taps do not. Every caller in this class passes type "0".
     */
    private void alert(String alertMsg, final String type) {

        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationActivity.this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(alertMsg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (type.equals("0")) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
