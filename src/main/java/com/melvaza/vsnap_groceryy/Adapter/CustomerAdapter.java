/*
 * Binds each customer record to a row showing its number and last order time. On tap, it saves the
 * customer id through SharedPreference.putContacts and then starts the next screen, so the id is
 * available from preferences as well as from the intent. Which screen opens depends on the runtime
 * type of the context the adapter was given, not on the row's data.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvaza.vsnap_groceryy.Activity.ContactActivity;
import com.melvaza.vsnap_groceryy.Activity.CustomerActivity;
import com.melvaza.vsnap_groceryy.ApiClass.ContactsListClass;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer rows showing mobile number and last order time. Tapping a row opens ContactActivity
 * (details and history) for that customer, or CustomerActivity from ContactActivity's own list.
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyViewHolder> {

    /**
     * Refers to the caller's list, and getItemCount reports its current size.
     */
    List<ContactsListClass> itemList = new ArrayList<>();
    private Context mContext;
    String Userid;

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView lblTime, lblNumber, lblRate;
        RelativeLayout rytContactNumber;

        MyViewHolder(View view) {
            super(view);

            lblTime = view.findViewById(R.id.lblTime);
            lblNumber = view.findViewById(R.id.lblNumber);


            rytContactNumber=view.findViewById(R.id.rytContactNumber);


        }
    }

    /**
     * user is forwarded unchanged as the "Userid" extra of every activity opened from this list.
     */
    public CustomerAdapter(Context context, List<ContactsListClass> itemList,String user) {
        this.mContext = context;
         this.itemList = itemList;
        this.Userid = user;
    }

    @Override
    public CustomerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is activity_contacts, so the row ids are bound from that layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_contacts, parent, false);




        return new CustomerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final ContactsListClass item = itemList.get(position);

        holder.lblNumber.setText(item.getMobileNumber());
        holder.lblTime.setText(item.getLastOderTime());

        // The customer id is logged on every bind as well as on every tap.
        Log.d("inCusID",item.getCustomerId());

        holder.rytContactNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the context is a ContactActivity, a tap opens CustomerActivity; from any
                // other context, such as a customer list screen, it opens ContactActivity.
                Intent i = new Intent(mContext, mContext instanceof ContactActivity ? CustomerActivity.class : ContactActivity.class);
               // Saved before the activity starts, so the next screen can read the id from
               // preferences as well as from the extra.
               SharedPreference.putContacts(mContext,item.getCustomerId());
                // The keys "Userid" and "customerid" must match the names ContactActivity reads.
                i.putExtra("Userid",Userid);
                i.putExtra("customerid",item.getCustomerId());
                Log.d("inCusID",item.getCustomerId());
                // Starts the activity from the adapter's context rather than the parent view's
                // context, so the instanceof check above and the launch use the same object.
                mContext.startActivity(i);
            }
        });


    }



    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
