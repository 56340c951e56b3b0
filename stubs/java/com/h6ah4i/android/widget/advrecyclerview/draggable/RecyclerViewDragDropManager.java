// Stand-in for advrecyclerview's RecyclerViewDragDropManager, built on the support library's ItemTouchHelper.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * Lets the items of a wrapped DraggableItemAdapter be dragged to a new place: vertically for a
 * list (direction 1), in every direction for a grid (2). Dragging starts on a long press only
 * while setInitiateOnLongPress(true).
 */
public class RecyclerViewDragDropManager {

    public static final int STATE_FLAG_DRAGGING = 1;
    public static final int STATE_FLAG_IS_ACTIVE = 1 << 1;
    public static final int STATE_FLAG_IS_IN_RANGE = 1 << 2;
    public static final int STATE_FLAG_IS_UPDATED = 1 << 31;

    private final int direction;
    private boolean initiateOnLongPress;
    private NinePatchDrawable shadow;
    private DraggableItemWrapperAdapter wrapper;

    public RecyclerViewDragDropManager(int direction) {
        this.direction = direction;
    }

    public void setInitiateOnLongPress(boolean initiateOnLongPress) {
        this.initiateOnLongPress = initiateOnLongPress;
    }

    /** Drags start on a long press here; a drag on move is not offered. */
    public void setInitiateOnMove(boolean initiateOnMove) {
    }

    /** The platform's long-press timeout is used. */
    public void setLongPressTimeout(int longPressTimeout) {
    }

    public void setDraggingItemShadowDrawable(NinePatchDrawable drawable) {
        this.shadow = drawable;
    }

    @SuppressWarnings("unchecked")
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        wrapper = new DraggableItemWrapperAdapter(adapter);
        return wrapper;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        new ItemTouchHelper(new Callback()).attachToRecyclerView(recyclerView);
    }

    private DraggableItemAdapter draggable() {
        if (wrapper != null && wrapper.getWrappedAdapter() instanceof DraggableItemAdapter) {
            return (DraggableItemAdapter) wrapper.getWrappedAdapter();
        }
        return null;
    }

    private static void setFlags(RecyclerView.ViewHolder holder, int flags) {
        if (holder instanceof AbstractDraggableItemViewHolder) {
            ((AbstractDraggableItemViewHolder) holder).setDragStateFlags(flags | STATE_FLAG_IS_UPDATED);
        }
    }

    private class Callback extends ItemTouchHelper.Callback {

        @Override
        @SuppressWarnings("unchecked")
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            DraggableItemAdapter adapter = draggable();
            int position = holder.getAdapterPosition();
            // onCheckCanStartDrag always gets x and y of 0 here, while the library passes the
            // touch point inside the item, so an adapter that checks for a drag handle judges the
            // point 0,0.
            if (adapter == null || position == RecyclerView.NO_POSITION
                    || !adapter.onCheckCanStartDrag(holder, position, 0, 0)) {
                return 0;
            }
            int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            if (direction == 2) {
                flags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(flags, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return initiateOnLongPress;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            DraggableItemAdapter adapter = draggable();
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            if (adapter == null || fromPosition < 0 || toPosition < 0) {
                return false;
            }
            ItemDraggableRange range = adapter.onGetItemDraggableRange(from, fromPosition);
            if ((range != null && !range.checkInRange(toPosition)) || !adapter.onCheckCanDrop(fromPosition, toPosition)) {
                return false;
            }
            // This runs at each step of a drag, from the item's current position to the one it
            // passes, whereas the library calls onMoveItem once at the drop; since true tells
            // ItemTouchHelper the item now sits at toPosition, onMoveItem has to move and announce
            // the data.
            adapter.onMoveItem(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (holder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                setFlags(holder, STATE_FLAG_DRAGGING | STATE_FLAG_IS_ACTIVE | STATE_FLAG_IS_IN_RANGE);
                if (shadow != null) {
                    // The shadow replaces the item view's background here, while the library draws
                    // it around a floating copy of the dragged item.
                    holder.itemView.setBackground(shadow);
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            super.clearView(recyclerView, holder);
            setFlags(holder, 0);
            if (wrapper != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                wrapper.notifyItemChanged(holder.getAdapterPosition());
            }
        }
    }
}
