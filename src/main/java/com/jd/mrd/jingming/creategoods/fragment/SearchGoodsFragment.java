/*
 * Lets the user search goods by typed name or by a scanned code, and start creating a product
 * either from scratch or from a chosen search result. The search button and the scan result each
 * give mListViewManager a new request and restart it. The manager fills the list through the
 * adapter from createAdapter, and its callbacks re-enable the button and call showError, which
 * shows or hides the no-data footer. onCreate has to run before onCreateView, because the click
 * handlers and the adapter use the activity and mShowTools it sets.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.creategoods.activity.CreateProductOneselfActivity;
import com.jd.mrd.jingming.creategoods.data.SearchData;
import com.jd.mrd.jingming.myinfo.utils.CropCircleTransformation;
import com.jd.mrd.jingming.scan.OrderScanActivity;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面fragment
 *
 */
public class SearchGoodsFragment extends BaseFragment {
    private EditText et_search;//搜索框
    private TextView tv_search;//搜索按钮

    private ListView lv_goods_list;//列表

    private TextView txt_nodata;//无数据文字
    private LinearLayout layout_nodata;//无数据layout

    private ListViewManager mListViewManager;//控制列表的工具
    /**
     * Set inside createAdapter, which is called while mListViewManager is built, so the list and
     * this field refer to the same adapter.
     */
    private CommonListViewAdapter<SearchData, SearchData.Search> adapter;

    /**
     * Holds the trimmed text of the last button search; a scan search sends an empty name and
     * leaves this field unchanged.
     */
    private String key = ""; //搜索关键词
    private ShowTools mShowTools;//显示信息


