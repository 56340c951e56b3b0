/*
 * Goods list screen with an expandable list of Kind groups, three tabs that set sal, and a
 * checkbox with a clickable row. Every user choice updates the shared fields sal, cid, scid and
 * goods_type, then posts a RefreshGoodsEvent on eventBus: type 2 while the checkbox is unchecked
 * and type 1 while it is checked. Incoming events drive the rest: GoodsCategoryEvent fills the
 * group list, RefreshNumEvent shows or hides a count banner, and ISCheckEvent enables or disables
 * the checkbox. The stock button passes the same fields on to T_GoodsEditActivity.
 */
package com.jd.mrd.jingming.goods.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.log.L;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.app.MenuManager;
import com.jd.mrd.jingming.domain.event.GoodsCategoryEvent;
import com.jd.mrd.jingming.domain.event.ISCheckEvent;
import com.jd.mrd.jingming.domain.event.RefreshGoodsEvent;
import com.jd.mrd.jingming.domain.event.RefreshNumEvent;
import com.jd.mrd.jingming.goods.adapter.KindAdapter;
import com.jd.mrd.jingming.goods.data.GoodsData;
import com.jd.mrd.jingming.goodsmanage.T_GoodsEditActivity;
import com.jd.mrd.jingming.goodsmanage.T_GoodsSearchActivity;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.ShowTools;

/**
 * 商品列表
 */
public class GoodsListFragment extends BaseFragment {

	public static final int ANIMATION_TIME = 300;

	@InjectView
	private FrameLayout framgent_content;
	
	
	private ExpandableListView kind;
	private KindAdapter mMyAdapter;
	/**
	 * Position of the last expanded group. It starts at 0, matching the expandGroup(0) done when
	 * categories arrive.
	 */
	private int index;
	
	/**
	 * Both fields stay null until the first group or child click, so any event posted before that
	 * carries null filters.
	 */
	public String cid;
	public String scid;
	
	@InjectView
	private LinearLayout rel1;

	@InjectView
	private LinearLayout top_layout;
	
	
	
	
	boolean isShowbUpdateStock = false;

	MenuManager menuManager;
	boolean flag = false;

	
	private ShowTools mShowTools;
	

    @InjectView
    private LinearLayout goods_num;
	@InjectView
	private LinearLayout lin_goods_zero;
	@InjectView
	private TextView txt_goods_zero_num;
	@InjectView
	private TextView goods_num_text;
	private TextView goods_all;
	private TextView goods_sell;
	private TextView goods_unsell;
	
	/**
	 * sal holds the tab position 0, 1 or 2. goods_type is 0 or 1 and follows the checkbox whenever
	 * a tab or the checkbox changes.
	 */
	public int sal = 0;
	public int goods_type = 0;
	@InjectView
	private CheckBox goods_checkbox;
	
	public static GoodsListFragment newInstance() {
		GoodsListFragment newFragment = new GoodsListFragment();
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShowTools = new ShowTools();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection must run before initView and processBiz, because initData and the click
		// handlers use the injected views.
		View view = inflater.inflate(R.layout.fragment_goods_list1, container, false);
		Injector.injectInto(this, view);
		initView(view);
		processBiz();
		// 页面加载数据的埋点
		DataPointUtils.sendStartPage(this);
		DataPointUpdata.getHandle().sendDJStartPage(this);
		return view;
	}

