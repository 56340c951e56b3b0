/*
 * Shows a fragment that lists help documents. A pull-to-refresh list, with pulling turned off, is
 * wired to a ListViewManager whose adapter shows each item's title. The first load starts once,
 * 100 ms after whichever of onActivityCreated or setUserVisibleHint first sees the fragment
 * visible, and isRequest blocks a second start. Tapping a row opens a native help page or a web
 * page depending on the item's sty value, both with request code 1221.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.HelpInfoResponse;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 指导文档
 */

public class SetupHelpActivity extends BaseFragment {

    @InjectView(id = R.id.list_help)
    PullToRefreshListView listview;


    private ListViewManager pullNextListManager;
    private CommonListViewAdapter downloadListAdapter;
    /**
     * Guards the one-time first load and is never reset, so later visibility changes do not
     * reload.
     */
    private boolean isRequest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.setup_train, null);
        Injector.injectInto(this, layout);
        // Must run before any start(), because both delayed starts use the manager created here.
        initAdapter();// 初始化adapter

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the fragment already being visible when its activity is created.
        if (getUserVisibleHint() && !isRequest) {
            isRequest = true;

            // The start is posted with a 100 ms delay instead of running inline.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullNextListManager.start();
                }
            }, 100);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the fragment becoming visible later. Setting isRequest here keeps this path and
        // onActivityCreated from both starting a load.
        if (isVisibleToUser && !isRequest) {
            isRequest = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullNextListManager.start();
                }
            }, 100);
        }
    }

    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        // The manager drives the inner ListView returned by getRefreshableView, not the
        // pull-to-refresh wrapper.
        pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView<?>) listview.getRefreshableView(), getActivity(), null);
        // Pull gestures are disabled, so the list loads only through start().
        listview.setMode(PullToRefreshBase.Mode.DISABLED);

        // The request is set once here, and the later start() calls reuse it.
        RequestEntity requestEntity = ServiceProtocol.getHelpListNew();
        pullNextListManager.setReqesut(requestEntity);
    }

    public CommonListViewAdapter<HelpInfoResponse, HelpInfoResponse.HelpInfo> creatAdapter() {
        CommonListViewAdapter<HelpInfoResponse, HelpInfoResponse.HelpInfo> adapter = new CommonListViewAdapter<HelpInfoResponse, HelpInfoResponse.HelpInfo>(null, null, HelpInfoResponse.class) {
            @Override
            public View creatItemView(int position, ViewGroup parent) {
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_help_old, null);
                ViewHolderHelp holder = new ViewHolderHelp();
                Injector.injectInto(holder, convertView);
                convertView.setTag(holder);
                return convertView;
            }

            @Override
            public void parse(HelpInfoResponse content) {
            }

            @Override
            public void updateItemView(HelpInfoResponse.HelpInfo obj, View convertView, ViewGroup parent) {
                showHelpStyle(obj, convertView);
            }

            private void showHelpStyle(HelpInfoResponse.HelpInfo obj, View convertView) {
                ViewHolderHelp viewHolderHelp = (ViewHolderHelp) convertView.getTag();
                // Only the title is bound; help_status is never set here.
                viewHolderHelp.help_title.setText(obj.title);
            }

            @Override
            public List<HelpInfoResponse.HelpInfo> getListFromData(HelpInfoResponse obj) {
                // The items come straight from the response's result field.
                return obj.result;
            }

            @Override
            public int getPageTotal(HelpInfoResponse obj) {
                // Reports one page for every response.
                return 1;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                DataPointUtils.sendPointClick(mContext, "instruction_read");
                Intent mIntent = null;
                // Clicked positions are one ahead of the data list: position 1 reads item 0.
                ArrayList<HelpInfoResponse.HelpInfo> allorderList = (ArrayList) pullNextListManager.getList();
                // sty 1 opens the native help page with the notice id as a string. sty 2 opens the
                // web page only when url is non-empty. Any other case starts nothing.
                if (allorderList.get(i - 1).sty == 1) {
                    mIntent = new Intent(mContext, T_HelpInfoActivity.class);
                    mIntent.putExtra("notice_id", "" + allorderList.get(i - 1).nid);
                    startActivityForResult(mIntent, 1221);
                } else if (allorderList.get(i - 1).sty == 2 && !TextUtils.isEmpty(allorderList.get(i - 1).url)) {
                    mIntent = new Intent(mContext, CordovaWebActivity.class);
                    mIntent.putExtra("cordova_url", allorderList.get(i - 1).url);
                    mIntent.putExtra("notice_id", "" + allorderList.get(i - 1).nid);
                    mIntent.putExtra("ipt", false);
                    mIntent.putExtra("title", "培训及帮助");
                    startActivityForResult(mIntent, 1221);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        };
        return adapter;
    }

    class ViewHolderHelp {
        @InjectView
        public TextView help_title;
        @InjectView
        public ImageView help_status;
    }

}
