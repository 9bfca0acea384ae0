/*
 * Shows pending payments in a RecyclerView, one row per PaymentListClass: order display id,
 * amount, date, and an icon for the payment type. The row layout is activity_pending_payment, and
 * the holder finds four views in it. onBindViewHolder fills all four from the item at that
 * position.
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
import com.melvaza.vsnap_groceryy.ApiClass.PaymentListClass;
import com.melvaza.vsnap_groceryy.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this list with the caller's list, which supplies both the count and
     * the rows.
     */
    List<PaymentListClass> itemList = new ArrayList<>();
    String Type;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout ryt_Overall, rytSesionDate, rytSendby, rytdownloadPDF,rytClickPDF;
        TextView lblTime,lblRate, lblOrderId;
        ImageView imgPaymentType,imgSentby,imgpdf,imgMsgLogo;
        RelativeLayout  myTextMessage;
        LinearLayout lnrTxtMsg,lnrEmgVoice;

        /**
         * Only lblTime, lblOrderId, lblRate and imgPaymentType are looked up; the rest stay null.
         * lblRate uses the id lblItemRate, and imgPaymentType uses imgMoney.
         */
        MyViewHolder(View view) {
            super(view);
            lblTime = view.findViewById(R.id.lblTime);
            lblOrderId =  view.findViewById(R.id.lblOrderId);
            lblRate =  view.findViewById(R.id.lblItemRate);
            imgPaymentType =  view.findViewById(R.id.imgMoney);

        }
    }

    public PaymentAdapter(Context mContext, List<PaymentListClass> mPerTypeList) {
        this.mContext = mContext;
        this.itemList = mPerTypeList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_pending_payment, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PaymentListClass plc = itemList.get(position);

        holder.lblOrderId.setText(plc.getOrderDisplayId());
        holder.lblRate.setText(plc.getAmount());
        holder.lblTime.setText(plc.getDate());

        // getType must not be null. Matching ignores case: "cash order" gives money, "Card
        // Payment" gives credit_card, and any other text, empty included, gives upi. Every bind
        // therefore sets an image, so reused rows never keep an old icon.
        if (plc.getType().equalsIgnoreCase("Cash Order")) {
            Glide.with(mContext)
                    .load(R.drawable.money)
                    .into(holder.imgPaymentType);
        } else if (plc.getType().equalsIgnoreCase("Card Payment")) {
            Glide.with(mContext)
                    .load(R.drawable.credit_card)
                    .into(holder.imgPaymentType);
        }else {
            Glide.with(mContext)
                    .load(R.drawable.upi)
                    .into(holder.imgPaymentType);

        }


    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }



}
