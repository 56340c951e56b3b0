// Stand-in for advrecyclerview's AbstractDraggableItemViewHolder: a view holder that knows its drag state.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractDraggableItemViewHolder extends RecyclerView.ViewHolder {

    private int dragStateFlags;

    public AbstractDraggableItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setDragStateFlags(int flags) {
        dragStateFlags = flags;
    }

    /** RecyclerViewDragDropManager.STATE_FLAG_* bits. */
    public int getDragStateFlags() {
        return dragStateFlags;
    }
}
