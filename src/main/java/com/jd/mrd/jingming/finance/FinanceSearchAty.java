/*
 * Shows a search screen for finance records: the user enters a number, typed or passed in as a
 * scan result, and the screen lists the matching orders or settlement bills in a pull-to-refresh
 * list. The search builds a request from the keyword and hands it to a ListViewManager. The
 * manager fills an adapter whose getListFromData looks at each response and sets the shared
 * isLayout flag. That flag picks the row layout and the binding branch for every row. A load
 * callback then hides the keyboard, stops the refresh spinner and shows the result count or the
 * empty footer.
 */
package com.jd.mrd.jingming.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.finance.bean.SearchBean;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinanceSearchAty extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Back button; a click finishes the activity through onClick.
	 */
	private ImageView imgback;
	private EditText mEditText;
	private TextView txtSearch;
	private PullToRefreshListView listview;
	private CommonListViewAdapter downloadListAdapter;
	
	/**
	 * Keyword passed in by the starting Intent; when it is non-empty, the search runs at once from
	 * processBiz.
	 */
	private String scanResult;
	/**
	 * Drives paging and loading for the list; it is created in processBiz, so every listener and
	 * search path needs processBiz to have run first.
	 */
	private ListViewManager pullNextListManager;// 下拉刷新的配置类listview
	private View footerview;
	private LinearLayout layout_nodata;
	private LinearLayout linear_result;
	private TextView txt_service;
	private TextView txt_nodata;
	private InputMethodManager mInputManager;

    /**
     * Shared between loading and row building: true selects order rows
     * (adapter_detail_finance_item), false selects settlement rows
     * (fragment_finance_account_item). Only getListFromData changes it, from the shape of the
     * latest response.
     */
    private boolean isLayout = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_search_aty);
		fromIntent();
		findViewById();
		processBiz();
		addListener();
	}

	private void fromIntent() {
		// Without extras, scanResult stays null, so processBiz starts no search.
		if (this.getIntent().getExtras() != null) {
			scanResult = this.getIntent().getExtras().getString("scanResult");
		}
	}

	private void findViewById() {
		linear_result = (LinearLayout) this.findViewById(R.id.linear_result);
		txt_service = (TextView) this.findViewById(R.id.txt_service);
		imgback = (ImageView) this.findViewById(R.id.imgback);
		mEditText = (EditText) this.findViewById(R.id.mEditText);
		txtSearch = (TextView) this.findViewById(R.id.txt_search);
		listview = (PullToRefreshListView) this.findViewById(R.id.account_listview);


		// The footer is inflated against the list's inner ListView, and it holds the "no data"
		// message that checkListIsNull shows or hides.
		footerview = getLayoutInflater().inflate(
				R.layout.list_footerview_nodata, listview.getRefreshableView(),
				false);
		txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
		layout_nodata = (LinearLayout) footerview
				.findViewById(R.id.layout_nodata);
		// The footer is added as not selectable, so taps on the empty message are not treated as
		// item clicks; it starts hidden until a load completes.
		listview.getRefreshableView().addFooterView(footerview, null, false);
		layout_nodata.setVisibility(View.GONE);
	}

	private void processBiz() {
		// This cached manager is what hideInput uses, so hideInput must not run before this line.
		mInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		downloadListAdapter = creatAdapter();
		pullNextListManager = new ListViewManager(downloadListAdapter,
				(AdapterView) listview.getRefreshableView(), this, null);


		if (!TextUtils.isEmpty(scanResult)) {
			initAdapter(scanResult);
		}
	}

	/**
	 * Builds a new request for the keyword and restarts the manager with it; a pull-to-refresh
	 * instead calls restart() with no argument on the request already set.
	 */
	private void initAdapter(String keyword) {
		RequestEntity requestEntity = ServiceProtocol.getSearcheDetail(keyword);
		pullNextListManager.setReqesut(requestEntity);
		pullNextListManager.restart(true);
	}

    private CommonListViewAdapter<SearchBean,SearchBean.ResultEntity.BdlEntity> listViewAdapter;
	/**
	 * Builds the adapter that turns each SearchBean page into rows, using two layouts chosen by
	 * isLayout. Item clicks do nothing; taps are handled by listeners set inside each row.
	 */
	public CommonListViewAdapter<SearchBean,SearchBean.ResultEntity.BdlEntity> creatAdapter() {
		listViewAdapter = new CommonListViewAdapter<SearchBean,SearchBean.ResultEntity.BdlEntity>(TAG, null,SearchBean.class) {

					@Override
					public View creatItemView(int position, ViewGroup viewGroup) {
                        View convertView;
                        if (isLayout){
                            convertView = getLayoutInflater().inflate(
                                    R.layout.adapter_detail_finance_item, null);
                            ViewHolder holder = new ViewHolder(convertView);
                            convertView.setTag(holder);
                        }else{
                            convertView = getLayoutInflater().inflate(
                                    R.layout.fragment_finance_account_item, null);
                            ViewHolder1 holder = new ViewHolder1(convertView);
                            convertView.setTag(holder);
                        }
						return convertView;
					}

					@Override
					public void updateItemView(final SearchBean.ResultEntity.BdlEntity obj, View convertView,
											   ViewGroup parent) {
                            if (isLayout){
                                ViewHolder viewHolder = new ViewHolder(convertView);
                                viewHolder.txtOrder.setText("订单号     " + obj.getOid());
                                // An empty aos shows "次日汇总" in place of a price, for example aos
                                // "12.50" gives "￥12.50" and aos "" gives the placeholder.
                                if (!TextUtils.isEmpty(obj.getAos())) {
                                    viewHolder.txtMoney.setText("￥" + obj.getAos());
                                } else {
                                    viewHolder.txtMoney.setText("次日汇总");
                                }
                                if (!TextUtils.isEmpty(obj.getPay())) {
                                    viewHolder.txt_pay.setVisibility(View.VISIBLE);
                                    viewHolder.txt_pay.setText(obj.getPay());//支付方式
                                }else{
                                    viewHolder.txt_pay.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(obj.getLabel())){
                                    viewHolder.txt_sale.setVisibility(View.VISIBLE);
                                    viewHolder.txt_sale.setText(obj.getLabel());//标签
                                }else{
                                    viewHolder.txt_sale.setVisibility(View.GONE);
                                }
                                List<SearchBean.ResultEntity.BdlEntity.AtlEntity> listEntities = obj.getAppOrderLayOutInfoList();
                                // A null or empty sub-item list hides the sub-row container and
                                // clears it, so a recycled row keeps no old items.
                                if (listEntities != null && !listEntities.isEmpty()) {//如果有商品详情的列表
                                    viewHolder.linearSub.setVisibility(View.VISIBLE);//显示列表
                                    // Existing sub-rows are always cleared first, so every bind
                                    // redraws them for the current order. drawStoreSku fills
                                    // txt_value only for pos == 1 entries, so a list whose first
                                    // entry is not pos 1 is always redrawn.
                                    viewHolder.linearSub.removeAllViews();
                                    if (viewHolder.linearSub != null && viewHolder.linearSub.getChildCount() > 0 ) {
                                        if (viewHolder.linearSub.getChildCount() == listEntities.size()) {
                                            TextView textView = (TextView) viewHolder.linearSub.getChildAt(0).findViewById(R.id.txt_value);
                                            if (TextUtils.isEmpty((textView.getText())) || !textView.getText().equals(listEntities.get(0).getValue())) {
                                                viewHolder.linearSub.removeAllViews();
                                                drawStoreSku(viewHolder, listEntities);
                                            }
                                        } else {
                                            viewHolder.linearSub.removeAllViews();
                                            drawStoreSku(viewHolder, listEntities);
                                        }
                                    } else {
                                        drawStoreSku(viewHolder, listEntities);//画子项
                                    }
                                } else {
                                    viewHolder.linearSub.removeAllViews();
                                    viewHolder.linearSub.setVisibility(View.GONE);
                                }


                                // The listener is set again on each bind, so a reused row opens
                                // the order bound to it last.
                                viewHolder.linear_order.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(FinanceSearchAty.this, OrderDetailActivity.class);
                                        intent.putExtra("orderId",obj.getOid());
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                ViewHolder1 viewHolder1 = new ViewHolder1(convertView);
                                // Settlement rows show the bill id and period. The order count
                                // appears only when an amount exists, and otherwise it is blanked
                                // so a reused row shows no stale count.
                                viewHolder1.txtOrder.setText("结算单号:" + obj.getStid());
                                viewHolder1.txtOrderTime.setVisibility(View.VISIBLE);
                                viewHolder1.txtOrderTime.setText("结算账期:" + obj.getSpd());
                                if (!TextUtils.isEmpty(obj.getAos())) {
                                    viewHolder1.txtMoney.setText("￥" + obj.getAos());
                                    viewHolder1.txtOrderCount.setText("共" + obj.getToc() + "单");
                                } else {
                                    viewHolder1.txtMoney.setText("次日汇总");
                                    viewHolder1.txtOrderCount.setText("");
                                }

                                // Passes the bill fields as strings to the detail screen; toc is
                                // turned into text by appending "".
                                viewHolder1.linear_detail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(FinanceSearchAty.this,FinanceSettleDetailAty.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("stid",obj.getStid());
                                        bundle.putString("spd",obj.getSpd());
                                        bundle.putString("psty",obj.getPsty());
                                        bundle.putString("aos",obj.getAos());
                                        bundle.putString("toc",obj.getToc()+"");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }
					}

					// Rows made with one layout are reused only for rows of the same layout.
					@Override
					public int getViewTypeCount() {
						return 2;
					}

					@Override
					public int getItemViewType(int position) {
						// Every row reports the same type, taken from the current isLayout, so
						// after a switch, rows are not reused between the two layouts.
						return isLayout ? 0 : 1;
					}

					@Override
					public void parse(SearchBean obj) {
						
					}

					// Adds one inflated sub-row per entry to holder.linearSub, and it does not
					// clear the container, so callers must clear it first. When pos is 1, the row
					// shows the name/value pair and hides the title part and sep2. Any other pos
					// shows the title pair and hides sep1. When sl is 1, the separator that would
					// otherwise show is hidden: for example, pos 2 with sl 1 hides both
					// separators.
					private void drawStoreSku(
							ViewHolder holder,
							List<SearchBean.ResultEntity.BdlEntity.AtlEntity> storeSkuList) {
						for (int i = 0; i < storeSkuList.size(); i++) {
							SearchBean.ResultEntity.BdlEntity.AtlEntity entity = storeSkuList.get(i);
							View childView = getLayoutInflater().inflate(
									R.layout.adapter_detail_finance_sub_item, null,
									false);
							LinearLayout linearSub = (LinearLayout) childView
									.findViewById(R.id.linear_sub);
							TextView txtName = (TextView) childView
									.findViewById(R.id.txt_name);
							TextView txtValue = (TextView) childView
									.findViewById(R.id.txt_value);
							View sep1 = childView.findViewById(R.id.sep1);
							LinearLayout rel_Sub = (LinearLayout) childView
									.findViewById(R.id.rel_sub);
							TextView txtTitle = (TextView) childView
									.findViewById(R.id.txt_title);
							TextView txtTitleValue = (TextView) childView
									.findViewById(R.id.txt_title_value);
							View sep2 = childView.findViewById(R.id.sep2);
							if (entity.getPos() == 1) {
								linearSub.setVisibility(View.VISIBLE);
								rel_Sub.setVisibility(View.GONE);
								sep2.setVisibility(View.GONE);
								if (entity.getSl() == 1) {
									sep1.setVisibility(View.GONE);
								}else{
									sep1.setVisibility(View.VISIBLE);
								}
								txtName.setText(entity.getName());
								txtValue.setText(entity.getValue());
							} else {
								linearSub.setVisibility(View.GONE);
								rel_Sub.setVisibility(View.VISIBLE);
								sep1.setVisibility(View.GONE);
								if (entity.getSl() == 1) {
									sep2.setVisibility(View.GONE);
								} else{
									sep2.setVisibility(View.VISIBLE);
								}
								txtTitle.setText(entity.getName());
								txtTitleValue.setText(entity.getValue()+"");
							}

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							childView.setLayoutParams(params);
							holder.linearSub.addView(childView);
							// The container background is set on every pass, so it stays the same
							// however many entries there are.
							holder.linearSub.setBackgroundColor(getResources().getColor(R.color.color_account));
						}
					}


					@Override
					public List getListFromData(SearchBean obj) {
                        List<SearchBean.ResultEntity.BdlEntity> ssl  ;
                        if (obj.getResult() != null) {
                            if (obj.getResult().getSsl() != null) {
                                isLayout = false;
                                ssl = obj.getResult().getSsl();
                            } else if (obj.getResult().getBdl() != null) {
                                isLayout = true;
                                ssl = obj.getResult().getBdl();
                            } else {
                                ssl = new ArrayList<SearchBean.ResultEntity.BdlEntity>();
                            }
                        } else {
                            ssl = new ArrayList<SearchBean.ResultEntity.BdlEntity>();
                        }
						return ssl;
					}

					@Override
					public int getPageTotal(SearchBean obj) {
						// Returns pg.tp as it stands when it is non-zero. A null bean, a null pg
						// or a zero tp all give 0.
						if (obj != null) {
							if (obj.pg != null) {
								if (obj.pg.tp != 0) {
									return obj.pg.tp;
								} else {
									return 0;
								}
							} else {
								return 0;
							}
						} else {
							return 0;
						}
					}

					class ViewHolder1{
                        /**
                         * The holder for the settlement layout; the fields match the ids in
                         * fragment_finance_account_item.
                         */
                        public TextView txtOrder;// 结算单号
						public TextView txtOrderTime;// 结算账期
						public View sep;// 分隔
						public TextView txtMoney;// 实收金额
						public TextView txtOrderCount;// 总共几单

						private LinearLayout linear_detail;

                        public ViewHolder1(View convertView){
                            txtOrder = (TextView)convertView.findViewById(R.id.txt_order);
                            txtOrderTime = (TextView)convertView.findViewById(R.id.txt_order_time);
                            sep = convertView.findViewById(R.id.sep);
                            txtMoney = (TextView)convertView.findViewById(R.id.txt_money);
                            txtOrderCount = (TextView)convertView.findViewById(R.id.txt_order_count);
                            linear_detail = (LinearLayout) convertView.findViewById(R.id.linear_detail);
                        }

					}

					// The holder for the order layout; linearSub is the container that
					// drawStoreSku fills with sub-rows.
					class ViewHolder {
						private LinearLayout linear_order;
						private TextView txtOrder;// 订单号
						private LinearLayout linearSub;
						private TextView txtMoney;// 实际金额
						private TextView txt_pay;//支付方式
						private TextView txt_sale;//标签

						public ViewHolder(View view) {
							linear_order = (LinearLayout) view.findViewById(R.id.linear_order);
							txtOrder = (TextView) view.findViewById(R.id.txt_order);
							linearSub = (LinearLayout) view
									.findViewById(R.id.linear_sub);
							txtMoney = (TextView) view
									.findViewById(R.id.txt_money);
							txt_pay = (TextView) view.findViewById(R.id.txt_pay);
							txt_sale = (TextView) view.findViewById(R.id.txt_sale);
						}
					}


					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

					}


				};
		return listViewAdapter;
	}

	private void addListener() {
		txtSearch.setOnClickListener(this);
		imgback.setOnClickListener(this);
		// A pull restarts loading with the current request, which still carries the last keyword
		// searched.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pullNextListManager.restart();
			}
		});
		// 列表数据加载状态回调
		pullNextListManager
				.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
					@Override
					public void onstart() {

					}

					@Override
					public void onFailed(String errorMessage) {
						// On failure only the spinner stops, so the count line and the empty
						// footer keep their previous state.
						listview.onRefreshComplete();
					}

					@Override
					public void onComplete(List list, int pageNumber) {
						// After each completed load the keyboard is closed, the spinner is
						// stopped, and the empty footer and count text are updated.
						hideInput();
						listview.onRefreshComplete();
						checkListIsNull();

					}

				});
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Only the keyboard's search action is handled. Returning false for invalid input
                // lets the editor treat the action as not consumed, while other actions fall
                // through to false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The checks match the search button in onClick: the trimmed text must be
                    // non-empty and only digits before a search starts.
                    String scanNo = mEditText.getEditableText().toString()
                            .trim();
                    if (TextUtils.isEmpty(scanNo)) {
                        Toast.makeText(FinanceSearchAty.this, "订单号或者结算单号不能为空" + scanNo, Toast.LENGTH_SHORT).show();
                        mEditText.requestFocus();
                        return false;
                    }else if (!isNumber(scanNo)) {
                        Toast.makeText(FinanceSearchAty.this, "订单号或者结算单号只能为数字", Toast.LENGTH_SHORT).show();
                        mEditText.requestFocus();
                        return false;
                    } else {
                        initAdapter(scanNo);
                        return true;
                    }
                }
                return false;
            }
        });
	}
	
	/**
	 * Shows the empty footer when the loaded list has no items. It always reveals the result line,
	 * with the count in red between grey text, so 3 items reads "共搜索到3条记录".
	 */
	private void checkListIsNull() {
		if (pullNextListManager != null
				&& pullNextListManager.getList().size() == 0) {
			layout_nodata.setVisibility(View.VISIBLE);
			txt_nodata.setText("没有搜索到账单哦~下拉可刷新页面");
		} else {
			layout_nodata.setVisibility(View.GONE);
		}
		linear_result.setVisibility(View.VISIBLE);
		String strSize = "<font color='#FF0000'>"
				+ pullNextListManager.getList().size() + "</font>";
		txt_service.setText(Html
				.fromHtml("<font color='#888888'>共搜索到</font>" + strSize
						+ "<font color='#888888'>条记录</font>"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgback:
			finish();
			break;
		case R.id.txt_search:
			// Leading and trailing spaces are trimmed before validation, so " 123 " searches for
			// "123".
			String scanNo = mEditText.getEditableText().toString().trim();
			if (TextUtils.isEmpty(scanNo)) {
				Toast.makeText(FinanceSearchAty.this, "订单号或者结算单号不能为空" + scanNo, Toast.LENGTH_SHORT).show();
				mEditText.requestFocus();
			}else if (!isNumber(scanNo)) {
				Toast.makeText(FinanceSearchAty.this, "订单号或者结算单号只能为数字", Toast.LENGTH_SHORT).show();
				mEditText.requestFocus();
			} else {
			initAdapter(scanNo);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * True only when the whole string is one or more ASCII digits, since matches() needs the full
	 * string to fit: "0123" passes, while "12a", "" and "1 2" fail.
	 */
	public static boolean isNumber(String numberStr) {
		Pattern p = Pattern.compile("[0-9]{1,}");
		Matcher m = p.matcher(numberStr);
		return m.matches();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken(), mContext);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Works in window coordinates with strict bounds, so a touch exactly on an edge counts as
	 * outside. For an EditText at left 10, top 100, width 200, height 50, the touch (50,120) is
	 * inside and returns false, while (50,300) returns true. A non-EditText or null view returns
	 * false.
	 */
	public static boolean isHideInput(View v, MotionEvent ev) {

		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			return !(ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom);
		}
		return false;
	}
	public static void hideSoftInput(IBinder token, Context context) {
		// A null token, such as when no view is focused in a window, skips the call.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	private void hideInput() {
		// Hides the keyboard using the search box's window token, and only when the input method
		// reports that it is active.
		if (mInputManager.isActive()) {
			mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}
    
}
