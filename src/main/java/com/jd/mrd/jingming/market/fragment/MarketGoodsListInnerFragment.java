/*
 * Lists goods page by page in a pull-to-refresh list, in one of two roles chosen by pagetype: 0
 * for category browsing and 1 for search results. Other screens steer it with GoodsInnerEvent
 * posts handled in refreshEvent, which installs a new request on the ListViewManager and restarts
 * paging. The adapter's parse gathers the items of each page response into goods, marks those
 * already in the shopping cart, and posts the result count or the category list back on the event
 * bus. Each row can be toggled in the shopping cart or opened in the goods detail screen. pagetype
 * must be set before the view is created, and paramBean before a type 2 event arrives.
 */
package com.jd.mrd.jingming.market.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.creategoods.activity.GoodsInfoActivity;
import com.jd.mrd.jingming.domain.GoodsItem;
import com.jd.mrd.jingming.domain.event.GoodsInnerEvent;
import com.jd.mrd.jingming.domain.event.GoodsInnerSearchNumEvent;
import com.jd.mrd.jingming.domain.event.GoodsSelectCategoryEvent;
import com.jd.mrd.jingming.domain.event.ISCheckEvent;
import com.jd.mrd.jingming.domain.event.RefreshMenuEvent;
import com.jd.mrd.jingming.domain.event.ShoppingCartEvent;
import com.jd.mrd.jingming.domain.event.ShoppingCartRefreshEvent;
import com.jd.mrd.jingming.goods.data.GoodsData;
import com.jd.mrd.jingming.goodsmanage.GoodsManageClickLisener;
import com.jd.mrd.jingming.goodsmanage.GoodsManageData;
import com.jd.mrd.jingming.goodsmanage.GoodsManageUI;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.market.data.ParamBean;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.jd.mrd.jingming.util.print.PrinterManager;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

public class MarketGoodsListInnerFragment extends BaseFragment {
	@InjectView
	Button btnUpdateStock, btn_goods_cancel;
	@InjectView(id = R.id.lvwListView)
	PullToRefreshListView listview;
	private CommonListViewAdapter downloadListAdapter;
	private ListViewManager pullNextListManager;
	private String cid;
	private String scid;
	/**
	 * Last category filter taken from a GoodsInnerEvent. The initial load and search requests
	 * reuse whatever is held here, which stays 0 and null until a category event sets it.
	 */
	private int sal = 0;
	private int type = 1;
	private boolean isSearch;
	InputMethodManager imm;
	@InjectView
	LinearLayout rltBottom;
    private int searchType;
	private TextView txt_nodata;
	private LinearLayout layout_nodata;
	private ShowTools mShowTools;
	/**
	 * Items gathered across loaded pages. parse empties it when page 1 arrives, or when the paging
	 * info is missing, so a restart replaces the items instead of appending to them.
	 */
	private ArrayList<GoodsItem> goods = new ArrayList<GoodsItem>();
	private CommonListViewAdapter<GoodsData, GoodsItem> commonListViewAdapter;
	private boolean isRefresh = false;
	@InjectView
	TextView txt_choose_goods;
	// 获取商品管理的一些数据方法
	public GoodsManageData goodsManageData;
	// 取商品管理的一些UI方法
	public GoodsManageUI goodsManageUI;
	// 列表项的点击监听
	public GoodsManageClickLisener listener;
	// 屏幕的拆分判断 用的是第几个屏幕
	public int pagetype;
	public static boolean flagss = false;
	PrinterManager printerManager;
	public ParamBean paramBean;
	@InjectView
	LinearLayout goods_bottom_layout;
	private View footerview;
	public int pos ;
	/**
	 * Reset to false on every refresh and on every GoodsInnerEvent, and sent out with ISCheckEvent
	 * when a refresh runs.
	 */
	public boolean isOpenPrice = false;
	/**
	 * Passed to handleInnerAdapterItem for every row that is bound.
	 */
	public int createReduce = 0;

	public static Fragment newInstance() {
		Fragment dailyGoodsFrament = new MarketGoodsListInnerFragment();
		return dailyGoodsFrament;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		goodsManageData = new GoodsManageData();
		goodsManageUI = new GoodsManageUI();
		mShowTools = new ShowTools();
		View view = inflater.inflate(R.layout.fragment_goods_list, null);
		// Injection has to run before initData, which immediately uses the injected list, bottom
		// bar and stock button.
		Injector.injectInto(this, view);
		initData(inflater);
		initAdapter();
		initRefresh();
		// The browse page starts its own first load by posting a type 5 event, whose other
		// arguments refreshEvent ignores. The search page hides its list until a search event
		// arrives.
		if (pagetype==0){
			eventBus.post(new GoodsInnerEvent(5, null, 0, 0, null, null));
		}else if(pagetype==1){
			listview.setVisibility(View.GONE);;
		}
		return view;
	}

