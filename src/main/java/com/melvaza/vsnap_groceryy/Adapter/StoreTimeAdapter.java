/*
 * Shows store timing entries as rows with the time text, the weekdays and an edit and a delete
 * icon. Edit opens one of two timing editor activities, chosen by the country id read from
 * SharedPreference, and passes the row's time, weekdays and id as extras. Delete first asks for
 * confirmation in alertapi. DeleteTimeApi then posts the entry to the grocery API, while the row
 * is dropped from itemList and the RecyclerView is notified at once, without waiting for the
 * server. The server's answer, or a failure, only shows up as an alert dialog built by alert.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.melvaza.vsnap_groceryy.Activity.EditStoreListActivity;
import com.melvaza.vsnap_groceryy.Activity.USAEditStoreTiming;
import com.melvaza.vsnap_groceryy.ApiClass.StoreTimingClass;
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

public class StoreTimeAdapter extends RecyclerView.Adapter<StoreTimeAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so adapter and caller share
     * one list; removeItem, restoreItem and the delete dialog change it in place.
     */
    List<StoreTimingClass> itemList = new ArrayList<>();
    /**
     * storetime and storeID are overwritten by each delete tap with the tapped row's values, just
     * before they are passed to alertapi.
     */
    String storetime, Type, storeID;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView lblOrderId, lblOrderTime;
        RelativeLayout rytSendby, rytSesionDate, ryt_Overall, rytdownloadPDF, rytClickPDF;
        ImageView imgSentby, imgpdf, imgDelivery, imgMsgLogo;
        LinearLayout lnrTxtMsg, lnrEmgVoice;
        ImageView imgDelete, imgEdit;
        RelativeLayout myTextMessage;
        TextView lblTime, lblMonday;



        /**
         * Binds the four views that onBindViewHolder uses; imgDelete is looked up by the imgMinus
         * id of adapter_storetiming.
         */
        MyViewHolder(View view) {
            super(view);
            lblTime = view.findViewById(R.id.lblTime);
            imgDelete = view.findViewById(R.id.imgMinus);
            imgEdit = view.findViewById(R.id.imgEdit);
            lblMonday = view.findViewById(R.id.lblMonday);

        }
    }


    /**
     * Keeps a reference to the given list rather than a copy, so edits the caller makes to it
     * appear after a notify call.
     */
    public StoreTimeAdapter(Context mContext, List<StoreTimingClass> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_storetiming, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final StoreTimingClass item = itemList.get(position);
        // Read on every bind and captured by the edit listener below; a null id would throw at the
        // equals check.
        final String CountryID = SharedPreference.getSH_CountryidContext(mContext);

        holder.lblTime.setText(item.getStoreTime());
        String WeekDays = item.getWeekDays();
        // Commas become two spaces, e.g. "Mon,Tue,Wed" is shown as "Mon  Tue  Wed"; a null
        // weekdays string throws a NullPointerException here.
        String NewWeekDays = WeekDays.replace(",", "  ");
        holder.lblMonday.setText(NewWeekDays);
        // Both icons are set visible on each bind, so a recycled row shows them whatever state it
        // had before.
        holder.imgDelete.setVisibility(View.VISIBLE);
        holder.imgEdit.setVisibility(View.VISIBLE);
        holder.imgDelete.setImageResource(R.drawable.bin);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched again at click time, at the row's current position.
                StoreTimingClass data = itemList.get(holder.getAdapterPosition());
                storetime = data.getStoreTime();
                storeID = data.getIdStoreTime();
                // The same click-time position goes to alertapi, which removes that index only
                // once the user confirms.
                alertapi(storetime, "Are you sure want to delete the timings?", storeID, holder.getAdapterPosition());
            }
        });
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Country id "2" opens USAEditStoreTiming and any other value opens
                // EditStoreListActivity; both receive the same three extras from the item bound to
                // this row.
                if (CountryID.equals("2")) {
                    Intent intent = new Intent(mContext, USAEditStoreTiming.class);
                    intent.putExtra("storetime", item.getStoreTime());
                    intent.putExtra("weekdays", item.getWeekDays());
                    intent.putExtra("idstoretime", item.getIdStoreTime());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, EditStoreListActivity.class);
                    intent.putExtra("storetime", item.getStoreTime());
                    intent.putExtra("weekdays", item.getWeekDays());
                    intent.putExtra("idstoretime", item.getIdStoreTime());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Starts the delete request and removes the row at once, without waiting for the server's
     * answer; restoreItem can put the same object back at the same index.
     */
    public void removeItem(int position) {
        final StoreTimingClass item = itemList.get(position);
        DeleteTimeApi(item.getIdStoreTime(), item.getStoreTime());
        itemList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    /**
     * position must lie between 0 and the list size, as List.add requires, or an
     * IndexOutOfBoundsException is thrown.
     */
    public void restoreItem(StoreTimingClass storeTiming, int position) {
        itemList.add(position, storeTiming);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Returns the shared list itself, so changes to it bypass the notify calls.
     */
    public List<StoreTimingClass> getData() {
        return itemList;
    }


    ////////DeleteTimeApi//////////////
    private void DeleteTimeApi(String StoreId, String StoreTime) {
        // A new service proxy is created from GroceryClient's client on every delete call.
        final GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        String UserId = SharedPreference.getSH_Userid(mContext);

        // Request body: UserId from SharedPreference plus the row's IdStoreTime and StoreTime.
        JsonObject object = new JsonObject();
        object.addProperty("UserId", UserId);
        object.addProperty("IdStoreTime", StoreId);
        object.addProperty("StoreTime", StoreTime);

        Call<JsonArray> call = apiService.DeleteStoreTiming(object);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks on the main thread, which lets them show dialogs through mContext.
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                // Only statuses 200 and 201 are parsed; any other status shows the connection
                // message.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson array is turned into text and parsed again with org.json.
                            // Only the first element's result and Message are read. A missing key
                            // throws JSONException, which is only logged, so no dialog appears.
                            JSONArray ja = new JSONArray(response.body().toString());
                            if (ja.length() > 0) {
                                JSONObject jo = ja.getJSONObject(0);
                                String Result = jo.getString("result");
                                String Message = jo.getString("Message");
                                // Both result values show the server's Message in the same way.
                                if (Result.equals("1")) {
                                    alert(Message, "0");
                                } else {
                                    alert(Message, "0");
                                }
                            } else {
                                alert("No Records Found", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        alert("No Records Found", "0");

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
     * Builds a non-cancelable dialog titled Alert; every caller in this class passes "0" as Type,
     * so OK dismisses it.
     */
    private void alert(String msg, final String Type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (Type.equals("0")) {
                    dialogInterface.dismiss();
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Yes dismisses the dialog, starts the delete request and removes index position from itemList
     * right away; No only dismisses. setCancelable(false) keeps back and outside taps from closing
     * it.
     */
    private void alertapi(final String storetime, String Message, final String storeID, final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(Message);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                DeleteTimeApi(storeID, storetime);
                itemList.remove(position);
                // notify the item removed by position
                // to perform recycler view delete animations
                notifyItemRemoved(position);
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Colors are set after show() because AlertDialog creates its buttons only when it is
        // shown; before that, getButton returns null.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#c41818"));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#58AA9C"));
    }
}
