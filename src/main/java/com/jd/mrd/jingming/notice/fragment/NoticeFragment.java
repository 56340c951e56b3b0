/*
 * Shows a pull-to-refresh list of notices and opens the one tapped. onCreateView injects the views
 * and adds a hidden no-data footer, then builds an adapter and a ListViewManager that requests
 * page 1 of the notice list. Each parsed response posts its nc count on the event bus, and pulling
 * down restarts the load. The footer shows only while the loaded list is empty. Clicking a row
 * stores its index in last_position and opens a detail or web screen; refresh() later marks that
 * row read and lowers the shared Constant.NOTICE count.
 */
package com.jd.mrd.jingming.notice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderTrackResponse;
import com.jd.mrd.jingming.domain.event.NoticeResultEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.notice.NoticeInfoActivity;
import com.jd.mrd.jingming.notice.data.NoticeDataNew;
import com.jd.mrd.jingming.notice.data.NoticeInfo;
import com.jd.mrd.jingming.notice.data.NoticeInfoData;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment {
    @InjectView(id = R.id.lvwListView)
    PullToRefreshListView listview;

    private ListViewManager pullNextListManager;
    private CommonListViewAdapter downloadListAdapter;
    ArrayList<OrderTrackResponse.OrderTrackBean> orderList = null;
    private CommonListViewAdapter<NoticeDataNew, NoticeInfo> commonListViewAdapter;
    /**
     * Index in the manager's list of the row last opened, which refresh() marks read; it starts at
     * 0, so it points at the first row until a row is clicked.
     */
    private int last_position = 0;
    private View footerview;
    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    private String person_id;

    public static Fragment newInstance() {
        NoticeFragment fragment = new NoticeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordertrack, null);
        Injector.injectInto(this, view);
        // Inflated against the inner ListView with attachToRoot false so its layout params suit
        // the list, then added as a non-selectable footer.
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        // Hidden until a load ends with an empty list.
        layout_nodata.setVisibility(View.GONE);
        // initAdapter must run before initRefresh, which registers listeners on the
        // pullNextListManager that initAdapter creates; the reverse order throws a
        // NullPointerException.
        initAdapter();
        initRefresh();
        DataPointUtils.sendStartPage(this);
        return view;
    }


    private void initAdapter() {
        downloadListAdapter = creatAdapter();

        // Binds the adapter to the inner ListView wrapped by the pull-to-refresh view.
        pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView) listview.getRefreshableView(), getActivity(), null);
        RequestEntity requestEntity = ServiceProtocol.getNoticeList(1);
        pullNextListManager.setReqesut(requestEntity);
        pullNextListManager.start();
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
            public void onFailed(String message, String code) {
                // Failure and completion both end the pull animation first, so the spinner stops
                // whichever way the load ends; the server message is shown only if no rows are
                // loaded.
                listview.onRefreshComplete();
                showError(message);
            }

            @Override
            public void onComplete(List list, int pages) {
                listview.onRefreshComplete();
                // This text appears only when the completed load left the list empty; with rows
                // present, showError hides the footer instead.
                showError("没有公告数据~");
            }
        });
    }


    // 空view的显示
    private void showError(String message) {
        // Reads the manager's list size: 0 shows the footer with the message, any other size hides
        // it, and with no manager yet the footer is hidden.
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText(message);
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    public CommonListViewAdapter<NoticeDataNew, NoticeInfo> creatAdapter() {
        // Adapter keyed on the response type NoticeDataNew and the row type NoticeInfo; its
        // overrides below supply row views, the row list, the page total and click handling.
        commonListViewAdapter = new CommonListViewAdapter<NoticeDataNew, NoticeInfo>(TAG, null, NoticeDataNew.class) {
            private OrderTrackResponse.OrderTrackBean order;
            private OrderTrackResponse.OrderTrackBean orders;

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // Each row uses listitem_help; its holder is injected and stored as the view's
                // tag.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_help, null);
                NoticeFragment.ListViewHolder holder = new NoticeFragment.ListViewHolder(v);
                Injector.injectInto(holder, v);
                v.setTag(holder);
                return v;
            }

            @Override
            public void updateItemView(NoticeInfo obj, View itemview, ViewGroup parent) {
                NoticeFragment.ListViewHolder viewHolder = new NoticeFragment.ListViewHolder(itemview);
                viewHolder.help_title.setText(obj.title);
                viewHolder.txt_notice_time.setText(obj.time);

                viewHolder.txt_notice_time.setVisibility(View.VISIBLE);
                // Read state picks the icon: ir true shows notice_unim, false shows notice_im.
                if (obj.ir) {
                    viewHolder.help_image.setImageResource(R.drawable.notice_unim);
                } else {
                    viewHolder.help_image.setImageResource(R.drawable.notice_im);

                }
            }


            @Override
            public void parse(NoticeDataNew response) {
                // Publishes result.nc to event-bus subscribers, then onBindView with resource 1
                // makes the list visible.
                eventBus.post(new NoticeResultEvent(response.result.nc, null));
                onBindView(response, 1);
            }

            @Override
            public List getListFromData(NoticeDataNew fromData) {
                // A null response or null result yields an empty list rather than null; otherwise
                // nlst is returned as is.
                if (fromData == null || fromData.result == null || fromData.result == null) {
                    return new ArrayList<NoticeInfo>();
                }
                return fromData.result.nlst;
            }

            @Override
            public int getPageTotal(NoticeDataNew fromData) {
                // A missing page block or a tp of 0 gives 0 pages; otherwise tp is returned, e.g.
                // tp 3 returns 3.
                if (fromData == null || fromData.pg == null || fromData.pg.tp == 0) {
                    return 0;
                }
                return fromData.pg.tp;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                DataPointUtils.sendPointClick(mContext, "notice_read");
                // The list is cast to ArrayList, so the manager must hold an ArrayList. The click
                // position is one ahead of the list index: position 1 selects element 0.
                ArrayList<NoticeInfo> allorderList = (ArrayList<NoticeInfo>) pullNextListManager.getList();
                // In either ipt branch, sty 1 opens NoticeInfoActivity with the id as a string,
                // and sty 2 opens CordovaWebActivity only when url is non-empty; any other sty
                // opens nothing.
                if (allorderList.get(position - 1).ipt) {
                    if (allorderList.get(position - 1).sty == 1) {
                        Intent mIntent = new Intent(mContext, NoticeInfoActivity.class);
                        mIntent.putExtra("notice_id", "" + allorderList.get(position - 1).nid);
                        // Recorded before launch so refresh() can later mark this row read; a row
                        // that opens nothing leaves last_position unchanged.
                        last_position = position - 1;
                        // Started through the hosting activity with request code 1221, so the
                        // result is delivered to the activity rather than to this fragment.
                        getActivity().startActivityForResult(mIntent, 1221);
                    } else if (allorderList.get(position - 1).sty == 2) {
                        if (!TextUtils.isEmpty(allorderList.get(position - 1).url)) {
                            Intent mIntent = new Intent(mContext, CordovaWebActivity.class);
                            mIntent.putExtra("cordova_url", allorderList.get(position - 1).url);
                            mIntent.putExtra("notice_id",  allorderList.get(position - 1).nid + "");
                            last_position = position - 1;
                            mIntent.putExtra("title", "商家公告");
                            getActivity().startActivityForResult(mIntent, 1221);

                        }

                    }
                } else {
                    if (allorderList.get(position - 1).sty == 1) {
                        Intent mIntent = new Intent(mContext, NoticeInfoActivity.class);
                        mIntent.putExtra("notice_id", "" + allorderList.get(position - 1).nid);
                        last_position = position - 1;
                        getActivity().startActivityForResult(mIntent, 1221);

                    } else if (allorderList.get(position - 1).sty == 2) {
                        if (!TextUtils.isEmpty(allorderList.get(position - 1).url)) {
                            Intent mIntent = new Intent(mContext, CordovaWebActivity.class);
                            mIntent.putExtra("cordova_url", allorderList.get(position - 1).url);
                            mIntent.putExtra("notice_id", allorderList.get(position - 1).nid + "");
                            last_position = position - 1;
                            mIntent.putExtra("title", "商家公告");
                            getActivity().startActivityForResult(mIntent, 1221);
                        }

                    }
                }
                NBSEventTraceEngine.onItemClickExit();

            }

        };
        return commonListViewAdapter;
    }

    private String getStr(String str) {
        // Null and empty both map to "".
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public void refresh() {
        if (pullNextListManager != null) {
            ArrayList<NoticeInfo> allorderList = (ArrayList<NoticeInfo>) pullNextListManager.getList();
            // With no rows or a negative last_position there is no row to update, so the list is
            // reloaded instead.
            if (allorderList == null || allorderList.size() <= 0 || last_position < 0) {
                // 没有可更新的条目时重新加载列表
                pullNextListManager.restart(true);
            } else {
                // Only an unread row changes the count: e.g. Constant.NOTICE 3 becomes 2 and 2 is
                // posted. A row already read, or a count already at 0, leaves the count alone.
                if (!allorderList.get(last_position).ir) {
                    allorderList.get(last_position).ir = true;
                    if (Constant.NOTICE > 0) {
                        Constant.NOTICE--;
                        eventBus.post(new NoticeResultEvent(Constant.NOTICE, null));
                    }

                }
                // Redraws the rows so the changed icon appears.
                pullNextListManager.notifyDataSetChanged();
            }
        }
    }


    protected void onBindView(NoticeDataNew httpResponse, Integer resource) {
        // Only resource 1 with a non-null response shows the list; parse passes 1.
        if (resource != null && resource == 1 && httpResponse != null) {
            listview.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Holds the row views; Injector.injectInto fills its fields in creatItemView.
     */
    class ListViewHolder extends AbstractBaseAdapter.ViewHolder {

        public ListViewHolder(View item) {
            super(item);
        }

        @InjectView
        public TextView help_title;

        @InjectView
        public TextView txt_notice_time;
        @InjectView
        public ImageView help_status;
        @InjectView
        public ImageView help_image;
    }

    private void requdest(ArrayList<NoticeInfo> allorderList, int position) {
        // Builds a mark-as-read request for the row at position - 1, using the same off-by-one
        // index as onItemClick.
        RequestEntity reqeust = ServiceProtocol.setNoticeRead("" + allorderList.get(position - 1).nid);
        JmDataRequestTask<NoticeInfoData> drt = new JmDataRequestTask<>(mContext);
        drt.execute(reqeust, NoticeInfoData.class, new JmDataRequestTask.JmRequestListener<NoticeInfoData>() {

            @Override
            public boolean onSuccess(NoticeInfoData httpResponse) {
                // Once the server accepts the read, the row opens by sty as in onItemClick, but
                // last_position is not recorded.
                if (allorderList.get(position - 1).sty == 1) {
                    Intent mIntent = new Intent(mContext, NoticeInfoActivity.class);
                    mIntent.putExtra("notice_id", "" + allorderList.get(position - 1).nid);
                    // An already-read row passes ipt false, and an unread one passes its own ipt;
                    // e.g. an unread, important row passes true.
                    if (allorderList.get(position - 1).ir) {
                        mIntent.putExtra("ipt", false);

                    } else {
                        mIntent.putExtra("ipt", allorderList.get(position - 1).ipt);
                    }

                    getActivity().startActivityForResult(mIntent, 1221);
                } else if (allorderList.get(position - 1).sty == 2) {
                    if (!TextUtils.isEmpty(allorderList.get(position - 1).url)) {
                        Intent mIntent = new Intent(mContext, CordovaWebActivity.class);
                        mIntent.putExtra("cordova_url", allorderList.get(position - 1).url);
                        mIntent.putExtra("notice_id", allorderList.get(position - 1).nid + "");
                        if (allorderList.get(position - 1).ir) {
                            mIntent.putExtra("ipt", false);

                        } else {
                            mIntent.putExtra("ipt", allorderList.get(position - 1).ipt);
                        }
                        mIntent.putExtra("title", "商家公告");
                        getActivity().startActivityForResult(mIntent, 1221);
                    }

                }
                // Stores the response's nc through CommonBase after any launch.
                CommonBase.saveImportentNo(httpResponse.result.nc);
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage message) {

                // A failure opens nothing and stores no count.
                return false;
            }

        });
    }

}