	private void initData(LayoutInflater inflater) {
		listview.setVisibility(View.VISIBLE);
		printerManager = PrinterManager.newInstance();
		rltBottom.setVisibility(View.GONE);
		// The footer is inflated with the list as parent only for its layout params. It is added
		// as a non-selectable footer and stays hidden until a load ends empty or fails.
		footerview= inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(),false);
		txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
		layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
		listview.getRefreshableView().addFooterView(footerview, null, false);
		layout_nodata.setVisibility(View.GONE);
		// The stock update button is shown only when the stock update permission check passes.
		if (CommonUtil.getPermissionStockUpdate()){
			btnUpdateStock.setVisibility(View.VISIBLE);
		} else {
			btnUpdateStock.setVisibility(View.GONE);
		}
	}

	private void initAdapter() {
		downloadListAdapter = creatAdapter();
		pullNextListManager = new ListViewManager(downloadListAdapter,
				(AdapterView) listview.getRefreshableView(), getActivity(),
				true, null);
		if (pagetype ==0){
			eventBus.post(new RefreshMenuEvent());
		}


	}
	
	/**
	 * Restarts paging from the first page with the request currently installed, which is the same
	 * work as a pull-to-refresh.
	 */
	public void refresh(){

		pullNextListManager.restart(true);
		isOpenPrice=false;
		eventBus.post(new ISCheckEvent(isOpenPrice));


	}

	/**
	 * Called again by search events 3 and 4, which replaces both listeners with equivalent new
	 * ones.
	 */
	private void initRefresh() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pullNextListManager.restart(true);
				isOpenPrice=false;
				eventBus.post(new ISCheckEvent(isOpenPrice));

			}
		});
		pullNextListManager
				.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
					@Override
					public void onstart() {
					}

					@Override
					public void onComplete(List list, int errorType) {
						listview.onRefreshComplete();

						// Only the manager's list decides the empty message, so a page that loads
						// with no items shows the footer text instead of a bare list.
						if (pullNextListManager != null
								&& pullNextListManager.getList().size() == 0) {
							layout_nodata.setVisibility(View.VISIBLE);
							txt_nodata.setText("暂时没有符合此条件的商品哦~");
						}else{
							layout_nodata.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailed(String errorMsg, String errorCode) {
						listview.onRefreshComplete();
						// On failure the old rows are cleared, so the footer's error message is
						// not shown beside stale data.
						pullNextListManager.clearList();
						layout_nodata.setVisibility(View.VISIBLE);
						txt_nodata.setText(errorMsg);
					}

				});
	}

	@Subscribe
	public void refreshEvent(GoodsInnerEvent event) {
		// Reset before the null checks, so it is cleared even for an event that is ignored.
		isOpenPrice=false;
		if (event == null)
			return;
		if (listview == null)
			return;
		// Each case acts only on the fragment instance with the matching pagetype. One event can
		// therefore reach both the browse and the search fragment, and only one of them reacts.
		switch (event.type) {
		// 左列表点一级分类
		case 1:
			if (pagetype==0){
			this.type = 1;
			sal = event.sal;
			cid = event.cid;
			scid = event.scid;

			listview.setVisibility(View.VISIBLE);;

			RequestEntity requestEntity = ServiceProtocol.getGoodsListV3(
					null, 0, 0, sal, cid, scid);
			pullNextListManager.setReqesut(requestEntity);
			pullNextListManager.restart(true);
			}
			break;

		case 2:
			// 左列表点二级分类
			if (pagetype==0){
			listview.setVisibility(View.VISIBLE);
			this.type = 0;
			sal = event.sal;
			cid = event.cid;
			scid = event.scid;
			// A second-level category uses a different request built from paramBean's atp and
			// mkid, so paramBean must already be set on the browse instance.
			RequestEntity requestEntity = ServiceProtocol.getGoodsInner(null, paramBean.atp,
					paramBean.mkid, cid, scid);

			pullNextListManager.setReqesut(requestEntity);
			pullNextListManager.restart(true);
			}
			break;
		case 3:
			// 搜索列表
			if (pagetype==1){
				initRefresh();
				isSearch = true;
				this.type = 0;
				sal = event.sal;
				listview.setVisibility(View.VISIBLE);
				searchType = event.search_type;
				// The search uses the event's text and search type together with the held sal, cid
				// and scid.
				RequestEntity requestEntity2 = ServiceProtocol.getGoodsListV3(event.search, 0,
						event.search_type, sal, cid, scid);
				pullNextListManager.setReqesut(requestEntity2);
				pullNextListManager.restart(true);
			}
			break;
		case 4:
			// 清除按钮
			if (pagetype==1){
				initRefresh();
				// The clear button empties the rows and hides both the list and the bottom bar,
				// returning the search page to its empty state.
				pullNextListManager.clearList();
				listview.setVisibility(View.GONE);
				rltBottom.setVisibility(View.GONE);
			}
			break;
		case 5:
			// 初始加载列表
			if (pagetype==0){
				listview.setVisibility(View.VISIBLE);
				RequestEntity requestEntity2 = ServiceProtocol.getGoodsListV3(
						null, 0, 0, sal, cid, scid);
				pullNextListManager.setReqesut(requestEntity2);
				pullNextListManager.restart(true);
			}
			break;
		}
	}

	public CommonListViewAdapter<GoodsData, GoodsItem> creatAdapter() {
		commonListViewAdapter = new CommonListViewAdapter<GoodsData, GoodsItem>(
				TAG, null, GoodsData.class) {

			@Override
			public View creatItemView(int position, ViewGroup group) {
				View view = GoodsManageUI.getInstance().initSearchAdapterView(
						LayoutInflater.from(getActivity()));
				return view;
			}

			@Override
			public void updateItemView(final GoodsItem good, View convertView,ViewGroup mParent) {
				int position = (Integer) mParent.getTag();
				final GoodsManageUI.ViewGoodsInnerHolder viewHolder = (GoodsManageUI.ViewGoodsInnerHolder) convertView
						.getTag();

				GoodsManageUI.getInstance().handleInnerAdapterItem(good,
						convertView, mParent, viewHolder,createReduce);

				// A new listener is built on every bind, capturing this row's good and viewHolder
				// so a click acts on the item currently shown. The public listener field keeps
				// only the last one built.
				listener = new GoodsManageClickLisener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.select_add:
								//最新报价
								ShoppingCartBean scb = new ShoppingCartBean();
								scb.sid = good.sid;
								scb.name = good.sn;
								scb.pic = good.pic;
								scb.upc = good.upc;
								// The price string is parsed and divided by 100 before formatting,
								// for example "1250" becomes 12.5. A null or empty string gets the
								// same no-quote text as -1.
								if (good.jp != null&&!"".equals(good.jp)) {
									Double jp=Double.parseDouble(good.jp);
									if (jp == -1) {// 价格为-1就显示无报价
										scb.oldprice = "暂无报价";
									} else {
										scb.oldprice = CommonUtil.formatData(jp/100.00);
									}
								} else {
									scb.oldprice = "暂无报价";
								}
								// The boolean result decides both the icon and good.isSelected, so
								// the row follows the shopping cart's answer rather than its own
								// previous state.
								if (ShoppingCartUtil.saveAndCheckShopping(scb)) {
									viewHolder.select_add
											.setImageResource(R.drawable.mj_select);
									good.isSelected=true;
								} else {
									viewHolder.select_add
											.setImageResource(R.drawable.mj_unselect);
									good.isSelected=false;
								}
								//刷新订货单数量角标
								eventBus.post(new ShoppingCartEvent(100,1));
								break;
							default:
								break;

						}
					}
				};
				goodsManageUI.initInnerLintener(viewHolder, listener);
				// Tapping the row itself opens the goods detail screen, passing the item's sid as
				// "sku".
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(getActivity(),
								GoodsInfoActivity.class);
						mIntent.putExtra("type", GoodsInfoActivity.GOODSINFO);
						mIntent.putExtra("sku", good.sid);
						getActivity().startActivity(mIntent);
					}
				});
			}

			@Override
			public void parse(GoodsData response) {
				// count stays 0 when the response or its paging info is missing. For example,
				// after pages 1 and 2 of 20 items, goods holds 40; the next restart brings cp 1,
				// and goods drops back to those first 20.
				int count = 0;
				if (response != null && response.pg != null) {
					count = response.pg.count;
					if (response.pg.cp == 1) {
						goods.clear();
					}
				} else {
					goods.clear();
				}
				if (response != null && response.result != null) {
					// When result is present, lst is read without a null check.
					for (int i = 0; i < response.result.lst.size(); i++) {
						goods.add(response.result.lst.get(i));
					}
				}
				// Marks every gathered item, not only the new page, against the current shopping
				// cart contents.
				ShoppingCartUtil.CheckShopping(goods);
				//设置搜索结果
				if (pagetype==1) {
					eventBus.post(new GoodsInnerSearchNumEvent(count));
				} else if (response != null && response.result != null
						&& response.result.clst != null
						&& response.result.clst.size()>0) {
					eventBus.post(new GoodsSelectCategoryEvent(
							response.result.clst));
				}
			}

			/*
			 * 从结构中获取商品集合
			 */
			@Override
			public List<GoodsItem> getListFromData(GoodsData obj) {
				// Returns result.lst, or a new empty list when the response or its result is
				// missing.
				return obj == null ? new ArrayList<GoodsItem>()
						: (obj != null) ? ((obj.result == null) ? new ArrayList<GoodsItem>()
								: obj.result.lst)
								: new ArrayList<GoodsItem>();
			}

			@Override
			public int getPageTotal(GoodsData obj) {
				// Returns the page total tp, or 0 when the response or its paging info is missing.
				return obj == null ? 0 : (obj != null) ? ((obj.pg == null) ? 0
						: obj.pg.tp == 0 ? 0 : obj.pg.tp)
						: 0;
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}

		};
		return commonListViewAdapter;
	}

	/**
	 * 订货单增加商品刷新显示；
	 *
	 */
	@Subscribe
	public void onTaskEvent(ShoppingCartRefreshEvent event) {
		// The shopping cart changed elsewhere, so the gathered items are marked again and the list
		// is redrawn without reloading.
		if(event != null) {
			ShoppingCartUtil.CheckShopping(goods);
			pullNextListManager.notifyDataSetChanged();
		}
	}

}
