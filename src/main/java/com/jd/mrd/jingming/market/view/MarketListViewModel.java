/*
 * Binds one list of market activities, selected by an integer type, to a ListView through a paging
 * ListViewManager and an anonymous CommonListViewAdapter, both built in the constructor.
 * requestNetworkData sets the request for the current type and restarts loading. The adapter turns
 * each response into rows, reports the page total and posts the item count on the event bus. Every
 * finished or failed load ends the caller's refresh indicator and updates a footer that shows a
 * message only while the list is empty. Rows open detail screens, or cancel an activity after a
 * confirmation dialog and then drop its row.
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
import android.widget.Button;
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
import com.jd.mrd.jingming.market.activity.ActivitiesMentionActivity;
import com.jd.mrd.jingming.market.activity.MarketInfoActivity;
import com.jd.mrd.jingming.market.data.MarketData;
import com.jd.mrd.jingming.market.data.RefreshNum;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

public class MarketListViewModel {

    /**
     * List types. The chosen value is sent as the load request parameter, as the "sty" extra for
     * detail screens, as the cancel request's type and as the index of posted counts.
     */
    public static final int TYPE_PLATFORM = 1;
    public static final int TYPE_UNDO = 2;
    public static final int TYPE_DOING = 3;
    public static final int TYPE_DONE = 4;
    private ListView mListView;
    private Context mContext;
    /**
     * Stays 0 until setType is called, so setType must come before requestNetworkData or the
     * request carries "0".
     */
    private int type;
    private CommonListViewAdapter<MarketData, MarketData.MarketInfo> adapter;
    private ListViewManager pullNextListManager;
    /**
     * Footer kept under the list for empty and error states. Its message layout starts hidden and
     * is shown only by showError.
     */
    private View footerView;
    private TextView txt_nodata;
    private LinearLayout layout_nodata;
    private ImageView img;
    private Button bt_one;
    private Button bt_three;
    private Button bt_two;
    private EventBus eventBus;
    private ShowTools mShowTools;
    private String tag;
    /**
     * One instance is reused for every count that parse posts, so subscribers always receive the
     * same object with its index and num overwritten.
     */
    private RefreshNum refreshNum;
    /**
     * Reused for each navigation and overwritten by every redirect.
     */
    private Intent mIntent;
    /**
     * Assigned from the manager's list only inside the cancel success callback, where the
     * cancelled row is removed from it.
     */
    private List<MarketData.MarketInfo> temp;
    private OnRefreshListener mOnRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;

    }

    /**
     * Builds the footer, adapter and manager at once but loads nothing. The tag is passed straight
     * to the adapter.
     */
    public MarketListViewModel(Context context, ListView lv, String tag) {

        mContext = context;
        mListView = lv;
        this.tag = tag;
        mShowTools = new ShowTools();
        refreshNum = new RefreshNum();
        initListView();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    private void initListView() {

        footerView = LayoutInflater.from(mContext).inflate(
                R.layout.list_footerview_nodata, mListView, false);
        txt_nodata = (TextView) footerView.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
        img = (ImageView) footerView.findViewById(R.id.img);
        bt_one = (Button) footerView.findViewById(R.id.bt_one);
        bt_two = (Button) footerView.findViewById(R.id.bt_two);
        bt_three = (Button) footerView.findViewById(R.id.bt_three);

        // Each feedback button sends its own click point and thanks the user, then disables all
        // three so only one answer is given. Nothing in this class enables them again.
        bt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.sendPointClick(mContext,"jm_store");
                mShowTools.toast("感谢您的反馈");
                disable();
            }
        });
        bt_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.sendPointClick(mContext,"jm_single");
                mShowTools.toast("感谢您的反馈");
                disable();
            }
        });
        bt_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.sendPointClick(mContext,"jm_couple");
                mShowTools.toast("感谢您的反馈");
                disable();
            }
        });





        // The footer is attached before the manager is created, and its message layout stays
        // hidden until the first load completes or fails.
        mListView.addFooterView(footerView);
        layout_nodata.setVisibility(View.GONE);
        pullNextListManager = new ListViewManager(
                createAdapter(), mListView, mContext, false, null);
        // The manager reports every load through these callbacks. Both outcomes end the caller's
        // refresh indicator before the footer is updated.
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {

            }

            @Override
            public void onComplete(List list, int lastfirstVisibleItem) {

                finishRefresh();

                // showError shows the footer only when the loaded list is empty and hides it
                // otherwise. Calling it on every completion keeps the footer in step with the
                // data, for example 0 items shows "暂无数据" and 5 items hides it.
                showError("暂无数据", false);
            }

            @Override
            public void onFailed(String message, String code) {

                finishRefresh();

                // Code "1001" on the platform list swaps the image for the three feedback buttons
                // and shows a multi-store message. Any other failure shows the server message, or
                // a generic one when the message is empty.
                if (!TextUtils.isEmpty(code) && code.equals("1001") && type == 1) {

                    showError("当前商户为多门店的连锁商户，请到\n电脑端\"商家中心\"参加提报", true);

                } else {

                    showError(TextUtils.isEmpty(message) ? "加载出错" : message, false);

                }
            }
        });
    }

    /**
     * Greys out all three feedback buttons together, by disabling them and changing their
     * background and text colour.
     */
    private void disable() {
        bt_one.setEnabled(false);
        bt_two.setEnabled(false);
        bt_three.setEnabled(false);

        bt_one.setBackgroundResource(R.drawable.disable_market_button_bg);
        bt_two.setBackgroundResource(R.drawable.disable_market_button_bg);
        bt_three.setBackgroundResource(R.drawable.disable_market_button_bg);
        bt_one.setTextColor(Color.parseColor("#666666"));
        bt_two.setTextColor(Color.parseColor("#666666"));
        bt_three.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * isShowButton chooses between the image and the three buttons, and the text is always
     * replaced. The whole message layout is visible only when the manager's list is null or empty.
     * For example, a failure after a page of 10 items already loaded keeps the footer hidden, so
     * its new text is not seen.
     */
    private void showError(String msg, boolean isShowButton) {

        boolean isShow = pullNextListManager.getList() == null ||
                pullNextListManager.getList().size() == 0;

        if (isShowButton) {
            img.setVisibility(View.GONE);
            bt_one.setVisibility(View.VISIBLE);
            bt_two.setVisibility(View.VISIBLE);
            bt_three.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);
            bt_one.setVisibility(View.GONE);
            bt_two.setVisibility(View.GONE);
            bt_three.setVisibility(View.GONE);
        }
        txt_nodata.setText(msg);
        if (isShow) {
            if (layout_nodata.getVisibility() != View.VISIBLE)
                layout_nodata.setVisibility(View.VISIBLE);
        } else {
            if (layout_nodata.getVisibility() == View.VISIBLE)
                layout_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the adapter in the field and returns it. The manager calls these overrides to build
     * rows and to read each MarketData response.
     */
    private CommonListViewAdapter<MarketData, MarketData.MarketInfo> createAdapter() {
        adapter = new CommonListViewAdapter<MarketData, MarketData.MarketInfo>(tag, null, MarketData.class) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // Each new row gets a ViewHolder filled by annotation injection and stored as the
                // view's tag, which updateItemView reads back.
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_market, null);
                ViewHolder holder = new ViewHolder();
                Injector.injectInto(holder, convertView);
                convertView.setTag(holder);
                return convertView;
            }

            @Override
            public void updateItemView(final MarketData.MarketInfo obj, View convertView, ViewGroup parent) {
                ViewHolder holder = (ViewHolder) convertView.getTag();

                // A row without a holder tag, or a null item, is left as it is.
                if (holder == null || obj == null) {
                    return;
                }
                final MarketData.MarketInfo info = (MarketData.MarketInfo) obj;

                if (!TextUtils.isEmpty(info.mkid)) {
                    holder.market_id.setText("活动ID:  " + info.mkid);
                }
                if (!TextUtils.isEmpty(info.as)) {
                    holder.market_status.setText(info.as);
                }
                // atp 1, 2 and 3 pick a tag drawable. Any other value hides the tag image.
                switch (info.atp) {
                    case 1:
                        holder.img_tag.setVisibility(View.VISIBLE);
                        holder.img_tag.setImageResource(R.drawable.goods_jian);
                        break;
                    case 2:
                        holder.img_tag.setVisibility(View.VISIBLE);
                        holder.img_tag.setImageResource(R.drawable.goods_jiang);
                        break;
                    case 3:
                        holder.img_tag.setVisibility(View.VISIBLE);
                        holder.img_tag.setImageResource(R.drawable.shop_jian);
                        break;
                    default:
                        holder.img_tag.setVisibility(View.GONE);
                        break;
                }

                holder.img_platform.setVisibility(info.ipla ? View.VISIBLE : View.GONE);


                // The time line appears only when both start and end are present. For example, sta
                // "A" and end "B" show "活动时间：A至B".
                if (!TextUtils.isEmpty(info.sta) && !TextUtils.isEmpty(info.end)) {
                    holder.activity_time.setVisibility(View.VISIBLE);
                    holder.activity_time.setText("活动时间：" + info.sta + "至" + info.end);
                } else {
                    holder.activity_time.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(info.nam)) {
                    holder.market_name.setVisibility(View.VISIBLE);
                    holder.market_name.setText("活动名称:  " + info.nam);
                } else {
                    holder.market_name.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(info.rul)) {
                    holder.tv_1.setVisibility(View.VISIBLE);
                    holder.market_rules.setVisibility(View.VISIBLE);
                    holder.market_rules.setText(info.rul);
                } else {
                    holder.tv_1.setVisibility(View.GONE);
                    holder.market_rules.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(info.aloc)) {
                    holder.location.setVisibility(View.VISIBLE);
                    holder.location.setText("活动位置：" + info.aloc);
                } else {
                    holder.location.setVisibility(View.GONE);
                }

                // Count and label are shown only for a positive snum. For example, 3 shows "3个",
                // and 0 or a negative value hides both.
                if (info.snum > 0) {
                    holder.tv_2.setVisibility(View.VISIBLE);
                    holder.num.setVisibility(View.VISIBLE);
                    holder.num.setText(info.snum + "个");
                } else {
                    holder.tv_2.setVisibility(View.GONE);
                    holder.num.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(info.crp)) {
                    holder.creater.setVisibility(View.VISIBLE);
                    holder.creater.setText("创建人：" + info.crp);
                } else {
                    holder.creater.setVisibility(View.GONE);
                }
                // An empty bcnt makes the time view read "已结束".
                if (!TextUtils.isEmpty(info.bcnt)) {
                    holder.time.setText(info.bcnt);
                } else {
                    holder.time.setText("已结束");
                }

                // iscm shows or hides the counts row and its separator. The three count texts are
                // still set either way.
                holder.rl_nums.setVisibility(info.iscm ? View.VISIBLE : View.GONE);
                holder.rl_sep.setVisibility(info.iscm ? View.VISIBLE : View.GONE);

                holder.all.setText("提报：" + info.tpc);
                holder.agree.setText("通过：" + info.ppc);
                holder.disagree.setText("驳回：" + info.rpc);

                if (info.icl) {
                    holder.ll_cancel_market.setVisibility(View.VISIBLE);
                    holder.cancel_market.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_cancel_market.setVisibility(View.GONE);
                    holder.cancel_market.setVisibility(View.GONE);
                }
                // Listeners are set again on every bind so a recycled row acts on its current
                // item. The cancel request uses the list type as it is when the button is clicked.
                holder.cancel_market.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        deleteMarket(info.mkid, info.atp, type);
                    }
                });

                if (info.ise) {
                    holder.ll_update.setVisibility(View.VISIBLE);
                    holder.update.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_update.setVisibility(View.GONE);
                    holder.update.setVisibility(View.GONE);
                }
                // The whole button row and its separator are hidden only when neither cancel (icl)
                // nor edit (ise) is offered.
                if (!info.icl && !info.ise) {
                    holder.ll_button.setVisibility(View.GONE);
                    holder.button_sep.setVisibility(View.GONE);
                } else {
                    holder.ll_button.setVisibility(View.VISIBLE);
                    holder.button_sep.setVisibility(View.VISIBLE);
                }
                // The edit button opens the detail screen with edit true, and a tap on the row
                // itself uses edit false.
                holder.update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rediect(info, true);
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rediect(info, false);
                    }
                });
            }


            @Override
            public List getListFromData(MarketData obj) {
                if (obj != null && obj.getResult() != null && obj.getResult().size() > 0) {
                    return obj.getResult();
                }
                return new ArrayList();
            }


            @Override
            public void parse(MarketData obj) {

                if (eventBus != null && obj != null && null != obj.pg) {

                    refreshNum.index = type;
                    refreshNum.num = obj.pg.count;
                    eventBus.post(refreshNum);
                }
            }


            @Override
            public int getPageTotal(MarketData obj) {

                if (obj != null && obj.pg != null && obj.pg.tp != 0) {
                    return obj.pg.tp;
                }
                return 0;
            }

            // Routes a tap by list type, then by atp. For example, type 3, atp 2 and an empty
            // rulid open MarketInfoActivity with sty 3. The same item with a rulid opens
            // ActivitiesMentionActivity with rulid and the edit flag.
            private void rediect(MarketData.MarketInfo info, boolean edit) {

                // On the platform list every item opens MarketInfoActivity without rulid or edit,
                // whatever its atp.
                if (type == TYPE_PLATFORM) {
                    mIntent = new Intent(mContext, MarketInfoActivity.class);
                    mIntent.putExtra("sty", type);
                    mIntent.putExtra("mkid", info.mkid);
                    mIntent.putExtra("atp", info.atp);
                    mContext.startActivity(mIntent);
                    return;
                }

                // atp 1 always goes to ActivitiesMentionActivity, passing rulid as it is, even
                // when it is empty.
                if (info.atp == 1) {

                    mIntent = new Intent(mContext, ActivitiesMentionActivity.class);
                    mIntent.putExtra("sty", type);
                    mIntent.putExtra("mkid", info.mkid);
                    mIntent.putExtra("atp", info.atp);
                    mIntent.putExtra("rulid", info.rulid);
                    mIntent.putExtra("edit", edit);
                    mContext.startActivity(mIntent);
                    return;
                }
                if (info.atp == 2) {

                    // For atp 2 an empty rulid decides between the info screen and the mention
                    // screen.
                    if (TextUtils.isEmpty(info.rulid)) {
                        mIntent = new Intent(mContext, MarketInfoActivity.class);
                        mIntent.putExtra("sty", type);
                        mIntent.putExtra("mkid", info.mkid);
                        mIntent.putExtra("atp", info.atp);
                        mContext.startActivity(mIntent);

                    } else {
                        mIntent = new Intent(mContext, ActivitiesMentionActivity.class);
                        mIntent.putExtra("sty", type);
                        mIntent.putExtra("mkid", info.mkid);
                        mIntent.putExtra("atp", info.atp);
                        mIntent.putExtra("rulid", info.rulid);
                        mIntent.putExtra("edit", edit);
                        mContext.startActivity(mIntent);
                    }
                } else if (info.atp == 3) {


                    // atp 3 has no detail screen and only shows a toast. Other atp values do
                    // nothing.
                    mShowTools.toast("暂无详情页~");

                }


            }

            // Fields are filled by Injector from the matching ids in item_market. They must stay
            // public with these annotations for injection to find them.
            class ViewHolder {
                @InjectView(id = R.id.market_id)
                public TextView market_id;

                @InjectView(id = R.id.market_status)
                public TextView market_status;

                @InjectView(id = R.id.img_tag)
                public ImageView img_tag;

                @InjectView(id = R.id.img_platform)
                public ImageView img_platform;

                @InjectView(id = R.id.activity_time)
                public TextView activity_time;

                @InjectView(id = R.id.market_name)
                public TextView market_name;

                @InjectView(id = R.id.market_rules)
                public TextView market_rules;

                @InjectView(id = R.id.location)
                public TextView location;

                @InjectView(id = R.id.num)
                public TextView num;

                @InjectView(id = R.id.creater)
                public TextView creater;

                @InjectView(id = R.id.time)
                public TextView time;

                @InjectView(id = R.id.cancel_market)
                public Button cancel_market;

                /**
                 * Row holding the submitted, approved and rejected counts, toggled by iscm
                 * together with rl_sep.
                 */
                @InjectView(id = R.id.rl_nums)
                public View rl_nums;
                @InjectView(id = R.id.rl_sep)
                public View rl_sep;


                @InjectView(id = R.id.all)
                public TextView all;

                @InjectView(id = R.id.agree)
                public TextView agree;

                @InjectView(id = R.id.disagree)
                public TextView disagree;

                @InjectView(id = R.id.tv_1)
                public TextView tv_1;

                @InjectView(id = R.id.tv_2)
                public TextView tv_2;

                @InjectView(id = R.id.button_sep)
                public View button_sep;

                @InjectView(id = R.id.update)
                public Button update;

                @InjectView(id = R.id.ll_button)
                public View ll_button;

                @InjectView(id = R.id.ll_update)
                public View ll_update;

                @InjectView(id = R.id.ll_cancel_market)
                public View ll_cancel_market;
            }

        };

        return adapter;

    }

    /**
     * Sends the type as a string and restarts paging. Call setType and setOnRefreshListener first
     * so the request and the refresh callback use them.
     */
    public void requestNetworkData() {

        pullNextListManager.setReqesut(ServiceProtocol.getMarketList("" + type));
        pullNextListManager.restart();
    }

    /**
     * Safe to call with no listener set. The manager callbacks call it after each completed or
     * failed load.
     */
    public void finishRefresh() {

        if (mOnRefreshListener != null) {

            mOnRefreshListener.finishRefresh();
        }
    }

    /**
     * Cancelling needs a non-empty activity id and a BaseActivity context for the confirmation
     * dialog. Otherwise it only shows a toast.
     */
    private void deleteMarket(final String id, final int atp, final int sty) {


        if (TextUtils.isEmpty(id)) {

            mShowTools.toast("无法获取活动ID");

        } else {
            if (mContext instanceof BaseActivity) {

                CommonDialog cd = new CommonDialog((BaseActivity) mContext, "确定要取消活动吗？参加活动有利于提升单量哦。", "确定", "取消", new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String content) {
                        // The cancel request runs only after the user confirms. Cancelling the
                        // dialog sends nothing.
                        JmDataRequestTask<BaseHttpResponse> task = new JmDataRequestTask<BaseHttpResponse>(mContext, false);
                        task.execute(ServiceProtocol.deleteMarket(id, atp, sty), BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                            @Override
                            public boolean onFail(ErrorMessage errorMessage) {

                                return false;
                            }

                            @Override
                            public boolean onSuccess(BaseHttpResponse response) {

                                // Any non-null response counts as success here. A null response
                                // only shows a toast and leaves the list unchanged.
                                if (response != null) {

                                    temp = pullNextListManager.getList();

                                    int count = temp.size();

                                    int deletePos = -1;

                                    // Linear search by mkid that stops at the first match. If no
                                    // row matches, for example because the list was reloaded
                                    // meanwhile, nothing is removed or redrawn.
                                    for (int i = 0; i < count; i++) {
                                        if (id.equals(temp.get(i).mkid)) {
                                            deletePos = i;
                                            break;
                                        }
                                    }
                                    if (deletePos != -1) {
                                        temp.remove(deletePos);
                                        pullNextListManager.notifyDataSetChanged();
                                        // Re-checks the footer after the removal. For example,
                                        // removing the only row leaves an empty list, so "暂无数据"
                                        // appears.
                                        showError("暂无数据",false);
                                    }

                                } else {

                                    mShowTools.toast("取消活动失败");
                                }
                                return false;

                            }
                        });
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

                // The dialog is not shown while the activity is finishing.
                if (!((Activity) mContext).isFinishing()) {
                    cd.showDialog();
                }
            } else {
                mShowTools.toast("取消活动失败");
            }
        }

    }

    /**
     * The caller's refresh indicator. finishRefresh is called after each completed or failed load.
     */
    public interface OnRefreshListener {

        public void startRefresh();

        public void finishRefresh();

    }
}
