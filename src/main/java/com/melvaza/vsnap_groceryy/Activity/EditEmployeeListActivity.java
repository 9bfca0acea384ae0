/*
 * Shows the company's employees in an editable list and reloads them from the server each time the
 * screen resumes. It reuses the out-of-stock list layout with the Edit and Add labels hidden.
 * EmployeeListApi asks the rider list's endpoint for Type "EMPLOYEE" and wraps the rows in an
 * EditAdpter. Errors and empty results show an alert that only dismisses itself.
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

public class EditEmployeeListActivity extends AppCompatActivity {

    TextView lblTitle,lblClose,lblAdd;
    ImageView imgback;
    RecyclerView recyclerOutofstock;
    EmployeeClass employeeClass;
    RelativeLayout rytListItem;

    /**
     * Replaced as a whole by each successful response body. The first element carries the result
     * and message.
     */
    List<EmployeeClass> orders = new ArrayList<EmployeeClass>();
    EditAdpter outAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outof_stock);

        recyclerOutofstock = findViewById(R.id.recyclerOutofstock);
        lblClose =findViewById(R.id.lblClose);
        lblAdd =findViewById(R.id.lbl3);
        lblTitle=findViewById(R.id.lbl2);
        rytListItem =findViewById(R.id.rytListItem);
        // Both header actions are hidden here, whereas the rider list shows them as Edit and Add.
        lblClose.setVisibility(View.GONE);
        lblAdd.setVisibility(View.GONE);
        lblTitle.setText("Edit Employees");

        imgback = findViewById(R.id.imgback);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerOutofstock.setLayoutManager(layoutManager);
        recyclerOutofstock.setItemAnimator(new DefaultItemAnimator());

        imgback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

    }
    /**
     * The progress dialog is shown before the request and dismissed first in both callbacks,
     * before any alert appears.
     */
    private void EmployeeListApi()
    {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        progressDialog.show();

        String useriid = SharedPreference.getSH_Userid(this);

        JsonObject params = new JsonObject();
        params.addProperty("UserId", useriid);
        params.addProperty("Type", "EMPLOYEE");

        final GroceryInterface gi = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<EmployeeClass>> call = gi.GetEmployeeRiderOfCompany(params);
        call.enqueue(new Callback<List<EmployeeClass>>() {
            @Override
            public void onResponse(Call<List<EmployeeClass>> call, Response<List<EmployeeClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code",response.code() + " - "+response.toString());
                // Only 200 or 201 are handled as a reply. For example, a 404 shows the connection
                // alert.
                if (response.code() == 200 || response.code() == 201)
                {
                    // A null or empty body shows No Records Found and leaves any earlier adapter
                    // on screen.
                    if (response.body() != null && !response.body().isEmpty()) {
                        orders = response.body();
                        String result = orders.get(0).getResult();
                        String msg = orders.get(0).getMessage();
                        // The first row's result decides for the whole list: any value other than
                        // "1" shows that row's message instead.
                        if (result.equals("1")) {

                            // A new adapter is built on every load, so the list matches the latest
                            // body, for example after returning from another screen.
                            outAdapter = new EditAdpter(EditEmployeeListActivity.this, orders, "1");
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
     * This one-argument alert only dismisses, so load errors leave the list screen open.
     */
    private void alert(String msg)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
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
        // Reloads on every resume, including the first one right after onCreate. Each call shows
        // its own progress dialog.
        EmployeeListApi();
    }
    private void alert(String msg,String type)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(type.equals("0")) {
                            dialog.dismiss();
                        }
                        else {
                            finish();
                        }
                    }
                });
        alertDialogBuilder.create().show();
    }
}
