/*
 * Shows the items of an AbstractDataProvider as grid cells labelled with their cnam, and lets the
 * advrecyclerview drag support reorder them. Ids come from each item's id. A drop first moves the
 * item in the provider and then tells the RecyclerView, so the view and the data keep the same
 * order.
 */
package com.jd.mrd.jingming.goodsclassify.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.goodsclassify.common.data.AbstractDataProvider;

/** The second-level categories of a store category, as a grid of names. */
public class DraggableGridExampleAdapter extends RecyclerView.Adapter<DraggableGridExampleAdapter.MyViewHolder>
        implements DraggableItemAdapter<DraggableGridExampleAdapter.MyViewHolder> {

    private final AbstractDataProvider provider;

    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public TextView textView;

        public MyViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.text1);
        }
    }

    public DraggableGridExampleAdapter(AbstractDataProvider provider) {
        this.provider = provider;
        // getItemId supplies the ids, so items in the provider should have distinct id values.
        setHasStableIds(true);
    }

    public AbstractDataProvider getProvider() {
        return provider;
    }

    @Override
    public long getItemId(int position) {
        // Reads the item at this position in the provider's current order, so the id follows the
        // item after a move.
        return provider.getItem(position).id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_classify, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(provider.getItem(position).cnam);
    }

    @Override
    public int getItemCount() {
        return provider.getCount();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // A drop on its own position changes nothing and sends no notification.
        if (fromPosition == toPosition) {
            return;
        }
        // The provider is updated before notifyItemMoved, so any rebinding after the move reads
        // the new order.
        provider.moveItem(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // Any cell can start a drag from any touch point.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // No range limit: an item can be dragged to any position in the grid.
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Every drop position is accepted.
        return true;
    }
}
