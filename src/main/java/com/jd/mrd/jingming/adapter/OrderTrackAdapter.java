/*
 * Binds order-tracking entries to the rows of a vertical timeline, up to a visible cap. While the
 * list holds more than one entry, getCount reports only itemCount rows (1 at the start).
 * addItemNum raises that cap, so a caller can show the first entry alone and expand later; the
 * ListView sees the new count only after the caller notifies the adapter. getView picks each row's
 * connector image and marker by its position: first, last, middle, or the only entry.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.StringUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.domain.OrderTrackResponse;

import java.util.List;

public class OrderTrackAdapter extends BaseAdapter {
    private List<OrderTrackResponse.OrderTrackBean> orderList;
    private LayoutInflater inflater;

    /**
     * Cap on the rows getCount reports when the list has more than one entry. It must stay at or
     * below the list size, because getView indexes orderList directly.
     */
    private int itemCount = 1;

    public OrderTrackAdapter(Context context, List<OrderTrackResponse.OrderTrackBean> orderList) {
        this.orderList = orderList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example: 4 entries with itemCount 1 give 1 row, and after addItemNum(4) they give 4. A
        // list of 0 or 1 entries gives its own size.
        return orderList.size() > 1 ? itemCount : orderList.size();
    }

    public List<OrderTrackResponse.OrderTrackBean> getList() {
        return orderList;
    }

    @Override
    public Object getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListViewHolder viewHolder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.ordertrack_item, null);
            viewHolder = new ListViewHolder(view);
            Injector.injectInto(viewHolder, view);
            // The marker drawable from the layout is saved once per inflated view, so the last row
            // can restore it after a recycled view was given another image.
            viewHolder.tipDefault = viewHolder.image_tip.getDrawable();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) view.getTag();
        }

        viewHolder.order = orderList.get(i);
        // 最后一个订单
        if (orderList != null && i + 1 == orderList.size()) {
            viewHolder.track_line3.setVisibility(View.GONE);
            viewHolder.track_line2.setVisibility(View.VISIBLE);
            viewHolder.track_line1.setVisibility(View.GONE);
            viewHolder.image_tip.setImageDrawable(viewHolder.tipDefault);
        } else if (orderList != null && orderList.size() > 0 && i == 0) {
            viewHolder.track_line3.setVisibility(View.VISIBLE);
            viewHolder.track_line2.setVisibility(View.GONE);
            viewHolder.track_line1.setVisibility(View.GONE);
            viewHolder.image_tip.setImageResource(R.drawable.t_mark_setup_selected);
        } else {
            viewHolder.track_line3.setVisibility(View.GONE);
            viewHolder.track_line2.setVisibility(View.GONE);
            viewHolder.track_line1.setVisibility(View.VISIBLE);
            viewHolder.image_tip.setImageResource(R.drawable.text_point);
        }

        // Runs after the position branches: a single entry is both first and last, so it keeps the
        // default marker and all three connectors are hidden.
        if (orderList != null && orderList.size() == 1) {
            viewHolder.track_line3.setVisibility(View.GONE);
            viewHolder.track_line2.setVisibility(View.GONE);
            viewHolder.track_line1.setVisibility(View.GONE);
        }

        viewHolder.ordertrack_tit.setText(viewHolder.order.tit + "");
        // The opp view is hidden when opp is empty, so a recycled row does not keep an old value.
        if(StringUtils.isNotEmpty(viewHolder.order.opp)){
            viewHolder.ordertrack_opp.setVisibility(View.VISIBLE);
            viewHolder.ordertrack_opp.setText(viewHolder.order.opp + "");
        }else{
            viewHolder.ordertrack_opp.setVisibility(View.GONE);
        }

        viewHolder.ordertrack_time.setText(viewHolder.order.time + "");

        return view;
    }

    public void addItemNum(int itemCount) {
        this.itemCount = itemCount;
    }

    class ListViewHolder extends AbstractBaseAdapter.ViewHolder {

        @InjectView
        public TextView ordertrack_time;
        @InjectView
        public TextView ordertrack_tit;
        @InjectView
        public TextView ordertrack_opp;
        @InjectView
        public ImageView image_tip;
        @InjectView
        public ImageView track_line1;
        @InjectView
        public ImageView track_line2;
        @InjectView
        public ImageView track_line3;

        public OrderTrackResponse.OrderTrackBean order;
        public Drawable tipDefault;

        public ListViewHolder(View convertView) {
            super(convertView);
        }
    }

}
