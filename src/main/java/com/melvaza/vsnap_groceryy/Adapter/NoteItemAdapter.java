/*
 * Lists plain text entries as numbered rows and holds two flows that each ask for confirmation and
 * then post a stock update for an order. onBindViewHolder shows each string after its 1-based
 * position. alertConfirm sends "instock" to UpdateInstockApi and "add" to saveOutofStockApi. Both
 * post the SharedPreference user id with the order id and show the first element's Message through
 * alert, whose OK calls refresh on the RefreshStockInterface listener.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Rest.GroceryClient;
import com.melvaza.vsnap_groceryy.Rest.GroceryInterface;
import com.melvaza.vsnap_groceryy.Rest.RefreshStockInterface;
import com.melvaza.vsnap_groceryy.Utils.CustomLoading;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteItemAdapter extends RecyclerView.Adapter<NoteItemAdapter.MyViewHolder> {

    private Context mContext;
    ArrayList<String> itemlist = new ArrayList<>();
    String id, customerid;
    /**
     * Gets refresh() right after an in-stock update with result "1", and again from every OK
     * pressed in alert.
     */
    RefreshStockInterface listener;
    /**
     * Sent as the Stock value by saveOutofStockApi.
     */
    String itemname;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        EditText lblName;
        TextView lblno;
        Button btnAdd,btn_login;

        /**
         * Binds the row's name EditText and its number label.
         */
        MyViewHolder(View view) {
            super(view);
            lblName = view.findViewById(R.id.edaddname);
            lblno = view.findViewById(R.id.lblno);

        }
    }

    public NoteItemAdapter(Context mContext, ArrayList<String> list) {
        this.mContext = mContext;
        // Only the reference is stored, so the caller's list size drives getItemCount.
        this.itemlist = list;
        id = id;
        customerid = customerid;
        listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_item_view, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Addition runs before string concatenation: position 0 with "Milk" gives 0 + 1 = 1, then
        // "1.Milk".
        holder.lblno.setText(position + 1 + "." + itemlist.get(position));
    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    /**
     * Posts UserId, OrderId, ItemId and customerId to the in-stock endpoint under a progress
     * dialog that is dismissed on every outcome.
     */
    private void UpdateInstockApi(String itemId, String OrderReceivedId, String customerId) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(mContext);
        progressDialog.show();
        String userid = SharedPreference.getSH_Userid(mContext);

        JsonObject params = new JsonObject();
        params.addProperty("UserId", userid);
        params.addProperty("OrderId", OrderReceivedId);
        params.addProperty("ItemId", itemId);
        params.addProperty("customerId", customerId);

        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = apiService.UpdateInstockItem(params);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                // Only 200 and 201 are read as answers; any other status shows the connection
                // alert.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray obj = new JSONArray(response.body().toString());
                            if (obj.length() > 0) {
                                JSONObject object = obj.getJSONObject(0);
                                String result = object.getString("result");
                                String message = object.getString("Message");
                                // On "1" the listener refreshes at once and again when OK is
                                // pressed in alert; on any other result only that OK refreshes.
                                if (result.equals("1")) {
                                    listener.refresh();
                                    alert(message);
                                } else {
                                    alert(message);
                                }
                            } else {
                                alert("No Records Found");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });

    }

    /**
     * Posts UserId, OrderId and the itemname field as Stock to the out-of-stock endpoint. Unlike
     * UpdateInstockApi, it refreshes only through the OK in alert.
     */
    private void saveOutofStockApi(String OrderReceivedId) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(mContext);
        progressDialog.show();
        String userid = SharedPreference.getSH_Userid(mContext);

        JsonObject params = new JsonObject();
        params.addProperty("UserId", userid);
        params.addProperty("OrderId", OrderReceivedId);
       params.addProperty("Stock", itemname);

        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = apiService.AddOutOfStockItems(params);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson array is parsed again with org.json from its string form;
                            // an empty array, [], gets the no-records alert.
                            JSONArray obj = new JSONArray(response.body().toString());
                            if (obj.length() > 0) {
                                JSONObject object = obj.getJSONObject(0);
                                String result = object.getString("result");
                                String message = object.getString("Message");
                                // Both branches show the server's Message.
                                if (result.equals("1")) {
                                    alert(message);
                                } else {
                                    alert(message);
                                }
                            } else {
                                alert("No Records Found");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });

    }

    /**
     * Every message, error texts included, refreshes the listener once OK dismisses the dialog;
     * the dialog cannot be cancelled, so OK is the only way out.
     */
    private void alert(String msg) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        alertadd.setTitle("Alert");
        alertadd.setMessage(msg);
        alertadd.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
                listener.refresh();
            }
        });
        alertadd.setCancelable(false);
        alertadd.create();
        alertadd.show();
    }


    /**
     * "instock" passes all three ids on; "add" uses only OrderReceivedId and ignores itemId and
     * customerId; any other type does nothing on OK.
     */
    private void alertConfirm(String msg, final String itemId, final String OrderReceivedId, final String customerId, final String type) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        alertadd.setTitle("Alert");
        alertadd.setMessage(msg);
        alertadd.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                if (type.equals("instock")) {
                    UpdateInstockApi(itemId, OrderReceivedId, customerId);
                } else if (type.equals("add")) {
                    saveOutofStockApi(OrderReceivedId);
                }
            }
        });

        alertadd.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        });

        alertadd.setCancelable(false);
        AlertDialog alert2 = alertadd.create();
        alert2.show();

        // The buttons exist only after show(), so their colors are taken afterwards from the
        // DarkRed and clr_menu_green resources.
        alert2.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(mContext.getResources().getColor(R.color.DarkRed));

        alert2.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(mContext.getResources().getColor(R.color.clr_menu_green));
    }


}
