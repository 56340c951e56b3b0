/*
 * Shows a paged, pull-to-refresh list of goods and lets the user edit one item's price, stock and
 * sale state in a dialog. Each query arrives as a RefreshGoodsEvent: refreshEvent stores the
 * filter fields (type, sal, cid, scid or the search text), builds a request and restarts the
 * ListViewManager. The adapter's parse callback collects the loaded items into goods, fills in
 * their display prices and posts count, category and check-number events. The edit dialog reads
 * and toggles the shared ps field, and sendPrice writes a successful update back into the item in
 * place. onCreateView must run initData, initAdapter and initRefresh before any request, because
 * refreshEvent relies on pullNextListManager.
 */
package com.jd.mrd.jingming.goodsmanage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.view.LightDialog;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.creategoods.activity.GoodsInfoActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.GoodsItem;
import com.jd.mrd.jingming.domain.UpudateSKUHttpResponse;
import com.jd.mrd.jingming.domain.event.GoodsCategoryEvent;
import com.jd.mrd.jingming.domain.event.GoodsCheckNumEvent;
import com.jd.mrd.jingming.domain.event.GoodsRefreshEvent;
import com.jd.mrd.jingming.domain.event.ISListMoveEvent;
import com.jd.mrd.jingming.domain.event.ISRefreshEvent;
import com.jd.mrd.jingming.domain.event.PrintGoodsEvent;
import com.jd.mrd.jingming.domain.event.RefreshGoodsEvent;
import com.jd.mrd.jingming.domain.event.RefreshMenuEvent;
import com.jd.mrd.jingming.domain.event.RefreshNumEvent;
import com.jd.mrd.jingming.goods.data.GoodsData;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.print.PrinterManager;
import com.jd.mrd.jingming.view.dialog.MyCommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class T_GoodsListFragment extends BaseFragment {

    /**
     * Pull-to-refresh wrapper whose inner ListView is handed to the ListViewManager and also
     * carries the no-data footer.
     */
    @InjectView(id = R.id.lvwListView)
    PullToRefreshListView listview;

    /**
     * Every item loaded so far across pages; page 1 clears it and later pages append. Printing
     * reads this list.
     */
    private List<GoodsItem> goods = new ArrayList<GoodsItem>();
    private CommonListViewAdapter<GoodsData, GoodsItem> commonListViewAdapter;
    /**
     * Set by ISRefreshEvent and consumed in onResume, so the list reloads once when the fragment
     * comes back.
     */
    private boolean isRefresh = false;
    @InjectView
    LinearLayout goods_bottom_layout;
    @InjectView
    Button btn_goods_cancel;
    @InjectView
    Button btn_goods_save;
    @InjectView
    TextView txt_choose_goods;
    @InjectView
    LinearLayout rltBottom;
    @InjectView
    Button btnUpdateStock;
    /**
     * Event types 1 and 2 set this to 1 and 0. onResume maps it back to the event type that
     * recreates the current tab.
     */
    private int type = 0; // 0:在售 1:待售

    /**
     * Filter value passed as the fourth request argument. Event types 1, 2 and 5 overwrite it, and
     * search requests always send 0.
     */
    private int sal = 0;
    private ListViewManager pullNextListManager;
    private CommonListViewAdapter downloadListAdapter;

    public static boolean flagss = false;

    private MyCommonDialog dialog;

    /**
     * Read in onCreateView, so it has to be assigned before the view is created. 0 is the filtered
     * list and 1 is the search page.
     */
    public int pagetype; // 区分在售和仓库中
    private View footerview;
    private TextView txt_nodata;
    private LinearLayout layout_nodata;

    /**
     * Last search text. It is passed on to the stock edit screen and reused by onResume.
     */
    private String searchContent = "";
    /**
     * Together with cid, kept from the last type-1 or type-2 event and reused by later requests,
     * including searches.
     */
    private String scid;

    public static Fragment newInstance() {
        T_GoodsListFragment frag = new T_GoodsListFragment();
        return frag;
    }

    public GoodsManageData goodsManageData;
    public GoodsManageUI goodsManageUI;
    private String cid;
    private int searchType;
    /**
     * Set by the first type-3 event. Nothing shown clears it, so after any search onResume reloads
     * the search instead of the tab.
     */
    private boolean isSearch = false;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The adapter and refresh listeners are set up before the first event is posted, because
        // that event leads to pullNextListManager.setReqesut.
        View contentView = null;
        goodsManageData = new GoodsManageData();
        goodsManageUI = new GoodsManageUI();
        contentView = inflater.inflate(R.layout.fragment_goods_list, null);
        Injector.injectInto(this, contentView);
        // Runs after Injector.injectInto, since initData uses the injected views.
        initData(inflater);


        initAdapter();
        initRefresh();
        if (pagetype == 0) {
            // Type 5 keeps the current type, cid and scid and only updates sal, here 0, so the
            // first load is the default tab.
            eventBus.post(new RefreshGoodsEvent(5, null, 0, sal, null, null));
        } else if (pagetype == 1) {
            // The search page stays hidden until a type-3 event brings a query.
            listview.setVisibility(View.GONE);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The local variable shadows the field. When the key is missing the field becomes
            // null, and searchType is still set to 3.
            String searchContent = (String) arguments.getSerializable("result_searchs");
            this.searchContent = searchContent;
            this.searchType = 3;

            // An empty or missing search text posts nothing, so the list stays hidden.
            if (null != searchContent && !searchContent.equals("")) {
                eventBus.post(new RefreshGoodsEvent(3, searchContent, searchType, 0, null, null));
            }
        }

        return contentView;
    }

    InputMethodManager imm;

    /**
     * Creates the printer and the no-data footer and sets the first visibility of the bottom bar
     * and the stock button.
     */
    private void initData(LayoutInflater inflater) {
        listview.setVisibility(View.VISIBLE);

        printerManager = PrinterManager.newInstance();

        rltBottom.setVisibility(View.GONE);

        // Inflated against the inner ListView but not attached, then added as a non-selectable
        // footer. The footer carries the empty and error messages.
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);

        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);

        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);

        layout_nodata.setVisibility(View.GONE);

        // The stock button is shown by permission here, and the click handler checks the same
        // permission again.
        if (CommonUtil.getPermissionStockUpdate()) {
            btnUpdateStock.setVisibility(View.VISIBLE);
        } else {
            btnUpdateStock.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter first, because the ListViewManager takes it as an argument. The manager
     * then drives paging on the inner ListView.
     */
    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter,
                (AdapterView) listview.getRefreshableView(), getActivity(), true, null);
        if (pagetype == 0) {
            eventBus.post(new RefreshMenuEvent());
        }
    }

    /**
     * Installs the click, pull-to-refresh and data listeners. Cases 3 and 4 of refreshEvent call
     * it again, which sets the same listeners once more.
     */
    private void initRefresh() {

        btnUpdateStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.getPermissionStockUpdate()) {
                    Intent intent = new Intent(getActivity(), T_GoodsEditActivity.class);
                    // Sends the whole current query state, so the edit screen can rebuild the same
                    // list.
                    intent.putExtra("goods_search", searchContent);
                    intent.putExtra("goods_search_type", searchType);
                    intent.putExtra("goods_type", type);
                    intent.putExtra("goods_sal", sal);
                    intent.putExtra("goods_cid", cid);
                    intent.putExtra("goods_scid", scid);
                    startActivity(intent);
                } else {
                    new ShowTools().toastBottom("您没有该权限");
                }
            }
        });


        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads with whatever request the last event set. restart(true) is the
                // variant used for every fresh query except type 6.
                pullNextListManager.restart(true);
            }
        });

        pullNextListManager
                .setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {

                    @Override
                    public void onstart() {
                    }

                    @Override
                    public void onFailed(String url, String error) {
                        listview.onRefreshComplete();

                        // On failure every counter is reset to 0. Type 0 reports on channel 1 and
                        // type 1 on channel 2, the same mapping parse uses for real counts.
                        eventBus.post(new GoodsRefreshEvent(0));
                        rltBottom.setVisibility(View.GONE);
                        if (pagetype == 0) {
                            switch (type) {
                                case 0:
                                    eventBus.post(new RefreshNumEvent(1, 0));
                                    break;
                                case 1:
                                    eventBus.post(new RefreshNumEvent(2, 0));
                                    break;
                            }
                        }
                        // The footer then shows the first callback argument as its message text.
                        pullNextListManager.clearList();
                        layout_nodata.setVisibility(View.VISIBLE);

                        txt_nodata.setText(url);
                    }

                    @Override
                    public void onComplete(List list, int flag) {
                        listview.onRefreshComplete();

                        // The check uses the manager's list rather than goods, so an empty page 1
                        // shows the "no matching goods" message.
                        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
                            layout_nodata.setVisibility(View.VISIBLE);
                            txt_nodata.setText("暂时没有符合此条件的商品哦~");
                        } else {
                            layout_nodata.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Subscribe
    public void refreshEvent(RefreshGoodsEvent event) {
        // Ignores events that arrive before the view is injected.
        if (event == null || listview == null) {
            return;
        }
        // Each type first checks pagetype, so one event reaches only one kind of page. Types 1, 2,
        // 5 and 6 apply when pagetype is 0, and types 3 and 4 when it is 1.
        switch (event.type) {
            case 1:
                if (pagetype == 0) {
                    // Type 1 selects tab 1, and the request is built from the fields just stored,
                    // so the first argument is null and the search type is 0.
                    type = 1;
                    this.sal = event.sal;
                    this.cid = event.cid;
                    this.scid = event.scid;
                    listview.setVisibility(View.VISIBLE);
                    RequestEntity requestEntity = ServiceProtocol.getGoodsListV3(null, type, 0, sal, cid, scid);
                    pullNextListManager.setReqesut(requestEntity);
                    pullNextListManager.restart(true);
                }
                break;
            case 2:
                if (pagetype == 0) {
                    listview.setVisibility(View.VISIBLE);
                    type = 0;
                    this.sal = event.sal;
                    this.cid = event.cid;
                    this.scid = event.scid;
                    // Type 2 passes the literal 0 for the tab, matching the type it just stored.
                    RequestEntity requestEntity = ServiceProtocol.getGoodsListV3(null, 0, 0, sal, cid, scid);
                    pullNextListManager.setReqesut(requestEntity);
                    pullNextListManager.restart(true);
                }
                break;
            case 3:
                if (pagetype == 1) {
                    // The search reuses the stored cid and scid and sends 0 for sal. Only sal is
                    // copied from the event, into the field.
                    initRefresh();
                    isSearch = true;
                    type = 0;
                    this.sal = event.sal;
                    listview.setVisibility(View.VISIBLE);
                    searchContent = event.search;
                    searchType = event.search_type;
                    RequestEntity requestEntity = ServiceProtocol.getGoodsListV3(event.search, 0, searchType, 0, cid, scid);
                    pullNextListManager.setReqesut(requestEntity);
                    pullNextListManager.restart(true);
                }
                break;
            case 4:
                if (pagetype == 1) {
                    initRefresh();
                    // Type 4 empties the list and hides both the list and the bottom bar,
                    // returning the search page to its blank state.
                    pullNextListManager.clearList();
                    listview.setVisibility(View.GONE);
                    rltBottom.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (pagetype == 0) {
                    listview.setVisibility(View.VISIBLE);
                    this.sal = event.sal;
                    // Type 5 changes only sal. Type 6 reissues the current request unchanged
                    // through the no-argument restart.
                    RequestEntity requestEntity = ServiceProtocol.getGoodsListV3(null, type, 0, sal, cid, scid);
                    pullNextListManager.setReqesut(requestEntity);
                    pullNextListManager.restart(true);
                }
                break;
            case 6:
                if (pagetype == 0) {
                    listview.setVisibility(View.VISIBLE);
                    RequestEntity requestEntity = ServiceProtocol.getGoodsListV3(null, type, 0, sal, cid, scid);
                    pullNextListManager.setReqesut(requestEntity);
                    pullNextListManager.restart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The anonymous adapter turns each GoodsData response into list items. parse has side effects
     * on goods and posts events, getListFromData supplies the rows, and getPageTotal bounds
     * paging.
     */
    public CommonListViewAdapter<GoodsData, GoodsItem> creatAdapter() {

        commonListViewAdapter = new CommonListViewAdapter<GoodsData, GoodsItem>(TAG, null, GoodsData.class) {

            @Override
            public void parse(GoodsData response) {
                int count = 0;
                if (response != null && response.pg != null) {
                    count = response.pg.count;
                    // Paging: cp of 1 starts a new result, so goods is cleared. Later pages
                    // append. A response without pg also clears.
                    if (response.pg.cp == 1) {
                        goods.clear();
                    }
                } else {
                    goods.clear();
                }
                if (response != null && response.result != null) {
                    eventBus.post(new GoodsCheckNumEvent(response.result.ckno));
                    // Items are added by reference, so the editPrice and oleit written below are
                    // also visible through goods.
                    for (int i = 0; i < response.result.lst.size(); i++) {
                        goods.add(response.result.lst.get(i));

                        if (response.result.lst.get(i).jp != null && !"".equals(response.result.lst.get(i).jp)) {
                            // jp is in hundredths. For example, jp "1250" gives 12.5 before
                            // formatData formats it.
                            double jp = Double.parseDouble(response.result.lst.get(i).jp);
                            response.result.lst.get(i).editPrice = CommonUtil.formatData(jp / 100);
                        }
                        // Keeps the loaded stock in oleit before any edit changes it.
                        response.result.lst.get(i).oleit = response.result.lst.get(i).it;
                    }
                    if (response.result.clst != null && response.result.clst.size() > 0) {
                        eventBus.post(new GoodsCategoryEvent(response.result.clst));
                    }
                }
                if (goods != null) {
                    eventBus.post(new GoodsRefreshEvent(count));
                    // The bottom bar needs a non-empty list, the stock permission and the search
                    // page. An empty list always hides it.
                    if (goods.size() != 0) {
                        if (CommonUtil.getPermissionStockUpdate() && pagetype == 1) {
                            rltBottom.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rltBottom.setVisibility(View.GONE);
                    }
                    // Only the tab page reports counts. Type 0 uses channel 1 and type 1 uses
                    // channel 2.
                    if (pagetype == 0) {
                        switch (type) {
                            case 0:
                                eventBus.post(new RefreshNumEvent(1, count));
                                break;
                            case 1:
                                eventBus.post(new RefreshNumEvent(2, count));
                                break;
                        }
                    }
                } else {
                    eventBus.post(new GoodsRefreshEvent(0));
                    rltBottom.setVisibility(View.GONE);
                    if (pagetype == 0) {
                        switch (type) {
                            case 0:
                                eventBus.post(new RefreshNumEvent(1, 0));
                                break;
                            case 1:
                                eventBus.post(new RefreshNumEvent(2, 0));
                                break;
                        }
                    }
                }
            }

            @Override
            public List getListFromData(GoodsData obj) {
                // Returns the same item objects that parse copied into goods and annotated. A
                // missing body gives an empty list.
                return obj != null && obj.result != null ? obj.result.lst : new ArrayList<GoodsItem>();
            }

            @Override
            public int getPageTotal(GoodsData obj) {
                // A missing pg, or a tp of 0, reports 0 pages.
                return obj != null && obj.pg != null && obj.pg.tp != 0 ? obj.pg.tp : 0;
            }

            @Override
            public View creatItemView(final int position, ViewGroup pparent) {
                // Each row view comes from GoodsManageUI. updateItemView expects its tag to hold a
                // GoodsManageUI.ViewHolder.
                View convertView = GoodsManageUI.getInstance().initAdapterView(LayoutInflater.from(getActivity()));

                return convertView;
            }

            @Override
            public void updateItemView(final GoodsItem good, View convertView, ViewGroup parent) {
                final int tag = (int) parent.getTag();
                final GoodsManageUI.ViewHolder viewHolder = (GoodsManageUI.ViewHolder) convertView.getTag();
                // Rows are recycled, so both click listeners are set again on every bind to point
                // at the current item.
                GoodsManageUI.getInstance().handleAdapterItem(good, viewHolder);
                convertView.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Opens the edit dialog for this row's item. The dialog edits that same
                        // object in place.
                        showEditDialog(viewHolder, good);
                    }
                });


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataPointUpdata.getHandle().sendDJPointClick("goods_list");
                        // 去商品详情页
                        Intent mIntent = new Intent(getActivity(), GoodsInfoActivity.class);
                        mIntent.putExtra("type", GoodsInfoActivity.GOODSINFO);
                        // The detail page is opened by the item's sid.
                        mIntent.putExtra("sku", good.sid);
                        getActivity().startActivity(mIntent);
                    }
                });
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        };
        return commonListViewAdapter;
    }

    @Subscribe
    public void onPrintGoodsEvent(PrintGoodsEvent event) {
        // Created lazily in case this event arrives before initData. It prints every page loaded
        // so far, not just the visible rows.
        if (printerManager == null) {
            printerManager = PrinterManager.newInstance();
        }
        printerManager.printGoodsTemplate(goods);
    }

    /**
     * Sale state chosen in the dialog: "0" means for sale and "1" means not for sale. initDialog
     * sets it from the item, and the sales toggle flips it.
     */
    private String ps = "";

    /**
     * Sends the stock and price from the dialog with the sale flag. On success it updates the item
     * and refreshes the rows.
     */
    private void sendPrice(View view, final GoodsItem good) {
        final String stores = ((EditText) view.findViewById(R.id.edit_stores)).getText().toString().trim();
        String price = ((EditText) view.findViewById(R.id.edit_price)).getText().toString().trim();
        // culPrice's result is treated as hundredths: on success editPrice is this value divided
        // by 100.
        final String trans_price = goodsManageData.culPrice(price) + "";
        // ps is copied now, so toggling the dialog after sending cannot change what is written
        // back.
        final String trans_ps = ps;
        RequestEntity requestEntity = ServiceProtocol.sendGoodsPrice(good.sid + "", trans_price, trans_ps, stores);
        JmDataRequestTask<UpudateSKUHttpResponse> drt = new JmDataRequestTask<>(getActivity());
        drt.execute(requestEntity, UpudateSKUHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<UpudateSKUHttpResponse>() {
                    @Override
                    public boolean onSuccess(UpudateSKUHttpResponse httpResponse) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.closeDialog();
                        }
                        if (httpResponse != null) {
                            try {
                                boolean isOk = httpResponse.isOkStatus();
                                if (isOk) {
                                    // The item object is shared with goods and the adapter, so
                                    // updating its fields here and calling notifyDataSetChanged
                                    // refreshes the row.
                                    good.jp = trans_price;
                                    good.editPrice = CommonUtil.formatData(Double.parseDouble(trans_price) / 100);
                                    good.it = stores;
                                    // ps "0" maps to sal true.
                                    good.sal = "0".equals(trans_ps);
                                    pullNextListManager.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        // 价格修改失败
                        if (errorMessage.type == 14) {
                            // Only error type 14 gets a dialog that can't be cancelled, and only
                            // that case returns true. Any other failure returns false.
                            LightDialog dialog = LightDialog.create(getActivity(), "提示", errorMessage.msg)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.setCancelable(false);
                            dialog.show();
                            return true;
                        }
                        return false;
                    }
                });
    }

    public int pos;
    PrinterManager printerManager;

    @Subscribe
    public void onListMove(ISListMoveEvent event) {
        if (listview != null) {
            // pos is assigned from outside this class. The list scrolls to one row past it.
            listview.getRefreshableView().setSelection(pos + 1);
        }
    }

    private void showEditDialog(final GoodsManageUI.ViewHolder viewHolder, final GoodsItem goodsItem) {
        // Snapshot before the dialog opens; the save handler compares against these copies.
        final boolean isSale = goodsItem.sal;
        final String jp = goodsItem.jp;
        final String it = goodsItem.it;

        // Any open edit dialog is closed first, so the single dialog field always refers to the
        // one that sendPrice closes on success.
        if (dialog != null && dialog.isShowing()) {
            dialog.closeDialog();
        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update_goods, null);
        // initDialog also resets ps from this item, so the sale state starts from the item every
        // time the dialog opens.
        initDialog(view, goodsItem);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.closeDialog();
                }
            }
        });

        view.findViewById(R.id.zero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This writes 0 into the field only.
                ((EditText) view.findViewById(R.id.edit_stores)).setText("0");
                ((EditText) view.findViewById(R.id.edit_stores)).requestFocus();
            }
        });

        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must hold an integer string, or parseInt throws here. The count starts
                // from what was typed in the field, or from the item's stock when it is empty.
                String typed = ((EditText) view.findViewById(R.id.edit_stores)).getText().toString().trim();
                // Example: an empty field with a stock of "7" gives "8", and a typed "12" gives
                // "13".
                String count = (Integer.parseInt(TextUtils.isEmpty(typed) ? it : typed) + 1) + "";
                ((EditText) view.findViewById(R.id.edit_stores)).setText(count);
                ((EditText) view.findViewById(R.id.edit_stores)).requestFocus();
            }
        });

        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText price = (EditText) view.findViewById(R.id.edit_price);
                EditText edit_stores = (EditText) view.findViewById(R.id.edit_stores);
                String str_price = price.getText().toString().trim();
                String str_store = edit_stores.getText().toString().trim();
                // Both fields must be non-empty. A price that doesn't parse goes to the catch
                // below and shows the "enter a correct price" toast.
                if (TextUtils.isEmpty(str_price) || TextUtils.isEmpty(str_store)) {
                    new ShowTools().toastBottom("请输入要更改的价格或库存数量");
                } else {
                    try {
                        // Zero or negative prices stop here before anything is sent.
                        if (Double.parseDouble(str_price) <= 0) {
                            new ShowTools().toast("修改价格不能为0");
                            return;
                        }
                        int f_p = 0; // 标记价格是否修改 (1：修改，2：未修改)
                        int f_s = 0; // 标记库存是否修改 (1：修改，2：未修改)
                        int f_pst = 0; // 标记是否上下架

                        // The price is compared with the item's current editPrice, but the stock
                        // is compared with the snapshot it.
                        if (str_price.equals(goodsItem.editPrice)) {
                            f_p = 2;
                        } else {
                            f_p = 1;
                        }
                        if (str_store.equals(it)) {
                            f_s = 2;
                        } else {
                            f_s = 1;
                        }
                        // The sale state is compared with ps, which the toggle sets.
                        if (isSale != "0".equals(ps)) {
                            // Example: the item was for sale and the user toggled ps to "1".
                            // isSale true differs from false, so f_pst is 1 and a changed price
                            // with unchanged stock reports "1,2,1".
                            f_pst = 1;
                        } else {
                            f_pst = 2;
                        }
                        HashMap<String, String> key = new HashMap<>();
                        key.put("type", f_p + "," + f_s + "," + f_pst);
                        DataPointUpdata.getHandle().sendDJPointClick("modify", key);

                        // The analytics point is sent first, and the update request follows it.
                        sendPrice(view, goodsItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ShowTools().toastBottom("请输入正确的价格");
                    }
                }
            }
        });
        // The dialog is kept in the field so that cancel, a reopen and sendPrice's success path
        // can close it.
        dialog = new MyCommonDialog().setView(view).setWidth(Constant.width).build(getActivity());
        dialog.show();
    }

    /**
     * Fills the dialog from the item and applies the price, stock and shelf permissions. The
     * watcher is attached before any text is set, so the initial texts also pass through
     * editLinter.
     */
    private void initDialog(View view, final GoodsItem good) {
        View ll_price = view.findViewById(R.id.ll_price);
        EditText price = (EditText) view.findViewById(R.id.edit_price);
        price.addTextChangedListener(new editLinter(price));
        if (CommonUtil.getPermissionPriceEdit()) {
            price.setEnabled(true);
        } else {
            // Without price permission the field is disabled and loses its background.
            ll_price.setBackgroundDrawable(null);
            price.setEnabled(false);
        }
        final TextView stores = (TextView) view.findViewById(R.id.stores);
        final View ll_stores = view.findViewById(R.id.ll_stores);
        final EditText edit_stores = (EditText) view.findViewById(R.id.edit_stores);
        stores.setText("库存：" + good.it + "件");
        edit_stores.setText(good.it + "");
        // With stock permission an editable field is shown. Otherwise only the read-only stock
        // label is shown.
        if (CommonUtil.getPermissionStockUpdate()) {
            ll_stores.setVisibility(View.VISIBLE);
            stores.setVisibility(View.GONE);
        } else {
            stores.setVisibility(View.VISIBLE);
            ll_stores.setVisibility(View.GONE);
        }
        final ImageView sales_tag = (ImageView) view.findViewById(R.id.sales_tag);
        if (CommonUtil.getPermissionShelfUp()) {
            sales_tag.setVisibility(View.VISIBLE);
        } else {
            sales_tag.setVisibility(View.GONE);
        }
        final TextView sales = (TextView) view.findViewById(R.id.sales);
        // Sets ps, the label and the check icon from the item, and the tag marks items that are
        // not for sale.
        if (good.sal) {
            ps = "0";
            sales.setText("商品可售");
            sales_tag.setImageResource(R.drawable.g_check);
        } else {
            ps = "1";
            sales.setText("商品不可售");
            sales_tag.setImageResource(R.drawable.g_n_check);

        }
        final TextView tag = (TextView) view.findViewById(R.id.tag);
        if (!good.sal) {
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        view.findViewById(R.id.ll_sales).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the shelf permission a tap changes nothing, so ps keeps the item's own
                // state.
                if (CommonUtil.getPermissionShelfUp()) {
                    if (!"0".equals(ps)) {
                        ps = "0";
                        sales.setText("商品可售");
                        tag.setVisibility(View.GONE);
                        sales_tag.setImageResource(R.drawable.g_check);
                    } else {
                        ps = "1";
                        sales.setText("商品不可售");
                        tag.setVisibility(View.VISIBLE);
                        sales_tag.setImageResource(R.drawable.g_n_check);
                    }
                }
            }
        });
        TextView upc = (TextView) view.findViewById(R.id.upc);
        if (good.upc == null || good.upc.equals("")) {
            upc.setVisibility(View.GONE);
        } else {
            upc.setVisibility(View.VISIBLE);
            upc.setText("UPC：" + good.upc);
        }
        ImageView img = (ImageView) view.findViewById(R.id.img);

        // Loads the item picture only when pictures are enabled, with an error image on failure.
        // Otherwise the default goods picture is used.
        if (CommonUtil.getIsShowImg()) {
            Glide.with(JMApp.getInstance())
                    .load(good.pic).error(R.drawable.image_errors)
                    .into(img);
        } else {
            Glide.with(JMApp.getInstance())
                    .load(R.drawable.comkit_defaultpic_goods)
                    .into(img);
        }

        if (good.jp != null && !"".equals(good.jp)) {
            Double jp = Double.parseDouble(good.jp);
            // A jp of -1 shows the "no quote" text. Non-numeric text like this makes the watcher's
            // parse throw, and its catch leaves the text in place.
            if (jp == -1) {
                price.setText("暂无报价");
            } else {
                price.setText((CommonUtil.formatData(jp / 100) + ""));
            }
        }
        // Except for a jp of -1, editPrice sets the final text, overriding the block above; values
        // of 1000000 or more show as 0. editPrice has to parse as a number.
        if (good.jp != null && !"".equals(good.jp) && Double.parseDouble(good.jp) == -1) {
            price.setText("暂无报价");
        } else if (Double.parseDouble(good.editPrice) < 1000000) {
            price.setText(good.editPrice + "");
        } else {
            price.setText("0");
        }
        // Puts the cursor after whatever text was set last.
        price.setSelection(price.getText().length());

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(GoodsManageData.getInstance().getSkuName(good.sn));

    }

    @Subscribe
    public void onEvents(ISRefreshEvent event) {
        // Only marks the list stale. The reload happens in the next onResume.
        isRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting, so one ISRefreshEvent causes one reload.
        if (isRefresh) {
            isRefresh = false;
            if (isSearch) {
                eventBus.post(new RefreshGoodsEvent(3, searchContent, searchType, 0, null, null));

            } else if (type == 0) { // 在售
                eventBus.post(new RefreshGoodsEvent(2, null, 0, sal, cid, scid));
            } else { // 待售
                // Here type is 1, so this posts event type 1, which keeps tab 1. The branch above
                // maps tab 0 to event type 2.
                eventBus.post(new RefreshGoodsEvent(type, null, 0, sal, cid, scid));
            }
        }
    }

    /**
     * Keeps the price field to a number below 10000000 with at most two decimals. Each setText
     * inside onTextChanged fires the watcher again, so the corrected text is checked once more.
     */
    static class editLinter implements TextWatcher {
        private EditText editText;

        public editLinter(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {

                // Empty text or a lone "." is left alone so the user can keep typing.
                if (s != null && !s.toString().equals("") && !".".equals(s.toString())) {
                    if (Double.parseDouble(s.toString()) < 10000000) {
                        if (s.toString().contains(".")) {
                            // A leading dot gets a 0 in front. For example ".5" becomes "0.5", and
                            // the cursor goes to position 3, after the first decimal.
                            if (s.toString().length() > 0 && s.toString().trim().toString().substring(0, 1).equals(".")) {
                                s = "0" + s;
                                editText.setText(s);
                                editText.setSelection(3);
                            }
                            // Cuts to two decimals. For example "3.456" has three digits after the
                            // dot at index 1, so it becomes "3.45".
                            if ((s.length() - 1) - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                editText.setText(s);
                                editText.setSelection(s.length());
                            }
                        }
                        // A leading 0 followed by anything other than a dot is cut to two
                        // characters. For example "012" becomes "01", while "05" is too short to
                        // change.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 2) {
                            if (!s.toString().substring(1, 2)
                                    .equals(".")) {
                                editText.setText(s.subSequence(0, 2));
                                editText.setSelection(2);
                            }
                        }
                    } else {
                        // Values of 10000000 or more are cut to their first seven characters. For
                        // example "12345678" becomes "1234567", with the cursor at the end and a
                        // warning toast.
                        editText.setText(s.toString().substring(0, 7));
                        Editable etext = editText.getText();
                        Selection.setSelection(etext, etext.length());

                        new ShowTools().toastBottom("您输入的价格超出范围");
                    }
                }
            } catch (Exception e) {
                // Text that doesn't parse as a number, such as "暂无报价", ends up here and is left
                // unchanged.
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
