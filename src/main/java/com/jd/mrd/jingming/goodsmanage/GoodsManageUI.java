/*
 * Builds and binds the Android views of a goods management list: a content view with a
 * pull-to-refresh list, footer and bottom bar, plus three kinds of row holders filled from
 * GoodsItem fields. One shared object is reached through getInstance; initData must run before
 * initAdapter because it injects the list view that the ListViewManager wraps, and restartReqesut
 * needs the manager that initAdapter creates. Each row view is inflated once with its holder
 * stored as the view tag, and the handle*Item methods rebind it per item. Two TextWatchers write
 * price and stock edits back to the GoodsItem kept in each field's tag. btnEditUI,
 * handleConfirmSuccess and handleConfirmFail move a row between display and edit mode through
 * good.isSelected.
 */
package com.jd.mrd.jingming.goodsmanage;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.SAFUtils;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.GoodsItem;
import com.jd.mrd.jingming.goods.data.GoodsData;
import com.jd.mrd.jingming.util.CommonUtil;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.List;

public class GoodsManageUI {

    /**
     * Adapter supplied by the caller in initAdapter and handed straight to the list manager.
     */
    private CommonListViewAdapter downloadListAdapter;
    /**
     * Created in initAdapter; restartReqesut dereferences it, so it must not run before
     * initAdapter.
     */
    private ListViewManager pullNextListManager;
    /**
     * Created on the first getInstance call and reused afterwards, so the injected view fields
     * always belong to the most recent initData call.
     */
    private static GoodsManageUI instance;
    /**
     * Injected from the content view in initData; before that call it is null.
     */
    @InjectView(id = R.id.lvwListView)
    PullToRefreshListView listview;
    @InjectView
    LinearLayout rltBottom;
    @InjectView
    LinearLayout goods_bottom_layout;
    @InjectView
    Button btnUpdateStock;
    @InjectView
    Button btn_goods_save;
    @InjectView
    Button btn_goods_cancel;
    @InjectView
    TextView txt_choose_goods;


    /**
     * Returns the same object on every call after the first.
     */
    public static GoodsManageUI getInstance() {
        if (instance == null) {
            instance = new GoodsManageUI();
        }
        return instance;
    }

    /**
     * Footer row appended under the list items in initData.
     */
    private View footerview;

    // 没更多数据
    private LinearLayout layout_nodata;

