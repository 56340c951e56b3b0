/*
 * Shows each order of a delivery as a grid cell labelled with '#' and its number, and opens that
 * order's detail screen when the cell is tapped. getView reuses a holder kept in the cell's tag,
 * sets a separate background for entries with ice set, and stores the order id on the text view
 * for the click listener. The detail screen is started for result with RequestCode.CODE_REFRESH,
 * so the host activity receives its result.
 */
package com.jd.mrd.jingming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.domain.DeliveryDetail;
import com.jd.mrd.jingming.util.RequestCode;

import java.util.List;

public class DeliveryInfoAdapter extends BaseAdapter {

    private Activity mContext;
    private List<DeliveryDetail> list;
    private String deliveryNum;

    public List<DeliveryDetail> getList() {
        return list;
    }

    public void setList(List<DeliveryDetail> list) {
        this.list = list;
    }

    /**
     * The Context must be an Activity, since the click starts the detail screen with
     * startActivityForResult, and the list must not be null because getCount reads its size
     * directly.
     */
    public DeliveryInfoAdapter(Context c, List<DeliveryDetail> listDelivery, String deliveryId) {
        this.mContext = (Activity)c;
        this.list = listDelivery;
        this.deliveryNum = deliveryId;
    }

    public int getCount() {
       return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DeliveryDetail delivery = list.get(position);
        DeliveryDetailHolder holder;
        if (convertView == null) {
            holder = new DeliveryDetailHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_deliverydetail, null);
            holder.layout_delivery_item = (RelativeLayout) convertView;
            holder.txt_delivery_ordernum = (TextView) convertView.findViewById(R.id.txt_delivery_ordernum);

            convertView.setTag(holder);
        } else {
            holder = (DeliveryDetailHolder)convertView.getTag();
        }
        if(delivery.ice){
            holder.txt_delivery_ordernum.setBackgroundResource(R.drawable.delivery_item_selected_ice);
        }else{
            holder.txt_delivery_ordernum.setBackgroundResource(R.drawable.delivery_item_selected);
        }
        // The order id travels on the view's tag and becomes a String by concatenation when the
        // intent is built, so a null oid turns into the text null.
        holder.txt_delivery_ordernum.setTag(delivery.oid);

        holder.txt_delivery_ordernum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,OrderDetailActivity.class);
                intent.putExtra("orderId",v.getTag()+"");
                intent.putExtra("sourceType",2);

                mContext.startActivityForResult(intent,RequestCode.CODE_REFRESH);

            }

        });


        // The label shows delivery.no, which is separate from the oid used for navigation.
        holder.txt_delivery_ordernum.setText("#"+delivery.no);


        return convertView;


    }

    class DeliveryDetailHolder extends AbstractSpinerAdapter.ViewHolder {

        @InjectView
        private RelativeLayout layout_delivery_item;
        @InjectView
        private TextView txt_delivery_ordernum;

    }

}
