// Stand-in for advrecyclerview's DraggableItemAdapter: what an adapter answers to let its items be dragged.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.support.v7.widget.RecyclerView;

public interface DraggableItemAdapter<T extends RecyclerView.ViewHolder> {

    boolean onCheckCanStartDrag(T holder, int position, int x, int y);

    /** null: anywhere in the list. */
    ItemDraggableRange onGetItemDraggableRange(T holder, int position);

    void onMoveItem(int fromPosition, int toPosition);

    boolean onCheckCanDrop(int draggingPosition, int dropPosition);
}
