/*
 * Shows store opening-time entries in a RecyclerView, one row per entry with its time and its
 * weekdays. Tapping a row opens EditStoreTiming and passes that entry's time, weekdays and id. The
 * row list is shared with whoever built the adapter. removeItem sends a delete request to the
 * server and drops the row at once. restoreItem puts an entry back into the list and sends no
 * request. Each server reply or failure ends in a non-cancelable alert dialog built from mContext.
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
import com.melvaza.vsnap_groceryy.Activity.EditStoreTiming;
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

/**
 * The constructor keeps a reference to the caller's list rather than a copy, so removeItem and
 * restoreItem change that same list, and getData returns it.
 */
public class EditStoreTimeAdapter extends RecyclerView.Adapter<EditStoreTimeAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * This empty list is replaced by the constructor argument, so it is never the list actually
     * shown.
     */
    List<StoreTimingClass> itemList=new ArrayList<>();
    String Type;
    public EditStoreTimeAdapter(Context mContext, List<StoreTimingClass>itemList) {
        this.mContext = mContext;
        this.itemList=itemList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_storetiming, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The item is captured here so the click listener below uses the entry bound to this row,
        // not whatever sits at the position later.
        final StoreTimingClass item=itemList.get(position);
        holder.imgMinus.setVisibility(View.VISIBLE);
        holder.lblTime.setText(item.getStoreTime());
        // Weekdays arrive as one comma-separated string, and each comma becomes two spaces for
        // display, so "Mon,Tue,Wed" shows as "Mon  Tue  Wed".
        String day=item.getWeekDays().replace(",", "  ");
        holder.lblMonday.setText(day);
        holder.rytStoreTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the adapter's context, and the entry's time,
                // weekdays and id travel as string extras under the keys below.
                Intent intent=new Intent(mContext, EditStoreTiming.class);
                intent.putExtra("storetime",item.getStoreTime());
                intent.putExtra("weekdays",item.getWeekDays());
                intent.putExtra("idstoretime",item.getIdStoreTime());
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lblOrderId, lblOrderTime,  lblTime,lblMonday;
        LinearLayout lnrTxtMsg, lnrEmgVoice;
        ImageView imgpdf, imgMsgLogo,imgSentby,imgMinus;
        RelativeLayout rytClickPDF, rytdownloadPDF, rytSesionDate, rytSendby,rytStoreTiming;
        RelativeLayout myTextMessage;
        public MyViewHolder(View view) {
            super(view);
            lblTime = view.findViewById(R.id.lblTime);
            rytStoreTiming = view.findViewById(R.id.rytStoreTiming);
            imgMinus = view.findViewById(R.id.imgMinus);
            lblMonday = view.findViewById(R.id.lblMonday);

        }
    }
    /**
     * The entry is read before removal so its id and time can go into the delete request. The
     * request is asynchronous, so the row leaves the list and view right away, whatever the server
     * later answers. The position must be a valid index, or get throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        final StoreTimingClass stc=itemList.get(position);
        DeleteTimeApi(stc.getIdStoreTime(),stc.getStoreTime());
        itemList.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Valid positions run from 0 to the list size. Only the local list and the view are updated.
     */
    public void restoreItem(StoreTimingClass stc, int position) {
        itemList.add(position, stc);
        notifyItemInserted(position);
    }
    public List<StoreTimingClass> getData() {
        return itemList;
    }
    /**
     * Builds a JSON body from the logged-in user id kept in SharedPreference plus the entry's id
     * and time, and enqueues it. The callback runs later, after removeItem has already returned.
     */
    private void DeleteTimeApi(String IdStoreTime,String StoreTime) {
        GroceryInterface GroceryInterface = GroceryClient.getClient().create(GroceryInterface.class);
        String userid = SharedPreference.getSH_Userid(mContext);
        JsonObject object = new JsonObject();
        object.addProperty("UserId", userid);
        object.addProperty("IdStoreTime", IdStoreTime);
        object.addProperty("StoreTime", StoreTime);
        Call<JsonArray> call = GroceryInterface.DeleteStoreTiming(object);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Log.d("TextMsg:Code", response.code() + " - " + response.toString());
                // Only HTTP 200 and 201 are read as a reply. Any other code shows the connection
                // message.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson array is turned back into text and parsed with org.json to
                            // read "result" and "Message" from its first element. If either key is
                            // missing, the JSONException is only printed and no dialog appears.
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String result = jsonObject.getString("result");
                                String Msg = jsonObject.getString("Message");
                                // Both outcomes show the server's own Message in the same way.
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
     * The dialog cannot be cancelled by back press or an outside tap, so the user has to press OK.
     * When type is "0", OK dismisses it explicitly.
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
