/*
 * Inflates one row layout per status string, reusing a recycled row when the list view hands one
 * back and only replacing its text. The list passed to the constructor is kept in mList, and row
 * positions follow its order.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.salesuite.saf.app.SAFAdapter;

import com.jd.mrd.jingming.R;

import java.util.List;

/**
 * Lists the task status names in the presorting filter's popup, one text row each.
 */
public class SortDialogSelectStatusAdapter extends SAFAdapter<String> {

    private LayoutInflater layoutInflater;

    public SortDialogSelectStatusAdapter(Context context, List<String> list) {
        this.mList = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout_ attributes are not applied.
            convertView = layoutInflater.inflate(R.layout.dialog_sort_select_menu_item_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.item_tv)).setText(mList.get(position));
        return convertView;
    }
}
