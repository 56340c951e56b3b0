/*
 * Shows a paginated, pull-to-refresh list of goods whose stock counts can be edited, and submits
 * the changed rows to the server. onCreateView injects views, builds the adapter and
 * ListViewManager, then reads its arguments: mission mode loads the list at once, while other
 * modes post a GoodsEditEvent that goodssEditEvent turns into the request. Each row's EditText,
 * add and zero buttons write into that row's GoodsItem (its it value and isSelected flag), and
 * every change posts a GoodsNUMEvent so stributeEvent can recount the selected rows. Save sends
 * the selected items from goods; on success a dialog either reloads the list or closes the
 * activity.
 */
package com.jd.mrd.jingming.goodsmanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.GoodsDetailActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.GoodsItem;
import com.jd.mrd.jingming.domain.UpudateSKUHttpResponse;
import com.jd.mrd.jingming.domain.event.GoodsEditEvent;
import com.jd.mrd.jingming.domain.event.GoodsNUMEvent;
import com.jd.mrd.jingming.domain.event.ISRefreshEvent;
import com.jd.mrd.jingming.domain.event.PrintGoodsEvent;
import com.jd.mrd.jingming.domain.event.RefreshMissionTitleNumEvent;
import com.jd.mrd.jingming.goods.data.GoodsData;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.print.PrinterManager;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class T_GoodsEditFragment extends BaseFragment {
	@InjectView(id = R.id.lvwListView)
	PullToRefreshListView listview;
	@InjectView
	Button btn_goods_cancel;
	@InjectView
	Button btn_goods_save;
	@InjectView
	LinearLayout goods_bottom_layout;
	@InjectView
	TextView txt_choose_goods;
	@InjectView
	LinearLayout rltBottom;
	public GoodsManageClickLisener listener;
	/**
	 * Never reassigned here; it is handed to handleBottomLayout in parse and read by the selected
	 * count, the save handler and printing.
	 */
	private List<GoodsItem> goods = new ArrayList<GoodsItem>();
	/**
	 * Rebuilt on each save with only the items whose isSelected is true.
	 */
	private List<GoodsItem> sendgoods;
	/**
	 * Set during save when any item is selected, and reset to false once a send has been started,
	 * so the next save starts over.
	 */
	private boolean flag = false;
	public GoodsManageUI goodsManageUI = new GoodsManageUI();
	/**
	 * type, search_type, sal, cid and scid come from the arguments and feed every getGoodsListV3
	 * request; mission mode forces type to 2.
	 */
	private int type;
	private int search_type;
	private int sal;
	private String cid;
	private String scid;
	public static boolean flagss = false;
	@InjectView
	TextView txt_goods_num;
	@InjectView
	LinearLayout t_title;
	@InjectView
	View line_title;

	private LinearLayout layout_nodata;
	private TextView txt_nodata;
	private CommonListViewAdapter<GoodsData, GoodsItem> commonListViewAdapter;
	public static T_GoodsEditFragment newInstance() {

		T_GoodsEditFragment fragment = new T_GoodsEditFragment();
		return fragment;
	}

	private View footerview;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_goods_edit, null);
		Injector.injectInto(this, contentView);
		// Inflated against the list so its layout params fit, but not attached here; addFooterView
		// below adds it as a non-selectable footer that starts hidden.
		footerview = inflater.inflate(R.layout.list_footerview_nodata,
				listview.getRefreshableView(), false);
		txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
		layout_nodata = (LinearLayout) footerview
                .findViewById(R.id.layout_nodata);
		listview.getRefreshableView().addFooterView(footerview, null, false);
		layout_nodata.setVisibility(View.GONE);
		// Created eagerly; onPrintGoodsEvent recreates it if it is ever null.
		printerManager = PrinterManager.newInstance();

		rltBottom.setVisibility(View.GONE);
		// Must run before initRefresh and the argument handling, because both use
		// pullNextListManager, which initAdapter creates.
		initAdapter();
		initRefresh();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The search text is stored as a Serializable and cast back to String; it may be null.
			String searchContent = (String) bundle.getSerializable("goods_searchs");
			type = bundle.getInt("goods_types", 0);
			search_type = bundle.getInt("goods_search_types", 0);
			sal = bundle.getInt("goods_edit_sal", 0);
			cid = bundle.getString("goods_edit_cid");
			scid = bundle.getString("goods_edit_scid");
			isMission = bundle.getBoolean("isMission", false);
			// Mission mode shows the title bar with the print action and loads the unfiltered list
			// directly with search type 0.
			if (isMission == true) {
				type = 2;
				t_title.setVisibility(View.VISIBLE);
				// The stock-alert list prints as the out-of-stock slip on the POS printer.
				contentView.findViewById(R.id.txt_print_goods).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						eventBus.post(new PrintGoodsEvent());
					}
				});
				line_title.setVisibility(View.VISIBLE);
				RequestEntity requestEntity = ServiceProtocol
						.getGoodsListV3(null, type, 0, sal, cid, scid);
                pullNextListManager.setReqesut(requestEntity);
                pullNextListManager.restart(true);

			} else {
				t_title.setVisibility(View.GONE);
				line_title.setVisibility(View.GONE);
				// Outside mission mode, loading is handed to goodssEditEvent through the event
				// bus.
				eventBus.post(new GoodsEditEvent(searchContent, search_type));
			}
		} else {
			// With no arguments every parameter keeps its default (type 0, null ids) and the list
			// is loaded unfiltered.
			eventBus.post(new GoodsEditEvent(null, 0));
		}

		return contentView;
	}

	/**
	 * 绑定视图
	 */
	private void initAdapter() {
		// creatAdapter also stores the adapter in commonListViewAdapter; ListViewManager binds it
		// to the ListView inside the pull-to-refresh wrapper and drives paging.
		downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(
				downloadListAdapter, (AdapterView) listview.getRefreshableView(),
				getActivity(), true, null);

	}

	/**
	 * 显示选择的商品数量
	 */
	@Subscribe
	public void stributeEvent(GoodsNUMEvent event) {
		// A GoodsNUMEvent with flag false triggers a recount over goods: with three items of which
		// two are selected, the label shows "2". Only this branch reads event.goods without a null
		// check; every post in this class passes a non-null item.
		if (event != null && !event.flag) {
			int s = 0;
			for (int i = 0; i < goods.size(); i++) {
				if (goods.get(i).isSelected == true) {
					s = s + 1;
				}
			}
			txt_choose_goods.setText(s + "");
			// The row's rel_num_edit panel is shown only while that item is selected.
			if (event.goods.isSelected == true) {
				event.lin.setVisibility(View.VISIBLE);
			} else {
				event.lin.setVisibility(View.GONE);
			}
		} else {
			// A flag of true, or a null event, resets the shown count to "0".
			txt_choose_goods.setText("0");
			if (event != null && event.goods != null) {
				if (event.goods.isSelected == true) {
					event.lin.setVisibility(View.VISIBLE);
				} else {
					event.lin.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 获取数据
	 */
	@Subscribe
	public void goodssEditEvent(GoodsEditEvent event) {
		RequestEntity requestEntity;
		// Ignored in mission mode, since onCreateView has already started that load.
		if (isMission == false) {

			// A non-null search text gives a filtered request using search_type; otherwise the
			// request is unfiltered with search type 0. Both replace the manager's request and
			// restart from the first page.
			if (event != null && event.search != null) {
				requestEntity = ServiceProtocol.getGoodsListV3(event.search, type,
						event.search_type, sal, cid, scid);
                pullNextListManager.setReqesut(requestEntity);
                pullNextListManager.restart(true);
			} else {
				requestEntity = ServiceProtocol.getGoodsListV3(null, type, 0, sal,
						cid, scid);
                pullNextListManager.setReqesut(requestEntity);
                pullNextListManager.restart(true);
			}
		}
	}

	/**
	 * 刷新
	 */
	private void initRefresh() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture reloads the current request from the start.
                pullNextListManager.restart(true);
			}
		});
        pullNextListManager
				.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {

					@Override
					public void onstart() {
					}

					@Override
					public void onFailed(String errorMsg, String eventId) {
						// Failure only stops the refresh spinner; the old rows and the empty-state
						// footer stay as they were.
						listview.onRefreshComplete();
					}

					@Override
					public void onComplete(List datas, int total) {
						listview.onRefreshComplete();
						// The empty message appears when the manager's whole list is empty, e.g. a
						// first page that returned zero items.
						if(pullNextListManager!=null&&pullNextListManager.getList().size()==0){
							layout_nodata.setVisibility(View.VISIBLE);
							txt_nodata.setText("没有库存数据哦~\n下拉可刷新页面");
						}else{
							layout_nodata.setVisibility(View.GONE);
						}
					}

				});
		/**
		 * 取消按钮
		 */
		btn_goods_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In mission mode cancel reloads the list through restart() without the true
				// argument; otherwise it closes the host activity.
				if (isMission == true) {
                    pullNextListManager.restart();

				} else {
					getActivity().finish();
				}
			}
		});
		/**
		 * 保存按钮
		 */
		btn_goods_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is reported with type "2" in mission mode and "1" otherwise.
				HashMap<String, String> map = new HashMap();
				if (isMission == true) {
					map.put("type", "2");
				}else {
					map.put("type", "1");
				}
				DataPointUpdata.getHandle().sendDJPointClick("maintainstock_save", map);
				// With no goods loaded nothing is sent.
				if (goods == null || goods.size() == 0) {

				} else {
					sendgoods = new ArrayList<GoodsItem>();
					for (int i = 0; i < goods.size(); i++) {

						if (goods.get(i).isSelected == true) {
							flag = true;
							sendgoods.add(goods.get(i));
						}
					}
					// No selected item gives a toast and leaves without sending.
					if (flag == false) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								new ShowTools().toastBottom("请选择要修改的商品");
							}
						});
						return;

					} else if (sendgoods.size() > 0) {

						RequestEntity requestEntity = ServiceProtocol
								.sendGoods(sendgoods);
						// sendgoods is serialized into the request when the task runs; the
						// callbacks below run once the response arrives.
						JmDataRequestTask<UpudateSKUHttpResponse> drt = new JmDataRequestTask<>(getActivity());
						drt.execute(
								requestEntity,
								UpudateSKUHttpResponse.class,
								new JmDataRequestTask.JmRequestListener<UpudateSKUHttpResponse>() {
									@Override
									public boolean onSuccess(
											final UpudateSKUHttpResponse response) {
										if (response != null) {
											try {
												// The dialog opens 500 ms later through a new
												// Handler, and only if the fragment still has an
												// activity, since it may have been detached by then.
												if (response.isOkStatus()) {
													new Handler().postDelayed(
															new Runnable() {
																@Override
																public void run() {
																	if (getActivity() != null) {
																		CommonDialog cd = new CommonDialog(
																				(BaseActivity) getActivity(),
																				"库存修改成功，增加库存的不可售商品已自动设置为可售",
																				"确定",
																				new CommonDialog.DialogSingleCallback() {
																					@Override
																					public void onClickOK() {
																						// ISRefreshEvent is posted before mission mode
																						// reloads or other modes close the activity.
																						eventBus.post(new ISRefreshEvent());
																						if (isMission == true) {
                                                                                            pullNextListManager.restart();
																						} else {
																							getActivity().finish();
																						}
																					}
																				});
																		cd.showDialog();
																	}
																}
															}, 500);
												} else {

													// A non-OK status shows the server's msg as a toast.
													new ShowTools()
															.toastInThreadBottom(
																	getActivity(),
																	response.msg);
												}
											} catch (Exception e) {
												e.printStackTrace();

											}
										}
										return true;
									}

									@Override
									public boolean onFail(
											ErrorMessage errorMessage) {

										return false;
									}
								});
						// Runs right after the request is started, not after its reply.
						flag = false;
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								new ShowTools().toastBottom("请输入要修改的商品的数量");
							}
						});
						return;
					}

				}
                downloadListAdapter = creatAdapter();

			}
		});
	}

	/**
	 * 数据源
	 */
	public CommonListViewAdapter<GoodsData, GoodsItem> creatAdapter() {
		// Responses for this adapter are parsed into GoodsData; getListFromData and getPageTotal
		// read the rows and page count from it.
		commonListViewAdapter = new CommonListViewAdapter<GoodsData, GoodsItem>(
				TAG, null, GoodsData.class) {

			@Override
			public View creatItemView(int position, ViewGroup parent) {
				View view = GoodsManageUI.getInstance().initGoodsStockAdapterView(LayoutInflater.from(getActivity()));
				return view;
			}

			@Override
			public void updateItemView(final GoodsItem good, View convertView,
					ViewGroup parent) {
                // Clearing focus before rebinding lets a focused row's focus-loss listener restore
                // an empty field to oleit while it still belongs to its old item.
                View curFocus = getActivity().getCurrentFocus();
                if(curFocus != null){
                    curFocus.clearFocus();
                }
				// The holder is stored as the tag by the view that initGoodsStockAdapterView
				// creates.
				final GoodsManageUI.ViewHolderGoodsStock viewHolder = (GoodsManageUI.ViewHolderGoodsStock) convertView
						.getTag();

				GoodsManageUI.getInstance().handleEditAdapterItem(good, convertView, parent, viewHolder);
				btnListener bl = new btnListener(viewHolder);
				// The tag is set before setText because every TextWatcher on this EditText reads
				// its item from the tag, so the text change caused by setText updates this row's
				// item. Setting it to a value equal to oleit, e.g. "5" against oleit "5", leaves
				// the item unselected.
				viewHolder.ettUpdateStock.setTag(good);
				viewHolder.ettUpdateStock.addTextChangedListener(bl);
				viewHolder.ettUpdateStock.setText(good.it + "");
				// The listener field is overwritten on each bind; initListeners attaches this
				// row's instance to its buttons.
				listener = new GoodsManageClickLisener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
							case R.id.add:
								// it is parsed as an integer and raised by one, e.g. "7" becomes
								// "8"; the item is marked selected and the cursor is moved to the
								// end of the text.
								good.it = Integer.parseInt(good.it) + 1 + "";
								good.isSelected = true;
								viewHolder.ettUpdateStock.setText(good.it + "");
								eventBus.post(new GoodsNUMEvent(false,
                                        good, viewHolder.rel_num_edit));
								Editable etext1 = viewHolder.ettUpdateStock
										.getText();
								Spannable spanText1 = (Spannable) etext1;
								Selection.setSelection(spanText1,
										etext1.length());
								break;

							case R.id.icvPicture:// 详情页
								Intent moreintent = new Intent();
								// The detail screen gets the image URL, name, UPC and both ids as
								// strings.
								moreintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								moreintent.putExtra("image_url", good.pic);
								moreintent.putExtra("detial_name", good.sn);
								moreintent.putExtra("detial_upc", good.upc);
								moreintent.putExtra("detial_sku", "" + good.osid);
								moreintent.putExtra("detial_sid", "" + good.sid);
								moreintent.setClass(getActivity(),
                                        GoodsDetailActivity.class);
								getActivity().startActivity(moreintent);
								break;

							case R.id.zero:// 按钮0

								// Zero marks the item selected before setText, but the TextWatcher
								// run by setText deselects it again when oleit is "0", so zeroing
								// an already-zero stock changes nothing.
								good.isSelected = true;
								good.it = 0 + "";
								eventBus.post(new GoodsNUMEvent(
										false,
                                        good, viewHolder.rel_num_edit));
								viewHolder.ettUpdateStock.setText(good.it + "");
								Editable etext = viewHolder.ettUpdateStock
										.getText();
								Spannable spanText = (Spannable) etext;
								Selection.setSelection(spanText,
										etext.length());
								break;

							default:
								break;
						}

					}
				};
				goodsManageUI.initListeners(viewHolder, listener);
				viewHolder.ettUpdateStock
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								// A focused field showing "0" is cleared for typing; the empty
								// text makes the watcher deselect the item and reset it to oleit.
								if (hasFocus) {

									if (((EditText) v).getText().toString()
											.equals("0")) {
										((EditText) v).setText("");
									}

								} else {
									// On losing focus with empty text, the stock falls back to
									// oleit and the field shows oleit. That setText fires the
									// TextWatcher, which compares the text with oleit again.
									if (v instanceof EditText) {
										if (((EditText) v).getText().toString()
												.equals("")) {
											good.it = good.oleit;
										}
										if (((EditText) v).getText().toString()
												.equals("")) {
											((EditText) v).setText(good.oleit);
										}
									}
								}
							}
						});
			}

			@Override
			public void parse(GoodsData response) {
				// Called with each parsed response, handing goods and the bottom bar to
				// handleBottomLayout.
				goodsManageUI.handleBottomLayout(response, goods, rltBottom);
			}

			@Override
			public List getListFromData(GoodsData obj) {
				// A null response or result yields an empty list; a null result.lst is returned as
				// is.
				List<GoodsItem> lst = null;
				if (null != obj && null != obj.result){
                    // In mission mode the size of the returned list is shown in the title, saved
                    // through CommonBase and announced with RefreshMissionTitleNumEvent.
                    if (isMission == true) {
                        if (obj.result.lst != null) {
                            txt_goods_num.setText("" + obj.result.lst.size());
                            CommonBase.saveStockCount(obj.result.lst.size());
                        } else {
                            txt_goods_num.setText("0");
                        }
						eventBus.post(new RefreshMissionTitleNumEvent());
                    }

					lst = obj.result.lst;
				} else {
					lst = new ArrayList<>();
				}
				return lst;
			}

			@Override
			public int getPageTotal(GoodsData obj) {
				// Reports the page total from pg.tp, or 0 when the paging data is missing or zero.
				if(null != obj && null != obj.pg && obj.pg.tp != 0)
					return obj.pg.tp;
				return 0;
			}

			// Row clicks do nothing; rows react only through their buttons and stock field.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {

			}
		};
		return commonListViewAdapter;
	}

	PrinterManager printerManager;

	@Subscribe
	public void onPrintGoodsEvent(PrintGoodsEvent event) {
		if (printerManager == null)
			printerManager = PrinterManager.newInstance();
		// Prints whatever goods currently holds.
		printerManager.printGoodsTemplate(goods);
	}

	/**
	 * Set from the isMission argument; it decides between reloading and closing after cancel and
	 * save, and whether search events are handled.
	 */
	public boolean isMission = false;
	private ListViewManager pullNextListManager;
	private CommonListViewAdapter downloadListAdapter;

	/**
	 * Keeps a row's selection in step with its stock text, reading the current item from the
	 * EditText tag rather than holding one.
	 */
	class btnListener implements TextWatcher {
		private GoodsManageUI.ViewHolderGoodsStock viewHolder;

		public btnListener(GoodsManageUI.ViewHolderGoodsStock viewHolder) {
			this.viewHolder = viewHolder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
			GoodsItem goodsItem = (GoodsItem) viewHolder.ettUpdateStock
					.getTag();
			if (s == null) {
				goodsItem.isSelected = false;
				goodsItem.it = goodsItem.oleit;
			} else if (s.toString().equals("")) {
				goodsItem.isSelected = false;
				eventBus.post(new GoodsNUMEvent(false,
                        goodsItem, viewHolder.rel_num_edit));
				goodsItem.it = goodsItem.oleit;
			} else if (s.toString().equals("-")) {
			} else {
				// Any other text is stored as typed, without parsing. With oleit "10", typing "12"
				// selects the item, and typing "10" again deselects it.
				goodsItem.it = s.toString();
				if (goodsItem.it.equals(goodsItem.oleit)) {
					goodsItem.isSelected = false;
					eventBus.post(new GoodsNUMEvent(false,
                            goodsItem, viewHolder.rel_num_edit));
				} else {
					goodsItem.isSelected = true;
					eventBus.post(new GoodsNUMEvent(false,
                            goodsItem, viewHolder.rel_num_edit));
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the private mChildFragmentManager field of the support Fragment to null through
		// reflection once detached. If that field is missing or not accessible, the error is
		// thrown again as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
