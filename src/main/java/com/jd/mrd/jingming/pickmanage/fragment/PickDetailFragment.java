/*
 * Shows one picker's orders in a pull-to-refresh list and reports the totals to other screens
 * through the event bus. onCreateView reads person_id and pick_type from the arguments. It then
 * builds the adapter and the ListViewManager that loads pages into it, and installs the refresh
 * and result listeners; the manager and the adapter are given the same RequestEntity. Each parsed
 * response is posted as a PickDetailToListEvent and, when it has a result, also as a
 * PickDetailCount; a failed load posts the event with null. A footer message appears only while
 * the list is empty, and tapping a row opens OrderDetailActivity for that order.
 */
package com.jd.mrd.jingming.pickmanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.OrderTrackResponse;
import com.jd.mrd.jingming.domain.event.PickDetailCount;
import com.jd.mrd.jingming.domain.event.PickDetailToListEvent;
import com.jd.mrd.jingming.pickmanage.data.PickDetailData;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 拣货详情
 *
 */
public class PickDetailFragment extends BaseFragment {

    /**
     * Bound by Injector.injectInto in onCreateView and null before that.
     */
    @InjectView(id = R.id.lvwListView)
    PullToRefreshListView listview;

    //传递过来的参数
    private String person_id;
    /**
     * Only pick type 1 starts loading when the view is created; any other value waits for
     * refresh().
     */
    private int pickType;

    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    private View footerview;

    /**
     * Same object as downloadListAdapter, kept with its generic type so setReqesut can be called
     * on it. It is assigned inside creatAdapter.
     */
    private CommonListViewAdapter<PickDetailData, PickDetailData.Result.PickDetail> commonListViewAdapter;

    private CommonListViewAdapter downloadListAdapter;

    /**
     * Null until initAdapter runs, and refresh() checks for that.
     */
    private ListViewManager pullNextListManager;

