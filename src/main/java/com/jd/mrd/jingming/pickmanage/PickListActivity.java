/*
 * Shows picker performance as a pull-to-refresh list with a summary header of averages and
 * per-hour rates. onCreate adds a hidden "no data" footer, then builds one CommonListViewAdapter
 * that is shared with a ListViewManager. It wires pull-to-refresh and the manager's callbacks to
 * that footer. Each response passes through the adapter's parse, which fills the summary and shows
 * the list, while getListFromData supplies the rows. Tapping a row opens PickDetailActivity, and
 * the header's help icon fetches a web page explaining the screen.
 */
package com.jd.mrd.jingming.pickmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.MarketDesData;
import com.jd.mrd.jingming.pickmanage.data.PickListData;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

public class PickListActivity extends T_JdNewActivity {

    @InjectView(id = R.id.pickListView)
    PullToRefreshListView listview;
    @InjectView
    private ImageView imgback;
    @InjectView
    LinearLayout ll_refresh;
    @InjectView
    ImageView img_refresh;
    @InjectView
    private TextView person_num;
    @InjectView
    private TextView txt_avgnum;
    @InjectView
    private TextView txt_yesterdaynum;
    @InjectView
    private TextView txt_historyavgnum;
    @InjectView
    private TextView txt_single_todaynum;
    @InjectView
    private TextView txt_single_yesterdaynum;
    @InjectView
    private TextView txt_single_historyavgnum;
    @InjectView
    private LinearLayout picklist_layout;
    @InjectView
    private TextView title_txt;
    /**
     * Footer inflated in onCreate; its layout_nodata part is toggled by showError so an empty-list
     * message shows below the rows.
     */
    private View footerview;
    private TextView txt_nodata;
    private LinearLayout layout_nodata;
    /**
     * Holds the same instance as commonListViewAdapter, because creatAdapter stores the adapter in
     * that field and also returns it.
     */
    private CommonListViewAdapter downloadListAdapter;
    private ListViewManager pullNextListManager;
    private CommonListViewAdapter<PickListData, PickListData.Result.PickData> commonListViewAdapter;
    private boolean isRequest = false;
    private ShowTools mShowTools = new ShowTools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_picklist);
        Injector.injectInto(this);

        // The footer is added with isSelectable false, so tapping it never reaches onItemClick,
        // and it starts hidden until showError decides otherwise.
        footerview = getLayoutInflater().inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        layout_nodata.setVisibility(View.GONE);

        // initAdapter must run before initRefresh, because initRefresh registers its listener on
        // pullNextListManager, which initAdapter creates.
        initAdapter();
        initRefresh();
        title_txt.setText("拣货管理");
        ll_refresh.setVisibility(View.VISIBLE);
        // The refresh slot is reused as a help button: its icon is swapped and its click opens the
        // explanation page rather than reloading the list.
        img_refresh.setImageResource(R.drawable.help_info_white);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNetworkUrl();
            }
        });
    }

    private void initAdapter() {

        // creatAdapter also assigns commonListViewAdapter, which the next lines depend on.
        downloadListAdapter = (CommonListViewAdapter) creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter, listview.getRefreshableView(), PickListActivity.this, null);
        RequestEntity requestEntity = ServiceProtocol.getPickList();
        // The same request entity is given to both the manager and the adapter, so both refer to
        // the one pick-list request.
        pullNextListManager.setReqesut(requestEntity);
        commonListViewAdapter.setReqesut(requestEntity);
        // The first load uses the same restart(true) call that a pull-to-refresh makes.
        pullNextListManager.restart(true);
    }

    private void initRefresh() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pullNextListManager.restart(true);
            }
        });

        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {

            @Override
            public void onstart() {

            }

            @Override
            public void onFailed(String msg) {
                // Ends the pull-to-refresh spinner and hides the summary panel; the footer message
                // appears only if no rows are loaded.
                listview.onRefreshComplete();
                showError(msg);
                picklist_layout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(List list, int pagesize) {
                listview.onRefreshComplete();
                // This "no picker data" text shows only when the loaded list is empty; with, say,
                // 3 rows, showError hides the footer instead.
                showError("没有拣货员数据~");

            }
        });
    }

    /**
     * Uses the manager's current list size, not the latest response. If the size is 0 the footer
     * shows msg, otherwise it is hidden. If the manager is still null, the footer is also hidden.
     */
    private void showError(String msg) {
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText(msg);
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Its view fields are filled by Injector.injectInto in creatItemView, matched to child views
     * of the inflated row.
     */
    class ListViewHolder extends AbstractBaseAdapter.ViewHolder {

        public ListViewHolder(View view) {
            super(view);
        }

        @InjectView
        public TextView picklist_tv_person;
        @InjectView
        public TextView tv_todayordernum;
        @InjectView
        public TextView tv_historyordernum;
        @InjectView
        public TextView tv_todaytime;
        @InjectView
        public TextView tv_historytime;
        @InjectView
        public LinearLayout picklist_ll_time;
        @InjectView
        public LinearLayout picklist_ll_ordernum;

    }

    public CommonListViewAdapter<PickListData, PickListData.Result.PickData> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<PickListData, PickListData.Result.PickData>(TAG, null, PickListData.class) {

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // Builds a new row view and stores its holder as the tag; rows are filled
                // separately by updateItemView.
                View convertView = LayoutInflater.from(PickListActivity.this).inflate(R.layout.listitem_picklist, null);
                ListViewHolder holder = new ListViewHolder(convertView);
                Injector.injectInto(holder, convertView);
                convertView.setTag(holder);
                return convertView;
            }

            @Override
            public void updateItemView(PickListData.Result.PickData obj, View convertView, ViewGroup parent) {
                ListViewHolder viewHolder = new ListViewHolder(convertView);
                // getStr turns null or empty fields into "", so a missing tpn renders as just "单"
                // rather than "null单".
                viewHolder.picklist_tv_person.setText("拣货员：" + getStr(obj.nam));
                viewHolder.tv_todayordernum.setText(getStr(obj.tpn) + "单");
                viewHolder.tv_historyordernum.setText("历史共" + getStr(obj.hpn) + "单");
                viewHolder.tv_todaytime.setText(getStr(obj.tpt) + "分钟");

                viewHolder.tv_historytime.setText("历史平均" + getStr(obj.hpt) + "分");

            }

            @Override
            public void parse(PickListData httpResponse) {
                // Fills the summary header first, then makes the list visible because result code
                // 1 is passed.
                showData(httpResponse);
                onBindView(httpResponse, 1);

            }

            @Override
            public List getListFromData(PickListData pickListData) {
                // Returns the list only if every level exists and it has at least one element;
                // otherwise a new empty ArrayList, so callers never get null.
                if (pickListData != null && pickListData.result != null && pickListData.result.pl != null && pickListData.result.pl.size() > 0) {
                    return pickListData.result.pl;
                }
                return new ArrayList<>();
            }

            @Override
            public int getPageTotal(PickListData pickListData) {
                // A missing response, a missing pg block, or a tp of 0 all give 0.
                if (pickListData != null && pickListData.pg != null && pickListData.pg.tp != 0) {
                    return pickListData.pg.tp;
                } else {
                    return 0;
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<PickListData.Result.PickData> allorderList = (ArrayList<PickListData.Result.PickData>) pullNextListManager.getList();
                Intent intent = new Intent(PickListActivity.this, PickDetailActivity.class);
                // the pull-to-refresh list has a header view, so item positions start at 1
                intent.putExtra("p_id", allorderList.get(position - 1).act);
                startActivity(intent);
            }
        };
        return commonListViewAdapter;
    }

    /**
     * Returns the input unchanged unless it is null or empty, in which case it returns "".
     */
    private String getStr(String acceptTime) {
        if (TextUtils.isEmpty(acceptTime)) {
            return "";
        }
        return acceptTime;
    }

    protected void onBindView(PickListData httpResponse, Integer result) {
        // Only the value 1 with a non-null response shows the list; any other case leaves
        // visibility unchanged and never hides it.
        if (result != null && result == 1 && httpResponse != null) {
            listview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a non-null response because pickListData.result is read directly. When result is
     * missing, the panel is hidden and the count label is shown without a number.
     */
    private void showData(PickListData pickListData) {
        if (pickListData.result != null) {
            picklist_layout.setVisibility(View.VISIBLE);
            // These six numeric fields are concatenated as they are, without getStr; only total
            // below is passed through getStr.
            txt_avgnum.setText("人均" + pickListData.result.tpn + "单");
            txt_yesterdaynum.setText("昨日：" + pickListData.result.ypn + "单");
            txt_historyavgnum.setText("历史人均" + pickListData.result.hpn + "单");
            txt_single_todaynum.setText(pickListData.result.teff + "单/时/人");
            txt_single_yesterdaynum.setText("昨日：" + pickListData.result.yeff + "单/时/人");
            txt_single_historyavgnum.setText("历史" + pickListData.result.heff + "单/时/人");

            person_num.setText("拣货员共" + getStr(pickListData.result.total) + "人");
        } else {
            picklist_layout.setVisibility(View.GONE);
            person_num.setText("拣货员共人");
        }
    }

    private void requestNetworkUrl() {
        // Asks the service for the explanation page address; the response is parsed as
        // MarketDesData.
        RequestEntity requestEntity = ServiceProtocol.getUrl("6");
        JmDataRequestTask requestTask = new JmDataRequestTask(PickListActivity.this, false);
        requestTask.execute(requestEntity, MarketDesData.class, new JmDataRequestTask.JmRequestListener<MarketDesData>() {
            @Override
            public boolean onSuccess(MarketDesData jsonResponse) {
                // A page opens only if the response, its result and a non-empty url all exist;
                // otherwise the user sees a toast.
                if (jsonResponse != null && jsonResponse.result != null && jsonResponse.result.url != null && !TextUtils.isEmpty(jsonResponse.result.url)) {
                    Intent mIntent = new Intent(PickListActivity.this, CordovaWebActivity.class);
                    // CordovaWebActivity reads the url under "cordova_url" and the page heading
                    // under "title".
                    mIntent.putExtra("cordova_url", jsonResponse.result.url);
                    mIntent.putExtra("title", "拣货管理说明");
                    startActivity(mIntent);

                } else {
                    mShowTools.toast("无法获取拣货管理说明地址");
                }
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                // A failed request does nothing here: no toast and no navigation.
                return false;
            }
        });

    }
}
