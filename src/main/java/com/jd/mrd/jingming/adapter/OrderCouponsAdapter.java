/*
 * Lists the charges of one order as 'name:  ¥price' rows, reading psds when type is 1 and ftds
 * when type is 2; any other type yields an empty list. getCount, getItem and getView branch on the
 * same type, so type fixes which list of the DetailOrderInfo the adapter shows.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.model.DetailOrderInfo;
import com.jd.mrd.jingming.util.CommonUtil;

/**
 * 优惠券
 */
public class OrderCouponsAdapter extends BaseAdapter {

    private DetailOrderInfo orderInfo;
    private LayoutInflater inflater;

    private int type;

    public OrderCouponsAdapter(Context context, DetailOrderInfo orderInfo,int type) {
        this.orderInfo = orderInfo;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        // The chosen list must not be null, since its size is read directly; other types give zero
        // rows, so getView is never called for them.
        if(type == 1){
            return orderInfo.psds.size();
        }else if(type==2){
            return orderInfo.ftds.size();
        }else{
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        if(type == 1){
            return orderInfo.psds.get(position);
        }else if(type==2){
            return orderInfo.ftds.get(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_orderdetail_item, null);
            viewHolder = new ListViewHolder(convertView);
            // Fills the holder's @InjectView fields from the inflated row before the holder is
            // cached in the tag.
            Injector.injectInto(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }
        if(type == 1){
            // The price goes through CommonUtil.formatData and is joined to the name in item_name
            // after a colon and two spaces.
            viewHolder.item_name.setText(orderInfo.psds.get(position).name+":  ¥"+
                    CommonUtil.formatData(orderInfo.psds.get(position).price));
        }else if(type==2){
            viewHolder.item_name.setText(orderInfo.ftds.get(position).name+":  ¥"+
                    CommonUtil.formatData(orderInfo.ftds.get(position).price));
        }

        return convertView;
    }

    class ListViewHolder extends AbstractBaseAdapter.ViewHolder {
        @InjectView
        public TextView item_name;
        @InjectView
        public TextView item_price;

        public ListViewHolder(View view) {
            super(view);
        }
    }
}
