/*
 * Shows a list of employees with name and mobile number, in one of two row layouts chosen by the
 * type passed at construction. In the second layout, each row's SMS button posts the adapter's
 * address id and order id, the logged-in user id and that row's employee id to SendAddressToRider
 * while a progress dialog shows. A result of "1" leads to an alert whose OK calls
 * listener.refreshRider(). removeItem posts a delete request for the row's employee and drops the
 * row at once, while restoreItem puts a row back locally. Each reply is read from the first object
 * of a JSON array, and its result and Message fields become an alert.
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
import com.melvaza.vsnap_groceryy.Rest.RefreshStockInterface;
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

public class DeliveryRiderAdapter extends RecyclerView.Adapter<DeliveryRiderAdapter.MyViewHolder> {
    /**
     * type picks the row layout. Addressid and orderid are fixed per adapter and go into every SMS
     * request, whichever row is tapped.
     */
    String type,Addressid,orderid;

    List<EmployeeClass> itemList = new ArrayList<>();
    /**
     * Called only from the OK button of an alert shown with a Type other than "0", which only a
     * successful SMS request produces.
     */
    RefreshStockInterface listener;

    private Context mContext;


    public DeliveryRiderAdapter(Context mContext, List<EmployeeClass> itemList, String type, String Addressid,String orderid,RefreshStockInterface listener) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.type = type;
        this.Addressid = Addressid;
        this.orderid = orderid;
        this.listener = listener;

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

        // Type "0" shows the first text block and its divider; any other value shows the second
        // block, which has the SMS button, and its divider. A null type throws here.
        if (type.equals("0")) {
            holder.ryt_Text1.setVisibility(View.VISIBLE);
            holder.ryt_Text2.setVisibility(View.GONE);
            holder.view3.setVisibility(View.VISIBLE);
        } else {
            holder.ryt_Text1.setVisibility(View.GONE);
            holder.ryt_Text2.setVisibility(View.VISIBLE);
            holder.viewsms.setVisibility(View.VISIBLE);
        }

        // Both text blocks get the same name and number, so whichever block is visible shows the
        // right data without further binding.
        holder.lblMobileNumber.setText(item.getEmployeeNumber());
        holder.lblName.setText(item.getEmployeeName());
        holder.lblMobileNumber1.setText(item.getEmployeeNumber());
        holder.lblName1.setText(item.getEmployeeName());

        // item is captured per bind, so the tapped row's employee id is sent, while the address
        // comes from the adapter-wide field.
        holder.btnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmsAddressApi(Addressid,item.getEmployeeId());
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lblMobileNumber1,lblMobileNumber,lblName,lblName1;
        RelativeLayout rytSendby,ryt_Text2,ryt_Text1,rytSesionDate, rytClickPDF, rytdownloadPDF;
        ImageView imgDelivery,imgSentby,imgMsgLogo,imgpdf;
        LinearLayout lnrEmgVoice,lnrTxtMsg;

        View view3,viewsms;
        Button btnSms;

        MyViewHolder(View view) {
            super(view);
            lblMobileNumber = view.findViewById(R.id.lblMobileNumber);
            lblMobileNumber1 = view.findViewById(R.id.lblMobileNumber1);
            btnSms = view.findViewById(R.id.btnSms);
            ryt_Text2 = view.findViewById(R.id.ryt_Text2);
            ryt_Text1 = view.findViewById(R.id.ryt_Text1);
            view3 = view.findViewById(R.id.view3);
            viewsms = view.findViewById(R.id.viewsms);
            lblName = view.findViewById(R.id.lblName);
            lblName1 = view.findViewById(R.id.lblName1);


        }
    }

    /**
     * The delete request is sent before the row is removed and runs asynchronously. The row
     * disappears right away, and the server's answer only shows up later as an alert; the list is
     * not touched again when it arrives.
     */
    public void removeItem(int position) {
        // The employee id is read before remove(), because afterwards this index points at the
        // next row.
        DeleteEmployeeApi(itemList.get(position).getEmployeeId());

        itemList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Only the local list changes and no request is sent. position must lie between 0 and the
     * current size, or add() throws IndexOutOfBoundsException.
     */
    public void restoreItem(EmployeeClass item, int position) {
        itemList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Returns the adapter's own list field, so a caller who edits it must also notify the adapter.
     */
    public List<EmployeeClass> getData() {
        return itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Posts the user id from SharedPreference, the employee id and Type RIDER to
     * DeleteNumberByUser. A 200 or 201 reply with a non-empty array shows its Message; an empty
     * array or null body shows "No Records Found"; other codes and network failures show a
     * connection message. All of these alerts use Type "0", so OK only closes them.
     */
    private void DeleteEmployeeApi(String employeeid) {
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);

        String sh_Userid = SharedPreference.getSH_Userid(mContext);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", sh_Userid);
        jsonObject.addProperty("EmployeeId", employeeid);
        jsonObject.addProperty("Type", "RIDER");

        final Call<JsonArray> callback = apiService.DeleteNumberByUser(jsonObject);
        callback.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson JsonArray body is turned back into text and reparsed with
                            // org.json. A missing result or Message key throws JSONException,
                            // which is only printed, so no alert appears.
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

    private void SmsAddressApi(String addressId,String riderid) {
        // The dialog is shown before the request and dismissed first in both callbacks, so it also
        // closes when parsing fails later.
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(mContext);
        progressDialog.show();
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        String sh_Userid = SharedPreference.getSH_Userid(mContext);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", sh_Userid);
        jsonObject.addProperty("AddressID", addressId);
        jsonObject.addProperty("RiderID", riderid);
        jsonObject.addProperty("orderID", orderid);
        final Call<JsonArray> callback = apiService.SendAddressToRider(jsonObject);
        callback.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.body().toString());

                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("Message");
                                // Only result "1" passes Type "1" to alert, which makes OK refresh
                                // the rider list through the listener. Every other outcome just
                                // closes the alert.
                                if (result.equals("1")) {
                                    alert(message,"1");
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
                    alert("Check your internet connection","0");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection","0");
                Log.d("Countrylist:Failure", t.toString());
            }
        });
    }

    /**
     * The alert is not cancelable, so it ends only through OK. Type "0" dismisses it explicitly;
     * any other value calls listener.refreshRider(). In that case the positive button still closes
     * the dialog, as AlertDialog buttons do by default.
     */
    private void alert(String s,String Type) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext,R.style.MyDialogTheme);
        alert.setTitle("Alert");
        alert.setMessage(s);
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (Type.equals("0")) {
                    dialog.dismiss();
                }else {
                    listener.refreshRider();
                }
            }
        });
        alert.create().show();
    }
}
