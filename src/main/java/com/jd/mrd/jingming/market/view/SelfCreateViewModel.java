/*
 * Loads a paged list of marketing activities through a ListViewManager, with
 * ServiceProtocol.createSelfActivity(type, sty) as the request, and binds each activity as a row
 * of a ListView. Each row carries a nested key/value list built by SelfListAdapter. Row clicks
 * open a detail screen, and the delete icon cancels the activity on the server after a
 * confirmation dialog. The two ints set by setType must be in place before requestNetworkData,
 * because they choose the request, the detail screen, the cancel call and which count is reported.
 * Total counts are posted on the EventBus as one shared SelfCreateRefreshNum object, both when a
 * page is parsed and after each delete.
 */
package com.jd.mrd.jingming.market.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.activity.FirstOrderDetailActivity;
import com.jd.mrd.jingming.market.activity.FullReductionDetailActivity1;
import com.jd.mrd.jingming.market.activity.SingleDownDetailActivity;
import com.jd.mrd.jingming.market.data.SelfCreateListData;
import com.jd.mrd.jingming.market.data.SelfCreateRefreshNum;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.ui.listView.MyListView;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no view of its own. It attaches a footer and a list manager to the ListView given to the
 * constructor and keeps that list view's state in step with load results and deletions.
 */
public class SelfCreateViewModel {

    private Context mContext;
    private ListView mListView;
    /**
     * Handed to CommonListViewAdapter as its first argument when the adapter is built.
     */
    private String tag;
    private EventBus eventBus;
    private ShowTools mShowTools;
    /**
     * One instance is reused and posted again on every update, so its count fields accumulate
     * across loads and deletions.
     */
    private SelfCreateRefreshNum SelfCreateRefreshNum;

    /**
     * Values 1, 2 and 3 select SingleDownDetailActivity, FullReductionDetailActivity1 or
     * FirstOrderDetailActivity for clicks, and the matching cancel request in deleteMarket. Any
     * other value makes clicks do nothing.
     */
    private int type;
    /**
     * Selects which count field of SelfCreateRefreshNum is written: 1 selects tsnum, 2 selects
     * ognum, and anything else selects cpnum. It is also the value copied into its type field.
     */
    private int sty;
    private int tsnum;
    private int ognum;
    private int cpnum;
    /**
     * Footer inflated once and added permanently. Only its inner layout_nodata is shown or hidden.
     */
    private View footerView;
    private LinearLayout layout_nodata;
    private ImageView img;
    private TextView txt_nodata;
    private Intent mIntent;
    private SelfListAdapter selfListAdapter;
    /**
     * Told to finish refreshing after each load completes or fails. It is null-checked, so setting
     * it is optional.
     */
    private OnRefreshListener mOnRefreshListener;

    public interface OnRefreshListener{
        void startRefresh();
        void finishRefresh();
    }

    private List<SelfCreateListData.SelfCreateBean> temp;


    public void setOnRefreshListener(OnRefreshListener refreshListener){
        this.mOnRefreshListener = refreshListener;
    }

    /**
     * Builds the footer and list manager at once, so the ListView must be usable here. No request
     * is sent until requestNetworkData.
     */
    public SelfCreateViewModel(Context context, ListView listView, String tag){
        this.mContext = context;
        this.mListView = listView;
        this.tag = tag;
        mShowTools = new ShowTools();
        SelfCreateRefreshNum = new SelfCreateRefreshNum();
        initListView();
    }

    /**
     * Call this before requestNetworkData. For example, setType(2, 1) requests with type "1" and
     * sty "2", stores loaded counts in ognum, and opens SingleDownDetailActivity on click.
     */
    public void setType(int sty,int type){
        this.sty= sty;
        this.type= type;
    }

    /**
     * Must be set before the first page is parsed. While it is null, parse returns early and no
     * counts are posted.
     */
    public void setEventBus(EventBus mEventBus) {
        this.eventBus = mEventBus;
    }

