package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvaza.vsnap_groceryy.Activity.OrderListenActivity;
import com.melvaza.vsnap_groceryy.ApiClass.OrdersListClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Utils.CommonClass;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per order, showing the fields the search matches on. Tapping a row opens the order in
 * OrderListenActivity. type is the ListType the list was loaded with and is passed on as "type".
 * The list given to the constructor becomes CommonClass.searchOrderList, the list search filters.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

    private Context mContext;
    List<OrdersListClass> orderslist = new ArrayList<>();
    String type, myOrder;

    public OrderAdapter(Context mContext, List<OrdersListClass> list, String type, String myOrder) {
        this.mContext = mContext;
        orderslist = list;
        this.type = type;
        this.myOrder = myOrder;
        CommonClass.searchOrderList = new ArrayList<>(list);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView lblphoneNumber, lblOrderId, lblOrderTime, lblDelivery, lblCashOrder, lblCancelOrder, lblAcceptOrder;
        ImageView imgDelivery;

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
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_incoming_orders, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final OrdersListClass item = orderslist.get(position);
        holder.lblphoneNumber.setText(item.getMobileNumber());
        holder.lblOrderId.setText(item.getOrderDisplayId());
        holder.lblOrderTime.setText(item.getTime());
        holder.lblCashOrder.setText(item.getPaymentOption());
        holder.lblDelivery.setText(item.getDeliveryOption());
        // The two labels that hold the accept and cancel actions on the incoming list show the
        // order's status and amount here.
        holder.lblAcceptOrder.setText(item.getOrderStatus());
        holder.lblCancelOrder.setText(item.getAmount());

        if (item.getDeliveryOption() != null && item.getDeliveryOption().equalsIgnoreCase("Delivery")) {
            Glide.with(mContext).load(R.drawable.delivery_boy).into(holder.imgDelivery);
        } else {
            Glide.with(mContext).load(R.drawable.vegetable_icon).into(holder.imgDelivery);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderListenActivity.class);
                intent.putExtra("orderid", item.getOrderId());
                intent.putExtra("voice", item.getVoiceFilePath());
                intent.putExtra("customerid", item.getCustomerId());
                intent.putExtra("type", type);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderslist.size();
    }

    /**
     * Shows the search result; the list passed in replaces the one shown.
     */
    public void updateList(List<OrdersListClass> list) {
        orderslist = list;
        notifyDataSetChanged();
    }
}
