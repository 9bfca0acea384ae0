/*
 * Lists cancellation reasons. Tapping a row copies its reason into OrderListenActivity's reason
 * text box and saves it with SharedPreference.putCancelOrder. The adapter reaches that text box
 * through a static field, so tapping works only while the field holds a view.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvaza.vsnap_groceryy.Activity.OrderListenActivity;
import com.melvaza.vsnap_groceryy.ApiClass.ReasonCancelClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this list with its argument, which supplies the count and the rows.
     */
    List<ReasonCancelClass> reasonlist = new ArrayList<>();
    String Type;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lblReason;
        LinearLayout lnrReason;

        MyViewHolder(View view) {
            super(view);
            lblReason = view.findViewById(R.id.lblReason);
            lnrReason = view.findViewById(R.id.lnrReason);

        }
    }

    public ReasonAdapter(Context context, List<ReasonCancelClass> reasonlist) {
        this.mContext = context;
        this.reasonlist = reasonlist;
    }

    @Override
    public ReasonAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_cancelorder, parent, false);

        return new ReasonAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReasonAdapter.MyViewHolder holder, final int position) {
        // item is final so the click listener below keeps the reason of the row as it was bound.
        final ReasonCancelClass item = reasonlist.get(position);

        holder.lblReason.setText(item.getReason());
        holder.lnrReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = item.getReason();
                // edReason is static and must not be null when the tap happens. The same string
                // goes to the on-screen box and to SharedPreference, so the last tapped reason
                // wins in both.
                OrderListenActivity.edReason.setText(reason);
                SharedPreference.putCancelOrder(mContext, reason);
                Log.d("CancelReason",reason);
                Log.d("edReason", OrderListenActivity.edReason.getText().toString());

            }
        });


    }

    @Override
    public int getItemCount() {
        return reasonlist.size();
    }




}
