/*
 * Shows saved addresses as rows inside a popup, and on tap asks the user to confirm assigning that
 * address. On OK, alertConfirm closes the popup and ChangeAddressApi posts the user id, order id
 * and address id to ChangeAddressForOrder, reporting the server's message in an alert. The orderid
 * given to the constructor only changes the confirmation wording between order and contact; the
 * same request is made either way, with an empty order id when it is empty. The popup belongs to
 * the caller, and this adapter only dismisses it.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.ApiClass.AddressListClass;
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

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {

    /**
     * Holds the caller's list reference; rows are read from it by position in onBindViewHolder.
     */
    List<AddressListClass> itemList = new ArrayList<>();
    private Context mContext;
    String orderid;
    PopupWindow popup;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView lblCountry, lblstate, lblCity, lbladdress1, lbladdress2, lblAddressList;
        RelativeLayout rytAddressitem;

        MyViewHolder(View view) {
            super(view);

            lblAddressList = view.findViewById(R.id.lblAddressList);
            lbladdress1 = view.findViewById(R.id.lbladdress1);
            lbladdress2 = view.findViewById(R.id.lbladdress2);
            lblCity = view.findViewById(R.id.lblCity);
            lblstate = view.findViewById(R.id.lblstate);
            lblCountry = view.findViewById(R.id.lblCountry);
            rytAddressitem= view.findViewById(R.id.rytAddressitem);

        }
    }

    public AddressAdapter(Context context, List<AddressListClass> itemList,String orderid, PopupWindow popup) {
        this.mContext = context;
        this.itemList = itemList;
        this.orderid = orderid;
        this.popup = popup;

    }

    @Override
    public AddressAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popup_list_address, parent, false);

        return new AddressAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final AddressListClass item = itemList.get(position);

        // The heading is built from the address id, so id "3" is shown as "Address 3".
        holder.lblAddressList.setText("Address " + item.getAddressId());
        holder.lbladdress1.setText(item.getAddressLine1());
        holder.lbladdress2.setText(item.getAddressLine2());
        // City and pincode share one line, for example "Springfield - 12345".
        holder.lblCity.setText(item.getCity()+" - "+item.getPincode());
        holder.lblstate.setText(item.getState());
        holder.lblCountry.setText(item.getCountry());

        holder.rytAddressitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // orderid must not be null, since equals is called on it; an empty string
                    // picks the contact wording.
                    if (!orderid.equals("")) {
                        // "0" is the type value alertConfirm acts on; with any other type, OK
                        // would do nothing.
                        alertConfirm("Are You sure want to add this address to the order", "0",item.getAddressId(), orderid);
                    }
                    else {
                        alertConfirm("Are You sure want to add this address to the contact", "0",item.getAddressId(), orderid);

                    }

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Sends the change request with no progress dialog; every outcome except a JSON parsing error
     * ends in an alert.
     */
    private void ChangeAddressApi(final String addressid, final String  orderid) {
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);

        String Userid = SharedPreference.getSH_Userid(mContext);


        JsonObject req = new JsonObject();
        req.addProperty("UserId", Userid);
        req.addProperty("OrderId", orderid);
        req.addProperty("AddressId", addressid);

        Call<JsonArray> call = apiService.ChangeAddressForOrder(req);

        //defining the call
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {

                        try {

                            // The Gson array is turned back into text and parsed with org.json so
                            // fields can be read by name. A missing "result" or "Message" key
                            // throws JSONException, which is only logged, so no alert appears in
                            // that case.
                            JSONArray res = new JSONArray(response.body().toString());

                            if (res.length() > 0) {
                                JSONObject e = res.getJSONObject(0);

                                String finresult = e.getString("result");
                                String FinMsg = e.getString("Message");

                                // Both outcomes show the server's Message unchanged, so the user
                                // sees the reason whether the change worked or not.
                                if (finresult.equals("1")) {

                                    alert(FinMsg, "0");


                                } else {
                                    alert(FinMsg, "0");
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
     * Every caller in this adapter passes type "0", which dismisses the dialog when OK is pressed.
     */
    private void alert(String message, String type) {
        AlertDialog.Builder dlgBox = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        dlgBox.setTitle("Alert");
        dlgBox.setMessage(message);
        dlgBox.setCancelable(false);
        dlgBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (type.equals("0")) {
                    dialogInterface.dismiss();
                }

            }
        });


        dlgBox.create().show();

    }

    /**
     * OK closes the address popup first, then the dialog, then starts the request; Cancel closes
     * only the dialog and leaves the popup open for another choice.
     */
    private void alertConfirm(String message, final String type, final String id, final String orderid) {

        AlertDialog.Builder dlgBox = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        dlgBox.setTitle("Alert");
        dlgBox.setMessage(message);
        dlgBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (type.equals("0")) {
                    popup.dismiss();
                    dialogInterface.dismiss();

                    ChangeAddressApi(id,orderid);

                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dlgBox.setCancelable(false);
        AlertDialog alert2 = dlgBox.create();
        alert2.show();
        // Button colours are set after show(), once the dialog's buttons exist.
        alert2.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.DarkRed));
        alert2.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.clr_menu_green));

    }

}
