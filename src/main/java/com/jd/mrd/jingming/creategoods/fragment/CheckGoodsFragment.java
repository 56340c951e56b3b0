/*
 * Shows a pull-to-refresh list of goods under review, filtered by three tabs that set a numeric
 * type (3, 0 or 2), which is passed to ServiceProtocol.searchCheckGoods. Each tab click or
 * pull-down swaps the request held by the ListViewManager and restarts it. The manager drives
 * loading through the adapter's parse, getListFromData and getPageTotal hooks. Its update listener
 * ends the refresh spinner and shows or hides a no-data footer. The first load starts once, from
 * whichever of onActivityCreated or setUserVisibleHint first finds the fragment visible, and
 * tapping a row opens GoodsInfoActivity for that row's sku.
 */
package com.jd.mrd.jingming.creategoods.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.creategoods.activity.GoodsInfoActivity;
import com.jd.mrd.jingming.creategoods.data.CheckGoodsData;
import com.jd.mrd.jingming.creategoods.data.CheckGoodsData.CheckGoods.CheckInfo;
import com.jd.mrd.jingming.creategoods.data.Count;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核中商品
 */
public class CheckGoodsFragment extends BaseFragment
{
    /**
     * Captured in onCreate and later used by the adapter to inflate rows, by Glide to load images,
     * and to build and start the detail Intent.
     */
    private Activity activity;
    private RelativeLayout tab_all;
    private RelativeLayout tab_check;
    private RelativeLayout tab_not_agree;
    private TextView tv_all;
    private TextView tv_check;
    private TextView tv_not_agree;
    private PullToRefreshListView check_goods_refresh;
    /**
     * Becomes true once the first automatic load has been issued, so the two visibility paths
     * cannot both start it; nothing here resets it, so later loads come only from tab clicks or
     * pull-to-refresh.
     */
    private boolean isRequest = false;
    /**
     * The current filter sent to searchCheckGoods: 3 for the all tab (the default, matching its
     * initial selection), 0 for the check tab, 2 for the not-agree tab.
     */
    private int type = 3;
    /**
     * ListView管理类
     */
    private ListViewManager mListViewManager;
    /**
     * Kept in a field as well as returned by createAdapter, which assigns it while building the
     * ListViewManager.
     */
    private CommonListViewAdapter<CheckGoodsData, CheckInfo> adapter;
    /**
     * Footer label whose text showError rewrites on every load result, even while the footer is
     * hidden.
     */
    private TextView txt_nodata;
    private LinearLayout layout_nodata;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 持有对activity的引用
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_check_goods, null);

        tab_all = (RelativeLayout)v.findViewById(R.id.tab_all);
        tab_check = (RelativeLayout)v.findViewById(R.id.tab_check);
        tab_not_agree = (RelativeLayout)v.findViewById(R.id.tab_not_agree);
        tv_all = (TextView)v.findViewById(R.id.tv_all);
        tv_check = (TextView)v.findViewById(R.id.tv_check);
        tv_not_agree = (TextView)v.findViewById(R.id.tv_not_agree);
        // Each tab listener marks its own label with the tab background, clears the other two,
        // stores its type code and reloads through setType.
        tab_all.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                tv_all.setBackgroundResource(R.drawable.tab_bg);
                tv_check.setBackgroundDrawable(null);
                tv_not_agree.setBackgroundDrawable(null);
                type = 3;
                setType();
            }
        });
        tab_check.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                tv_check.setBackgroundResource(R.drawable.tab_bg);
                tv_all.setBackgroundDrawable(null);
                tv_not_agree.setBackgroundDrawable(null);
                type = 0;
                setType();
            }
        });
        tab_not_agree.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                tv_not_agree.setBackgroundResource(R.drawable.tab_bg);
                tv_check.setBackgroundDrawable(null);
                tv_all.setBackgroundDrawable(null);
                type = 2;
                setType();
            }
        });
        
        check_goods_refresh = (PullToRefreshListView)v
                .findViewById(R.id.check_goods_refresh);
        // A pull-down reloads with whatever tab type is current; mListViewManager is assigned
        // further down in this method, before any user pull can fire.
        check_goods_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                mListViewManager.setReqesut(ServiceProtocol.searchCheckGoods(type));
                mListViewManager.restart();
            }
        });
        // The no-data footer is added to the inner ListView before the ListViewManager wraps it
        // and starts hidden; showError makes it visible only when the loaded list is empty.
        View nodata = LayoutInflater.from(mContext).inflate(R.layout.list_footerview_nodata,null);
        txt_nodata = (TextView)nodata.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout)nodata.findViewById(R.id.layout_nodata);
        check_goods_refresh.getRefreshableView().addFooterView(nodata);

        layout_nodata.setVisibility(View.GONE);
        // The manager is given the adapter from createAdapter and the refreshable inner ListView,
        // so the adapter hooks below decide how responses become rows.
        mListViewManager = new ListViewManager(createAdapter(),
                (AdapterView)check_goods_refresh.getRefreshableView(), activity,
                false, null);
        mListViewManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener()
        {
            @Override
            public void onstart()
            {
            }

            @Override
            public void onFailed(String errorCode, String businessCodeErr)
            {
                check_goods_refresh.onRefreshComplete();
                showError(TextUtils.isEmpty(errorCode) ? "暂无数据" : errorCode);
            }

            @Override
            public void onComplete(List list, int total)
            {
                check_goods_refresh.onRefreshComplete();
                showError("暂无数据");
            }
        });
                
        return v;
    }

    /**
     * Replaces the pending request with one for the current type and restarts loading, so
     * switching tabs discards the previous tab's results.
     */
    private void setType()
    {
        mListViewManager.setReqesut(ServiceProtocol.searchCheckGoods(type));
        mListViewManager.restart();
    }
    /**
     * Example: a reload fails while five rows are still listed, so the text changes but the footer
     * stays hidden; if the list were null or empty, the footer would be shown.
     */
    private void showError(String error){
        boolean flag = false;
        if(mListViewManager.getList() == null || mListViewManager.getList().size() == 0){
            flag = true;
        }
        txt_nodata.setText(error);
        if(flag){
            if(layout_nodata.getVisibility() != View.VISIBLE){
                layout_nodata.setVisibility(View.VISIBLE);
            }
        }else{
            if(layout_nodata.getVisibility() == View.VISIBLE){
                layout_nodata.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The anonymous adapter maps each CheckGoodsData response to a list of CheckInfo rows, binds
     * each row's views, reports the page total and handles row taps.
     */
    private CommonListViewAdapter<CheckGoodsData, CheckInfo> createAdapter()
    {
        adapter = new CommonListViewAdapter<CheckGoodsData, CheckInfo>(
                "CheckGoodsFragment", null, CheckGoodsData.class)
        {

            @Override
            public View creatItemView(int possion, ViewGroup root)
            {
                View v = LayoutInflater.from(activity).inflate(
                        R.layout.item_check_goods, null);
                ViewHolder holder = new ViewHolder();
                Injector.injectInto(holder, v);
                v.setTag(holder);
                return v;
            }

            @Override
            public void updateItemView(CheckInfo data, View view, ViewGroup root)
            {
                final ViewHolder holder = (ViewHolder)view.getTag();
                // A row without a holder tag, or a null item, is left untouched.
                if (holder == null || data == null)
                    return;
                CheckInfo check = data;
                // The bound item is kept on the holder so that onItemClick can read its sku
                // without a position lookup.
                holder.data = data;
                // An empty picture URL shows the fallback icon directly; otherwise Glide shows the
                // same icon while loading and on error.
                if (!TextUtils.isEmpty(check.getPic()))
                {
                    Glide.with(activity).load(check.getPic())
                            .placeholder(R.drawable.goods_back_icon)
                            .error(R.drawable.goods_back_icon)
                            .into(holder.iv_check_goods);
                }
                else
                {
                    holder.iv_check_goods
                            .setImageResource(R.drawable.goods_back_icon);
                }
                // The sku label keeps its prefix even when the sku is empty, so the field never
                // collapses.
                holder.tv_sku
                        .setText(TextUtils.isEmpty(check.getSku()) ? "商品编码："
                                : "商品编码：" + check.getSku());
                holder.tv_status
                        .setText(TextUtils.isEmpty(check.getSts()) ? "" : check
                                .getSts());
                holder.tv_check_description.setText(TextUtils.isEmpty(check
                        .getNam()) ? "" : check.getNam());
                // Exactly one of the divider line and the rejection reason is visible: the line
                // when there is no reason, the prefixed reason otherwise.
                if(TextUtils.isEmpty(check.getRsn())){
                    holder.virtual_line.setVisibility(View.VISIBLE);
                    holder.tv_check_reason.setVisibility(View.GONE);
                }else{
                    holder.virtual_line.setVisibility(View.GONE);
                    holder.tv_check_reason.setText("驳回原因：" + check.getRsn());
                    holder.tv_check_reason.setVisibility(View.VISIBLE);
                }
                // The UPC line is hidden when the item has no UPC.
                if(TextUtils.isEmpty(check.getUpc())){
                    holder.tv_check_upc.setVisibility(View.GONE);
                }else{
                    holder.tv_check_upc.setVisibility(View.VISIBLE);
                    holder.tv_check_upc.setText("UPC：" + check.getUpc());
                }

            }

            @Override
            public List getListFromData(CheckGoodsData data)
            {
                if (data != null && data.getResult() != null
                        && data.getResult().getClst() != null
                        && data.getResult().getClst().size() > 0)
                {
                    return data.getResult().getClst();
                }
                else
                    return new ArrayList();
            }

            @Override
            public void parse(CheckGoodsData data)
            {
                // The count event is posted whenever ckno is zero or more, so a zero count also
                // reaches receivers.
                if (data != null && data.getResult() != null
                        && data.getResult().getCkno() >= 0)
                {
                    eventBus.post(new Count(Count.Type.CHECKGOODS, data.getResult().getCkno()));
                }
            }

            @Override
            public int getPageTotal(CheckGoodsData data)
            {
                if (data != null && data.pg != null && data.pg.tp != 0)
                    return data.pg.tp;
                return 0;
            }

            // Holds the injected row views plus the item last bound to that row.
            class ViewHolder
            {
                @InjectView(id = R.id.iv_check_goods)
                public ImageView iv_check_goods;
                @InjectView(id = R.id.tv_sku)
                public TextView tv_sku;
                @InjectView(id = R.id.tv_status)
                public TextView tv_status;
                @InjectView(id = R.id.tv_check_description)
                public TextView tv_check_description;
                @InjectView(id = R.id.tv_check_reason)
                public TextView tv_check_reason;
                @InjectView(id = R.id.tv_check_upc)
                public TextView tv_check_upc;
                @InjectView(id = R.id.virtual_line)
                public View virtual_line;
                public CheckInfo data;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                if (view == null)
                    return;
                final ViewHolder holder = (ViewHolder)view.getTag();
                if (holder == null || holder.data == null)
                    return;
                // 进入此商品详情
                Intent mIntent = new Intent(activity,
                        GoodsInfoActivity.class);
                mIntent.putExtra("type", GoodsInfoActivity.CHECKGOODSINFO);
                mIntent.putExtra("sku", holder.data.getSku());
                activity.startActivity(mIntent);
            }
        };
        return adapter;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // 查看当前是否是首页可见Fragment
        if (getUserVisibleHint() && !isRequest
                && check_goods_refresh.getVisibility() == View.VISIBLE)
        {
            isRequest = true;
            mListViewManager
                    .setReqesut(ServiceProtocol.searchCheckGoods(type));
            mListViewManager.restart();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // 当Fragment显示或者隐藏发生变化时触发
        // 当Fragment可见并且当前Activity已经创建完毕
        if (isVisibleToUser && isVisible() && !isRequest
                && check_goods_refresh.getVisibility() == View.VISIBLE)
        {
            isRequest = true;
            mListViewManager
                    .setReqesut(ServiceProtocol.searchCheckGoods(type));
            mListViewManager.restart();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