	protected void initView(View view) {
		// 展开式列表
		kind = (ExpandableListView) view.findViewById(R.id.kind);
		
		goods_all = (TextView) view.findViewById(R.id.goods_all);
		goods_sell = (TextView) view.findViewById(R.id.goods_sell);
		goods_unsell = (TextView) view.findViewById(R.id.goods_unsell);
		
		
		// 修改库存
		view.findViewById(R.id.p_u_store).setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
		        DataPointUtils.sendPointClick(mContext, "sku_stock_modify");
		        DataPointUpdata.getHandle().sendDJPointClick("lots_stock");
				// Without stock-update permission only a toast is shown and no screen opens.
				if (CommonUtil.getPermissionStockUpdate()) {
					Intent intent = new Intent(getActivity(), T_GoodsEditActivity.class);
					
					// The current filter state is handed over so the edit screen works on the same
					// selection as the list.
					intent.putExtra("goods_type", goods_type);
					intent.putExtra("goods_sal",  sal);
					intent.putExtra("goods_cid",    cid);
					intent.putExtra("goods_scid", scid);
					startActivity(intent);
				} else {
					new ShowTools().toastBottom("您没有该权限");
				}
			}
		});
	} 

	protected void processBiz() {
		mMyAdapter = new KindAdapter(getActivity());
		kind.setAdapter(mMyAdapter);
		// A null indicator removes the default expand arrow from group rows.
		kind.setGroupIndicator(null);
		kind.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				
                DataPointUtils.sendPointClick(mContext, "sku_sorts");
                DataPointUpdata.getHandle().sendDJPointClick("all_category");
                // Collapses the previously open group so only one stays expanded. For example,
                // with index 0 open, a click on group 2 collapses 0, expands 2 and stores 2.
                // Clicking the same group leaves it open.
                if(index>=0 && index != groupPosition){
                    kind.collapseGroup(index);// 收缩起上一个
                }
                index = groupPosition;
				kind.expandGroup(index);
				// Marks the selection as group level for the adapter, the reverse of the flags set
				// in onChildClick.
				mMyAdapter.setFatherCheck(true);
				mMyAdapter.setChildCheck(false);
				mMyAdapter.notifyDataSetChanged();
				DLog.e("group", "groupPosition:" + groupPosition+",first:"+kind.getFirstVisiblePosition()+",last:"+kind.getLastVisiblePosition());
				// This compares a flat visible-row position with a group position. When it is at
				// or past the clicked group, the list jumps so that group is shown.
				if(kind.getFirstVisiblePosition() >= groupPosition){
					kind.setSelectedGroup(groupPosition);
				}
				
				cid=((GoodsData.Result.Kind)mMyAdapter.getData().get(groupPosition)).getCid();
				// A group click drops any child filter by setting scid to an empty string.
				scid="";
				
				if (!goods_checkbox.isChecked()) {
					eventBus.post(new RefreshGoodsEvent(2, null, 0,sal,cid,scid));
				} else {
					eventBus.post(new RefreshGoodsEvent(1, null, 0,sal,cid,scid));
				}
				
				// Returning true marks the click as handled, so ExpandableListView does not also
				// toggle the group by itself.
				return true;
			}
		});
		kind.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				DataPointUtils.sendPointClick(mContext, "sku_sorts");
				// Clearing first ensures only the newly clicked child stays marked. The Child
				// object itself is also flagged through setCheck.
				mMyAdapter.clearState();
				mMyAdapter.setFatherCheck(false);
				mMyAdapter.setChildCheck(true);
				mMyAdapter.setState(groupPosition, childPosition);
				mMyAdapter.getChild(groupPosition, childPosition).setCheck(true);
				mMyAdapter.notifyDataSetChanged();
				
				cid=((GoodsData.Result.Kind)mMyAdapter.getData().get(groupPosition)).getCid();
				// childPosition indexes the group's subl list, so scid is the cid of that Child.
				scid=((GoodsData.Result.Kind)mMyAdapter.getData().get(groupPosition)).getSubl().get(childPosition).getCid();
			
				if (!goods_checkbox.isChecked()) {
					eventBus.post(new RefreshGoodsEvent(2, null, 0,sal,cid,scid));
				} else {
					eventBus.post(new RefreshGoodsEvent(1, null, 0,sal,cid,scid));
				}
				
				return true;
			}
		});

		kind.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// Runs last, after the adapter and list listeners exist, to attach the menu fragment and
		// the tab and checkbox listeners.
		initData();
	}

	/**
	 * 刷新页面
	 * @param event
	 */
	@Subscribe
	public void onTaskEvent(RefreshNumEvent event) {
		if (event != null) {
			// Only a default branch exists, so every event type is handled the same way. num 5
			// shows the banner with 5 in its text, and num 0 hides it.
			switch (event.type) {
			default:
				if (event.num != 0) {
					goods_num_text.setText("只有" + event.num + "件商品");
					goods_num.setVisibility(View.VISIBLE);
				} else {
				    goods_num.setVisibility(View.GONE);
				}

				break;
			}
		}
	}


	private void initData() {
	    // Shows the GOODS_LIST menu inside framgent_content through the child fragment manager.
	    menuManager = new MenuManager(getChildFragmentManager(), R.id.framgent_content);
	    menuManager.show(MenuManager.MenuType.GOODS_LIST.ordinal());

	    top_layout.setVisibility(View.GONE);

	    goods_all.setOnClickListener(new View.OnClickListener() {
		    @Override
        	public void onClick(View v) {
		    	// onItemClick sets sal and posts the refresh first, then changeBgAndTg highlights
		    	// the chosen tab.
		    	onItemClick(0);
		    	changeBgAndTg(0);
		    }
        });

	    goods_sell.setOnClickListener(new View.OnClickListener() {
		    @Override
	    	public void onClick(View v) {
		    	DataPointUpdata.getHandle().sendDJPointClick("sale_on");
		    	
		    	onItemClick(1);
		    	changeBgAndTg(1);
	    	}
	    });
	    
	    goods_unsell.setOnClickListener(new View.OnClickListener() {
		    @Override
	     	public void onClick(View v) {
            	DataPointUpdata.getHandle().sendDJPointClick("sale_off");
            	
            	onItemClick(2);
            	changeBgAndTg(2);
        	}
        });
	    
	    lin_goods_zero.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    DataPointUpdata.getHandle().sendDJPointClick("no_stock");
				// Toggling only while enabled triggers onCheckedChanged, which posts the refresh.
				// When ISCheckEvent has disabled the box, nothing toggles and the next line just
				// repaints the current state.
				if (goods_checkbox.isEnabled()) {
					goods_checkbox.setChecked(!goods_checkbox.isChecked());
				}
				changeBgAndTg(3);
			}
		});
	    
	    goods_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					// goods_type is kept in step with the box here, so the edit screen receives
					// the matching value.
					goods_type = 0;
					eventBus.post(new RefreshGoodsEvent(2, null, 0,sal,cid,scid));
				} else {
					goods_type = 1;
					eventBus.post(new RefreshGoodsEvent(1, null, 0,sal,cid,scid));
				}
				
				changeBgAndTg(3);
			}
		});
	    
	}
	
	/**
	 * The parameter index shadows the group-position field. Cases 0 to 2 highlight exactly one tab
	 * and reset the other two. Case 3 repaints only the checkbox row from the checkbox state, so
	 * tab and row highlights are independent.
	 */
	private void changeBgAndTg(int index) {
		switch (index) {
		case 0:
			goods_all.setBackgroundResource(R.drawable.err_select_bg);
			goods_all.setTextColor(this.getResources().getColor(R.color.main));
			
			goods_sell.setBackgroundResource(R.drawable.err_unselect_bg);
			goods_sell.setTextColor(Color.parseColor("#333333"));
			
			goods_unsell.setBackgroundResource(R.drawable.err_unselect_bg);
			goods_unsell.setTextColor(Color.parseColor("#333333"));
			break;
			
		case 1:
			goods_all.setBackgroundResource(R.drawable.err_unselect_bg);
			goods_all.setTextColor(Color.parseColor("#333333"));
			
			goods_sell.setBackgroundResource(R.drawable.err_select_bg);
			goods_sell.setTextColor(this.getResources().getColor(R.color.main));
			
			goods_unsell.setBackgroundResource(R.drawable.err_unselect_bg);
			goods_unsell.setTextColor(Color.parseColor("#333333"));
			
			break;
			
		case 2:
			goods_all.setBackgroundResource(R.drawable.err_unselect_bg);
			goods_all.setTextColor(Color.parseColor("#333333"));
			
			goods_sell.setBackgroundResource(R.drawable.err_unselect_bg);
			goods_sell.setTextColor(Color.parseColor("#333333"));
			
			goods_unsell.setBackgroundResource(R.drawable.err_select_bg);
			goods_unsell.setTextColor(this.getResources().getColor(R.color.main));
			break;
			
			
		case 3:
			if (goods_checkbox.isChecked()) {
				lin_goods_zero.setBackgroundResource(R.drawable.g_check_bg);
				txt_goods_zero_num.setTextColor(this.getResources().getColor(R.color.main));
			} else {
				lin_goods_zero.setBackgroundResource(R.drawable.err_unselect_bg);
				txt_goods_zero_num.setTextColor(Color.parseColor("#333333"));
			}
			
			break;

		default:
			break;
		}
		
	}
	
	private void onItemClick(final int pos) {
        // The tab position becomes the sal filter directly: 0, 1 or 2.
        sal = pos;
        if (!goods_checkbox.isChecked()) {
        	goods_type = 0;
        	eventBus.post(new RefreshGoodsEvent(2, null, 0,sal,cid,scid));
        } else {
        	goods_type = 1;
    		eventBus.post(new RefreshGoodsEvent(1, null, 0,sal,cid,scid));
        }
    }
	/**
	 * 左侧下拉框刷新
	 * @param event
	 */
	@Subscribe
	public void RefreshEvent(GoodsCategoryEvent event) {
		if (null != event) {
			// Null or empty category lists are ignored, leaving the previous adapter data on
			// screen.
			if (event.kinds != null && event.kinds.size() > 0) {
				// 左侧下拉框赋值
				kind.setVisibility(View.VISIBLE);
				mMyAdapter.setData(event.kinds);
				mMyAdapter.setFatherCheck(true);
				mMyAdapter.setChildCheck(false);
				mMyAdapter.notifyDataSetChanged();
				// The stored index is not reset here, so after a reload the next group click
				// collapses whatever group index last held.
				kind.expandGroup(0);

				rel1.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 列表滑动过程中更改checkBox
	 * 
	 * @param event
	 */
	@Subscribe
	public void onListMove(ISCheckEvent event) {
		if (null != event) {
			// While event.type is true the checkbox is disabled, and it is enabled again when
			// event.type is false.
			goods_checkbox.setEnabled(!event.type);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.d("requestCode ="+requestCode);
		// Only a barcode-scan result that carries data is handled. Its scanResult text is passed
		// as result_search to T_GoodsSearchActivity.
		if(requestCode == RequestCode.CODE_BARCODE_SCAN && data!=null){//扫描二维码回调
		    String searchOrderId = data.getStringExtra("scanResult");
		    Intent intent =new Intent(getActivity(),T_GoodsSearchActivity.class);
		    intent.putExtra("result_search",searchOrderId);
		    startActivity(intent);
		}
	}
	
	/**
	 * Holder pairing a filter label with its selected flag and a sal value.
	 */
	public class FilterGoods {
        public String filterName;
        public boolean isSelect;
        public int sal;
        public FilterGoods(String filterName, boolean isSelect,int sal)
        {
            this.filterName = filterName;
            this.isSelect = isSelect;
            this.sal=sal;
        }
    }

}