    /**
     * Returns a fragment with no arguments. Unless setArguments supplies person_id and pick_type,
     * person_id stays null and pickType stays 0.
     */
    public static Fragment newInstance() {
        Fragment mFragment = new PickDetailFragment();
        return mFragment;
    }
    ArrayList<OrderTrackResponse.OrderTrackBean> orderList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ordertrack, null);
        // Must run before the footer setup below, which reads listview.
        Injector.injectInto(this, v);

        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        // The footer is added as not selectable, so taps on the no-data message are not treated as
        // item clicks.
        listview.getRefreshableView().addFooterView(footerview, null, false);

        // Stays hidden until showError finds the list empty.
        layout_nodata.setVisibility(View.GONE);

        Bundle args = getArguments();
        if (args != null) {
            person_id = (String) args.getSerializable("person_id");
            // The cast is unboxed into an int, so pick_type must be present whenever arguments
            // exist.
            pickType = (Integer) args.getSerializable("pick_type");
        }
        // initAdapter must run first, because initRefresh attaches its listeners to the
        // pullNextListManager that initAdapter creates.
        initAdapter();
        initRefresh();
        return v;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Besides returning the adapter, creatAdapter stores it in commonListViewAdapter, and the
        // setReqesut call below depends on that field.
        downloadListAdapter = creatAdapter();

        pullNextListManager = new ListViewManager(downloadListAdapter,
                (AdapterView) listview.getRefreshableView(), getActivity(), null);

        RequestEntity requestEntity = ServiceProtocol.getPickDetail(person_id, pickType);
        pullNextListManager.setReqesut(requestEntity);
        // The manager and the adapter get the same request so both work from one query.
        commonListViewAdapter.setReqesut(requestEntity);
        if (pickType == 1) {
            pullNextListManager.start();
        }
    }


    /**
     * 重新设置请求并刷新
     *
     */
    public void refresh() {
        // Called before onCreateView, there is no manager yet and this does nothing. Otherwise it
        // rebuilds the request from the current person_id and pickType, restarts loading and
        // installs the listeners again.
        if (pullNextListManager != null) {
            RequestEntity requestEntity = ServiceProtocol.getPickDetail(person_id, pickType);
            pullNextListManager.setReqesut(requestEntity);
            commonListViewAdapter.setReqesut(requestEntity);
            pullNextListManager.restart(true);
            initRefresh();
        }
    }

    /**
     * 初始化下拉刷新等操作
     */
    private void initRefresh() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts the manager with the request most recently set on it.
                pullNextListManager.restart(true);
            }
        });
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {

            @Override
            public void onstart() {

            }

            @Override
            public void onFailed(String errormessage, String code) {
                listview.onRefreshComplete();

                showError(errormessage);
                // Posts the event with a null response so subscribers see that this load produced
                // no data.
                eventBus.post(new PickDetailToListEvent(null));
            }

            @Override
            public void onComplete(List list, int pageindex) {
                listview.onRefreshComplete();
                // showError runs on every completion, but the message is shown only if the list
                // ended up empty; with rows present the footer is hidden.
                showError("没有订单数据哦~");
            }
        });
    }

    /**
     * 列表为空时显示提示信息
     *
     * @param errorMessage 提示信息
     */
    private void showError(String errorMessage) {

        // A null manager falls through to the else branch and hides the footer.
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText(errorMessage);
        } else {
            layout_nodata.setVisibility(View.GONE);
        }

    }

    /***
     * 创建适配器
     *
     * @return
     */
    public CommonListViewAdapter<PickDetailData, PickDetailData.Result.PickDetail> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<PickDetailData, PickDetailData.Result.PickDetail>(
                TAG, null, PickDetailData.class) {

            private OrderTrackResponse.OrderTrackBean order;
            private OrderTrackResponse.OrderTrackBean orders;

            /**
             * 创建每一项的布局文件
             */
            @Override
            public View creatItemView(int position, ViewGroup parent) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_pickdetail, null);
                ListViewHolder holder = new ListViewHolder(v);
                Injector.injectInto(holder, v);
                v.setTag(holder);
                return v;
            }

            /**
             * 更新项布局
             */
            @Override
            public void updateItemView(PickDetailData.Result.PickDetail obj, View v, ViewGroup parent) {
                // 获取视图
                ListViewHolder viewHolder = new ListViewHolder(v);

                // A number of zero or below hides the label; no = 3 shows "#3".
                if (obj.no <= 0) {
                    viewHolder.pickdetail_tv_no.setVisibility(View.GONE);
                } else {
                    viewHolder.pickdetail_tv_no.setVisibility(View.VISIBLE);
                    viewHolder.pickdetail_tv_no.setText("#" + obj.no);
                }

                viewHolder.pickdetail_tv_ordertext.setText("订单号：" + obj.oid);
                viewHolder.pickdetail_tv_status.setText(getStr(obj.olb));

                // A null or empty pkl shows "无数据"; pkl = "15" shows "15分".
                if (obj.pkl == null || "".equals(obj.pkl)) {
                    viewHolder.pickdetail_tv_limittime.setText("无数据");
                } else {
                    viewHolder.pickdetail_tv_limittime.setText(obj.pkl + "分");
                }

                viewHolder.pickdetail_tv_sdtime.setText("要求送达时间：" + getStr(obj.ftm));

                viewHolder.pickdetail_tv_picktime.setText("拣货完成时间：" + getStr(obj.pkt));

                viewHolder.pickdetail_tv_num.setText(getStr(obj.goods));

                viewHolder.pickdetail_tv_person.setText("拣货员：" + getStr(obj.act));

            }

            /**
             * 解析网络服务器返回的数据
             */
            @Override
            public void parse(PickDetailData response) {
                // The count event is posted only when response.result is non-null, as
                // getListFromData also guards against null.
                eventBus.post(new PickDetailToListEvent(response));

                if (response.result != null) {
                    eventBus.post(new PickDetailCount(PickDetailCount.ALL,
                            response.result.tct,
                            response.result.yct,
                            response.result.byct));
                }

                // Always passes page 1, so every parsed response makes the list visible.
                onBindView(response, 1);
            }

            /**
             * 从返回数据中取出列表
             */
            @Override
            public List getListFromData(PickDetailData obj) {
                // Returns an empty list, never null, when the response, its result or odl is
                // missing, so the manager sees no rows.
                if (obj == null || obj.result == null || obj.result.odl == null) {
                    return new ArrayList();
                }

                return obj.result.odl;
            }

            /**
             * 页面的数量
             */
            @Override
            public int getPageTotal(PickDetailData obj) {
                // A null response, a missing pg or a tp of 0 all give 0 pages; tp = 5 gives 5.
                if (obj == null || obj.pg == null || obj.pg.tp == 0) {
                    return 0;
                }
                return obj.pg.tp;
            }

            /**
             * 每一项点击事件
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ArrayList<PickDetailData.Result.PickDetail> allorderList = (ArrayList<PickDetailData.Result.PickDetail>) pullNextListManager
                        .getList();
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                // Row positions run one ahead of pullNextListManager's list, so position 3 maps to
                // index 2 and that element's oid.
                intent.putExtra("position", position - 1);
                intent.putExtra("orderId", allorderList.get(position - 1).oid);
                mContext.startActivityForResult(intent, RequestCode.CODE_REFRESH);
            }

        };

        return commonListViewAdapter;
    }

    /**
     * 去空
     * @param str
     * @return
     */
    private String getStr(String str) {
        // Null and empty strings both become "", so the labels never show the word null.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 刷新数据
     *
     * @param httpResponse
     * @param page
     */
    protected void onBindView(PickDetailData httpResponse, Integer page) {
        // Only page 1 with a non-null response changes anything; all other calls leave the view as
        // it is.
        if (page != null && page == 1) {
            if (httpResponse != null) {
                listview.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * @ClassName: ListViewHolder
     * @Description: 每一项中的数据
     */
    class ListViewHolder extends AbstractBaseAdapter.ViewHolder {
        /**
         * 定义每一项中的数据
         */
        public ListViewHolder(View v) {
            super(v);
        }

        @InjectView
        public LinearLayout pickdetail_item_ll;
        @InjectView
        public TextView pickdetail_tv_no;
        @InjectView
        public TextView pickdetail_tv_ordertext;
        @InjectView
        public TextView pickdetail_tv_status;
        @InjectView
        public TextView pickdetail_tv_limittime;
        @InjectView
        public TextView pickdetail_tv_num;
        @InjectView
        public TextView pickdetail_tv_person;
        @InjectView
        public TextView pickdetail_tv_sdtime;
        @InjectView
        public TextView pickdetail_tv_picktime;
    }

}
