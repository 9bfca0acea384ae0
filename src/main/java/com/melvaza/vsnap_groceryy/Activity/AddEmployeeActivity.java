/*
 * Collects a name and a ten-character phone number, checks them when save is tapped, then posts
 * them to the server with the stored user and company ids and Type EMPLOYEE. The save listener
 * runs its checks in order and calls AddEmployeeApi only when all of them pass. The Retrofit
 * callback reads the first element of the returned array and passes its message to alert. The type
 * string given to alert decides what OK does: "0" leaves the form open for correction, and any
 * other value closes the activity.
 */
package com.melvaza.vsnap_groceryy.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEmployeeActivity extends AppCompatActivity {
    /**
     * These views are bound in onCreate, and the listeners read their text at click time, not at
     * bind time.
     */
    TextView lblCancel,lbltitle,lblsave;
    EditText edName,edNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_employerider);
        edName = findViewById(R.id.edaddname);
        edNumber = findViewById(R.id.edaddnumber);
        lblCancel  = findViewById(R.id.lblClose);
        lbltitle = findViewById(R.id.lbl2);
        lblsave = findViewById(R.id.lbl3);

        lbltitle.setText("Add Employee");
        lblsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order so that a fully empty form gets one combined
                // message instead of the name prompt. Every failed check uses type "0", so the
                // form stays open.
                if(edName.getText().toString().equals("") && edNumber.getText().toString().equals("")){
                    alert("Please Enter Employee Details","0");
                }else if(edName.getText().toString().equals("")){
                    alert("Please Enter name","0");
                }else if(edNumber.getText().toString().equals("")){
                    alert("Please Enter number","0");
                }else if(edNumber.getText().length() != 10){
                    alert("Please Enter Valid number","0");
                }else{
                    AddEmployeeApi();
                }
            }
        });

        lblCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out sends nothing to the server, and the text is then cleared from both
                // fields.
                onBackPressed();
                edName.setText("");
                edNumber.setText("");
            }
        });
    }

    private void AddEmployeeApi() {
        // The progress dialog is shown before the call is queued, and each callback path dismisses
        // it before showing any alert.
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(AddEmployeeActivity.this);
        progressDialog.show();
        GroceryInterface apiInterface = GroceryClient.getClient().create(GroceryInterface.class);
        // The ids come from stored preferences. Type tells the shared endpoint which kind of
        // person to add, since riders are sent with the same field names.
        String userid = SharedPreference.getSH_Userid(AddEmployeeActivity.this);
        String cid = SharedPreference.getSH_Companyid(AddEmployeeActivity.this);
        JsonObject obj = new JsonObject();
        obj.addProperty("UserId", userid);
        obj.addProperty("CompanyId", cid);
        obj.addProperty("Type", "EMPLOYEE");
        obj.addProperty("EmployeeName", edName.getText().toString());
        obj.addProperty("EmployeeNumber", edNumber.getText().toString());
        Call<JsonArray> call = apiInterface.AddEmployeeRiderByUser(obj);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("TextMsg:Code", response.code() + " - "
                        + response.toString());

                // Only 200 and 201 are read. Any other status shows the connection message with
                // type "0", so the user can tap save again.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson body is turned into text and parsed again with org.json so
                            // the first object can be read by key.
                            JSONArray mainarray = new JSONArray(response.body().toString());
                            if (mainarray.length() > 0) {
                                JSONObject jo = mainarray.getJSONObject(0);
                                // getString throws JSONException if either key is absent. The
                                // catch below only prints it, so no alert appears and the form
                                // stays on screen.
                                String result = jo.getString("result");
                                String Message = jo.getString("Message");
                                // A result of "1" closes the screen after OK. Any other value
                                // keeps the form open under the server's message.
                                if(result.equals("1")){
                                    alert(Message,"1");
                                }else{
                                    alert(Message,"0");
                                }
                            } else {
                                // An empty array, like a null body below, uses type "1", so OK
                                // also closes the screen.
                                alert("No Records Found","1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found","1");
                    }

                } else {
                    alert("Check Internet Connection","0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // This runs when no HTTP response arrives at all and shows the same retry message
                // as a bad status.
                progressDialog.dismiss();
                alert("Check Internet Connection","0");
                Log.d("login:Failure", t.toString());
            }
        });

    }

    /**
     * type is compared by value: "0" only dismisses the dialog, and any other string finishes the
     * activity. setCancelable(false) makes the OK button the only way to leave the dialog.
     */
    private void alert(String message, final String type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddEmployeeActivity.this,R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if(type.equals("0")){
                                    dialog.dismiss();
                                }else{
                                    finish();
                                }
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
