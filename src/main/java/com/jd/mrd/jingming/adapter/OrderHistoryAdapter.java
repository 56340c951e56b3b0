/*
 * Shows an order's status history as rows of a description plus the creator, with a time, backed
 * by SAFAdapter's mList. The first row is always labelled as the customer placing the order, which
 * fits with addToTop inserting that step at index 0.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.salesuite.saf.app.SAFAdapter;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.OrderState;

import java.util.List;

/**
 * 订单状态步骤信息
 */
public class OrderHistoryAdapter extends SAFAdapter<OrderState> {

    private Context mContext;
    private LayoutInflater mInflater;

    public OrderHistoryAdapter(Context context, List<OrderState> orderStateList) {
        mContext = context;
        // The caller's list is assigned without copying, so addToTop changes that same list.
        mList = orderStateList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Puts a step before the others (the order's creation). */
    public void addToTop(OrderState orderState) {
        mList.add(0, orderState);
        notifyDataSetChanged();
    }

    /**
     * Kept as a field, but it is set anew on every getView call before use.
     */
    private ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.cell_order_history_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        OrderState orderState = mList.get(position);
        if (orderState != null) {
            // Row 0 ignores orderStatus and gets the fixed customer-order text; other rows map
            // orderStatus through OrderState.getDescription, and each row ends with createPin in
            // brackets.
            if(position == 0){
                holder.content.setText("客户下单(" + orderState.createPin + ")");
            }else{
                holder.content.setText(OrderState.getDescription(orderState.orderStatus) + "(" + orderState.createPin + ")");
            }

            holder.time.setText(orderState.createTime);
        }

        return convertView;
    }

    class ViewHolder {
        @InjectView
        TextView content;
        @InjectView
        TextView time;

        public ViewHolder(View view) {
            Injector.injectInto(this, view);
        }
    }
}
