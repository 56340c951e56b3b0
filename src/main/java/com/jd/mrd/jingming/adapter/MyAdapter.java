/*
 * Lists the steps of an after-sale progress record as a timeline, one row per ResultBean, with a
 * title, an optional time and an optional operator. getCount shows only itemCount rows when there
 * are several steps, so the list starts collapsed to one row and grows when addItemNum is called
 * with a larger count. getView draws the first row with the highlighted marker and hides the
 * connector above it, while later rows use a plain dot and show that connector. A private helper
 * can append detail rows in black or red to a row's sub-layout.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.sale.bean.SaleProgressBean;

import java.util.List;

public class MyAdapter extends BaseAdapter {

    private List<SaleProgressBean.ResultBean> list;
    private LayoutInflater inflater;
    /**
     * Number of rows shown while the list has more than one entry; it starts at 1, so only the
     * first step shows at first.
     */
    private int itemCount = 1;
    public MyAdapter(Context context, List<SaleProgressBean.ResultBean> list){
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Five steps with itemCount 1 give 1 row, and after addItemNum(5) give 5; with zero or one
        // step the list size is used directly.
        return list.size() > 1 ? itemCount : list.size();
    }

    public List<SaleProgressBean.ResultBean> getList() {
        return list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.fragment_after_sale_progress_item, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder= (ViewHolder) convertView.getTag();
        }
        SaleProgressBean.ResultBean obj= list.get(position);
        // An empty time or operator hides that line, so a recycled row doesn't keep text from an
        // earlier step.
        if(obj!=null){
            holder.txtSale.setText(""+obj.getTit());

            if(TextUtils.isEmpty(obj.getTime()))
                holder.txtSaleTime.setVisibility(View.GONE);
            else {
                holder.txtSaleTime.setVisibility(View.VISIBLE);
                holder.txtSaleTime.setText("" + obj.getTime());
            }

            if(TextUtils.isEmpty(obj.getOpp()))
                holder.txtSaleOpp.setVisibility(View.GONE);
            else {
                holder.txtSaleOpp.setVisibility(View.VISIBLE);
                holder.txtSaleOpp.setText("操作人：" + obj.getOpp());
            }

            // A title containing the no-progress-details text hides both connectors, but for any
            // position other than 0 the check below turns the top one back on, because it runs
            // last.
            if(obj.getTit().contains("暂无售后进度详情")){
                holder.iamgeTip1.setVisibility(View.GONE);
                holder.imageTip2.setVisibility(View.GONE);
            } else {
                holder.imageTip2.setVisibility(View.VISIBLE);
            }

            //判断是否在第一条位置
            if(position == 0){
                holder.imageTip.setImageResource(R.drawable.t_mark_setup_selected);
                holder.iamgeTip1.setVisibility(View.GONE);
            }else{
                holder.imageTip.setImageResource(R.drawable.text_point);
                holder.iamgeTip1.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    /**
     * This does not call notifyDataSetChanged, and num must not exceed the list size, or getView
     * asks for a missing entry and list.get throws IndexOutOfBoundsException.
     */
    public void addItemNum(int num){
        itemCount = num;
    }

    static class ViewHolder {
        private View iamgeTip1;
        private ImageView imageTip;
        private View  imageTip2;
        private TextView txtSale;
        private TextView  txtSaleTime;
        private TextView  txtSaleOpp;
        private LinearLayout linearSub;
        public ViewHolder(View view){
            iamgeTip1 = view.findViewById(R.id.iamge_tip1);
            imageTip  = view.findViewById(R.id.image_tip);
            imageTip2  = view.findViewById(R.id.image_tip2);
            txtSale  = view.findViewById(R.id.txt_sale);
            txtSaleTime  = view.findViewById(R.id.txt_sale_time);
            txtSaleOpp  = view.findViewById(R.id.txt_sale_opp);
            linearSub  = view.findViewById(R.id.linear_sub);
        }
    }

    /**
     * 下方展开的列表
     * */

    private void drawStoreSku(ViewHolder holder,List<SaleProgressBean.DetailBean> storeSkuList,boolean isColor){
        // Each detail becomes a newly inflated row appended to linearSub without removing earlier
        // children, so calling this twice on the same holder repeats the rows; isColor picks black
        // text, otherwise red.
        for(int i = 0; i < storeSkuList.size(); i++){
            SaleProgressBean.DetailBean entity = storeSkuList.get(i);
            View childView = inflater.inflate(R.layout.fragment_after_sale_progress_sub__item,null, false);
            TextView txt_name = (TextView) childView.findViewById(R.id.txt_name);
            TextView txt_value = (TextView) childView.findViewById(R.id.txt_value);

            txt_name.setText(entity.getName()+" ");
            txt_value.setText(entity.getValue());
            if(isColor){
                txt_name.setTextColor(Color.parseColor("#000000"));
                txt_value.setTextColor(Color.parseColor("#000000"));
            }else{
                txt_name.setTextColor(Color.parseColor("#ff0000"));
                txt_value.setTextColor(Color.parseColor("#ff0000"));
            }

            holder.linearSub.addView(childView);
        }
    }
}
