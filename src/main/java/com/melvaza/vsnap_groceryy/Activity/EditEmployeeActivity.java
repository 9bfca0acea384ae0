/*
 * Edits one employee's name and mobile number. onCreate fills both fields from the id, name and
 * number extras, the Save label checks them, and EditEmployeeApi sends the update. Each server
 * outcome is reported through alert. Its type argument decides whether OK only closes the dialog
 * ("0") or finishes the screen (any other value), so a successful save returns to the screen that
 * opened this one.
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

public class EditEmployeeActivity extends AppCompatActivity {

    EditText edName,edNumber;
    TextView lblCancel,lblsave,lbltitle;
    /**
     * Id of the employee being edited, taken from the launching intent and sent when Save is
     * pressed.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_employerider);

        edName =findViewById(R.id.edaddname);
        edNumber =findViewById(R.id.edaddnumber);
        lblCancel =findViewById(R.id.lblClose);

        lbltitle =findViewById(R.id.lbl2);
        lblsave =findViewById(R.id.lbl3);
        lbltitle.setText("Edit Employee");

        // getString with a default returns "" when the key is missing or maps to null, so a
        // missing name or number leaves that field empty.
        id =getIntent().getExtras().getString ("id","");
        String name =getIntent().getExtras().getString ("name","");
        String number =getIntent().getExtras().getString ("number","");
        edName.setText(name);
        edNumber.setText(number);

        lblsave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks run in order, so the case where both are empty gets its own message.
                // For example, a filled name with an empty number reaches the third branch. Only a
                // truly empty string fails; input made only of spaces passes.
                if(edName.getText().toString().equals("") && edNumber.getText().toString().equals("")) {
                    alert("Please Enter Employee Details","0");
                }
                else if(edName.getText().toString().equals("")) {
                    alert("Please Enter name","0");
                }
                else if(edNumber.getText().toString().equals("")) {
                    alert("Please Enter number","0");
                }
                else
                {
                    // Uses the id captured in onCreate. Name and Mobile are read from the fields
                    // while the request is built.
                    EditEmployeeApi(id);
                }

            }
        });

        lblCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
                edName.setText("");
                edNumber.setText("");
            }
        });
    }

    /**
     * The same update endpoint serves riders. Type "EMPLOYEE" marks this as an employee, and the
     * id always goes in EmployeeID.
     */
    private void EditEmployeeApi(String employeeid)
    {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(this);
        progressDialog.show();

        final GroceryInterface gi = GroceryClient.getClient().create(GroceryInterface.class);

        String userId = SharedPreference.getSH_Userid(this);

        JsonObject params = new JsonObject();
        params.addProperty("UserId",userId);
        params.addProperty("EmployeeID", employeeid);
        params.addProperty("Type", "EMPLOYEE");
        params.addProperty("Name", edName.getText().toString());
        params.addProperty("Mobile", edNumber.getText().toString());

        Call<JsonArray> call = gi.UpdateEmployeeRiderDetails(params);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("TextMsg:Code",response.code() + " - "+response.toString());
                if (response.code() == 200 || response.code() == 201)
                {
                    if (response.body() != null)
                    {
                        try
                        {
                            // The Gson array is parsed again with org.json from its string form.
                            // Only the first element's result and Message are read.
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                JSONObject json = jsonArray.getJSONObject(0);
                                String result = json.getString("result");
                                String msg = json.getString("Message");
                                // On success, type "1" makes OK close the screen. On a server
                                // rejection, type "0" keeps the form open so the user can correct
                                // it and save again.
                                if (result.equals("1")) {
                                    alert(msg,"1");
                                } else {
                                    alert(msg,"0");
                                }
                            } else {
                                // An empty array, like a null body below, is treated as finished:
                                // type "1" makes OK close the screen.
                                alert("No Records Found","1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found","1");
                    }
                } else {
                    // Other status codes and network failures both use type "0", so the form stays
                    // open for another try.
                    alert("Check Internet Connection","0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check Internet Connection","0");
                Log.d("login:Failure",t.toString());
            }
        });
    }

    /**
     * With type "0", OK only dismisses the dialog. Any other value finishes the activity. The
     * dialog cannot be cancelled, so pressing OK is the only way to close it.
     */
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
