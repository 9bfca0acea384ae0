/*
 * Lists employees by name and mobile number in a RecyclerView. When the adapter's type is "1",
 * each row switches to its second label set and gets an Assign button. That button asks the server
 * to assign the order id given to the constructor to that row's employee, with a progress dialog
 * shown while the call runs. removeItem sends a delete request for the employee with type EMPLOYEE
 * and removes the row at once. restoreItem only reinserts the row locally. Every server reply and
 * failure ends in a non-cancelable alert dialog built from mContext.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.ApiClass.EmployeeClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list passed in is held by reference, so removeItem and restoreItem also change the caller's
 * list, and getData returns that same list.
 */
public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.MyViewHolder> {
    private Context mContext;
    List<EmployeeClass> itemList = new ArrayList<>();
    /**
     * type picks how rows are laid out and whether Assign appears. orderid is the order that every
     * Assign button in this adapter sends.
     */
    String type,orderid;

    public EmployeeAdapter(Context mContext, List<EmployeeClass> itemList,String type,String orderid) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.type=type;
        this.orderid=orderid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_delivery_riders, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final EmployeeClass item = itemList.get(position);
        holder.lblMobileNumber.setText(item.getEmployeeNumber());
        holder.lblName.setText(item.getEmployeeName());
        // type must not be null, since equals is called on it. For any other value, only the first
        // name and number labels are filled, and the views keep the visibility set in the layout.
        // Because type is fixed per adapter, recycled rows all get the same branch.
        if (type.equals("1")){
            holder.ryt_Text1.setVisibility(View.GONE);
            holder.view3.setVisibility(View.GONE);
            holder.ryt_Text2.setVisibility(View.VISIBLE);
            holder.viewsms.setVisibility(View.VISIBLE);
            holder.lblMobileNumber1.setText(item.getEmployeeNumber());
            holder.lblName1.setText(item.getEmployeeName());
            holder.btnSms.setText("Assign");
            // The listener captures this row's item, so Assign sends the id of the employee shown
            // in this row along with the adapter's orderid.
            holder.btnSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssignApi(orderid,item.getEmployeeId());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  lblName,lblMobileNumber, lblName1,lblMobileNumber1;
        LinearLayout lnrTxtMsg, lnrEmgVoice;
        ImageView imgpdf, imgMsgLogo,imgSentby, imgDelivery;
        RelativeLayout rytClickPDF, rytdownloadPDF, rytSesionDate, rytSendby ,ryt_Text1,ryt_Text2;
        Button btnSms;
        View viewsms , view3;
        public MyViewHolder(View view) {
            super(view);
            lblMobileNumber = view.findViewById(R.id.lblMobileNumber);
            ryt_Text1 = view.findViewById(R.id.ryt_Text1);
            ryt_Text2 = view.findViewById(R.id.ryt_Text2);
            btnSms = view.findViewById(R.id.btnSms);
            viewsms=view.findViewById(R.id.viewsms);
            view3=view.findViewById(R.id.view3);
            lblName=view.findViewById(R.id.lblName);
            lblName1=view.findViewById(R.id.lblName1);
            lblMobileNumber1=view.findViewById(R.id.lblMobileNumber1);
        }

    }

    /**
     * The employee is read before removal so its id can be sent. The delete runs asynchronously,
     * so the row disappears immediately whatever the server later replies. An out-of-range
     * position throws from get.
     */
    public void removeItem(int position) {
        final EmployeeClass ec = itemList.get(position);
        DeleteEmployeeApi(ec.getEmployeeId());
        itemList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Positions from 0 to the list size are accepted. No request is sent, so only the local list
     * and the view change.
     */
    public void restoreItem(EmployeeClass ec, int position) {
        itemList.add(position, ec);
        notifyItemInserted(position);
    }

    public List<EmployeeClass> getData() {
        return itemList;
    }

    /**
     * The body combines the logged-in user id from SharedPreference, the employee id and the fixed
     * Type value EMPLOYEE, and goes to DeleteNumberByUser. The callback reports the outcome
     * through alert.
     */
    private void DeleteEmployeeApi(String EmployeeId) {
        GroceryInterface GroceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        String userid = SharedPreference.getSH_Userid(mContext);
        JsonObject object = new JsonObject();
        object.addProperty("UserId", userid);
        object.addProperty("EmployeeId", EmployeeId);
        object.addProperty("Type", "EMPLOYEE");
        Call<JsonArray> call = GroceryInterface.DeleteNumberByUser(object);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 count as a reply. Any other status shows the connection
                // message, even when the server did answer.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson body is reparsed with org.json so "result" and "Message"
                            // can be read from the first element. A missing key throws
                            // JSONException, which is only printed and leaves the user without a
                            // dialog.
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String Msg = jsonObject.getString("Message");
                                if (result.equals("1")) {
                                    alert(Msg, "0");
                                } else {
                                    alert(Msg, "0");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check Internet Connection", "0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                alert("Check Internet Connection", "0");
                Log.d("login:Failure", t.toString());
            }
        });
    }
    /**
     * The progress dialog is shown before the request is enqueued. Both onResponse and onFailure
     * dismiss it first, so no alert is ever shown with the spinner still up. ProcessBy carries the
     * logged-in user id, and AssignToID carries the chosen employee.
     */
    private void AssignApi(String orderId,String assignToId) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(mContext);
        progressDialog.show();
        GroceryInterface GroceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        String userid = SharedPreference.getSH_Userid(mContext);
        JsonObject object = new JsonObject();
        object.addProperty("ProcessBy", userid);
        object.addProperty("OrderId", orderId);
        object.addProperty("AssignToID", assignToId);
        Call<JsonArray> call = GroceryInterface.AssignOrderToUser(object);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                // Only 200 and 201 are treated as a reply. Any other status shows the connection
                // message.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // If parsing fails here, the exception is only printed. The progress
                            // dialog has already been dismissed above, so the screen is not left
                            // blocked.
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String Msg = jsonObject.getString("Message");
                                // A result of "1" passes type "1" to alert, so OK does not take
                                // the explicit dismiss branch. Every other outcome passes "0".
                                if (result.equals("1")) {
                                    alert(Msg, "1");
                                } else {
                                    alert(Msg, "0");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found", "0");
                    }
                } else {
                    alert("Check your internet connection", "0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection", "0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }
    /**
     * The dialog cannot be cancelled by back press or an outside tap, so the user has to press OK.
     * The explicit dismiss in the listener happens only when type is "0".
     */
    private void alert(String msg, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (type.equals("0"))
                    dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
