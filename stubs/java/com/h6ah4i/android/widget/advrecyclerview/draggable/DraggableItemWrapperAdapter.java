// Stand-in for advrecyclerview's DraggableItemWrapperAdapter: passes everything to the wrapped adapter.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class DraggableItemWrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final RecyclerView.Adapter<VH> wrapped;

    public DraggableItemWrapperAdapter(RecyclerView.Adapter<VH> adapter) {
        wrapped = adapter;
        // The library's wrapper rejects an adapter without stable IDs; this stub accepts any
        // adapter and only copies the wrapped adapter's setting.
        setHasStableIds(adapter.hasStableIds());
        adapter.registerAdapterDataObserver(new Forwarder());
    }

    public RecyclerView.Adapter<VH> getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    /** Changes the wrapped adapter announces are announced by this one too. */
    private class Forwarder extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Changes that carry a payload reach here through the observer's default method and
            // are announced again without it, so their holders bind in full.
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition, toPosition);
        }
    }
}
