/*
 * Lists store timing entries for editing and reloads them every time the activity resumes.
 * onCreate sets up a shared list layout with its close and add labels hidden and a title. Its back
 * image opens StoretimingActivity instead of going back. onResume calls StoreTimingApi, which
 * posts the stored user and company ids and waits for the reply asynchronously. The first returned
 * element's result flag decides whether the list goes to an EditStoreTimeAdapter or its message is
 * shown in an alert; null bodies, other status codes and failures also end in an alert. Of the two
 * alert overloads, the one-argument version only dismisses, while the two-argument version
 * finishes the activity unless its type is "0".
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
import com.melvaza.vsnap_groceryy.Adapter.EditStoreTimeAdapter;
import com.melvaza.vsnap_groceryy.ApiClass.EmployeeClass;
import com.melvaza.vsnap_groceryy.ApiClass.StoreTimingClass;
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

public class EditStoreListActivity extends AppCompatActivity {
    RecyclerView recyclerOutofstock;
    RelativeLayout rytListItem;
    TextView lblClose,lblAdd,lblTitle;
    /**
     * Replaced wholesale by each response list rather than appended to.
     */
    List<StoreTimingClass> orders =new ArrayList<>();
    EditStoreTimeAdapter outAdapter;
    ImageView imgback;
    EmployeeClass employeeClass;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Same out-of-stock layout as the other list screens, so lbl2 is the title and lbl3 the
        // add label.
        setContentView(R.layout.activity_outof_stock);

        recyclerOutofstock = findViewById(R.id.recyclerOutofstock);

        lblClose = findViewById(R.id.lblClose);
        lblAdd = findViewById(R.id.lbl3);
        lblTitle = findViewById(R.id.lbl2);
        rytListItem = findViewById(R.id.rytListItem);

        lblClose.setVisibility(View.GONE);
        lblAdd.setVisibility(View.GONE);
        lblTitle.setText("Edit Store Timing");
        imgback = findViewById(R.id.imgback);




        // A vertical linear list laid out with the application context.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerOutofstock.setLayoutManager(layoutManager);
        recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("EditestoreSToretime","onlcick");
                // Starts StoretimingActivity on top of this one; since this activity is not
                // finished, backing out of that screen returns here and onResume reloads the list.
                Intent intent=new Intent(EditStoreListActivity.this,StoretimingActivity.class);
                startActivity(intent);

            }
        });

    }
    private void StoreTimingApi() {
        final ProgressDialog mProgressDialog = CustomLoading.createProgressDialog(this);
        mProgressDialog.show();
        // Both ids are read from SharedPreference on every call, so the request uses whatever
        // values are stored at that moment.
        String UserID= SharedPreference.getSH_Userid(this);
        String CompanyId= SharedPreference.getSH_Companyid(this);
        JsonObject params = new JsonObject();
        params.addProperty("UserId", UserID);
        params.addProperty("CompanyId",CompanyId);

        // Create Retrofit
        GroceryInterface api = GroceryClient.getClient().create(GroceryInterface.class);

        Call<List<StoreTimingClass>> call = api.GetListForStoreTiming(params);

        call.enqueue(new Callback<List<StoreTimingClass>>() {
            @Override
            public void onResponse(Call<List<StoreTimingClass>> call, Response<List<StoreTimingClass>> response) {
                // Dismissed first in both callbacks, so the progress dialog never stays up after
                // the request ends.
                mProgressDialog.dismiss();

                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // 200 and 201 are both treated as success; any other code, for example 500, shows
                // the connection alert.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        orders = response.body();
                        // The status comes only from the first element, which serves as a header
                        // for the whole list; a result other than "1" shows that element's
                        // message.
                        String result= orders.get(0).getResult();
                        String message= orders.get(0).getMessage();
                        if(result.equals("1")){
                            // A fresh adapter is built for each successful load, so rows reflect
                            // the latest server data.
                            outAdapter = new EditStoreTimeAdapter(EditStoreListActivity.this,orders);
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
            public void onFailure(Call<List<StoreTimingClass>> call, Throwable throwable) {
                mProgressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure",throwable.toString());
            }
        });
    }
    /**
     * A modal alert that only OK can close; OK just dismisses it and the activity stays open.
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, for example after returning from StoretimingActivity, shows
        // edits made there without restarting this screen.
        StoreTimingApi();
    }
    /**
     * The type decides what OK does: with "0" the dialog only closes, and with any other value,
     * for example "1", the activity finishes and the previous screen is shown.
     */
    private void alert(String AlertMessage, final String type) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(AlertMessage);
        // Back presses and touches outside the dialog are ignored, so the OK handler's choice
        // between dismissing and finishing always runs.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(type.equals("0"))
                    dialog.dismiss();
                else
                    EditStoreListActivity.this.finish();

            }
        });

        // Create the dialog
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
}
