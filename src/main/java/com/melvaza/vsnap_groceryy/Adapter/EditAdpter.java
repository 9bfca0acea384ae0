/*
 * Lists employees with name and mobile number using the delivery-rider row layout, with the img15
 * icon visible. Tapping a row opens an edit screen chosen by Type: "1" opens EditEmployeeActivity
 * and "2" opens EditRiderActivity, each given the row's name, number and id as extras. Any other
 * Type makes the tap do nothing. The class also holds a delete request to DeleteNumberByUser
 * tagged EMPLOYEE, whose outcome is reported through a non-cancelable alert.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.Activity.EditEmployeeActivity;
import com.melvaza.vsnap_groceryy.Activity.EditRiderActivity;
import com.melvaza.vsnap_groceryy.ApiClass.EmployeeClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditAdpter extends RecyclerView.Adapter<EditAdpter.MyViewHolder> {
    /**
     * Set once in the constructor and compared with equals on each tap, so a null Type throws on
     * the first tap rather than at bind time.
     */
    String Type;

    List<EmployeeClass> itemList = new ArrayList<>();

    private Context mContext;


    public EditAdpter(Context mContext, List<EmployeeClass> itemList,String Type) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.Type = Type;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_delivery_riders, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final EmployeeClass item = itemList.get(position);
        // Set visible on every bind; nothing in this adapter hides it, so every row shows it.
        holder.img15.setVisibility(View.VISIBLE);
        holder.lblMobileNumber.setText(item.getEmployeeNumber());
        holder.lblName.setText(item.getEmployeeName());

        // The click target is the whole rytEmployee layout. item is captured per bind, so the
        // intent carries the values of the row currently bound to this holder.
        holder.rytEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Type.equals("1")) {
                    // Both edit screens receive the same three extras, under the keys name, number
                    // and id.
                    Intent intent = new Intent(mContext, EditEmployeeActivity.class);
                    intent.putExtra("name", item.getEmployeeName());
                    intent.putExtra("number", item.getEmployeeNumber());
                    intent.putExtra("id", item.getEmployeeId());
                    mContext.startActivity(intent);


                } else if (Type.equals("2")) {
                    Intent intent = new Intent(mContext, EditRiderActivity.class);
                    intent.putExtra("name", item.getEmployeeName());
                    intent.putExtra("number", item.getEmployeeNumber());
                    intent.putExtra("id", item.getEmployeeId());
                    mContext.startActivity(intent);

                }

            }
        });

    }

    /**
     * Only the four views that the bind code uses are looked up from the shared row layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lblOrderTime, lblOrderId, lblMobileNumber,lblName;
        RelativeLayout myTextMessage,rytSendby,rytSesionDate, rytClickPDF, rytdownloadPDF,rytEmployee;
        ImageView imgMsgLogo,imgSentby,imgpdf;
        ImageView img15;

        LinearLayout lnrEmgVoice,lnrTxtMsg;

        MyViewHolder(View view) {
            super(view);
            lblMobileNumber = view.findViewById(R.id.lblMobileNumber);
            lblName = view.findViewById(R.id.lblName);
            img15 = view.findViewById(R.id.img15);
            rytEmployee = view.findViewById(R.id.rytEmployee);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Posts the user id from SharedPreference, the employee id and Type EMPLOYEE. A 200 or 201
     * reply with a non-empty array shows its Message, whether result is "1" or not, and OK only
     * closes that alert.
     */
    private void DeleteEmployeeApi(String employeeid) {
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);

        String sh_Userid = SharedPreference.getSH_Userid(mContext);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", sh_Userid);
        jsonObject.addProperty("EmployeeId", employeeid);
        jsonObject.addProperty("Type", "EMPLOYEE");

        final Call<JsonArray> callback = apiService.DeleteNumberByUser(jsonObject);
        callback.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    // A null body or an empty array shows "No Records Found"; other status codes
                    // and network failures show the connection message.
                    if (response.body() != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");

                                if (result.equals("1")) {
                                    alert(message,"0");
                                } else {
                                    alert(message,"0");
                                }
                            } else {
                                alert("No Records Found","0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        alert("No Records Found","0");
                    }
                } else {
                    alert("Check Internet Connection","0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                alert("Check Internet Connection","0");

                Log.d("login:Failure", t.toString());
            }
        });
    }
    /**
     * The alert is not cancelable, so only OK closes it. Type "0" dismisses it explicitly; for any
     * other value the handler does nothing, but the positive button still closes the dialog by
     * AlertDialog's default.
     */
    private void alert(String s, String Type) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext,R.style.MyDialogTheme);
        alert.setTitle("Alert");
        alert.setMessage(s);
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (Type.equals("0")) {
                    dialog.dismiss();
                }
            }
        });
        alert.create().show();
    }
}
