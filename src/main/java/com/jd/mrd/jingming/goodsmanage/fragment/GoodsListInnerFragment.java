/*
 * Shows a paged, pull-to-refresh list of goods and lets the user add each one to, or remove it
 * from, a cart kept by ShoppingCartUtil. The event handler refreshEvent builds a goods request
 * from the event and from the ParamBean read from the arguments, hands it to the ListViewManager
 * and restarts paging. The adapter's parse merges each page into the goods list and marks entries
 * against the cart. The pagetype field picks the mode: 0 handles event types 1, 2 and 5, and 1
 * handles types 3 and 4. onCreateView creates the manager that refreshEvent and onTaskEvent rely
 * on.
 */
package com.jd.mrd.jingming.goodsmanage.fragment;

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

public class GoodsListInnerFragment extends BaseFragment {
	/**
	 * Goods accumulated across loaded pages; parse clears it on page 1 or when the page header is
	 * missing, then appends each page's list.
	 */
	private ArrayList<GoodsItem> goods = new ArrayList<GoodsItem>();
	private ShowTools mShowTools;
	private int searchType;
	@InjectView(id = R.id.lvwListView)
	PullToRefreshListView listview;
	@InjectView
	LinearLayout rltBottom;
	@InjectView
	LinearLayout goods_bottom_layout;
	@InjectView
	TextView txt_choose_goods;
	@InjectView
	Button btnUpdateStock;
	private View footerview;
	private TextView txt_nodata;
	private LinearLayout layout_nodata;
	@InjectView
	Button btn_goods_save;
	@InjectView
	Button btn_goods_cancel;


	private CommonListViewAdapter<GoodsData, GoodsItem> commonListViewAdapter;

	private ListViewManager pullNextListManager;

	public GoodsManageUI goodsManageUI;
	public GoodsManageData goodsManageData;
	private boolean isRefresh = false;
	private int type = 1;
	private int sal = 1;
	private CommonListViewAdapter downloadListAdapter;
	public int pos;
	private boolean isSearch = false;
	ParamBean paramBean;
	/**
	 * Cart limit taken from the argument's snum; it applies only when atp is not 1 and is carried
	 * in every ShoppingCartEvent.
	 */
	private int moreNum;

	public GoodsManageClickLisener listener;
	PrinterManager printerManager;
	InputMethodManager imm;
	public int pagetype;

	public static Fragment newInstance() {
		GoodsListInnerFragment f = new GoodsListInnerFragment();
		return f;
	}

	public static boolean flagss = false;
	private String cid;
	private String scid;
	/**
	 * Set back to false on every pull-to-refresh (and posted as an ISCheckEvent) and at the start
	 * of refreshEvent.
	 */
	public boolean isOpenPrice=false;

