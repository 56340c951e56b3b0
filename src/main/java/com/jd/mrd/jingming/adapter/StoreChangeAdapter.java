/*
 * Lists stores to switch between; each row shows a store name and a status label. When the bean is
 * marked as a search result, its span text replaces the plain snm name. The nbs value picks the
 * label's background and text.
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
import com.jd.mrd.jingming.model.StoreInfoBean;

import java.util.List;

public class StoreChangeAdapter extends SAFAdapter<StoreInfoBean> {
    private LayoutInflater layoutInflater;

    /**
     * Holder for the row being bound, overwritten on every getView call.
     */
    private ViewHolder holder;

    public StoreChangeAdapter(Context context, List<StoreInfoBean> storeList) {
        this.mList = storeList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.activity_stort_change_listview_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final StoreInfoBean bean = mList.get(i);
        // Both branches set the text, so a recycled row never keeps another store's name.
        if(bean.isSearch()){
            holder.storeNameTv.setText(bean.getSpanText());
        }else{
            holder.storeNameTv.setText(bean.snm);
        }


        // Written as "1".equals so a null nbs falls to the last branch. Only "1" sets label text. "2" and
        // "3" use a background with empty text.
        if("1".equals(bean.nbs)){
            holder.store_label_tv.setBackgroundResource(R.drawable.t_store_label);
            holder.store_label_tv.setText("营业中");
        }else if("2".equals(bean.nbs)){
            holder.store_label_tv.setBackgroundResource(R.drawable.resing_c);
            holder.store_label_tv.setText("");
        }else if("3".equals(bean.nbs)){
            holder.store_label_tv.setBackgroundResource(R.drawable.off_line_c);
            holder.store_label_tv.setText("");
        }else{
            // Resource 0 removes any background, so an unknown or null status clears a label left
            // over from a recycled row.
            holder.store_label_tv.setBackgroundResource(0);
            holder.store_label_tv.setText("");
        }
        return view;
    }

    class ViewHolder {
        @InjectView(id = R.id.store_name_tv)
        TextView storeNameTv;

        @InjectView
        TextView store_label_tv;

        public ViewHolder(View view) {
            Injector.injectInto(this, view);
        }
    }


}
