/*
 * Shows a list of delivery riders fetched from the server each time the screen comes to the
 * foreground. onCreate binds the views of a shared list layout, hides its close and add labels,
 * sets the title and wires the back image. onResume then calls RiderApi, which posts the stored
 * user id with type RIDER and waits for the reply asynchronously. The first element of the reply
 * carries a result flag and message for the whole list. On "1" the list goes to an EditAdpter;
 * otherwise, and on a null body, another status code or a failure, a modal alert shows a message.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.melvaza.vsnap_groceryy.Adapter.EditAdpter;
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

public class EditRiderListActivity extends AppCompatActivity  {
    RelativeLayout rytListItem;
    RecyclerView recyclerOutofstock;
    TextView lblClose,lblAdd,lblTitle;
    EditAdpter outAdapter;
    /**
     * Starts empty and is replaced wholesale by each response list, so the adapter receives the
     * latest server list rather than one appended to the previous list.
     */
    List<EmployeeClass> orders =new ArrayList<>();
    ImageView imgback;
@Override
protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // Reuses the out-of-stock list layout, so the ids bound below, including lbl2 as the title and
    // lbl3 as the add label, come from that layout.
    setContentView(R.layout.activity_outof_stock);
    rytListItem = findViewById(R.id.rytListItem);
    recyclerOutofstock = findViewById(R.id.recyclerOutofstock);
    lblClose = findViewById(R.id.lblClose);
    lblAdd = findViewById(R.id.lbl3);
    lblTitle = findViewById(R.id.lbl2);

    lblClose.setVisibility(View.GONE);
    // With the add label hidden, its click listener below only fires if the label is made visible
    // again.
    lblAdd.setVisibility(View.GONE);
    lblTitle.setText(" Edit Delivery Riders");
    imgback = findViewById(R.id.imgback);
    // A vertical linear list; the application context is enough for the layout manager.
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
    recyclerOutofstock.setLayoutManager(layoutManager);
    recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());

    lblAdd.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(EditRiderListActivity.this,AddRiderActivity.class);
            startActivity(i);
        }
    });

    imgback.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    });
}
    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list on every return to this screen,
        // for example after AddRiderActivity, with a new request and progress dialog each time.
        RiderApi();

    }
    private void RiderApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds, returns
        // an error code or fails.
        progressDialog.show();
        String UserID= SharedPreference.getSH_Userid(this);
        JsonObject params = new JsonObject();
        params.addProperty("UserId",UserID);
        params.addProperty("Type","RIDER");



        GroceryInterface api = GroceryClient.getClient().create(GroceryInterface.class);

        Call<List<EmployeeClass >> call = api.GetEmployeeRiderOfCompany(params);

        // Retrofit runs the request off the main thread and delivers these callbacks on the main
        // thread, so touching views inside them is allowed.
        call.enqueue(new Callback<List<EmployeeClass >>() {
            @Override
            public void onResponse(Call<List<EmployeeClass >> call, Response<List<EmployeeClass >> response) {
                progressDialog.dismiss();
               Log.d("Countrylist:Code",response.code()+" - "+response.toString());
                // Both 200 and 201 count as success; any other code, for example 404, shows the
                // connection alert.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        orders = response.body();
                        // Only the first element is read for the status, so it acts as a header
                        // for the whole list; its message is shown when the result is anything
                        // other than "1".
                        String result= orders.get(0).getResult();
                        String message= orders.get(0).getMessage();
                        if(result.equals("1")){
                            // A new adapter is built for each successful response, and setting it
                            // makes the RecyclerView bind every row from the fresh list.
                            outAdapter = new EditAdpter(EditRiderListActivity.this,orders,"2");
                            outAdapter.notifyDataSetChanged();
                            recyclerOutofstock.setAdapter(outAdapter);
                        }


                        else
                            alert(message);
                    }
                    else{
                            alert("No Records Found");
                        }
                }
                else{
                    alert("Check your internet connection");
                }

            }

            @Override
            public void onFailure(Call<List<EmployeeClass >> call, Throwable throwable) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure",throwable.toString());
            }
        });
    }
    /**
     * Builds a modal alert that only the OK button can close; OK just dismisses it and leaves the
     * activity open.
     */
    private void alert(String message){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

}
