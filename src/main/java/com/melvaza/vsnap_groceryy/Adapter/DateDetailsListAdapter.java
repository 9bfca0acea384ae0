/*
 * Binds a list of ContactHistoryDateClass entries into timeline rows that each show a date, order
 * id, status and time. The date block is shown on the first row and on any row whose date string
 * differs from the row before it. Rows that repeat the previous date hide that block and show the
 * two dashed connectors instead, so entries of one day read as a single group. updateList swaps in
 * a new list and redraws every row.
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

import com.melvaza.vsnap_groceryy.ApiClass.ContactHistoryDateClass;
import com.melvaza.vsnap_groceryy.R;

import java.util.ArrayList;
import java.util.List;

public class DateDetailsListAdapter extends RecyclerView.Adapter<DateDetailsListAdapter.MyViewHolder> {
    ArrayList<String> datelist = new ArrayList<>();
    String CreatedBy, date;

    private String Type;

    private List<ContactHistoryDateClass> historyList;
    String EventsID, priority, Memeberid;

    private int position1;
    private Context mContext;

    public DateDetailsListAdapter(Context mContext, List<ContactHistoryDateClass> historyList) {
        this.mContext = mContext;
        this.historyList = historyList;

    }

    public void updateList(List<ContactHistoryDateClass> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_from_todate_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind reads the row at position and, when position is above zero, also the row at
        // position - 1, so the list must not change between getItemCount and these reads.
        final ContactHistoryDateClass chdc = historyList.get(position);
        String Firstdate = historyList.get(position).getDate();
        if (position != 0) {
            int prevpos = position - 1;
            Log.d("test", String.valueOf(prevpos));
            String secoddate = historyList.get(prevpos).getDate();
            // The comparison is exact string equality. For dates A, A, B, row 1 shows the dashes
            // and rows 0 and 2 show the date block. A null date on the current row throws here.
            if (Firstdate.equals(secoddate)) {
                Log.d("test", secoddate);
                Log.d("Firstdate", Firstdate);
                // INVISIBLE rather than GONE keeps the hidden block's space, so grouped rows stay
                // aligned with rows that show a date. Every branch sets all three views because
                // holders are reused and would otherwise keep another row's state.
                holder.lnrDateMonth.setVisibility(View.INVISIBLE);
                holder.lnrDash.setVisibility(View.VISIBLE);
                holder.lnrDashnext.setVisibility(View.VISIBLE);
            } else {
                Log.d("test1", String.valueOf(prevpos));
                Log.d("Firsmate", Firstdate);
                holder.lnrDateMonth.setVisibility(View.VISIBLE);
                holder.lnrDash.setVisibility(View.INVISIBLE);
                holder.lnrDashnext.setVisibility(View.INVISIBLE);
            }


        } else {
            // Row 0 has no row before it, so it always starts a group.
            holder.lnrDateMonth.setVisibility(View.VISIBLE);
            holder.lnrDash.setVisibility(View.INVISIBLE);
            holder.lnrDashnext.setVisibility(View.INVISIBLE);
        }

        // The date text is set even when its block is hidden, so a reused holder never shows a
        // stale date once the block becomes visible again.
        holder.lblDate.setText(chdc.getDate());
        holder.lblOrderId.setText(chdc.getOrderId());
        holder.lblStatus.setText(chdc.getStatus());
        holder.lblTiming.setText(chdc.getTime());

    }

    @Override
    public int getItemCount() {
        // historyList must not be null.
        return historyList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lblOrderId, lblDate, lblTiming, lblStatus;
        LinearLayout lnrDateMonth;
        View lnrDash, lnrDashnext;


        MyViewHolder(View view) {
            super(view);
            lnrDateMonth = view.findViewById(R.id.lnrDateMonth);
            lnrDash = view.findViewById(R.id.dotline);
            lblDate = view.findViewById(R.id.lblDate);
            lblTiming = view.findViewById(R.id.lblTiming);
            lblOrderId = view.findViewById(R.id.lblOrderId);
            lblStatus = view.findViewById(R.id.lblStatus);
            lnrDashnext = view.findViewById(R.id.dotlinenext);
        }
    }


}