    /**
     * Must run before any other method that touches the injected fields, because
     * Injector.injectInto fills listview, rltBottom and the buttons from the inflated layout.
     */
    public View initData(LayoutInflater inflater) {

        View contentView = inflater.inflate(R.layout.fragment_goods_list,
                null);
        Injector.injectInto(this, contentView);
        listview.setVisibility(View.VISIBLE);
        rltBottom.setVisibility(View.GONE);
        //没有更多数据布局
        footerview = inflater.inflate(R.layout.list_footerview_nodata,
                listview.getRefreshableView(), false);
        layout_nodata = footerview
                .findViewById(R.id.layout_nodata);
        // Passing null data and false makes the footer unselectable, so taps on it are not treated
        // as item clicks.
        listview.getRefreshableView().addFooterView(footerview, null, false);
        layout_nodata.setVisibility(View.GONE);
        // The stock update button appears only for users holding the stock update permission.
        if (CommonUtil.getPermissionStockUpdate()) {
            btnUpdateStock.setVisibility(View.VISIBLE);
        } else {
            btnUpdateStock.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * Uses listview, so initData must already have run.
     */
    public void initAdapter(CommonListViewAdapter downloadListAdapters, Context context) {

        this.downloadListAdapter = downloadListAdapters;
        this.pullNextListManager = new ListViewManager(this.downloadListAdapter, listview.getRefreshableView(), context, true, null);

    }


    /**
     * Builds the main goods row; the price watcher is attached here, once per inflated view, and
     * finds its item through the editPrice tag that handleAdapterItem sets on every bind.
     */
    public View initAdapterView(LayoutInflater inflater) {

        View convertView = inflater
                .inflate(R.layout.cell_goods_item1, null);

        ViewHolder viewHolder = new ViewHolder();
        Injector.injectInto(viewHolder, convertView);
        convertView.setTag(viewHolder);

        GoodsManageUI.editLinter bl = new GoodsManageUI.editLinter(viewHolder);
        viewHolder.editPrice.addTextChangedListener(bl);


        return convertView;
    }

    /**
     * Builds a stock-edit row and stores its holder as the tag for reuse; no watchers are attached
     * here.
     */
    public View initGoodsStockAdapterView(LayoutInflater inflater) {
        View convertView = inflater
                .inflate(R.layout.cell_goods_stock_item, null);
        ViewHolderGoodsStock viewHolder = new ViewHolderGoodsStock();
        Injector.injectInto(viewHolder, convertView);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Rebinds a recycled row to one good; each visibility is set in both branches so nothing from
     * the previous item leaks through.
     */
    public void handleAdapterItem(GoodsItem good, ViewHolder viewHolder) {

        // Set before editPrice.setText below, because that setText fires the price watcher, which
        // writes into whatever GoodsItem this tag holds.
        viewHolder.editPrice.setTag(good);
        //隐藏编辑框

        if (CommonUtil.getPermissionPriceEdit()) {
            viewHolder.editPrice.setVisibility(View.VISIBLE);
            viewHolder.text_price.setVisibility(View.GONE);
        } else {
            viewHolder.text_price.setVisibility(View.VISIBLE);
            viewHolder.editPrice.setVisibility(View.GONE);

        }

        if (CommonUtil.getPermissionStockUpdate()) {
            viewHolder.rel_num_edit.setVisibility(View.VISIBLE);
            viewHolder.text_num_show.setVisibility(View.GONE);
        } else {
            viewHolder.text_num_show.setVisibility(View.VISIBLE);
            viewHolder.rel_num_edit.setVisibility(View.GONE);
        }

        if (CommonUtil.getPermissionShelfUp()) {
            viewHolder.rel_up_show.setVisibility(View.VISIBLE);
            viewHolder.text_up_show.setVisibility(View.GONE);
        } else {
            viewHolder.text_up_show.setVisibility(View.VISIBLE);
            viewHolder.rel_up_show.setVisibility(View.GONE);
        }

        //编辑按钮
        if (CommonUtil.getPermissionPriceEdit() || CommonUtil.getPermissionStockUpdate() || CommonUtil.getPermissionShelfUp()) {

            viewHolder.btnEdit.setVisibility(View.VISIBLE);
            viewHolder.ll_btnEdit.setVisibility(View.VISIBLE);
        } else {

            viewHolder.btnEdit.setVisibility(View.GONE);
            viewHolder.ll_btnEdit.setVisibility(View.GONE);
        }
        viewHolder.cbxChoiceAddStack.setVisibility(View.GONE);
        // isSelected marks a row in edit mode, so a row scrolled away and back reopens in the
        // editor.
        if (good.isSelected) {
            viewHolder.goods_edit0.setVisibility(View.GONE);
            viewHolder.btnEdit.setVisibility(View.GONE);
            viewHolder.ll_btnEdit.setVisibility(View.GONE);
            viewHolder.txt_weekly_sales.setVisibility(View.GONE);
            viewHolder.goods_edit1.setVisibility(View.VISIBLE);
            viewHolder.goods_confirm_layout.setVisibility(View.VISIBLE);
            viewHolder.txtUPC.setVisibility(View.GONE);
            viewHolder.editPrice.requestFocus();

            // The EditText text is Editable, which implements Spannable, so the cast holds;
            // placing the selection at the length puts the caret after the last character, e.g. at
            // 5 for "12.50".
            CharSequence text = viewHolder.editPrice.getText();
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        } else {
            viewHolder.goods_edit0.setVisibility(View.VISIBLE);
            viewHolder.goods_edit1.setVisibility(View.GONE);
            viewHolder.goods_confirm_layout.setVisibility(View.GONE);
            viewHolder.txtUPC.setVisibility(View.VISIBLE);
            viewHolder.editPrice.clearFocus();
        }

        viewHolder.txtNum.setText(good.it + "件");

        if (!good.sal) {
            viewHolder.icvPicture_down.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icvPicture_down.setVisibility(View.GONE);
        }

        // Runs after the edit-mode branch, so a non-empty UPC is made visible in either mode.
        if (good.upc != null && !good.upc.equals("")) {
            viewHolder.txtUPC.setVisibility(View.VISIBLE);
            viewHolder.txtUPC.setText("UPC：" + good.upc);
        } else {
            viewHolder.txtUPC.setVisibility(View.GONE);
        }
        // When images are turned off, a default picture is loaded and img_glass is shown over it.
        if (CommonUtil.getIsShowImg()) {
            viewHolder.img_glass.setVisibility(View.GONE);
            Glide.with(JMApp.getInstance())
                    .load(good.pic)
                    .error(R.drawable.image_errors)
                    .into(viewHolder.icvPicture);
        } else {
            viewHolder.img_glass.setVisibility(View.VISIBLE);
            Glide.with(JMApp.getInstance())
                    .load(R.drawable.comkit_defaultpic_goods)
                    .into(viewHolder.icvPicture);
        }

        //报价
        if (good.jp != null && !"".equals(good.jp)) {
            Double jp = Double.parseDouble(good.jp);
            if (jp == -1) {
                viewHolder.txtPrice.setText("暂无报价");
            } else {
                viewHolder.txtPrice.setText("" + CommonUtil.formatData((double) jp / 100));
            }
        }
        // Values of 1,000,000 or more are shown as "0" in the editor; text_price below still shows
        // the raw editPrice.
        if (Double.parseDouble(good.editPrice) < 1000000) {
            viewHolder.editPrice.setText("" + good.editPrice);
        } else {
            viewHolder.editPrice.setText("0");
        }
        viewHolder.text_price.setText("" + good.editPrice);
        //上下架
        viewHolder.check_up.setChecked(good.sal);
        viewHolder.check_up.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        viewHolder.text_num_show.setText("" + good.it);
        if (good.sal) {
            viewHolder.text_up_show.setText("可售");
        } else {
            viewHolder.text_up_show.setText("不可售");
        }
        //数量
        viewHolder.ettUpdateStock.setTag(good);
        GoodsManageUI.BtnListener bl = new GoodsManageUI.BtnListener(viewHolder);
        viewHolder.ettUpdateStock.addTextChangedListener(bl);
        viewHolder.ettUpdateStock.setText("" + good.it);
        //周销量
        if (good.wsl != null && !good.wsl.equals("") && !good.wsl.equals("0") && good.hsp) {
            viewHolder.txt_weekly_sales.setVisibility(View.VISIBLE);
            viewHolder.txt_weekly_sales.setText("周销量 " + good.wsl);
        } else {
            viewHolder.txt_weekly_sales.setVisibility(View.GONE);
        }

        //缺货预警
        if (good.hsp) {
            viewHolder.image_warn.setVisibility(View.VISIBLE);
            viewHolder.txtNum.setTextColor(Color.parseColor("#FF0000"));
        } else {
            viewHolder.image_warn.setVisibility(View.GONE);
            viewHolder.txtNum.setTextColor(Color.parseColor("#999999"));
        }
        //获取商品名称
        viewHolder.txtTitle.setText(GoodsManageData.getInstance().getSkuName(good.sn));
    }

    //处理编辑状态库存数据
    public void handleEditAdapterItem(GoodsItem good, View convertView, ViewGroup parent, ViewHolderGoodsStock viewHolder) {
        if (!good.sal) {
            viewHolder.icvPicture_down.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icvPicture_down.setVisibility(View.GONE);
        }

        if (good.upc != null && !good.upc.equals("")) {
            viewHolder.txtUPC.setVisibility(View.VISIBLE);
            viewHolder.txtUPC.setText("UPC:" + good.upc);
        } else {
            viewHolder.txtUPC.setVisibility(View.GONE);
        }
        // 90 dp is converted to pixels for the device density, e.g. 270 px at density 3.
        viewHolder.icvPicture.getLayoutParams().width = SAFUtils.dip2px(JMApp.getInstance(), 90);
        viewHolder.icvPicture.getLayoutParams().height = SAFUtils.dip2px(JMApp.getInstance(), 90);
        if (CommonUtil.getIsShowImg()) {
            viewHolder.img_glass.setVisibility(View.GONE);
            Glide.with(JMApp.getInstance())
                    .load(good.pic)
                    .error(R.drawable.comkit_defaultpic_goods)
                    .into(viewHolder.icvPicture);
        } else {
            viewHolder.img_glass.setVisibility(View.VISIBLE);
            Glide.with(JMApp.getInstance())
                    .load(R.drawable.comkit_defaultpic_goods)
                    .into(viewHolder.icvPicture);
        }
        viewHolder.txtTitle.setText(GoodsManageData.getInstance().getSkuName(good.sn));

    }

    //处理底部布局
    public void handleBottomLayout(GoodsData response, List<GoodsItem> goods, LinearLayout rltBottom) {
        if (response.pg.cp == 1) goods.clear();
        if (response.result != null) {
            for (int i = 0; i < response.result.lst.size(); i++) {
                // oleit keeps the loaded stock so BtnListener can restore it when the stock field
                // is emptied.
                response.result.lst.get(i).oleit = response.result.lst.get(i).it;
                goods.add(response.result.lst.get(i));
            }
        }

        // The bottom bar shows only when at least one good is in the list.
        if (goods != null) {
            if (goods.size() != 0) {
                rltBottom.setVisibility(View.VISIBLE);
            } else {
                rltBottom.setVisibility(View.GONE);
            }
        } else {
            rltBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for cell_goods_item1 rows; its fields are filled by Injector.injectInto in
     * initAdapterView.
     */
    public static class ViewHolder {

        //多选使用
        @InjectView
        public CheckBox cbxChoiceAddStack;
        @InjectView(id = R.id.icvPicture)
        public ImageView icvPicture;
        @InjectView
        public TextView icvPicture_down;
        @InjectView(id = R.id.txtTitle)
        public TextView txtTitle;
        @InjectView(id = R.id.txtPrice)
        public TextView txtPrice;
        @InjectView
        public TextView text_price;
        @InjectView
        public EditText editPrice;
        @InjectView
        public TextView txtNum;
        @InjectView
        public LinearLayout rel_num_edit;
        @InjectView
        public TextView text_num_show;
        @InjectView(id = R.id.txt_weekly_sales)
        public TextView txt_weekly_sales;
        @InjectView
        public CheckBox check_up;
        @InjectView

        public LinearLayout rel_up_show;
        @InjectView
        public TextView text_up_show;
        @InjectView(id = R.id.txtUPC)
        public TextView txtUPC;
        @InjectView
        public EditText ettUpdateStock;
        @InjectView
        public TextView goods_price_cancel;
        @InjectView
        public TextView goods_price_save;
        @InjectView
        public Button btnEdit;
        @InjectView
        public Button btnZero;
        @InjectView(id = R.id.btnAddStock)
        public Button btnAddStock;
        @InjectView
        public LinearLayout cell_1;
        @InjectView(id = R.id.img_glass)
        public ImageView img_glass;
        @InjectView
        public LinearLayout cell_2;
        @InjectView
        public View layout_line;
        @InjectView
        public LinearLayout cell_main;
        @InjectView
        public LinearLayout cell_3;
        @InjectView
        public ImageView image_warn;
        @InjectView(id = R.id.ll_btnEdit)
        public LinearLayout ll_btnEdit;
        @InjectView(id = R.id.goods_edit0)
        public LinearLayout goods_edit0;
        @InjectView(id = R.id.goods_edit1)
        public LinearLayout goods_edit1;
        @InjectView(id = R.id.goods_confirm_layout)
        public LinearLayout goods_confirm_layout;
        @InjectView(id = R.id.llltGoodsItem)
        public LinearLayout llltGoodsItem;

    }

    //	EditText监听类
    static class editLinter implements TextWatcher {
        private ViewHolder viewHolder;

        public editLinter(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence seq, int start,
                                      int count, int after) {

        }

        /**
         * Any setText here re-enters this method with the corrected text, and that nested call
         * stores it; e.g. "12.345" has 3 decimals (6 - 1 - 2), is cut to "12.34", and "12.34" is
         * stored.
         */
        @Override
        public void onTextChanged(CharSequence seq, int start,
                                  int before, int count) {
            CharSequence s = seq;
            GoodsItem goodsItem = (GoodsItem) viewHolder.editPrice.getTag();
            if (s != null) {
                try {
                    // Empty text stores nothing; a lone "." clears the field.
                    if (!s.toString().equals("")) {
                        if (!".".equals(s.toString())) {
                            if (Double.parseDouble(s.toString()) < 10000000) {  //所输入的价格不能超过10000000
                                if (s.toString().contains(".")) { //判断是不是包括 点
                                    if (s.toString().length() > 0 && s.toString().trim().toString().substring(0).equals(".")) {
                                        s = "0" + s;
                                        viewHolder.editPrice.setText(s);
                                        viewHolder.editPrice.setSelection(3);
                                    }
                                    int i = s.length() - 1 - s.toString().indexOf(".");
                                    if (i > 2) {
                                        // 小数最多保留两位
                                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                        viewHolder.editPrice.setText(s);
                                        viewHolder.editPrice.setSelection(s.length());
                                    }
                                }
                                // A leading 0 not followed by "." is trimmed back to two
                                // characters once the text is longer than 2, e.g. "012" becomes
                                // "01".
                                if (s.toString().startsWith("0")
                                        && s.toString().trim().length() > 2 && !s.toString().substring(1, 2).equals(".")) {
                                    //第一个是0 第二个不是点
                                    viewHolder.editPrice.setText(s.subSequence(0, 2));
                                    viewHolder.editPrice.setSelection(2);
                                } else {
                                    goodsItem.editPrice = s.toString();
                                }
                            } else {
                                // Values of 10,000,000 or more keep the first 7 characters, e.g.
                                // "12345678" becomes "1234567", with the caret at the end and a
                                // toast.
                                goodsItem.editPrice = s.toString().substring(0, 7);
                                viewHolder.editPrice.setText(goodsItem.editPrice);
                                Editable etext = viewHolder.editPrice.getText();
                                Selection.setSelection(etext, etext.length());
                                new ShowTools().toastBottom("您输入的价格超出范围");
                            }
                        } else {
                            viewHolder.editPrice.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    //处理信息数据
    public void btnEditUI(GoodsItem good, ViewHolder viewHolder) {
        good.isSelected = true;
        if (good.jp != null && !"".equals(good.jp)) {
            Double jp = Double.parseDouble(good.jp);
            good.editPrice = "" + CommonUtil.formatData((double) jp / 100);
        }
        // This setText fires the price watcher, which stores the same text into good.editPrice.
        viewHolder.editPrice.setText("" + good.editPrice);
        viewHolder.text_price.setText("" + good.editPrice);
        viewHolder.goods_edit0.setVisibility(View.GONE);
        viewHolder.goods_edit1.setVisibility(View.VISIBLE);
        viewHolder.goods_confirm_layout.setVisibility(View.VISIBLE);
        viewHolder.btnEdit.setVisibility(View.GONE);
        viewHolder.ll_btnEdit.setVisibility(View.GONE);
        viewHolder.txt_weekly_sales.setVisibility(View.GONE);
        viewHolder.editPrice.setFocusable(true);
        viewHolder.editPrice.requestFocus();

    }

    /**
     * Applies a saved edit: price, stock and sale flag are copied from the row's fields into good,
     * the display texts are rebuilt, and isSelected is cleared so the row returns to display mode.
     */
    public void handleConfirmSuccess(ViewHolder viewHolder, GoodsItem good) {
        System.out.println("------------" + good.sid + "------------");
        String pri = viewHolder.editPrice.getText().toString();
        String ct = viewHolder.ettUpdateStock.getText().toString();
        good.editPrice = pri;
        // jp is recomputed from the typed price through GoodsManageData.culPrice, and the shown
        // price below is derived from that same result via culPrice1.
        good.jp = "" + GoodsManageData.getInstance().culPrice(pri);
        good.it = ct;
        // Fires the stock watcher, which writes the same text back to good.it.
        viewHolder.ettUpdateStock.setText("" + good.it);
        viewHolder.txtNum.setText("" + good.it);
        if (good.hsp) {
            viewHolder.image_warn.setVisibility(View.VISIBLE);
            viewHolder.txtNum.setTextColor(Color.parseColor("#FF0000"));
        } else {
            viewHolder.image_warn.setVisibility(View.GONE);
            viewHolder.txtNum.setTextColor(Color.parseColor("#666666"));
        }

        //编辑按钮
        if (CommonUtil.getPermissionPriceEdit() || CommonUtil.getPermissionStockUpdate() || CommonUtil.getPermissionShelfUp()) {

            viewHolder.btnEdit.setVisibility(View.VISIBLE);
            viewHolder.ll_btnEdit.setVisibility(View.VISIBLE);
        } else {

            viewHolder.btnEdit.setVisibility(View.GONE);
            viewHolder.ll_btnEdit.setVisibility(View.GONE);
        }
        // The sale flag follows the checkbox state at save time.
        if (viewHolder.check_up.isChecked()) {
            good.sal = true;
        } else {
            good.sal = false;
        }
        if (!good.sal) {
            viewHolder.icvPicture_down.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icvPicture_down.setVisibility(View.GONE);
        }
        viewHolder.check_up.setChecked(good.sal);
        viewHolder.txtPrice.setText("￥" + GoodsManageData.getInstance().culPrice1("" + GoodsManageData.getInstance().culPrice(pri)));
        new ShowTools().toastBottom("修改成功");
        viewHolder.goods_edit0.setVisibility(View.VISIBLE);
        viewHolder.goods_edit1.setVisibility(View.GONE);
        viewHolder.goods_confirm_layout.setVisibility(View.GONE);
        good.isSelected = false;
        if (good.upc != null && !good.upc.equals("")) {
            viewHolder.txtUPC.setVisibility(View.VISIBLE);
            viewHolder.txtUPC.setText("UPC:" + good.upc);
        } else {
            viewHolder.txtUPC.setVisibility(View.GONE);
        }
        //周销量
        if (good.wsl != null && !good.wsl.equals("") && !good.wsl.equals("0") && good.hsp) {
            viewHolder.txt_weekly_sales.setVisibility(View.VISIBLE);
            viewHolder.txt_weekly_sales.setText("周销量:" + good.wsl);
        } else {
            viewHolder.txt_weekly_sales.setVisibility(View.GONE);
        }
    }

    /**
     * After a failed save, the price field and editPrice go back to the last jp, and the sale toggle
     * to the stored sal. The stock fields show whatever good.it holds now.
     */
    public void handleConfirmFail(ViewHolder viewHolder, GoodsItem good) {
        if (good.jp != null && !"".equals(good.jp)) {
            Double jp = Double.parseDouble(good.jp);
            good.editPrice = CommonUtil.formatData((double) jp / 100);
            viewHolder.editPrice.setText(CommonUtil.formatData((double) jp / 100));
        }
        // good.isSelected is not changed here, so a rebind still shows the row in edit mode.
        viewHolder.ettUpdateStock.setText("" + good.it);
        viewHolder.txtNum.setText("" + good.it);
        if (!good.sal) {
            viewHolder.icvPicture_down.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icvPicture_down.setVisibility(View.GONE);
        }
        viewHolder.check_up.setChecked(good.sal);
    }

    /**
     * Replaces the request held by the list manager and restarts loading; initAdapter must have
     * run.
     */
    public void restartReqesut(RequestEntity requestEntity) {

        pullNextListManager.setReqesut(requestEntity);
        pullNextListManager.restart(true);

    }

    /**
     * number + -
     */
    public static  class BtnListener implements TextWatcher {
        private ViewHolder viewHolder;

        public BtnListener(ViewHolder viewHolders) {
            this.viewHolder = viewHolders;
        }

        @Override
        public void beforeTextChanged(CharSequence seq, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence seq, int start,
                                  int before, int count) {
            CharSequence s = seq;
            GoodsItem goodsItem = (GoodsItem) this.viewHolder.ettUpdateStock.getTag();
            if (s != null) {
                // A lone "-" is ignored so a partly typed value does not overwrite it; other
                // non-empty text is stored as typed.
                if (!s.toString().equals("")) {
                    if (!s.toString().equals("-")) {
                        goodsItem.it = s.toString();
                    }
                } else {
                    // An empty field falls back to oleit, e.g. oleit "5" with the field cleared
                    // leaves it at "5".
                    goodsItem.it = goodsItem.oleit;
                }
            } else {
                // For a null sequence the row also drops its multi-select tick and leaves edit
                // mode.
                this.viewHolder.cbxChoiceAddStack.setChecked(false);
                goodsItem.isSelected = false;
                goodsItem.it = goodsItem.oleit;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Sends picture, add and zero clicks to one listener, passing the clicked view so the listener
     * can tell which control fired.
     */
    public void initListeners(GoodsManageUI.ViewHolderGoodsStock viewHolder, final GoodsManageClickLisener listener) {

        viewHolder.icvPicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);

            }

        });
        viewHolder.add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onClick(v);
            }

        });
        viewHolder.zero.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }

        });


    }

    /**
     * Holder for cell_goods_stock_item rows, filled in initGoodsStockAdapterView.
     */
    public static class ViewHolderGoodsStock {
        @InjectView(id = R.id.icvPicture)
        public ImageView icvPicture;
        @InjectView
        public TextView icvPicture_down;
        @InjectView(id = R.id.txtTitle)
        public TextView txtTitle;
        @InjectView(id = R.id.txtUPC)
        public TextView txtUPC;
        @InjectView
        public LinearLayout rel_num_edit;
        @InjectView
        public TextView add;
        @InjectView
        public EditText ettUpdateStock;
        @InjectView
        public TextView zero;
        @InjectView(id = R.id.img_glass)
        public ImageView img_glass;

    }

    /**
     * Builds a selectable goods row and stores its holder as the tag; listeners are added
     * separately through initInnerLintener.
     */
    public View initSearchAdapterView(LayoutInflater inflater) {
        View convertView = inflater
                .inflate(R.layout.listitem_goods_select, null);
        ViewGoodsInnerHolder viewHolder = new ViewGoodsInnerHolder();
        Injector.injectInto(viewHolder, convertView);
        convertView.setTag(viewHolder);

        return convertView;
    }

    /**
     * Binds a selectable row; unlike handleAdapterItem it always loads good.pic, whatever the
     * image setting.
     */
    public void handleInnerAdapterItem(GoodsItem good, View convertView,
                                         ViewGroup parent, ViewGoodsInnerHolder viewHolder, int createReduce) {
        viewHolder.txtNum.setText("" + good.it);
        viewHolder.img_glass.setVisibility(View.GONE);
        Glide.with(JMApp.getInstance())
                .load(good.pic)
                .error(R.drawable.comkit_defaultpic_goods)
                .into(viewHolder.icvPicture);

        if (good.upc != null && !good.upc.equals("")) {
            viewHolder.txtUPC.setVisibility(View.VISIBLE);
            viewHolder.txtUPC.setText("UPC:" + good.upc);
        } else {
            viewHolder.txtUPC.setVisibility(View.GONE);
        }

        // A createReduce of 100 hides the price; any other value shows it.
        if (createReduce == 100) {
            viewHolder.txtPrice.setVisibility(View.GONE);
        } else {
            viewHolder.txtPrice.setVisibility(View.VISIBLE);

        }
        // A null, empty or -1 jp shows the no-quote text; otherwise jp / 100 is shown after ¥,
        // e.g. "250" gives 2.5 through formatData.
        if (good.jp != null && !"".equals(good.jp)) {
            Double jp = Double.parseDouble(good.jp);
            if (jp == -1) {
                viewHolder.txtPrice.setText("暂无报价");
            } else {
                viewHolder.txtPrice.setText("￥" + CommonUtil.formatData((double) jp / 100));
            }
        } else {
            viewHolder.txtPrice.setText("暂无报价");
        }
        viewHolder.txtTitle.setText(GoodsManageData.getInstance().getSkuName(good.sn));
        //多选
        if (good.isSelected) {
            viewHolder.select_add.setImageResource(R.drawable.mj_select);
        } else {
            viewHolder.select_add.setImageResource(R.drawable.mj_unselect);
        }

        // ist decides whether the select control or the img_choosed image appears; exactly one of
        // the two is visible.
        if (good.ist) {
            viewHolder.select_add.setVisibility(View.VISIBLE);
            viewHolder.img_choosed.setVisibility(View.GONE);
        } else {
            viewHolder.select_add.setVisibility(View.GONE);
            viewHolder.img_choosed.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Holder for listitem_goods_select rows, filled in initSearchAdapterView.
     */
    public static class ViewGoodsInnerHolder {
        @InjectView(id = R.id.icvPicture)
        public ImageView icvPicture;
        @InjectView
        public ImageView img_glass;
        @InjectView(id = R.id.txtTitle)
        public TextView txtTitle;
        @InjectView(id = R.id.txtUPC)
        public TextView txtUPC;
        @InjectView
        public TextView icvPicture_down;
        @InjectView
        public TextView txtNum;
        @InjectView
        public TextView txtPrice;
        @InjectView
        public ImageView select_add;
        @InjectView
        public ImageView img_choosed;
    }


    /**
     * Routes picture and select-icon clicks to one listener, passing the clicked view.
     */
    public void initInnerLintener(ViewGoodsInnerHolder viewHolder, final GoodsManageClickLisener listener) {
        viewHolder.icvPicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);

            }

        });

        viewHolder.select_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);

            }

        });

    }


}
