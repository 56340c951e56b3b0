/*
 * Builds a drop-down store picker under a title bar. A store list fetched from the server fills a
 * ListView, and tapping the title slides a content view down to reveal the list or back up to hide
 * it. Either constructor finds or inflates the views and then calls initeView, which sets up the
 * adapter and listeners and starts the list request. The fields isopen and isClickble are shared
 * by the title click handler, the animation listeners and touchEvent. The host must forward its
 * touch events to touchEvent so that a tap below the open list closes it.
 */
package com.jd.mrd.jingming.makemoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.EarnDetailChangeResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.StoreListResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.makemoney.view.MyLinearLayout;
import com.jd.mrd.jingming.model.StoreInfoBean;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.InitUtil;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseStoreView {

    private Context mContext;
    private QuickAdapter<StoreInfoBean> storeInfoBeanQuickAdapter;
    /**
     * The adapter is built over this list, but getStoreListdata later points the field at the
     * response list. The click handlers index into this field, so row positions must match it.
     */
    private List<StoreInfoBean> storeInfoList1 = new ArrayList<StoreInfoBean>();
    /**
     * True while the list is shown. The content view's touch listener returns it, so that view
     * swallows touches while the list is open.
     */
    public boolean isopen = false;
    private TranslateAnimation translateAnimation;
    private TranslateAnimation translateAnimationdisappear;
    /**
     * Full display width and height in pixels, read once in initeView. statusBarHeight stays 0
     * when the platform dimension is not found.
     */
    private int width;
    private int height;
    private int statusBarHeight;
    private MyLinearLayout titleLayout;
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    public ListView listView;
    private TextView textView;
    public View scrollView;
    /**
     * Cleared when a slide starts and set again when it ends, so title taps are ignored while an
     * animation is running.
     */
    private boolean isClickble = true;
    /**
     * Title height plus list height, recomputed on every title tap and used as the content view's
     * top margin after it slides down.
     */
    private int expandedHeight = 0;
    private BaseActivity activity;
    private View view_title;
    private View view_list;
    public ImageView imgRight;
    public ImageView imageBack;
    public LinearLayout title_layout;
    private ImageView img_choose;
    private View view_line;
    /**
     * Stays 0 unless the context is a MainActivity. touchEvent subtracts it when checking whether
     * the list fills the screen.
     */
    private int bottomHeight = 0;//底部按钮的高度

    /**
     * Wraps views the caller already owns. The casts require a BaseActivity context, a ListView, a
     * ScrollView, a TextView and a MyLinearLayout. This path leaves title_layout, imageBack,
     * img_choose, imgRight and view_line null, so no title-click or back listener is attached.
     */
    public ChooseStoreView(Context mContext, View listView, View scrollView, View txtTitle, View titleLayout) {
        this.listView = (ListView) listView;
        this.scrollView = (ScrollView) scrollView;
        this.mContext = mContext;
        this.textView = (TextView) txtTitle;
        this.titleLayout = (MyLinearLayout) titleLayout;
        this.activity = (BaseActivity) mContext;
        initeView();
    }

    /**
     * Inflates the title and list layouts, adds them to the two given containers, and looks up
     * every child view from those inflated layouts. The context must be a BaseActivity.
     */
    public ChooseStoreView(Context mContext, LinearLayout layout_title, LinearLayout layout_listview, View scrollView) {
        this.activity = (BaseActivity) mContext;
        view_title = LayoutInflater.from(activity).inflate(R.layout.earn_first_layout, null);
        view_list = LayoutInflater.from(activity).inflate(R.layout.earn_scrolllist, null);
        this.mContext = mContext;
        this.scrollView = scrollView;
        this.listView = (ListView) view_list.findViewById(R.id.listview_store_choose);
        this.titleLayout = (MyLinearLayout) view_title.findViewById(R.id.layout_set_title);
        this.textView = (TextView) view_title.findViewById(R.id.title_txt);
        this.title_layout = (LinearLayout) view_title.findViewById(R.id.title_layout);
        this.img_choose = (ImageView) view_title.findViewById(R.id.img_arrow);
        this.imageBack = (ImageView) view_title.findViewById(R.id.imgback);
        this.imgRight = (ImageView) view_title.findViewById(R.id.imgright);
        this.view_line = view_title.findViewById(R.id.view_line);
        layout_title.addView(view_title);
        layout_listview.addView(view_list);
        if(mContext instanceof MainActivity){
            bottomHeight = ((MainActivity)mContext).getBottomHeight();
        }
        initeView();
    }

    private void initeView() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // getIdentifier returns 0 when the resource is absent, and the guard then leaves
        // statusBarHeight at 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        // Each row shows the store name. The check mark is set visible or gone in both branches
        // because ListView reuses row views, and a reused row would otherwise keep the previous
        // store's mark.
        storeInfoBeanQuickAdapter = new QuickAdapter<StoreInfoBean>(mContext, R.layout.list_item_store_choose_earn, storeInfoList1) {

            @Override
            protected void convert(BaseAdapterHelper helper, StoreInfoBean item) {
                helper.setText(R.id.txt_store_name, item.snm);
                if (item.isSelect) {
                    helper.setVisible(R.id.img_choosed, true);
                } else {
                    helper.setVisible(R.id.img_choosed, false);
                }
            }
        };
        listView.setAdapter(storeInfoBeanQuickAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                DataPointUpdata.getHandle().sendDJPointClick("store_list");
                // Compares the host activity's full class name. In these two hosts a switch first
                // goes through request(), which asks the server before committing. In any other
                // host the tapped store is saved at once.
                if (activity.getComponentName().getClassName().equals("com.jd.mrd.jingming.activity.MDetailActivity") || activity.getComponentName().getClassName().equals("com.jd.mrd.jingming.activity.WebNewActivity")) {
                    request(i);
                } else {
                    // Stores the skip flag, skip id 60 and the tapped store's id, name and logo in
                    // CommonBase, then hands off to InitUtil.goNext and clears the activity via
                    // clearOnExit.
                    CommonBase.saveIsSkip(true);
                    CommonBase.saveSkipID(60);
                    CommonBase.setStoreId(storeInfoList1.get(i).sn + "");
                    CommonBase.setStoreName(storeInfoList1.get(i).snm);
                    CommonBase.saveLogoUrl(storeInfoList1.get(i).lu);
                    new InitUtil(activity).goNext();
                    activity.clearOnExit();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // Only the inflating constructor sets title_layout, so only that path gets the open/close
        // toggle.
        if (title_layout != null) {
        title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (isClickble) {
                    // Refreshes the rows so the check marks match the current isSelect flags.
                    // initAnimation then updates expandedHeight before the slide, and the branch
                    // on isopen picks the down or up animation and the matching arrow icon.
                    storeInfoBeanQuickAdapter.notifyDataSetChanged();
                    initAnimation();
                    HashMap<String, String> key = new HashMap<String, String>();
                    if (isopen) {
                        scrollView.startAnimation(translateAnimationdisappear);
                        isopen = false;
                        DLog.e("xy", isopen + "");
                        img_choose.setImageResource(R.drawable.icon_arrow_down);
                        key.put("index", "2");
                        DataPointUpdata.getHandle().sendDJPointClick("switch_store", key);
                    } else {
                        scrollView.startAnimation(translateAnimation);
                        isopen = true;
                        DLog.e("xy", isopen + "");
                        img_choose.setImageResource(R.drawable.icon_choose_up);
                        key.put("index", "1");
                        DataPointUpdata.getHandle().sendDJPointClick("switch_store", key);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        }
        // imageBack is null in the first constructor, so the back button is wired only when the
        // title is inflated here.
        if (imageBack != null) {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        }
        // Returning true consumes the event, so the ScrollView does not scroll while the list is
        // open.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isopen;
            }
        });
        // The request is issued last, after the adapter and listeners are attached, so its result
        // always has an adapter to fill.
        getStoreListdata();
    }

    /**
     * Asks the server about the store at this position. If the result's cntenough is true, it
     * marks only that row selected, shows its name in the title and saves the same values as the
     * direct path plus saveMdChange(true), then calls goNext. Otherwise it shows a toast. A null
     * response or result, or a failure, changes nothing.
     */
    private void request(final int position) {
        RequestEntity requestEntity = ServiceProtocol.getMakemoneyChange(storeInfoList1.get(position).sn + "");
        JmDataRequestTask task = new JmDataRequestTask<EarnDetailChangeResponse>(mContext, false);
        task.execute(requestEntity, EarnDetailChangeResponse.class,
                new JmDataRequestTask.JmRequestListener<EarnDetailChangeResponse>() {

                    @Override
                    public boolean onSuccess(EarnDetailChangeResponse resultResponse) {
                        if (resultResponse == null || resultResponse.result == null)
                            return false;
                        else {
                            if (resultResponse.result.cntenough) {
                                for (int i = 0; i < storeInfoList1.size(); i++) {
                                    if (i == position) {
                                        storeInfoList1.get(i).isSelect = true;
                                    } else {
                                        storeInfoList1.get(i).isSelect = false;
                                    }
                                }
                                textView.setText(storeInfoList1.get(position).snm + "");
                                storeInfoBeanQuickAdapter.notifyDataSetChanged();
                                CommonBase.saveMdChange(true);
                                CommonBase.saveIsSkip(true);
                                CommonBase.saveSkipID(60);
                                CommonBase.setStoreId(storeInfoList1.get(position).sn + "");
                                CommonBase.setStoreName(storeInfoList1.get(position).snm);
                                CommonBase.saveLogoUrl(storeInfoList1.get(position).lu);
                                new InitUtil(activity).goNext();
                                activity.clearOnExit();
                            } else {
                                ToastUtils.showToast(mContext, "您店铺的销售不满10单，暂无详细数据分析结果，加油提升单量哦~", 5000);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                });
    }

    /**
     * expandedHeight is refreshed on every call, but each animation object is built only once,
     * with the list height measured at that time. Example: title 120 px and list 600 px give
     * expandedHeight 720 and a 600 px slide over 400 ms.
     */
    public void initAnimation() {
        expandedHeight = titleLayout.getHeight() + listView.getHeight();

        if (translateAnimation == null) {
            translateAnimation = new TranslateAnimation(0, 0, 0, listView.getHeight());
            translateAnimation.setDuration(400);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isClickble = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A TranslateAnimation moves only the drawing, so when it ends the view's real
                    // bounds are shifted down by the list height. A zero-distance animation then
                    // replaces the finished one so the view does not jump back.
                    int left = scrollView.getLeft();
                    int top = scrollView.getTop() + listView.getHeight();
                    int width = scrollView.getWidth();
                    int height = scrollView.getHeight();
                    scrollView.layout(left, top, left + width, top + height);

                    Animation anim = new TranslateAnimation(0, 0, 0, 0);
                    scrollView.setAnimation(anim);

                    // New layout params with a top margin of expandedHeight keep the lowered
                    // position when the parent lays out again.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scrollView.getLayoutParams());

                    layoutParams.setMargins(0, expandedHeight, 0, 0);
                    scrollView.setLayoutParams(layoutParams);
                    // Re-enables the title toggle now that the view has reached its final place.
                    isClickble = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        if (translateAnimationdisappear == null) {
            translateAnimationdisappear = new TranslateAnimation(0, 0, 0, -listView.getHeight());
            translateAnimationdisappear.setDuration(400);
            translateAnimationdisappear.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Before sliding up, the content view is placed below the list container with
                    // a negative bottom margin equal to the list height.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                            , RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_listview);
                    layoutParams.setMargins(0, 0, 0, -listView.getHeight());
                    scrollView.setLayoutParams(layoutParams);
                    DLog.e("xy", "translateAnimationdisappear");
                    isClickble = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Mirrors the slide-down end: the bounds move up by the list height, and a
                    // no-op animation replaces the finished one.
                    int left = scrollView.getLeft();
                    int top = scrollView.getTop() - listView.getHeight();
                    int width = scrollView.getWidth();
                    int height = scrollView.getHeight();
                    scrollView.layout(left, top, left + width, top + height);

                    Animation anim = new TranslateAnimation(0, 0, 0, 0);
                    scrollView.setAnimation(anim);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                            , RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.LEFT_OF);
                    // With the list hidden, a top margin equal to the title height puts the
                    // content just under the title. For example, a 120 px title gives a 120 px
                    // margin.
                    layoutParams.setMargins(0, titleLayout.getHeight(), 0, 0);
                    scrollView.setLayoutParams(layoutParams);
                    isClickble = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * 处理触摸事件，列表展开时点击列表以外区域收起
     *
     * @param event
     */
    public void touchEvent(MotionEvent event) {
        // On ACTION_DOWN it only records the coordinates and logs the measurements. Closing is
        // decided on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
            DLog.e("xy", "x1=" + x1 + " y1=" + y1);
            DLog.e("xy", "height_list=" + listView.getHeight() + " height_scroll=" + scrollView.getHeight() +
                    " statusBarHeight=" + statusBarHeight + " title_height=" + titleLayout.getHeight() + " height=" + height +
                    " width=" + width);

        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if (isopen) {
                // The list fills the whole space between the status bar, title and bottom bar.
                // Example: height 1920, status bar 60, title 120 and bottomHeight 0 means a list
                // of 1740 px, and the content view is then shrunk to 1 px high.
                if (listView.getHeight() == height - statusBarHeight - titleLayout.getHeight() - bottomHeight) {
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(scrollView.getLayoutParams());
                    layoutParams1.height = 1;
                    scrollView.setLayoutParams(layoutParams1);
                }
                // This simplifies to y2 > statusBarHeight + title height + list height, meaning a
                // tap below the list's bottom edge. With 60, 120 and 600, any release at y above
                // 780 closes the list. The collapse animation already exists because the list can
                // only have been opened through a title tap.
                if (height - y2 < height - statusBarHeight - titleLayout.getHeight() - listView.getHeight())//点击屏幕区域另外一边时收起
                {
                    DataPointUpdata.getHandle().sendDJPointClick("store_list_bottom");
                    scrollView.startAnimation(translateAnimationdisappear);
                    isopen = false;
                    img_choose.setImageResource(R.drawable.icon_arrow_down);
                }
            }
        }
    }

    /**
     * 获取门店列表
     */
    private void getStoreListdata() {

        RequestEntity requestEntity = ServiceProtocol.getChgStore(1);
        JmDataRequestTask<StoreListResponse> drt = new JmDataRequestTask<StoreListResponse>(mContext, true);
        drt.execute(requestEntity, StoreListResponse.class, new JmDataRequestTask.JmRequestListener<StoreListResponse>() {
            @Override
            public boolean onSuccess(StoreListResponse resultResponse) {
                // Only a non-empty result replaces the list. A null or empty result shows the same
                // failure toast as onFail.
                if (resultResponse != null && resultResponse.result != null && resultResponse.result.size() > 0) {
                    storeInfoList1 = resultResponse.result;

                    if (resultResponse.result != null && storeInfoList1.size() > 0) {
                        storeInfoBeanQuickAdapter.replaceAll(storeInfoList1);
                    }
                    // Runs on the UI thread and selects the first store whose sn equals the saved
                    // store id, showing its name. If no store matches, the title and check marks
                    // stay as they were.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //显示当前的门店
                            for (int i = 0; i < storeInfoList1.size(); i++) {
                                if (CommonBase.getStoreId().equals(storeInfoList1.get(i).sn)) {
                                    textView.setText(storeInfoList1.get(i).snm);
                                    storeInfoList1.get(i).isSelect = true;
                                    storeInfoBeanQuickAdapter.notifyDataSetChanged();//刷新表
                                    break;
                                }
                            }

                        }
                    });
                } else {
                    ToastUtils.showShort(mContext, "获取门店列表失败");
                }
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                ToastUtils.showShort(mContext, "获取门店列表失败");
                return true;
            }
        });
    }

    public MyLinearLayout getTitleLayout() {
        return titleLayout;
    }

    /**
     * Returns null when built with the first constructor, which never looks up view_line.
     */
    public View getView_line() {
        return view_line;
    }

    /**
     * 设置返回按钮是否显示
     */
    public void setBackIconVisible(boolean isBack) {
        // Valid only after the inflating constructor, since imageBack is otherwise null.
        if (isBack) {
            imageBack.setVisibility(View.VISIBLE);
        } else {
            imageBack.setVisibility(View.GONE);
        }
    }

}
