/*
 * Renders an order's goods as rows with a photo, a name, a price and a quantity, all taken from
 * CheckInfo.GoodsInfo entries. Photos load through Glide, and a fallback icon is used when pic is
 * empty or the load fails. Tapping a photo opens GoodsDetailActivity with the item's sid. setData
 * only swaps the list, so the caller must call notifyDataSetChanged for the change to show.
 */
package com.jd.mrd.jingming.aftersale.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.GoodsDetailActivity;
import com.jd.mrd.jingming.aftersale.data.CheckInfoData;
import com.jd.mrd.jingming.aftersale.data.CheckInfoData.CheckInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class GoodsInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty and is replaced as a whole by setData.
     */
    private ArrayList<CheckInfo.GoodsInfo> datas;

    public class ViewHolder {
        public ImageView iv_goods_photo;
        public TextView tv_goods_name;
        public TextView tv_goods_price;
        public TextView tv_goods_num;
    }

    public GoodsInfoAdapter(Context context) {
        this.mContext = context;
        datas = new ArrayList<CheckInfoData.CheckInfo.GoodsInfo>();
    }

    /**
     * A null argument keeps the current list. No notifyDataSetChanged happens here.
     */
    public void setData(ArrayList<CheckInfo.GoodsInfo> values) {
        if (values != null) {
            this.datas = values;
        }
    }

    /**
     * Replaces the contents with ten null entries and redraws. getView skips binding for each null
     * entry, and tapping its photo does nothing.
     */
    public void test() {
        datas.clear();
        for (int i = 0; i < 10; i++) {
            datas.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CheckInfo.GoodsInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_info, null);
            holder.iv_goods_photo = (ImageView) convertView.findViewById(R.id.iv_goods_photo);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures this row's item.
        final CheckInfo.GoodsInfo info = getItem(position);
        if (info != null) {
            if (!TextUtils.isEmpty(info.pic)) {
                // A failed load shows goods_back_icon.
                Glide.with(mContext).load(info.pic).error(R.drawable.goods_back_icon).into(holder.iv_goods_photo);
            } else {
                // With an empty pic no load starts: a pending load for the earlier row is cancelled and
                // goods_back_icon is shown.
                Glide.clear(holder.iv_goods_photo);
                holder.iv_goods_photo.setImageResource(R.drawable.goods_back_icon);
            }
            // An empty sn shows as a blank name.
            holder.tv_goods_name.setText(TextUtils.isEmpty(info.sn) ? "" : info.sn);
            // The price gets a ￥ prefix, so a jp of "12.50" shows as "￥12.50". An empty jp shows
            // nothing.
            holder.tv_goods_price.setText(TextUtils.isEmpty(info.jp) ? "" : "￥" + info.jp);
            // The quantity is converted to a String because setText(int) would treat the number as
            // a string resource id.
            holder.tv_goods_num.setText(String.valueOf(info.it));
        }

        // A new listener is set on every bind, which replaces the one from the row this view
        // showed earlier.
        holder.iv_goods_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (info != null) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP makes an existing GoodsDetailActivity in the task
                    // come forward, and the activities above it are removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("flag", "sale");
                    intent.putExtra("sid", info.sid);
                    mContext.startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }
}