    /**
     * The footer is added before the manager takes the ListView, and it starts hidden, so the
     * no-data view appears only after a load reports an empty list.
     */
    private void initListView() {
        footerView= LayoutInflater.from(mContext).inflate(R.layout.list_footerview_nodata, mListView, false);
        txt_nodata= (TextView) footerView.findViewById(R.id.txt_nodata);
        layout_nodata= (LinearLayout) footerView.findViewById(R.id.layout_nodata);
        img= (ImageView) footerView.findViewById(R.id.img);
        mListView.addFooterView(footerView);
        layout_nodata.setVisibility(View.GONE);
        pullNextListManager = new ListViewManager(createAdapter(), mListView, mContext, false, null);
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {

            }

            @Override
            public void onComplete(List list, int totalPage) {
                // Both callbacks end the refresh first and then let showError decide from the list
                // size whether the footer shows. A successful load with rows therefore hides it,
                // even though the no-data text is still set.
                finishRefresh();
                showError("暂无数据");
            }

            @Override
            public void onFailed(String message, String statusCode) {
                finishRefresh();
                // Falls back to the fixed load-error text when the server message is null or
                // empty.
                showError(TextUtils.isEmpty(message) ? "加载出错" : message);
            }
        });
    }

    /**
     * The message is always written, but the footer is visible only while the manager's list is
     * null or empty. For example, with 3 rows it is hidden, and after deleting the last row it is
     * shown.
     */
    private void showError(String msg) {
        boolean isShow;
        if (pullNextListManager.getList() == null
                || pullNextListManager.getList().size() == 0) {
            isShow = true;
        } else {
            isShow = false;
        }

        img.setVisibility(View.VISIBLE);
        txt_nodata.setText(msg);
        if (isShow) {
            if ((layout_nodata.getVisibility() != View.VISIBLE)) {
                layout_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            if (layout_nodata.getVisibility() == View.VISIBLE) {
                layout_nodata.setVisibility(View.GONE);
            }
        }
    }

    private ListViewManager pullNextListManager;
    private CommonListViewAdapter<SelfCreateListData, SelfCreateListData.SelfCreateBean> adapter;

    /**
     * The adapter reads the outer fields type, sty and eventBus when it runs, not when it is
     * built, so later setType and setEventBus calls still take effect.
     */
    private CommonListViewAdapter<SelfCreateListData, SelfCreateListData.SelfCreateBean> createAdapter() {
        adapter = new CommonListViewAdapter<SelfCreateListData, SelfCreateListData.SelfCreateBean>(tag, null, SelfCreateListData.class) {

            // Inflates a fresh row, lets Injector fill the ViewHolder fields by their @InjectView
            // ids, and stores the holder as the tag that updateItemView reads back.
            @Override
            public View creatItemView(int position, ViewGroup parent) {
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.selfcreate_listitem, null);
                ViewHolder holder = new ViewHolder();
                Injector.injectInto(holder, convertView);
                convertView.setTag(holder);
                return convertView;
            }

            // A row with no holder or no bean is left as it was. Otherwise title, delete icon,
            // nested list and status icon are all rebound from the bean.
            @Override
            public void updateItemView(final SelfCreateListData.SelfCreateBean obj, View convertView, ViewGroup parent) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder != null) {
                    if (obj != null) {
                        final SelfCreateListData.SelfCreateBean info = (SelfCreateListData.SelfCreateBean) obj;
                        // An empty name clears the title text.
                        if (!TextUtils.isEmpty(info.name)) {
                            holder.listitem_title.setText(info.name);
                        } else {
                            holder.listitem_title.setText("");
                        }

                        // The divider is shown or hidden together with the delete icon, so a row
                        // without a delete icon also loses its separator.
                        if (info.icl) {
                            holder.listitem_del.setVisibility(View.VISIBLE);
                            holder.listitem_div.setVisibility(View.VISIBLE);
                        } else {
                            holder.listitem_del.setVisibility(View.GONE);
                            holder.listitem_div.setVisibility(View.GONE);
                        }

                        // The nested adapter is replaced only when content is non-empty. Otherwise
                        // the nested list's adapter is cleared. The
                        // shared selfListAdapter field ends up holding the last row bound.
                        if (info.content != null && info.content.size() > 0) {
                            selfListAdapter = new SelfListAdapter(mContext, info.content,info.mkid,info.type);
                            holder.selfcreate_list.setAdapter(selfListAdapter);
                        } else {
                            holder.selfcreate_list.setAdapter(null);
                        }

                        // A type of "2" shows large_all and "4" shows large_not_all. Any other
                        // value hides the status icon.
                        if (info.type.equals("2")) {
                            holder.iv_status.setImageResource(R.drawable.large_all);
                            holder.iv_status.setVisibility(View.VISIBLE);
                        } else if (info.type.equals("4")) {
                            holder.iv_status.setVisibility(View.VISIBLE);
                            holder.iv_status.setImageResource(R.drawable.large_not_all);
                        } else {
                            holder.iv_status.setVisibility(View.GONE);
                        }

                        // The listener captures this row's bean, so a later rebind of the same
                        // view replaces it with the new bean's id.
                        holder.listitem_del.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                deleteMarket(info.mkid);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });

                    }
                }
            }

            // The clicked position is reduced by one before indexing the loaded list, so position
            // 1 maps to the first bean. Every branch opens its screen with request code 11111.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (type == 1) {
                    List<SelfCreateListData.SelfCreateBean> temp = pullNextListManager.getList();
                    if (null != temp && temp.size() > 0) {
                        String mkid = temp.get(position -1).mkid;
                        Intent intent = new Intent();
                        intent.putExtra("mkid", mkid);
                        intent.setClass(mContext,SingleDownDetailActivity.class);
                        ((Activity)mContext).startActivityForResult(intent,11111);
                    }
                } else if (type == 2) {
                    List<SelfCreateListData.SelfCreateBean> temp = pullNextListManager.getList();
                    if (null != temp && temp.size() > 0) {
                        String mkid = temp.get(position - 1).mkid;
                        Intent intent = new Intent();
                        intent.putExtra("mkid", mkid);
                        // Only the full-reduction screen also receives the bean's own type string.
                        intent.putExtra("type", temp.get(position -1).type);
                        intent.setClass(mContext, FullReductionDetailActivity1.class);
                        ((Activity)mContext).startActivityForResult(intent,11111);
                    }

                } else if (type == 3) {
                    List<SelfCreateListData.SelfCreateBean> temp = pullNextListManager.getList();
                    if (null != temp && temp.size() > 0) {
                        String mkid = temp.get(position -1).mkid;
                        Intent intent = new Intent();
                        intent.putExtra("mkid", mkid);
                        intent.setClass(mContext, FirstOrderDetailActivity.class);
                        ((Activity)mContext).startActivityForResult(intent,11111);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }

            // Returns the response's list when it has at least one entry. A null response, a null
            // result or an empty list yields a new empty ArrayList instead.
            @Override
            public List getListFromData(SelfCreateListData obj) {
                List tmpList = new ArrayList<>();
                if (obj != null) {
                    if (obj.result != null) {
                        if (obj.result.list != null && obj.result.list.size() > 0) {
                            tmpList = obj.result.list;
                        }
                    }
                }
                return tmpList;
            }

            // Reports the server's total count, pg.count, for the current sty. For example, with
            // sty 3 and count 7, cpnum becomes 7, type becomes 3, and the shared object is posted.
            @Override
            public void parse(SelfCreateListData obj) {
                if(eventBus==null)
                    return;

                if(obj!=null){
                    if(obj.pg!=null){
                        if(sty == 1){
                            SelfCreateRefreshNum.tsnum=obj.pg.count;
                        }else if(sty ==2){
                            SelfCreateRefreshNum.ognum=obj.pg.count;
                        }else{
                            SelfCreateRefreshNum.cpnum=obj.pg.count;
                        }
                        SelfCreateRefreshNum.type=sty;
                        eventBus.post(SelfCreateRefreshNum);
                    }

                }
            }

            // Returns pg.tp as the page total. A null response or pg gives 0.
            @Override
            public int getPageTotal(SelfCreateListData obj) {
                int tmp = 0;
                if (obj != null) {
                    if (obj.pg != null) {
                        if (obj.pg.tp != 0) {
                            tmp = obj.pg.tp;
                        }
                    }
                }
                return tmp;
            }

            // Fields are filled by Injector from the inflated row layout in creatItemView.
            class ViewHolder {
                @InjectView(id = R.id.listitem_del)
                public ImageView listitem_del;
                @InjectView(id = R.id.listitem_title)
                public TextView listitem_title;
                @InjectView(id = R.id.selfcreate_list)
                public MyListView selfcreate_list;
                @InjectView(id = R.id.listitem_div)
                public ImageView listitem_div;
                @InjectView(id = R.id.iv_status)
                public ImageView iv_status;
            }
        };
        return adapter;
    }

    //加载网络数据
    public void requestNetworkData() {
        // type and sty are sent as decimal strings, and restart reloads from the start with this
        // request.
        pullNextListManager.setReqesut(ServiceProtocol.createSelfActivity(type + "", sty + ""));
        pullNextListManager.restart();
    }

    /**
     * Public so callers can end the refresh indicator themselves. It is a no-op without a
     * listener.
     */
    public void finishRefresh() {
        if(mOnRefreshListener!=null)
            mOnRefreshListener.finishRefresh();
    }

    /**
     * An empty id stops here with a toast. The confirmation dialog needs a BaseActivity context, and
     * it is not shown once that Activity is finishing.
     */
    private  void deleteMarket(final String id){
        if(TextUtils.isEmpty(id)){
            mShowTools.toast("无法获取活动ID");
        }else{
            if(mContext instanceof BaseActivity){
                CommonDialog cd=new CommonDialog((BaseActivity)mContext, "确定要取消活动吗？", "确定", "取消", new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String message) {
                        RequestEntity requestEntity;
                        // The cancel call is chosen by type. Any value other than 1 or 2 falls
                        // through to the first-order cancel request.
                        if(type ==1){
                            requestEntity= ServiceProtocol.cancelActivity(id);
                        }else if(type ==2){
                            requestEntity= ServiceProtocol.cancleFullReduceActivity(id);
                        }else{
                            requestEntity= ServiceProtocol.cancleFirstOrderActivity(id);
                        }

                        // The second argument is false. The task runs asynchronously, so the list
                        // update below happens after the dialog has closed.
                        JmDataRequestTask task=new JmDataRequestTask(mContext,false);
                        task.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                            @Override
                            public boolean onSuccess(BaseHttpResponse data) {
                                // A null response shows the failure toast. A non-null response is
                                // treated as success without further checks.
                                if(data!=null){
                                    int index=-1;
                                    // Searches the manager's current list for the first bean whose
                                    // mkid equals the cancelled id. If none matches, nothing
                                    // changes and nothing is posted.
                                    temp=pullNextListManager.getList();
                                    int lens=temp.size();
                                    for (int i=0;i<lens;i++){
                                        if(temp.get(i).mkid.equals(id)){
                                            index=i;
                                            break;
                                        }
                                    }

                                    if(index != -1){
                                        temp.remove(index);
                                        // The count chosen by sty is decremented, and never
                                        // below zero.
                                        if (sty == 1) {
                                            if(SelfCreateRefreshNum.tsnum>0){
                                                SelfCreateRefreshNum.tsnum--;
                                            }
                                        } else if (sty == 2) {
                                            if(SelfCreateRefreshNum.ognum>0){
                                                SelfCreateRefreshNum.ognum--;
                                            }
                                        } else {
                                            if(SelfCreateRefreshNum.cpnum>0){
                                                SelfCreateRefreshNum.cpnum--;
                                            }
                                        }
                                        //发送消息通知刷新活动数量
                                        if (eventBus != null) {
                                            eventBus.post(SelfCreateRefreshNum);
                                        }
                                        // The adapter is redrawn after the removal, and showError
                                        // then reveals the footer only if this removal emptied the
                                        // list.
                                        pullNextListManager.notifyDataSetChanged();
                                        showError("暂无数据");
                                    }

                                }else{
                                    mShowTools.toast("取消活动失败");
                                }
                                // Both callbacks return false. The onFail callback adds no toast
                                // of its own here.
                                return false;
                            }

                            @Override
                            public boolean onFail(ErrorMessage data) {
                                return false;
                            }
                        });
                    }

                    // Cancelling the dialog sends no request.
                    @Override
                    public void onClickCancel() {

                    }
                });

                if (!((Activity)mContext).isFinishing()){
                    cd.showDialog();
                }
            }else{
                mShowTools.toast("取消活动失败");
            }
        }
    }



    //活动内部listview
    public class SelfListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * Row data for one activity's nested list. The constructor replaces this initial empty
         * list with the list it is given, and updateItemView only builds this adapter for a
         * non-empty list.
         */
        List<SelfCreateListData.Content> arrList = new ArrayList<SelfCreateListData.Content>();
        /**
         * The parent activity's id and type string are stored per adapter, so every nested row of
         * an activity opens the same detail screen.
         */
        String mkid;
        String strType;

        /**
         * The inflater is fetched from the given context. That same context is later cast to
         * Activity to start detail screens.
         */
        public SelfListAdapter(Context c, List<SelfCreateListData.Content> list, String mkid,String strType) {
            mContext = c;
            mInflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arrList = list;
            this.mkid = mkid;
            this.strType = strType;
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for each call, and convertView is not reused.
            View view = mInflater.inflate(R.layout.selfcreate_listitem_item,
                    null);
            TextView item_key = (TextView) view.findViewById(R.id.item_key);
            TextView item_value = (TextView) view.findViewById(R.id.item_value);

            // A null entry yields a blank inflated row with no text and no click listener.
            if (arrList.get(position) != null) {
                // A full-width colon is appended to each key, so key "Goal" is shown as "Goal：".
                item_key.setText(arrList.get(position).key + "：");
                item_value.setText(arrList.get(position).value);

                // A non-empty color is used as given when it starts with "#". Otherwise "#" is
                // prefixed, so "ff6600" becomes "#ff6600". A null or empty color falls back to
                // #666666.
                if (arrList.get(position).color != null
                        && !"".equals(arrList.get(position).color)) {
                    if ("#".equals((arrList.get(position).color).substring(0,
                            1))) {
                        item_value.setTextColor(Color.parseColor(""
                                + arrList.get(position).color));
                    } else {
                        item_value.setTextColor(Color.parseColor("#"
                                + arrList.get(position).color));
                    }
                } else {
                    item_value.setTextColor(Color.parseColor("#666666"));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The destination depends on the outer type field, not on strType. A
                        // data-point click named for that activity kind is sent before the screen
                        // opens with request code 11111.
                        if (type == 1) {
                            DataPointUpdata.getHandle().sendDJPointClick("decrease");
                            Intent intent = new Intent();
                            intent.putExtra("mkid", mkid);
                            intent.setClass(mContext, SingleDownDetailActivity.class);
                            ((Activity)mContext).startActivityForResult(intent,11111);
                        } else if (type == 2) {
                            DataPointUpdata.getHandle().sendDJPointClick("full_minus");
                            Intent intent = new Intent();
                            intent.putExtra("mkid", mkid);
                            // strType is the parent bean's type, passed just as the outer row
                            // click passes it.
                            intent.putExtra("type", strType);
                            intent.setClass(mContext, FullReductionDetailActivity1.class);
                            ((Activity)mContext).startActivityForResult(intent,11111);
                        } else if (type == 3) {
                            DataPointUpdata.getHandle().sendDJPointClick("first_order");
                            Intent intent = new Intent();
                            intent.putExtra("mkid", mkid);
                            intent.setClass(mContext, FirstOrderDetailActivity.class);
                            ((Activity)mContext).startActivityForResult(intent,11111);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            return view;
        }

    }

}
