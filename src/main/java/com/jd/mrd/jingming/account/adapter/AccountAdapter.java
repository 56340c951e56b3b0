/*
 * Backs a list view with account rows. Each row shows name, account and phone text plus a status
 * icon, and its button opens the account-editing screen with that row's account serialized to JSON
 * under the "data" extra. Rows are recycled through a ViewHolder kept in the view tag, so getView
 * inflates only when no convertView is handed in. The list starts empty, is swapped wholesale by
 * setData and can be padded with blank accounts by test.
 */
package com.jd.mrd.jingming.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.account.activity.UpdateAccountActivity;
import com.jd.mrd.jingming.account.data.AccountData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter {
    private ArrayList<AccountData.Account> datas;
    private Context mContext;
    private Intent mIntent;
    private Gson mGson = new Gson();

    public AccountAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference itself, and a null argument leaves the old data in place.
     * No notifyDataSetChanged is called here, so the caller has to trigger the redraw.
     */
    public void setData(ArrayList<AccountData.Account> lists) {
        if (lists != null) {
            datas = lists;
        }
    }

    /**
     * Appends size blank accounts, built with the inner-class syntax on a fresh AccountData, then
     * refreshes. A size of zero or less adds nothing but still refreshes.
     */
    public void test(int size) {
        for (int i = 0; i < size; i++) {
            datas.add(new AccountData().new Account());
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return datas.isEmpty();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_manager_account, null);
            holder.update_account = (Button) convertView.findViewById(R.id.update_account);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.account = (TextView) convertView.findViewById(R.id.account);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.description = (ImageView) convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AccountData.Account info = (AccountData.Account) getItem(position);
        // Status 1 shows the in-use icon, and every other value shows the not-in-use icon.
        if (info.getSts() == 1) {
            holder.description.setImageResource(R.drawable.picker_use);
        } else {
            holder.description.setImageResource(R.drawable.picker_no_use);
        }
        holder.name.setText(TextUtils.isEmpty(info.getNam()) ? "" : info.getNam());
        // The labels stay even for empty values, e.g. an empty account shows just "账号:".
        holder.account.setText(TextUtils.isEmpty(info.getAct()) ? "账号:" : "账号:" + info.getAct());
        holder.phone.setText(TextUtils.isEmpty(info.getMob()) ? "电话:" : "电话:" + info.getMob());
        // A fresh listener is set on every bind so that a recycled row opens the editor for the
        // account now at this position, captured in the final info.
        holder.update_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // mIntent is one shared field, overwritten on each click.
                mIntent = new Intent(mContext, UpdateAccountActivity.class);
                mIntent.putExtra("data", NBSGsonInstrumentation.toJson(mGson, info));
                mContext.startActivity(mIntent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    class ViewHolder {
        public Button update_account;
        public TextView name, account, phone;
        public ImageView description;
    }

}
