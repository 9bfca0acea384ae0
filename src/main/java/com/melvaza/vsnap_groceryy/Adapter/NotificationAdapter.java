/*
 * Shows notifications in a RecyclerView, one row per NotificationListClass from the list given to
 * the constructor. onCreateViewHolder inflates adapter_notification, and the holder looks up the
 * number label, the time label and the icon. onBindViewHolder fills them from the item at that
 * position. The icon is picked by matching the item's type text against three fixed values.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvaza.vsnap_groceryy.ApiClass.NotificationListClass;
import com.melvaza.vsnap_groceryy.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so getItemCount and
     * onBindViewHolder read that list directly.
     */
    List<NotificationListClass> itemList = new ArrayList<>();
    String Type;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout ryt_Overall, rytSesionDate, rytSendby, rytdownloadPDF,rytClickPDF;
        TextView lblNumber, lblTime,lblOrderTime,lblOrderId;
        ImageView imgMoney,imgSentby,imgpdf,imgMsgLogo;
        RelativeLayout  myTextMessage;
        LinearLayout lnrTxtMsg,lnrEmgVoice;

        /**
         * Only lblNumber, imgMoney and lblTime are looked up; every other declared view stays
         * null.
         */
        MyViewHolder(View view) {
            super(view);

            lblNumber = view.findViewById(R.id.lblNumber);
            imgMoney = view.findViewById(R.id.imgMoney);
            lblTime = view.findViewById(R.id.lblTime);
        }
    }

    public NotificationAdapter(Context mContext, List<NotificationListClass> mPerTypeList) {
        this.mContext = mContext;
        this.itemList = mPerTypeList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_notification, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        NotificationListClass nlc = itemList.get(position);

        // getType must not be null. The match ignores case, so "new customer" or "ORDER DELIVERED"
        // also match. Each match loads one drawable into imgMoney through Glide.
        if (nlc.getType().equalsIgnoreCase("New Customer")) {
            Glide.with(mContext)
                    .load(R.drawable.round_user)
                    .into(holder.imgMoney);
        } else if (nlc.getType().equalsIgnoreCase("Order Delivered")) {
            Glide.with(mContext)
                    .load(R.drawable.delivred)
                    .into(holder.imgMoney);
        }else if (nlc.getType().equalsIgnoreCase("Order Cancelled")) {
            Glide.with(mContext)
                    .load(R.drawable.cancelled)
                    .into(holder.imgMoney);
        }


        // Both texts are set on every bind, so a reused row always shows the current item's
        // notification and time.
        holder.lblNumber.setText(nlc.getNotification());
        holder.lblTime.setText(nlc.getNotificationTime());


    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }



}