	/**
	 * The order matters here: injection fills the views initData uses, and initAdapter creates the
	 * ListViewManager that initRefresh attaches its listeners to.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		goodsManageData = new GoodsManageData();
		goodsManageUI = new GoodsManageUI();
		mShowTools = new ShowTools();
		View view = inflater.inflate(R.layout.fragment_goods_list, null);
		Injector.injectInto(this, view);

		initData(inflater);
		initAdapter();
		initRefresh();
		Bundle bundle = getArguments();
		// The MaxNums argument supplies the cart limit and the atp and mkid values that every
		// request in refreshEvent reads from paramBean.
		if (bundle != null) {

			paramBean = (ParamBean) bundle
					.getSerializable("MaxNums");
			moreNum = paramBean.snum;
			eventBus.post(new ShoppingCartEvent(moreNum, paramBean.atp));
		}
		// Category mode posts a type-5 GoodsInnerEvent, which refreshEvent handles in that mode by
		// loading with the current cid and scid, both still null at this point. Search mode keeps
		// the list hidden until a search event arrives.
		if (pagetype == 0) {
			eventBus.post(new GoodsInnerEvent(5,null , 0, 1, null, null));
		} else if (pagetype == 1) {
			listview.setVisibility(View.GONE);
		}
		return view;
	}

	private void initData(LayoutInflater inflater) {
		listview.setVisibility(View.VISIBLE);
		printerManager = PrinterManager.newInstance();
		rltBottom.setVisibility(View.GONE);
		footerview = inflater.inflate(R.layout.list_footerview_nodata,
				listview.getRefreshableView(), false);
		txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
		layout_nodata = (LinearLayout) footerview
				.findViewById(R.id.layout_nodata);
		// The footer is added as non-selectable and starts hidden; it serves as the area for the
		// empty-list and error messages.
		listview.getRefreshableView().addFooterView(footerview, null, false);
		layout_nodata.setVisibility(View.GONE);
		// The stock update button shows only when CommonUtil reports the stock update permission.
		if (CommonUtil.getPermissionStockUpdate()) {
			btnUpdateStock.setVisibility(View.VISIBLE);
		} else {
			btnUpdateStock.setVisibility(View.GONE);
		}
		
	}

	private void initAdapter() {
		// 设置数据适配器
		downloadListAdapter = creatAdapter();
		// The manager owns the request, paging and list contents; the fragment feeds it through
		// setReqesut and restart.
		pullNextListManager = new ListViewManager(
				downloadListAdapter, (AdapterView) listview.getRefreshableView(),
				getActivity(), true, null);

		if (pagetype == 0) {
			eventBus.post(new RefreshMenuEvent());

		}
	}

	private void initRefresh() {

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh reloads from page one with the current request, unchecks the
				// price toggle and posts its new state.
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
					public void onComplete(List obj, int page) {
						listview.onRefreshComplete();
						// After each load the footer message shows only when the manager's list is
						// empty, for example for a category with zero goods.
						if (pullNextListManager != null
								&& pullNextListManager.getList().size() == 0) {
							layout_nodata.setVisibility(View.VISIBLE);
							txt_nodata.setText("暂时没有符合此条件的商品哦~");
						} else {
							layout_nodata.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailed(String error, String errCode) {
						listview.onRefreshComplete();
						// On failure the list is emptied and the error text from the request is
						// shown in the footer.
						pullNextListManager.clearList();
						layout_nodata.setVisibility(View.VISIBLE);
						txt_nodata.setText(error);
					}
				});

	}

	/**
	 * Resets isOpenPrice first, then acts only when the event type matches the page mode, so
	 * events meant for the other mode do nothing here.
	 */
	@Subscribe
	public void refreshEvent(GoodsInnerEvent event) {
		isOpenPrice=false;
		if (event == null || listview == null) {
			return;
		}
		RequestEntity request;
		switch (event.type) {
		case 1://左边菜单选择分类商品
			if (pagetype == 0) {
				type = 1;
				sal = event.sal;
				// The chosen cid and scid are stored so that later type-5 and search requests
				// reuse them.
				cid = event.cid;
				scid = event.scid;
				listview.setVisibility(View.VISIBLE);
				 request = ServiceProtocol.getGoodsInner(null,
						paramBean.atp, paramBean.mkid, cid, scid);
				pullNextListManager.setReqesut(request);
				pullNextListManager.restart(true);
			}
			
			break;
		case 2:
			if (pagetype == 0) {
				listview.setVisibility(View.VISIBLE);
				type = 0;
				sal = event.sal;
				cid = event.cid;
				scid = event.scid;
				request = ServiceProtocol.getGoodsInner(null,
						paramBean.atp, paramBean.mkid, cid, scid);
				pullNextListManager.setReqesut(request);
				pullNextListManager.restart(true);
			}
			
			break;
		case 3:
			if (pagetype == 1) {
				// Search attaches the refresh listeners again, then builds a request from the
				// search text together with this fragment's stored cid and scid.
				initRefresh();
				isSearch = true;
				type = 0;
				sal = event.sal;
				listview.setVisibility(View.VISIBLE);
				searchType = event.search_type;
				request = ServiceProtocol.getGoodsInner(event.search,
						paramBean.atp, paramBean.mkid, cid, scid);
				pullNextListManager.setReqesut(request);
				pullNextListManager.restart(true);
			}
			
			break;
		case 4:
			if (pagetype == 1) {
				initRefresh();
				// Clearing empties the manager's list and hides both the list and the bottom bar.
				pullNextListManager.clearList();
				listview.setVisibility(View.GONE);
				rltBottom.setVisibility(View.GONE);
			}
			break;
		case 5:
			// Reloads with the stored cid and scid without changing them.
			if (pagetype == 0) {
				listview.setVisibility(View.VISIBLE);
				request = ServiceProtocol.getGoodsInner(null,
						paramBean.atp, paramBean.mkid, cid, scid);
				pullNextListManager.setReqesut(request);
				pullNextListManager.restart(true);
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the adapter the ListViewManager uses to parse GoodsData pages, render each GoodsItem
	 * row and report the page total.
	 */
	public CommonListViewAdapter<GoodsData, GoodsItem> creatAdapter() {
		commonListViewAdapter = new CommonListViewAdapter<GoodsData, GoodsItem>(
				TAG, null, GoodsData.class) {

			@Override
			public View creatItemView(int position, ViewGroup parent) {
				View view = GoodsManageUI.getInstance().initSearchAdapterView(
						LayoutInflater.from(getActivity()));
				return view;
			}

			@Override
			public void updateItemView(final GoodsItem good, final View convertView,
					final ViewGroup parent) {
				int posi = (Integer) parent.getTag();
				final GoodsManageUI.ViewGoodsInnerHolder viewHolder = (GoodsManageUI.ViewGoodsInnerHolder) convertView
						.getTag();
				GoodsManageUI.getInstance().handleInnerAdapterItem(good,
						convertView, parent, viewHolder, 0);
				// A new listener is made for each bound row so a tap acts on that row's good and
				// viewHolder; the field keeps only the most recent one.
				listener = new GoodsManageClickLisener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.select_add:
							ShoppingCartBean goods = new ShoppingCartBean();
							goods.sid = good.sid;
							goods.name = good.sn;
							goods.pic = good.pic;
							// A null or empty jp, or a value of -1, shows the no-quote text.
							// Otherwise jp is divided by 100 before CommonUtil.formatData, so 1250
							// becomes 12.5.
							if (good.jp == null || "".equals(good.jp)) {
								goods.oldprice = "暂无报价";
							} else {
								Double price = Double.parseDouble(good.jp);
								if (price == -1) {
									goods.oldprice = "暂无报价";
								} else {
									goods.oldprice = CommonUtil
											.formatData(price / 100);
								}
							}
							// The limit is checked only when atp is not 1 and checkShopping
							// returns false for this good. With moreNum 10 and a count of 10, the
							// tap shows a toast and the break leaves the cart unchanged, with no
							// event posted.
							if (paramBean.atp != 1
									&& !ShoppingCartUtil
											.checkShopping(goods)) {
								if (ShoppingCartUtil
										.getShoppingCount(paramBean.dnum) >= moreNum) {
									mShowTools.toast("已达到最大提报商品数量");
									break;
								}
							}
							// The result of saveAndCheckShopping sets both the icon and
							// isSelected: true gives the selected icon, false gives the add icon.
							// The cart event is posted in either case.
							if (ShoppingCartUtil.saveAndCheckShopping(goods)) {
								viewHolder.select_add
										.setImageResource(R.drawable.goodsinner_selected);
								good.isSelected=true;
							}else{
								viewHolder.select_add
								.setImageResource(R.drawable.goodsinner_add);
								good.isSelected=false;
							}
						
							eventBus.post(new ShoppingCartEvent(moreNum,paramBean.atp));
							break;

						default:
							break;
						}

					}
				};

				goodsManageUI.initInnerLintener(viewHolder, listener);
				// Tapping the row body opens GoodsInfoActivity in goods info mode for this good's
				// sid.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent  mIntent=new Intent(getActivity(), GoodsInfoActivity.class);
						mIntent.putExtra("type", GoodsInfoActivity.GOODSINFO);
						mIntent.putExtra("sku", good.sid);
						getActivity()
								.startActivity(mIntent);
					}
				});
			}

			@Override
			public void parse(GoodsData response) {
				// The count stays 0 when the response or its page header is missing.
				int count = 0;
				// 重置page，数据总数
				if (response == null || response.pg == null)
					goods.clear();
				else {
					count = response.pg.count;
					// Page 1 clears the list before appending, so pages 2, 3 and later extend it;
					// CheckShopping then marks every loaded good against the cart.
					if (response.pg.cp == 1) {
						goods.clear();
					}
				}
				eventBus.post(new ShoppingCartEvent(moreNum,paramBean.atp));
				if (response != null && response.result != null) {
					for (int i = 0; i < response.result.lst.size(); i++) {
						goods.add(response.result.lst.get(i));
					}
				}
				ShoppingCartUtil.CheckShopping(goods);
				// Search mode reports pg.count as the number of results.
				if (pagetype == 1) {
					eventBus.post(new GoodsInnerSearchNumEvent(count));
				} else {
					// In category mode the categories are posted only when a result carries
					// them.
					if (response != null && response.result != null
							&& response.result.clst != null
							&& response.result.clst.size() > 0) {
						eventBus.post(new GoodsSelectCategoryEvent(
								response.result.clst));
					}
				}
			}

			@Override
			public List getListFromData(GoodsData obj) {
				// A missing result yields an empty list, so the manager sees zero items for that
				// page.
				return obj == null || obj.result == null ? new ArrayList()
						: obj.result.lst;
			}

			@Override
			public int getPageTotal(GoodsData obj) {
				// A missing page header, or a tp of 0, gives 0 total pages.
				return obj == null || obj.pg == null || obj.pg.tp == 0 ? 0
						: obj.pg.tp;
			}

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
			}
		};

		return commonListViewAdapter;
	}

	/**
	 * When the cart refresh event arrives, the loaded goods are marked against the cart again and
	 * the rows are redrawn.
	 */
	@Subscribe
	public void onTaskEvent(ShoppingCartRefreshEvent event) {
		if (event != null) {
			ShoppingCartUtil.CheckShopping(goods);
			pullNextListManager.notifyDataSetChanged();
		}
	}

}
