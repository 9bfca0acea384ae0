/*
 * Supplies the gesture rules that an ItemTouchHelper asks for on each row. The flags decide which
 * gestures may start, and onMove declining any move keeps rows from being reordered.
 */
package com.melvaza.vsnap_groceryy.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets list rows be swiped away to the left; dragging is off. The subclass supplies onSwiped.
 */
public abstract class SwipeToCallBack extends ItemTouchHelper.Callback {

    Context mContext;

    public SwipeToCallBack(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0, so no drag ever starts. The only swipe direction is LEFT, so a
        // rightward swipe is not taken as a swipe.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }
}
