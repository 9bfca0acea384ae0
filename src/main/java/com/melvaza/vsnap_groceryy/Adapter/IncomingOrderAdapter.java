/*
 * Shows incoming orders as cards and lets the user accept or cancel each one through the grocery
 * REST service. onBindViewHolder fills a card from an OrdersListClass and wires its two buttons.
 * Accept goes straight to alertConfirm. Cancel first opens a bottom popup that loads cancellation
 * reasons and collects a typed reason. alertConfirm turns a "1" or "0" code into a call to
 * AcceptOrderApi or CancelOrderApi; each posts the SharedPreference user id with the order id and
 * reports the server's reply through alert. The CancelReason, recyclerCancelOrder and cancelpopup
 * fields carry state from the popup to the asynchronous callbacks, so they reflect the popup
 * opened most recently.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvaza.vsnap_groceryy.ApiClass.OrdersListClass;
import com.melvaza.vsnap_groceryy.ApiClass.ReasonCancelClass;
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

public class IncomingOrderAdapter extends RecyclerView.Adapter<IncomingOrderAdapter.MyViewHolder> {

    private Context mContext;
    ReasonAdapter reasonAdapter;
    /**
     * Points at the list inside the most recently opened cancel popup; the reason-list callback
     * attaches its adapter to whatever this holds when the response arrives.
     */
    RecyclerView recyclerCancelOrder;
    /**
     * Reason text that CancelOrderApi reads when it builds the request.
     */
    String CancelReason;
    /**
     * Replaced as a whole by the body of each reason-list response.
     */
    List<ReasonCancelClass> Resaonlist = new ArrayList<>();
    /**
     * Holds the last popup made by CancelOrderPOPUP; the popup's close area dismisses it through
     * this field.
     */
    PopupWindow cancelpopup;
    List<OrdersListClass> orderslist = new ArrayList<>();

    public IncomingOrderAdapter(Context mContext, List<OrdersListClass> list) {
        this.mContext = mContext;
        // Only the reference is stored, so later changes to the caller's list show up here after a
        // notify call.
        orderslist = list;
    }

    /**
     * Caches the eight views a card uses, so each bind skips findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView lblphoneNumber, lblOrderId, lblOrderTime, lblDelivery, lblCashOrder,lblCancelOrder,lblAcceptOrder;
        RelativeLayout myTextMessage, rytdownloadPDF, rytSendby, ryt_Overall, rytClickPDF, rytSesionDate;
        ImageView imgMsgLogo, imgpdf, imgSentby,imgDelivery;
        TextView lblItemRate, lblPending;
        LinearLayout lnrEmgVoice, lnrTxtMsg;

        MyViewHolder(View view) {
            super(view);
            imgDelivery = view.findViewById(R.id.imgDelivery);
            lblphoneNumber = view.findViewById(R.id.lblphoneNumber);
            lblOrderId = view.findViewById(R.id.lblOrderId);
            lblOrderTime = view.findViewById(R.id.lblOrderTime);
            lblDelivery = view.findViewById(R.id.lblDelivery);
            lblCashOrder = view.findViewById(R.id.lblCashOrder);
            lblCancelOrder = view.findViewById(R.id.lblCancelOrder);
            lblAcceptOrder = view.findViewById(R.id.lblAcceptOrder);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With attachToRoot false, RecyclerView adds the row itself but still gets the parent's
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_incoming_orders, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // item is final so the click listeners below capture this row's order; binding the holder
        // again installs new listeners for the new item.
        final OrdersListClass item = orderslist.get(position);
        holder.lblphoneNumber.setText(item.getMobileNumber());
        holder.lblOrderId.setText(item.getOrderDisplayId());
        holder.lblOrderTime.setText(item.getTime());
        holder.lblCashOrder.setText(item.getPaymentOption());
        holder.lblDelivery.setText(item.getDeliveryOption());

        // Every branch loads an image, so a recycled holder never keeps the previous order's icon.
        // "Delivery" in any case, e.g. "DELIVERY", shows delivery_boy; null or any other value,
        // e.g. "Pickup", shows vegetable_icon.
        if (item.getDeliveryOption() != null) {
            if (item.getDeliveryOption().equalsIgnoreCase("Delivery")) {
                Glide.with(mContext).load(R.drawable.delivery_boy)
                        .into(holder.imgDelivery);
            } else {
                Glide.with(mContext).load(R.drawable.vegetable_icon)
                        .into(holder.imgDelivery);
            }
        } else {
            Glide.with(mContext).load(R.drawable.vegetable_icon)
                    .into(holder.imgDelivery);
        }


        holder.lblCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderPOPUP(v,item);

            }
        });


        holder.lblAcceptOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept has no popup; the "1" code makes alertConfirm call AcceptOrderApi with
                // this order's id once OK is pressed.
                alertConfirm("Are you sure want to accept the order","1",item.getOrderId());
            }
        });

    }


    /**
     * Opens a focusable popup anchored at the bottom, dims the screen behind it, starts loading
     * the reason list and wires the close area and the confirm button.
     */
    private void CancelOrderPOPUP(View v, OrdersListClass item) {
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup_view = layoutInflater.inflate(R.layout.popup_cancel_order, null);

        // The final true makes the popup focusable, so the EditText inside can take keyboard
        // input.
        cancelpopup = new PopupWindow(popup_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cancelpopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        cancelpopup.setContentView(popup_view);

        View popupView = cancelpopup.getContentView();
        // Once shown, the content view sits inside the popup's own window container. That parent
        // carries the WindowManager.LayoutParams, which exist only after showAtLocation.
        popupView = (View) popupView.getParent();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupView.getLayoutParams();
        // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone;
        // dimAmount then sets how dark the area behind becomes, on a 0 to 1 scale.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        //Change here the value to customize the dim.
        p.dimAmount = 0.8f;
        // Pushes the changed params to the window that is already added; without this call the
        // flag and dim do not take effect.
        wm.updateViewLayout(popupView, p);


        RelativeLayout rytCancelOrder = popup_view.findViewById(R.id.rytCancelOrder);
        EditText edReason = popup_view.findViewById(R.id.edReason);
        recyclerCancelOrder = popup_view.findViewById(R.id.recyclerCancelOrder);
        Button btnCancelOrder = popup_view.findViewById(R.id.btnCancelOrder);

        // The call is asynchronous and its callback runs on the main thread after this method
        // returns, so the layout manager set below is in place before the adapter is attached.
        ReasonCancelListApi();

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        recyclerCancelOrder.setLayoutManager(layoutManager2);
        recyclerCancelOrder.setItemAnimator(new DefaultItemAnimator());
        // The stored reason is loaded first; pressing the confirm button with non-empty text
        // replaces it before any request is built.
        CancelReason = SharedPreference.getSH_CancelReason(mContext);
        // Tapping this area only closes the popup; no request is sent.
        rytCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelpopup.dismiss();
            }
        });

        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the typed text decides whether cancelling may go ahead; the cancel request
                // below sends it as the reason, with the user id and the order id.
                if(edReason.getText().toString().isEmpty()){
                    alert("Please Choose a Reason to Cancel the Order");
                }else{
                    CancelReason = edReason.getText().toString();
                    // The "0" code sends the confirmed choice to CancelOrderApi.
                    alertConfirm("Are you sure want to Cancel the order?","0",item.getOrderId());
                }
            }
        });
    }

    /**
     * Fetches the cancellation reasons under a progress dialog and shows them in the popup's list;
     * the dialog is dismissed first on every outcome.
     */
    private void ReasonCancelListApi() {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(mContext);
        progressDialog.show();
        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        Call<List<ReasonCancelClass>> call = apiService.GetReasonForCancellingOrders();
        call.enqueue(new Callback<List<ReasonCancelClass>>() {
            @Override
            public void onResponse(Call<List<ReasonCancelClass>> call, Response<List<ReasonCancelClass>> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                // Only 200 and 201 count as success; any other status, e.g. 404 or 500, gets the
                // same connection alert as a network failure.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        // An empty list still gets an adapter, so the popup shows no rows and no
                        // alert.
                        Resaonlist = response.body();
                        if (!Resaonlist.isEmpty()) {
                            Resaonlist.get(0).getCancelId();
                            Resaonlist.get(0).getReason();
                        }

                        // The adapter goes into recyclerCancelOrder as it is at callback time,
                        // that is, the popup opened most recently.
                        reasonAdapter = new ReasonAdapter(mContext, Resaonlist);
                        reasonAdapter.notifyDataSetChanged();
                        recyclerCancelOrder.setAdapter(reasonAdapter);
                    } else {
                        alert("No Records Found");
                    }
                } else {
                    alert("Check your internet connection");
                }
            }

            @Override
            public void onFailure(Call<List<ReasonCancelClass>> call, Throwable t) {
                progressDialog.dismiss();
                alert("Check your internet connection");
                Log.d("Countrylist:Failure", t.toString());
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderslist.size();
    }

    /**
     * Reads the server's answer as a JSON array and shows the Message of its first element, under
     * a progress dialog that is dismissed on every outcome.
     */
    private void CancelOrderApi(String orderId) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(mContext);
        progressDialog.show();
        String userid = SharedPreference.getSH_Userid(mContext);

        JsonObject params = new JsonObject();
        params.addProperty("UserID", userid);
        params.addProperty("OrderId", orderId);
        params.addProperty("Reason", CancelReason);

        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = apiService.CancelOrder(params);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // The Gson array is parsed again with org.json from its string form.
                            // getString throws JSONException if result or Message is missing; that
                            // path only prints the stack trace, so no alert appears.
                            JSONArray obj = new JSONArray(response.body().toString());
                            if (obj.length() > 0) {
                                JSONObject object = obj.getJSONObject(0);
                                String result = object.getString("result");
                                String message = object.getString("Message");
                                // A result of "1" and any other value both show the server's
                                // Message.
                                if (result.equals("1")) {
                                    alert(message);
                                } else {
                                    alert(message);
                                }
                            } else {
                                // An empty array, [], gets the generic no-records alert.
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
     * Same flow as CancelOrderApi, but posts only UserID and OrderId to the accept endpoint.
     */
    private void AcceptOrderApi(String orderId) {
        final ProgressDialog progressDialog = CustomLoading.createProgressDialog(mContext);
        progressDialog.show();
        String userid = SharedPreference.getSH_Userid(mContext);

        JsonObject params = new JsonObject();
        params.addProperty("UserID", userid);
        params.addProperty("OrderId", orderId);

        GroceryInterface apiService = GroceryClient.getClient().create(GroceryInterface.class);
        Call<JsonArray> call = apiService.AcceptParticularOrder(params);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressDialog.dismiss();
                Log.d("Countrylist:Code", response.code() + " - " + response.toString());

                if (response.code() == 200 || response.code() == 201) {
                    if (response.body() != null) {
                        try {
                            // For an answer like [{"result":"1","Message":"..."}] the first
                            // object's Message is shown; a missing key falls into the catch below,
                            // which shows no alert.
                            JSONArray obj = new JSONArray(response.body().toString());
                            if (obj.length() > 0) {
                                JSONObject object = obj.getJSONObject(0);
                                String result = object.getString("result");
                                String message = object.getString("Message");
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
     * Shows a dialog with a single OK button that back press and outside taps cannot close, so the
     * user must press OK.
     */
    private void alert(String msg) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        alertadd.setTitle("Alert");
        alertadd.setMessage(msg);
        alertadd.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        });
        alertadd.setCancelable(false);
        alertadd.create();
        alertadd.show();
    }


    /**
     * Asks for confirmation, then dispatches by type on OK: "1" calls AcceptOrderApi, "0" calls
     * CancelOrderApi, and any other code does nothing. Cancel only closes the dialog.
     */
    private void alertConfirm(String msg, final String type, final String id) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        alertadd.setTitle("Alert");
        alertadd.setMessage(msg);
        alertadd.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {

                if (type.equals("1")) {
                    AcceptOrderApi(id);
                } else if (type.equals("0")) {
                    CancelOrderApi(id);
                }
            }
        });

        alertadd.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        });

        // The dialog cannot be cancelled, so back press and outside taps are ignored and one of
        // the two buttons must be pressed.
        alertadd.setCancelable(false);
        AlertDialog alert2 = alertadd.create();
        alert2.show();

        // getButton returns the buttons only after show(), so the colors for Cancel and OK are set
        // last.
        alert2.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#c41818"));
        alert2.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#58AA9C"));
    }


}