    /**
     * Captured in onCreate and used as the context for intents, row inflation and Glide, so it is
     * null until onCreate has run.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowTools = new ShowTools();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_goods_list, null);
        //自营
        view.findViewById(R.id.create_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "from" 0 marks this free-form create path; result rows send 1 or 4 instead (see
                // updateItemView).
                if (CommonUtil.getCreateGoodsP()) {
                    DataPointUtils.sendPointClick(mContext, "sku_create_self");
                    Intent mIntent = new Intent(activity, CreateProductOneselfActivity.class);
                    mIntent.putExtra("from", 0);
                    startActivity(mIntent);
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });
        //扫码
        view.findViewById(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.sendPointClick(mContext, "sku_create_sweep");
                // Request code 100 is the value onActivityResult checks before it reads the scan
                // result.
                new IntentIntegrator(mContext).setCaptureActivity(OrderScanActivity.class).setRequestCode(100).initiateScan();
            }
        });
        //搜索框
        et_search = (EditText) view.findViewById(R.id.et_search);
        //搜索按钮
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUtils.sendPointClick(mContext, "sku_create_template");
                // Trimming means input of only spaces counts as empty, so the user gets the prompt
                // toast and no request is sent.
                key = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    mShowTools.toast("请输入商品名称");
                } else {
                    // The button stays disabled until onFailed or onComplete re-enables it, so
                    // repeated taps cannot start overlapping searches.
                    tv_search.setEnabled(false);
                    // The typed name goes in the first argument; the scan path puts the code in
                    // the second argument with an empty name.
                    mListViewManager.setReqesut(ServiceProtocol.searchGoods(key, "", 0L));
                    mListViewManager.restart();
                }
            }
        });
        //列表
        lv_goods_list = (ListView) view.findViewById(R.id.lv_goods_list);
        // The no-data footer is added before the adapter is attached through ListViewManager and
        // starts hidden; showError alone decides later whether it is visible.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.list_footerview_nodata, null);
        txt_nodata = (TextView) footerView.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
        lv_goods_list.addFooterView(footerView);
        layout_nodata.setVisibility(View.GONE);

        //网络请求的回调
        mListViewManager = new ListViewManager(createAdapter(), lv_goods_list, activity, false, null);
        mListViewManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {
            }

            @Override
            public void onFailed(String msg, String errorcode) {
                tv_search.setEnabled(true);
                // An empty failure message falls back to the default no-data text.
                showError(TextUtils.isEmpty(msg) ? "暂无数据" : msg);
            }

            @Override
            public void onComplete(List list, int total) {
                tv_search.setEnabled(true);
                // The text is always set, but the footer appears only when the list is empty; with
                // 5 results it stays hidden.
                showError("暂无数据");
            }
        });
        DataPointUtils.sendStartPage(this);
        return view;
    }

    /**
     * 错误处理
     */
    private void showError(String msg) {
        // A null list counts as empty, so the footer shows.
        boolean isShow = mListViewManager.getList() == null || mListViewManager.getList().size() == 0 ? true : false;
        txt_nodata.setText(msg);

        if (isShow) {
            if (layout_nodata.getVisibility() != View.VISIBLE) {
                layout_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            if (layout_nodata.getVisibility() == View.VISIBLE) {
                layout_nodata.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 创建adapter
     */
    private CommonListViewAdapter<SearchData, SearchData.Search> createAdapter() {
        adapter = new CommonListViewAdapter<SearchData, SearchData.Search>("GoodsListFragment", null, SearchData.class) {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // Each created row gets its own holder, stored in the view tag where
                // updateItemView reads it back.
                View view = LayoutInflater.from(activity).inflate(R.layout.item_search_goods, null);
                ViewHolder holder = new ViewHolder();
                Injector.injectInto(holder, view);
                view.setTag(holder);
                return view;
            }

            @Override
            public void updateItemView(SearchData.Search obj, View convertView, ViewGroup parent) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                // If the tag holds no holder or the item is null, the row keeps whatever it showed
                // before.
                if (holder != null && obj != null) {
                    final SearchData.Search search = obj;

                    // Only the first picture URL is used; a missing list or an empty first URL
                    // shows the placeholder drawable directly, and a failed load shows the same
                    // drawable.
                    if (search.getPlist() != null && search.getPlist().size() > 0 && !TextUtils.isEmpty(search.getPlist().get(0))) {
                        Glide.with(activity).load(search.getPlist().get(0)).placeholder(R.drawable.goods_back_icon).error(R.drawable.goods_back_icon).bitmapTransform(new CropCircleTransformation(activity)).into(holder.iv_search_goods);
                    } else {
                        holder.iv_search_goods.setImageResource(R.drawable.goods_back_icon);
                    }
                    holder.tv_description.setText(TextUtils.isEmpty(search.getPnam()) ? "" : search.getPnam());
                    // The "UPC：" prefix is added only when a UPC exists, otherwise the field is
                    // blank.
                    holder.tv_upc.setText(TextUtils.isEmpty(search.getUpc()) ? "" : "UPC：" + search.getUpc());

                    // The listener is replaced on every bind, so a reused row view always opens
                    // the item it currently shows.
                    holder.btn_create.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (CommonUtil.getCreateGoodsP()) {
                                Intent mIntent = new Intent(activity, CreateProductOneselfActivity.class);
                                // A null or empty UPC sends "from" 4, any other UPC sends 1, and
                                // the whole item goes along as "search_data".
                                if (search.getUpc() == null || search.getUpc().equals("")) {
                                    mIntent.putExtra("from", 4);
                                } else {
                                    mIntent.putExtra("from", 1);
                                }
                                DataPointUtils.sendPointClick(mContext, "sku_create");
                                mIntent.putExtra("search_data", search);
                                startActivity(mIntent);
                            } else {
                                new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                            }
                        }
                    });
                }
            }

            @Override
            public List getListFromData(SearchData obj) {
                // Never returns null: missing data or an empty result list both give a new empty
                // list.
                return obj != null && obj.getResult() != null && obj.getResult().size() > 0 ? obj.getResult() : new ArrayList<SearchData.Search>();
            }

            @Override
            public void parse(SearchData obj) {

            }

            @Override
            public int getPageTotal(SearchData obj) {
                // Gives 0 when pg is missing or tp is 0, and otherwise tp itself; for example tp 3
                // returns 3.
                return obj != null && obj.pg != null && obj.pg.tp != 0 ? obj.pg.tp : 0;
            }

            class ViewHolder {
                @InjectView(id = R.id.iv_search_goods)
                public ImageView iv_search_goods;
                @InjectView(id = R.id.btn_create)
                public Button btn_create;
                @InjectView(id = R.id.tv_description)
                public TextView tv_description;
                @InjectView(id = R.id.tv_upc)
                public TextView tv_upc;
            }


        };
        return adapter;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            String searchOrderId = data.getStringExtra("scanResult");
            // Unlike the button path, this neither disables tv_search nor updates key.
            mListViewManager.setReqesut(ServiceProtocol.searchGoods("", searchOrderId, 0L));
            mListViewManager.restart();
        }
    }

}
