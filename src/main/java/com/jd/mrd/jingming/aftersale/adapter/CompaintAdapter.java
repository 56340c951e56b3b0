/*
 * Shows complaint reasons as checkable rows and reports which ones are checked. The checked flags
 * live in spa, keyed by row position, and index holds the last clicked row. A click clears the
 * flag of any other clicked row before toggling its own, so at most one row is checked at a time.
 * setData replaces the rows and resets every flag. getSelectedData reads the same flags to return
 * the checked reasons.
 */
package com.jd.mrd.jingming.aftersale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.Reason;
import com.weltetia.common.test.DLog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class CompaintAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Reason> lists;
    /**
     * Checked flag for each row position. The data constructor and setData fill it with false for
     * positions 0 to size-1.
     */
    private SparseArray<Boolean> spa;
    /**
     * Position of the row clicked last, or -1 when no row has been clicked since creation or the
     * last setData.
     */
    private int index=-1;

    public class ViewHolder {
        public ImageView iv_check;
        public TextView tv_reason;
        public LinearLayout ll_check;
    }

    public CompaintAdapter(Context context) {
        this.mContext = context;
        lists = new ArrayList<Reason>();
        spa=new SparseArray<>();
    }

    public CompaintAdapter(Context context, ArrayList<Reason> data) {
        this.mContext = context;
        lists = data;
        int size=data.size();
        spa=new SparseArray<>(size);
        for (int i=0;i<size;i++){
            spa.put(i,false);
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise every flag and index are reset
     * before the redraw, so no check from the old rows carries over to the new ones.
     */
    public void setData(ArrayList<Reason> data) {
        if (data != null) {
            this.lists = data;
            int size=data.size();
            spa.clear();
            index=-1;
            for (int i=0;i<size;i++){
                spa.put(i,false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The keys run 0 to n-1 with no gaps, so key i matches lists index i. For example, with three
     * reasons and row 1 checked, the result holds only lists.get(1).
     */
    public ArrayList<Reason> getSelectedData(){
        ArrayList<Reason> temp=new ArrayList<>();
        int size=spa.size();
        if (size>0){
            for (int i=0;i<size;i++){
                if (spa.get(i)) {
                    temp.add(lists.get(i));
                }
            }
        }
        return temp;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Reason getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_complaint, null);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // A null or empty name is not written, so tv_reason keeps whatever text it showed
            // before.
            if (!TextUtils.isEmpty(getItem(position).getNam())) {
                holder.tv_reason.setText(getItem(position).getNam());
                DLog.d("companinit",getItem(position).getNam()+"");
            }

        if (spa.get(position)) {
            holder.iv_check.setImageResource(R.drawable.icon_select);
        }else {
            holder.iv_check.setImageResource(R.drawable.icon_unselect);
        }

        holder.ll_check.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Example: row 2 is checked and index is 2. Clicking row 4 clears row 2, checks
                // row 4 and sets index to 4. Clicking row 4 again only unchecks it.
                if (index != -1 && index != position){
                    spa.put(index,false);
                }
                index=position;
                spa.put(position,!spa.get(position));
                // A full redraw is needed because the row that was just cleared may be a different
                // view from the one clicked.
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;

    }
}
