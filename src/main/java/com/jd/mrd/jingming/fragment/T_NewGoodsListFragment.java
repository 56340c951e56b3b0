/*
 * A goods-list screen that hosts the list child fragment through MenuManager and lets the user
 * filter it, with a dropdown for listed, delisted or all goods (sal 1, 2 or 0) and a checkbox that
 * switches list mode. Every filter change posts a RefreshGoodsEvent on the event bus carrying the
 * mode (2 when checked, 1 otherwise), sal, cid and scid. New category ids from GoodsCidEvent
 * trigger the same refresh. Other bus events update the header title and count banner, lock the
 * checkbox while a list moves, and reveal rel1. initData must run after view injection, since it
 * dereferences the injected views.
 */
package com.jd.mrd.jingming.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.AbstractSpinerAdapter;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.app.MenuManager;
import com.jd.mrd.jingming.domain.event.GoodsCategoryEvent;
import com.jd.mrd.jingming.domain.event.GoodsCidEvent;
import com.jd.mrd.jingming.domain.event.ISCheckEvent;
import com.jd.mrd.jingming.domain.event.RefreshGoodsEvent;
import com.jd.mrd.jingming.domain.event.RefreshNumEvent;
import com.jd.mrd.jingming.goodsmanage.T_GoodsSearchActivity;
import com.jd.mrd.jingming.scan.OrderScanActivity;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.SpinerPopWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class T_NewGoodsListFragment extends BaseFragment{
    /**
     * Duration in milliseconds of the fade-in played on the dimming cover when the dropdown opens.
     */
    public static final int ANIMATION_TIME = 300;

    MenuManager menuManager;

    boolean isShowbUpdateStock = false;

    boolean flag = false;
    /**
     * Dropdown options, filled in initData. onItemClick indexes them by the clicked position, so
     * their order must match the dropdown rows.
     */
    private List<FilterGoods> filterList = new ArrayList<FilterGoods>();
    /**
     * Status filter sent with every refresh event; it starts at 1 to match the first option, which
     * is preselected.
     */
    public int sal = 1;

    /**
     * 0 while the checkbox is checked and 1 otherwise. It is set by the item and checkbox
     * listeners but not by onGoodsCidEvent.
     */
    public int goods_type = 1;

    @InjectView
    private LinearLayout goods_num;

    @InjectView
    private TextView btn_num;

    @InjectView
    private TextView goods_num_text;

    @InjectView
    private RelativeLayout lin_goods_all;

    @InjectView
    private ImageView txt_down;

    @InjectView
    private TextView txt_goods_all_num;

    @InjectView
    private FrameLayout framgent_content;

    @InjectView
    private LinearLayout lin_goods_zero;

    @InjectView
    private TextView txt_goods_zero_num;

    @InjectView
    private RelativeLayout framgent_cover;

    @InjectView
    private CheckBox goods_checkbox;

    private SpinerPopWindow mSpinerPopWindow;

    @InjectView
    private LinearLayout rel1;

    //分类ID
    public String cid;

    //二级分类id
    public String scid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_activity_goods_list, container, false);
        // Injection must come before initData, or the view fields it uses would still be null.
        Injector.injectInto(this, v);
        initData();
        return v;
    }

    @OnClick(id = R.id.title_bar_icon_iv1)
    void onClickScanListener() {
        new IntentIntegrator(mContext).setCaptureActivity(OrderScanActivity.class).setRequestCode(RequestCode.CODE_BARCODE_SCAN).initiateScan();
    }

    @OnClick(id = R.id.title_bar_search_iv)
    public void imgSearchOnClick(View v) {
        Intent intent = new Intent(getActivity(), T_GoodsSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Header label for the chosen filter. A pick updates it, but it only reaches the screen when
     * the next RefreshNumEvent arrives.
     */
    private String salTitle = "上架商品";

    @Subscribe
    public void onTaskEvent(final RefreshNumEvent event){
        if(event != null){
            // Types 1 and 2 set the same text; any other type leaves the title as it was.
            switch (event.type){
                case 1:
                    txt_goods_all_num.setText(salTitle);
                    break;
                case 2:
                    txt_goods_all_num.setText(salTitle);
                    break;
            }
            // For example, num 5 shows "只有5件商品" and reveals the banner, while 0 hides it.
            if(event.num != 0){
                goods_num_text.setText("只有" + event.num +"件商品");
                goods_num.setVisibility(View.VISIBLE);
            }else{
                goods_num.setVisibility(View.GONE);
            }


        }
    }


    private void initData(){
        menuManager = new MenuManager(getChildFragmentManager(),R.id.framgent_content);
        // Places the goods list fragment into framgent_content, selected by the enum ordinal.
        menuManager.show(MenuManager.MenuType.GOODS_LIST.ordinal());

        mSpinerPopWindow = new SpinerPopWindow(getActivity(), 0);
        filterList.add(new FilterGoods("上架商品",true,1));
        filterList.add(new FilterGoods("下架商品",false,2));
        // The sal values follow the list order: position 0 gives 1, position 1 gives 2, position 2
        // gives 0.
        filterList.add(new FilterGoods("全部商品",false,0));

        lin_goods_all.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                // The popup is sized to the anchor row's current width before it is shown under
                // it.
                mSpinerPopWindow.setWidth(lin_goods_all.getWidth());
                mSpinerPopWindow.showAsDropDown(lin_goods_all);
                ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                mSpinerPopWindow.setBackgroundDrawable(cd);
                // The cover is set to half opacity, then animated from 0.1 to full of that opacity
                // over ANIMATION_TIME, and the arrow icon is swapped.
                framgent_cover.setAlpha(0.5f);
                framgent_cover.setVisibility(View.VISIBLE);
                AlphaAnimation aa = new AlphaAnimation(0.1f,1.0f);
                aa.setDuration(ANIMATION_TIME);
                framgent_cover.startAnimation(aa);
                txt_down.setImageResource(R.drawable.goods_back);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // This runs however the popup closes, so the cover is always hidden and the arrow
        // restored.
        mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                framgent_cover.setVisibility(View.GONE);
                txt_down.setImageResource(R.drawable.tp_drop_order_down_01);
            }
        });

        mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

            @Override
            public void onItemClick(int pos) {
                // Every flag is cleared before the clicked one is set, so exactly one option stays
                // selected. For example, pos 1 sets sal to 2 and the title to "下架商品".
                for (int i = 0; i < filterList.size(); i++) {
                    filterList.get(i).isSelect = false;
                }
                filterList.get(pos).isSelect = true;
                mSpinerPopWindow.refreshData1();
                sal = filterList.get(pos).sal;
                salTitle = filterList.get(pos).filterName;
                // The checkbox state decides the event's first argument, the same way the checkbox
                // listener does.
                if(goods_checkbox.isChecked()){
                    goods_type = 0;
                    eventBus.post(new RefreshGoodsEvent(2,null,0,sal,cid,scid));
                }else{
                    goods_type = 1;
                    eventBus.post(new RefreshGoodsEvent(1,null,0,sal,cid,scid));
                }
            }
        });

        lin_goods_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Toggling the box fires onCheckedChanged, which posts the refresh, so this row
                // does not post one itself. It is ignored while the box is disabled.
                if(goods_checkbox.isEnabled()){
                    goods_checkbox.setChecked(!goods_checkbox.isChecked());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        goods_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    goods_type = 0;
                    eventBus.post(new RefreshGoodsEvent(2,null,0,sal,cid,scid));
                }else{
                    goods_type = 1;
                    eventBus.post(new RefreshGoodsEvent(1,null,0,sal,cid,scid));
                }
            }
        });
    }

    /**
     * 列表移动时切换复选框是否可用
     * */
    @Subscribe
    public void onListMove(ISCheckEvent event){
        if(event != null){
            // A true type disables the checkbox and a false one enables it again.
            goods_checkbox.setEnabled(!event.type);
        }
    }
    @Subscribe
    public void onGoodsCidEvent(GoodsCidEvent event){
        if(event != null){
            // The ids are kept so that later filter or checkbox changes send the same category.
            // goods_type is not touched here.
            cid = event.cid;
            scid = event.scid;
            if(goods_checkbox.isChecked()){
                eventBus.post(new RefreshGoodsEvent(2,null,0,sal,cid,scid));
            }else{
                eventBus.post(new RefreshGoodsEvent(1,null,0,sal,cid,scid));
            }
        }
    }



    /**
     * 定义筛选list
     * */
    public class FilterGoods{
        /**
         * Label shown in the header once this option is chosen.
         */
        public String filterName;
        public boolean isSelect;
        /**
         * Status value copied into the fragment's sal when this option is picked.
         */
        public int sal;

        public FilterGoods(String filterName,boolean isSelect,int sal){
            this.filterName = filterName;
            this.isSelect = isSelect;
            this.sal = sal;
        }
    }


    @Subscribe
        public void RefreshEvent(GoodsCategoryEvent event){
            // Shows rel1 on any GoodsCategoryEvent; the event's contents are not read.
            rel1.setVisibility(View.VISIBLE);
        }

}
