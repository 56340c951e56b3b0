/*
 * Shows a goods catalogue for creating products: a row of top tabs, a left category list and a
 * paged, pull-to-refresh goods list, all filled from one searchGoods response type. The paged list
 * is run by a ListViewManager whose adapter, created in createAdapter, parses each response. That
 * parse rebuilds the tabs from clst, feeds the left list from sclst and posts a Data object on the
 * event bus. Tab and category clicks store the selected tid and leftIndex, set a new searchGoods
 * request and restart the manager, so the next parse shows the new selection. The first,
 * unfiltered request is sent once, when the fragment is both created and visible.
 */
package com.jd.mrd.jingming.creategoods.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.creategoods.activity.CreateProductOneselfActivity;
import com.jd.mrd.jingming.creategoods.activity.SearchCreateGoodsActivity;
import com.jd.mrd.jingming.creategoods.data.CreateGoodsData;
import com.jd.mrd.jingming.creategoods.data.Data;
import com.jd.mrd.jingming.scan.OrderScanActivity;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateGoodsFragment extends BaseFragment{
	private PullToRefreshListView check_goods_refresh;
	private CommonListViewAdapter<CreateGoodsData, CreateGoodsData.Goods> adapter;
	private ListViewManager mListViewManager;
	private Activity activity;
	private MyAdapter tAdapter;
	  private LinearLayout layout_nodata;  
	  private TextView txt_nodata;
	  /**
	   * Set by whichever of onActivityCreated or setUserVisibleHint sends the first request first,
	   * so the unfiltered load runs only once.
	   */
	  private boolean isRequest = false;
	/**
	 * Each top tab is a quarter of Constant.width wide; for example, a width of 1080 gives 270 per
	 * tab.
	 */
	private int width = Constant.width/4;
	private LinearLayout ll_tabs;
	/**
	 * Top tab entries from the latest response's clst; addTab builds one tab view per entry.
	 */
	private List<CreateGoodsData.Sales> sales = new ArrayList<CreateGoodsData.Sales>();
	/**
	 * Position of the highlighted tab; pre holds the previous one, and -1 means there is none yet.
	 */
	private int index =0;
	private int pre=-1;
	private ListView listview;
	/**
	 * Passed as the "source" extra to the product screen; nothing in this class changes it from 1.
	 */
	private int source = 1;
	/**
	 * Tab id of the selected top tab, reused when a left category is clicked so the category
	 * request stays within that tab.
	 */
	private String tid ="";
	/**
	 * Last emsg from a response, handed to the search screen as "msg" from both the search button
	 * and the scan result.
	 */
	private String msg;
	/**
	 * Row of the left list that setData marks as selected; a tab click resets it to 0.
	 */
	private int leftIndex=0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_create_goods, null);
		check_goods_refresh = (PullToRefreshListView) view.findViewById(R.id.refresh);
		ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
		// Restart reloads using the request last given to the manager, so the current tab and
		// category filter are kept.
		check_goods_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mListViewManager.restart();
			}
		});

		listview = (ListView) view.findViewById(R.id.listview);

		tAdapter = new MyAdapter(activity);
		listview.setAdapter(tAdapter);
		
		// Starts a barcode scan with request code 100; onActivityResult matches that code to read
		// the result.
		view.findViewById(R.id.cg_scan).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataPointUpdata.getHandle().sendDJPointClick("scan_create");
				IntentIntegrator intent = new IntentIntegrator(mContext);
				intent.setCaptureActivity(OrderScanActivity.class);
				intent.setRequestCode(100).initiateScan();
			}
		});
		
		view.findViewById(R.id.cg_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataPointUpdata.getHandle().sendDJPointClick("search_create");
				Intent intent = new Intent(activity, SearchCreateGoodsActivity.class);
				intent.putExtra("msg", msg);
				startActivity(intent);
			}
		});
		
		// Footer holding the no-data message; it starts hidden, and only showError makes it
		// visible.
		View  footview = LayoutInflater.from(mContext).inflate(R.layout.list_footerview_nodata, null);
		  txt_nodata = (TextView) footview.findViewById(R.id.txt_nodata);
		  layout_nodata = (LinearLayout) footview.findViewById(R.id.layout_nodata);
		  check_goods_refresh.getRefreshableView().addFooterView(footview);
		  layout_nodata.setVisibility(View.GONE);
		  mListViewManager = new ListViewManager(createAdapter(),(AdapterView)check_goods_refresh.getRefreshableView(),activity,false,null);
			mListViewManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
				@Override
				public void onstart() {
					
				}

				// Both the failure and completion callbacks stop the refresh spinner and call
				// showError; showError shows the footer only when the manager's list is empty.
				@Override
				public void onFailed(String errorMsg, String code) {
					check_goods_refresh.onRefreshComplete();
					showError(TextUtils.isEmpty(errorMsg)?"暂无数据":errorMsg);
					
				}

				@Override
				public void onComplete(List list, int tatalCount) {
					check_goods_refresh.onRefreshComplete();
					showError("暂无数据");
				
					
				}
			});
		
		return view;
	}

	/**
	 * Returns early on an empty list, so the old tab views stay on screen. Otherwise it rebuilds
	 * every tab view and highlights tab index.
	 */
	private void addTab(){
		if(sales.size()==0)
			return;
		ll_tabs.removeAllViews();
		for(int i=0;i<sales.size();i++){
			// This local index shadows the field; the field is reached as
			// CreateGoodsFragment.this.index. The tab keeps its own entry, as sales may be
			// replaced while the tab views stay.
			final int index = i;
			final CreateGoodsData.Sales sale = sales.get(i);
			View v = LayoutInflater.from(activity).inflate(R.layout.tab_goods, null);
			View tab = v.findViewById(R.id.tab); 
			tab.getLayoutParams().width=width;
			TextView text = (TextView) v.findViewById(R.id.text);
			text.setText(sales.get(i).cnam);
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("index",sale.cnam);
					DataPointUpdata.getHandle().sendDJPointClick("top_rank", map);
					// Called with the old values before they are updated. On the first click of
					// tab 2 (pre -1, index 0), tab 0 is kept highlighted, then pre becomes 0 and
					// index becomes 2. Tab 2 is highlighted only when parse calls addTab again
					// with a clst.
					changeBg(pre, CreateGoodsFragment.this.index);
					leftIndex=0;
					pre=CreateGoodsFragment.this.index;
					CreateGoodsFragment.this.index=index;
					tid=sale.tid;
					// The category id 0 here is the same value the initial unfiltered request
					// uses.
					mListViewManager.setReqesut(ServiceProtocol.searchGoods("",tid,0));
					mListViewManager.restart();

					
				}
			});
			ll_tabs.addView(v);
		}
		// The tab views are freshly inflated at this point, so this marks the current index on
		// them.
		changeBg(pre, index);
	}

	/**
	 * Clears the background of tab pre, unless pre is -1, and gives tab index the selected
	 * background. An index beyond the child count highlights nothing.
	 */
	private void changeBg(int pre,int index){
		int  countTabs = ll_tabs.getChildCount();
		for(int i=0;i<countTabs;i++){

			if(i==pre&&pre!=-1){
				ll_tabs.getChildAt(i).findViewById(R.id.text).setBackgroundDrawable(null);
			}	
			if(i==index){

				ll_tabs.getChildAt(i).findViewById(R.id.text).setBackgroundResource(R.drawable.tab_bg);
			}
		}

	}

	  /**
	   * The message text is always set, but the footer is shown only while the list is null or
	   * empty and hidden otherwise.
	   */
	  private void showError(String msg) {  
		  boolean isNoData = mListViewManager.getList()==null||mListViewManager.getList().size()==0; 
		  txt_nodata.setText(msg);  
		  if(isNoData){  
		  if(layout_nodata.getVisibility()!=View.VISIBLE){  
		  layout_nodata.setVisibility(View.VISIBLE);  
		  }  
		  }else{  
		  if(layout_nodata.getVisibility()==View.VISIBLE){  
		  layout_nodata.setVisibility(View.GONE);  
		  }  
		  }  
		  }  
	private CommonListViewAdapter<CreateGoodsData, CreateGoodsData.Goods> createAdapter(){
		adapter = new CommonListViewAdapter<CreateGoodsData, CreateGoodsData.Goods>("CreateGoodsFragment", null, CreateGoodsData.class) {
			
			@Override
			public View creatItemView(int position, ViewGroup parent) {
				View view=LayoutInflater.from(activity).inflate(R.layout.item_create_goods_new, null);
				ViewHolder holder=new ViewHolder();
				Injector.injectInto(holder, view);
				view.setTag(holder);
				return view;
			}
			
			@Override
			public void updateItemView(final CreateGoodsData.Goods o, View convertView, ViewGroup parent) {
					// The holder is attached in creatItemView; a view without one, or a null item,
					// is left unchanged.
					final ViewHolder holder = (ViewHolder) convertView.getTag();
				if (holder == null||o == null)
					return;
				holder.data=o;
				// Only the first image in splist is loaded; with no images, the placeholder is
				// shown.
				if(o.splist!=null&&o.splist.size()>0){
					Glide.with(activity).load(o.splist.get(0)).placeholder(R.drawable.goods_back_icon).error(R.drawable.goods_back_icon).into(holder.iv_img);
				}else{
					holder.iv_img.setImageResource(R.drawable.goods_back_icon);
				}

				holder.tv_name.setText(o.qpnam);//产品名称
				if(TextUtils.isEmpty(o.upc)){
					holder.tv_upc.setVisibility(View.GONE);
				}else{
					holder.tv_upc.setText("UPC："+o.upc);//产品UPC
					holder.tv_upc.setVisibility(View.VISIBLE);
				}

				// The marker icon follows the same test as the UPC row: an empty or null upc gives
				// cg_not_biao.
				if(TextUtils.isEmpty(o.upc)){
					holder.iv_biao.setImageResource(R.drawable.cg_not_biao);
				}else{
					holder.iv_biao.setImageResource(R.drawable.cg_biao);
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DataPointUpdata.getHandle().sendDJPointClick("new_goods_list");
						// Without the permission that getCreateGoodsP checks, only a toast is
						// shown.
						if(CommonUtil.getCreateGoodsP()){
							
							Intent mIntent = new Intent(activity, CreateProductOneselfActivity.class);
							// The "from" extra is 0 when spid equals "", 2 when spid is set and
							// upc equals "", and 1 otherwise. A null spid or upc does not equal
							// "", so a null spid goes to the second branch and a null upc gives 1.
							if(!"".equals(holder.data.spid)){
								if("".equals(holder.data.upc)){
									mIntent.putExtra("from", 2);
								}else{
									mIntent.putExtra("from", 1);
								}
								
							}else{
								
								mIntent.putExtra("from", 0);
							}
							DataPointUtils.sendPointClick(CreateGoodsFragment.this.mContext, "sku_create");
							mIntent.putExtra("search_data", holder.data);
							mIntent.putExtra("source", source);
							mIntent.putExtra("boolEdit", false);
							getActivity().startActivity(mIntent);
						}else{
							new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
							
						}
						
					}
				});
				
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(view == null)
					return ;
				ViewHolder holder=(ViewHolder) view.getTag();
				if(holder==null||holder.data==null)
					return;
			
				
			}
			
			// A missing or empty plst yields a new empty list rather than null.
			@Override
			public List getListFromData(CreateGoodsData response) {
				return response != null&& response.result != null && response.result.plst != null&& response.result.plst.size() > 0 ? response.result.plst
						: new ArrayList();

			}
			
			// The Data posted on the event bus carries clst, emsg and scb. Because msg is
			// refreshed here, the search screen always receives the latest emsg.
			@Override
			public void parse(CreateGoodsData response) {
				
				if(response.result!=null){
					Data data = new Data();
					
					
				
					// sales takes the response list itself. When clst is absent, sales is a new
					// empty list, so the list posted earlier stays whole, and the current tab views
					// stay.
					if(response.result!=null&&response.result.clst!=null){
						sales = response.result.clst;
						data.clst=sales;
						addTab();
					}else{
						data.clst=null;
						sales = new ArrayList<CreateGoodsData.Sales>();
					}
					

					data.emsg=response.result.emsg;
					data.scb=response.result.scb;
					msg = response.result.emsg;

					eventBus.post(data);
				}
				// The left list is shown only when sclst has entries. setData then marks the row
				// at leftIndex, so a fresh tab click selects the first category.
				if(response!=null&&response.result!=null&&response.result.sclst!=null&&response.result.sclst.size()>0){
					tAdapter.setData(response.result.sclst);
					tAdapter.notifyDataSetChanged();
					listview.setVisibility(View.VISIBLE);
				}else{
					listview.setVisibility(View.GONE);
				}
				
				
				
				
			}
			
			@Override
			public int getPageTotal(CreateGoodsData response) {
				// A missing pg, or a tp of 0, gives 0 pages.
				return response != null && response.pg != null && response.pg.tp != 0 ? response.pg.tp : 0;
			}
			
			// Fields are filled by Injector from the @InjectView ids. data holds the goods item
			// bound last, which the row's click listener reads.
			class ViewHolder{
				@InjectView(id = R.id.iv_img)
				public ImageView iv_img;//产品封面
				@InjectView(id = R.id.tv_name)
				public TextView tv_name;//产品名称
				@InjectView(id = R.id.iv_biao)
				public ImageView iv_biao;//京标
				@InjectView(id = R.id.tv_upc)
				public TextView tv_upc;//UPC
				public CreateGoodsData.Goods data;
			}
		};
		
		return adapter;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs only if the fragment is already visible and the refresh view is shown, so a hidden
		// page defers its first load to setUserVisibleHint.
		if (getUserVisibleHint()&&!isRequest&&check_goods_refresh.getVisibility() == View.VISIBLE) {
			isRequest=true;
			mListViewManager.setReqesut(ServiceProtocol.searchGoods("","",0));
			mListViewManager.restart();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		// isVisible() is tested before check_goods_refresh is read, so the view field is not
		// touched while the fragment is not visible.
		if (isVisibleToUser && isVisible()&&!isRequest&&check_goods_refresh.getVisibility() == View.VISIBLE) {
			isRequest=true;
			mListViewManager.setReqesut(ServiceProtocol.searchGoods("","",0));
			mListViewManager.restart();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Left category list. Its rows show the selection through isSelect, using text colour, an
	 * indicator and a hidden separator.
	 */
	class MyAdapter extends BaseAdapter{
		
		private Context context;
		private List<CreateGoodsData.Type> datas ;
		
		public MyAdapter(Context context) {
			this.context = context;
			datas = new ArrayList<CreateGoodsData.Type>();
		}
		
		/**
		 * A null list keeps the previous data. The marked row comes from leftIndex, which is set
		 * by a row click before the reload.
		 */
		public void setData (List<CreateGoodsData.Type> datas){
			if(datas !=null){
				this.datas = datas;
				if(this.datas.get(leftIndex)!=null){
					this.datas.get(leftIndex).isSelect = true;

				}
				
			}
		}
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public CreateGoodsData.Type getItem(int position) {
			return datas.get(position);
		}
		

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_l, null);
			}
			TextView group = (TextView) convertView.findViewById(R.id.group);
			View indic = convertView.findViewById(R.id.indic);
			View right_sep = convertView.findViewById(R.id.right_sep);
			final CreateGoodsData.Type type = getItem(position);
			
			group.setText(type.canam);
			if(type.isSelect){
				right_sep.setVisibility(View.GONE);
				group.setTextColor(Color.parseColor("#0072e0"));
				indic.setVisibility(View.VISIBLE);
			}else{
				right_sep.setVisibility(View.VISIBLE);
				group.setTextColor(Color.parseColor("#666666"));
				indic.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					DataPointUpdata.getHandle().sendDJPointClick("all_goods");
					// The highlight is not changed here; it appears when the reload's parse calls
					// setData with this leftIndex.
					leftIndex = position;
					mListViewManager.setReqesut(ServiceProtocol.searchGoods("",tid,type.caid));
					mListViewManager.restart();
				}
			});
			
			return convertView;
		}
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with this code and data opens the search screen; the scanned text is passed
		// on as "search".
		if(requestCode == 100&&data!=null){
			if(activity==null)
				activity = getActivity();
			if(activity == null){
				return;
			}
			String result = data.getStringExtra("scanResult");
			Intent intent = new Intent(activity, SearchCreateGoodsActivity.class);
			intent.putExtra("search", result);
			intent.putExtra("msg", msg);
			startActivity(intent);
		}
		
		
	}
	
	
}
