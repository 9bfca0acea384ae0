/*
 * Lists out-of-stock items and lets the user either mark an item back in stock or add it to the
 * out-of-stock list for an order, each after a confirmation dialog. A row button calls
 * alertConfirm with a type word. OK there runs UpdateInstockApi or saveOutofStockApi, and each
 * posts a JSON body through GroceryInterface while a progress dialog shows. Both read the first
 * object of the reply array and show its Message with alert, whose OK calls
 * RefreshStockInterface.refresh so the owner can reload. The add path passes the item name to
 * saveOutofStockApi through the itemname field, not as a parameter.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.ApiClass.OutOfStockClass;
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

public class OutOfStockAdapter extends RecyclerView.Adapter<OutOfStockAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this list with its own argument; getItemCount and onBindViewHolder
     * read it.
     */
    List<OutOfStockClass> itemlist = new ArrayList<>();

    /**
     * orderId and customerid come from the constructor and are the same for every row. itemname is
     * written on each btnAdd click and read later, when that confirmation's OK runs
     * saveOutofStockApi. It therefore holds the name from the last row whose add button was
     * tapped.
     */
    String customerid,orderId,itemname;
    /**
     * Called after a successful in-stock update and after OK on every result dialog, so it must
     * not be null.
     */
    RefreshStockInterface listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lblName;
        Button btnInstock,btnAdd;

        MyViewHolder(View view) {
            super(view);
            lblName = view.findViewById(R.id.lblName);
            // btnInstock is found under the id btn_login in adapter_outofstock.
            btnInstock = view.findViewById(R.id.btn_login);
            btnAdd = view.findViewById(R.id.btnAdd);
        }
    }

    public OutOfStockAdapter(Context context, List<OutOfStockClass> list,
                             String orderId, String customerid, RefreshStockInterface listener) {
        this.mContext = context;
        this.itemlist = list;
        this.orderId = orderId;
        this.customerid = customerid;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_outofstock, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final OutOfStockClass item = itemlist.get(position);

        // customerid must not be null. "0" hides btnAdd and leaves btnInstock for the in-stock
        // action. Any other value shows only btnAdd. customerid is the same for every row, so
        // reused rows never mix the two modes.
        if (customerid.equals("0")){
            holder.btnAdd.setVisibility(View.GONE);

        }else {
            holder.btnAdd.setVisibility(View.VISIBLE);
            holder.btnInstock.setVisibility(View.INVISIBLE);
        }

        holder.lblName.setText(item.getItemName());

        holder.btnInstock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row item's id goes to the confirmation together with the shared orderId and
                // customerid; nothing is sent until OK is pressed.
                alertConfirm("Are you sure want to instock the item ?",item.getItemId(),orderId,customerid,"instock");

            }
        });

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the dialog opens, because saveOutofStockApi takes only orderId and
                // reads the name from this field.
                itemname = item.getItemName();
                alertConfirm("Are you sure want to Add the item in out of stock ?",item.getItemId(),orderId,customerid,"add");

            }
        });


    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    /**
     * Sends UserId (the retailer id from SharedPreference), OrderId, ItemId and customerId to
     * UpdateInstockItem. enqueue runs the call asynchronously. Each callback first dismisses the
     * progress dialog, then shows exactly one alert, except when parsing throws.
     */
    private void UpdateInstockApi(final String itemId,String orderId,String customerid) {

        ProgressDialog progressDialog = CustomLoading.createProgressDialog(mContext);
        progressDialog.show();

        String retailerid = SharedPreference.getSH_Userid(mContext);

        JsonObject params = new JsonObject();
        params.addProperty("UserId", retailerid);
        params.addProperty("OrderId", orderId);
        params.addProperty("ItemId", itemId);
        params.addProperty("customerId", customerid);


        GroceryInterface api = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = api.UpdateInstockItem(params);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                // Only 200 and 201 count as a reply. Any other code shows the connection message,
                // even though the server did answer.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson array is turned back into text and parsed with org.json.
                            // The first element must have "result" and "Message" keys. If it does
                            // not, getString throws, and the catch only prints the trace, so no
                            // alert appears.
                            JSONArray jsonarray = new JSONArray(response.body().toString());
                            if (jsonarray.length() > 0) {

                                JSONObject jsonobj = jsonarray.getJSONObject(0);
                                String result = jsonobj.getString("result");
                                String Message = jsonobj.getString("Message");
                                // "1" means success. In that case refresh runs at once, and the
                                // alert's OK runs it again. Any other result shows the same
                                // Message without the first refresh.
                                if (result.equals("1")) {
                                    listener.refresh();
                                    alert(Message);

                                } else {
                                    alert(Message);
                                }

                            } else {
                                // An empty array and a null body both end as "No Records Found".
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
     * Sends UserId, OrderId and Stock to AddOutOfStockItems. Stock is the itemname field, not an
     * item id. Reply handling matches UpdateInstockApi, except that success does not call refresh
     * before the alert; the alert's OK still does.
     */
    private void saveOutofStockApi(String orderId) {

        ProgressDialog progressDialog = CustomLoading.createProgressDialog(mContext);
        progressDialog.show();

        String retailerid = SharedPreference.getSH_Userid(mContext);

        JsonObject params = new JsonObject();
        params.addProperty("UserId", retailerid);
        params.addProperty("OrderId", orderId);
        params.addProperty("Stock", itemname);


        GroceryInterface api = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = api.AddOutOfStockItems(params);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            JSONArray jsonarray = new JSONArray(response.body().toString());
                            if (jsonarray.length() > 0) {

                                JSONObject jsonobj = jsonarray.getJSONObject(0);
                                String result = jsonobj.getString("result");
                                String Message = jsonobj.getString("Message");
                                // Both branches show Message, so result changes nothing on this
                                // path.
                                if (result.equals("1")) {
                                    alert(Message);

                                } else {
                                    alert(Message);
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
     * The dialog cannot be cancelled, so the user must press OK, and that OK calls
     * listener.refresh for every outcome, errors included. The result of create() is discarded;
     * show() on the builder builds and shows its own dialog.
     */
    private void alert(String s) {
        final AlertDialog.Builder m_AlertDialog = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        m_AlertDialog.setTitle("Alert");

        m_AlertDialog.setMessage(s);
        m_AlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.refresh();
            }
        });
        m_AlertDialog.setCancelable(false);
        m_AlertDialog.create();
        m_AlertDialog.show();

    }
    /**
     * type must be "instock" or "add", as the row buttons pass it. Any other value makes OK do
     * nothing. The customerid parameter shadows the field with the same name.
     */
    private void alertConfirm(String s,final String itemId,final String orderid, String customerid, final String type) {

        final AlertDialog.Builder customDialog = new AlertDialog.Builder(mContext,R.style.MyDialogTheme);
        customDialog.setTitle("Alert");
        customDialog.setMessage(s);
        customDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // "instock" passes the item id, order id and customer id. "add" passes only the
                // order id, because the name already sits in itemname.
                if (type.equals("instock")){
                    UpdateInstockApi(itemId,orderid,customerid);
                }else if (type.equals("add")){
                    saveOutofStockApi(orderid);
                }

            }
        });
        customDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        customDialog.setCancelable(false);
        // show() must run before getButton, which returns the buttons only once the dialog has
        // been shown. The colours are then applied to the live buttons.
        final AlertDialog alert = customDialog.create();
        alert.show();
        Button btnCancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnCancel.setTextColor(mContext.getResources().getColor(R.color.DarkRed));
        Button btnOk = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOk.setTextColor(mContext.getResources().getColor(R.color.clr_menu_green));
    }

}
