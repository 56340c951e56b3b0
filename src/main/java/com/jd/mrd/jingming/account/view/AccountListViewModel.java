/*
 * Drives an account list. It attaches a no-data footer to the given ListView and leaves loading to
 * a ListViewManager built around a CommonListViewAdapter for AccountData responses.
 * requestNetworkData sets the account-list request and restarts the manager. When loading
 * completes or fails, the registered OnRefreshListener is told to finish refreshing, and the
 * footer message appears only if the manager's list is empty. Each row's button starts the account
 * editor for a result with request code 10086, passing the account as JSON, so the Context must be
 * an Activity.
 */
package com.jd.mrd.jingming.account.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.account.activity.UpdateAccountActivity;
import com.jd.mrd.jingming.account.data.AccountData;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class AccountListViewModel {

    private Context mContext;

    private ListView mListView;

    /**
     * Created in createAdapter and handed to pullNextListManager, so both work on the same
     * adapter.
     */
    private CommonListViewAdapter<AccountData, AccountData.Account> adapter;

    /**
     * Forwarded unchanged to the CommonListViewAdapter constructor.
     */
    private String tag;

    private ListViewManager pullNextListManager;


    /**
     * Footer with the no-data message, added once in initListView and shown only when showError
     * finds an empty list.
     */
    private View footerView;

    private TextView txt_nodata;

    private LinearLayout layout_nodata;
    private Gson mGson=new Gson();
    /**
     * Builds the list machinery at once, so list must be non-null; the footer is added before the
     * ListViewManager is created.
     */
    public AccountListViewModel(Context mContext, ListView list, String tag) {
        this.mContext = mContext;
        this.mListView = list;
        this.tag = tag;

        initListView();
    }

    /**
     * Optional; finishRefresh does nothing while it is null.
     */
    private OnRefreshListener mOnRefreshListener;

    public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    private Intent mIntent;

    private void initListView() {
        // Inflated against the list for layout params but not attached (false), leaving the
        // attaching to addFooterView.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.list_footerview_nodata, mListView, false);
        txt_nodata = (TextView) footerView.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
        mListView.addFooterView(footerView);
        // Hidden at start so no message shows before the first load ends.
        layout_nodata.setVisibility(View.GONE);
        pullNextListManager = new ListViewManager(createAdapter(), mListView, mContext, false, null);
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {

            }

            @Override
            public void onComplete(List list, int total) {
                finishRefresh();
                showError("暂无数据");
            }

            @Override
            public void onFailed(String msg, String errorCode) {
                finishRefresh();
                // Falls back to a generic load-error text when the failure message is null or
                // empty.
                showError(TextUtils.isEmpty(msg) ? "加载出错" : msg);
            }
        });
    }

    public interface OnRefreshListener {
        void startRefresh();

        void finishRefresh();
    }

    /**
     * The text is set every time; the footer is then shown for a null or empty list and hidden
     * otherwise, with visibility changed only when it differs.
     */
    private void showError(String msg) {
        boolean flag = (pullNextListManager.getList() == null || pullNextListManager.getList().size() == 0);
        txt_nodata.setText(msg);
        if (flag) {
            if (layout_nodata.getVisibility() != View.VISIBLE) {
                layout_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            if (layout_nodata.getVisibility() == View.VISIBLE) {
                layout_nodata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fields are filled by Injector.injectInto from the item layout ids given in each annotation.
     */
    class ViewHolder {

        @InjectView(id = R.id.update_account)
        public Button update_account;
        @InjectView(id = R.id.name)
        public TextView name;
        @InjectView(id = R.id.account)
        public TextView account;
        @InjectView(id = R.id.phone)
        public TextView phone;
        @InjectView(id = R.id.description)
        public ImageView description;
    }

    private CommonListViewAdapter<AccountData, AccountData.Account> createAdapter() {

        adapter = new CommonListViewAdapter<AccountData, AccountData.Account>(tag, null, AccountData.class) {

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_manager_account, null);
                ViewHolder holder = new ViewHolder();
                Injector.injectInto(holder, view);
                view.setTag(holder);
                return view;
            }

            @Override
            public void updateItemView(final AccountData.Account obj, View convertView, ViewGroup parent) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                // A view without a holder, or a null item, is left as it is.
                if (holder != null) {
                    if (obj == null) {
                        return;
                    } else {
                        final AccountData.Account info = obj;
                        // Here status 0 shows the in-use icon, and every other value shows the
                        // not-in-use icon.
                        if (info.getSts() == 0) {
                            holder.description.setImageResource(R.drawable.picker_use);
                        } else {
                            holder.description.setImageResource(R.drawable.picker_no_use);
                        }
                        holder.name.setText(TextUtils.isEmpty(info.getNam()) ? "" : info.getNam());
                        holder.account.setText(TextUtils.isEmpty(info.getAct()) ? "账号:" : "账号:" + info.getAct());
                        holder.phone.setText(TextUtils.isEmpty(info.getMob()) ? "电话:" : "电话:" + info.getMob());

                        holder.update_account.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                mIntent = new Intent(mContext, UpdateAccountActivity.class);
                                // The account goes as JSON under "data". The cast to Activity that
                                // follows throws ClassCastException on click if mContext is not an
                                // Activity.
                                mIntent.putExtra("data", NBSGsonInstrumentation.toJson(mGson, info));
                                ((Activity) mContext).startActivityForResult(mIntent, 10086);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });

                    }
                }
            }

            @Override
            public void parse(AccountData content) {
            }

            @Override
            public List<AccountData.Account> getListFromData(AccountData dat) {
                // A null response or null result gives an empty list instead of null.
                return dat == null || dat.getResult() == null ? new ArrayList<AccountData.Account>() : dat.getResult();
            }

            @Override
            public int getPageTotal(AccountData dat) {
                // Reports a page total of 0 for every response.
                return 0;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                NBSEventTraceEngine.onItemClickExit();
            }
        };
        return adapter;
    }

    /**
     * The request is set before every restart, so each refresh reloads the account list.
     */
    public void requestNetworkData() {
        pullNextListManager.setReqesut(ServiceProtocol.getAccountList());
        pullNextListManager.restart();
    }

    public void finishRefresh() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.finishRefresh();
        }
    }


}
