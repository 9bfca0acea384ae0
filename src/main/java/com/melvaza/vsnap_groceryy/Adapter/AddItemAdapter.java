/*
 * Shows note items as numbered text rows in a RecyclerView and can empty its list in place. Row
 * text is built from the item's position and name.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvaza.vsnap_groceryy.ApiClass.NoteItemListClass;
import com.melvaza.vsnap_groceryy.R;

import java.util.ArrayList;
import java.util.List;

public class AddItemAdapter extends RecyclerView.Adapter<AddItemAdapter.MyViewHolder> {
    /**
     * Points at the caller's list, because the constructor assigns the reference, so clearAllData
     * also empties the caller's list.
     */
    List<NoteItemListClass> Notelist = new ArrayList<>();
    private Context context;
    private static final String IMAGE_FOLDER = "School Voice/Images";

    private ArrayList<String> myList = new ArrayList();
    String ans, name,type;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus;

        public MyViewHolder(View view) {
            super(view);
            tvStatus = view.findViewById(R.id.lblContent);
        }
    }


    public AddItemAdapter(List<NoteItemListClass> taskArrayList, Context context) {
        this.Notelist = taskArrayList;
        this.context = context;

    }

    @NonNull
    @Override
    public AddItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_msg, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AddItemAdapter.MyViewHolder holder, int position) {
        // Positions start at zero, so the item at position 0 named "Milk" is shown as "1. Milk".
        holder.tvStatus.setText((position + 1) + ". " + Notelist.get(position).getItemName());

    }

    @Override
    public int getItemCount() {
        return Notelist.size();
    }


    private void showToast(String Msg) {
        Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The size is captured before the loop because the list shrinks on each remove(0); after the
     * loop, one range notification covers all removed rows. An empty list is left alone and sends
     * no notification.
     */
    public void clearAllData() {
        int size = Notelist.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Notelist.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }



}
