/*
 * Fetches one product by sku and fills a column of labelled rows with it, hiding each row whose
 * value is missing. The type extra chooses the request (review query or store query) and also what
 * the state and reason rows mean. request runs once from onCreate. show runs only on a reply that
 * carries a result, so a failed or empty reply leaves the layout as it was inflated. Every text
 * row goes through setRow, which ties the row's visibility to its text.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.goodsmanage.GoodsManageData;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

import java.util.List;

/**
 * Details of one product: a store product (type GOODSINFO, pdt/qpdt) or a created product under
 * review (type CHECKGOODSINFO, pdt/qpv, with its review state and reject reason). Extra sku.
 */
public class GoodsInfoActivity extends BaseActivity {

    public static final int GOODSINFO = -1;
    public static final int CHECKGOODSINFO = 1;

    public int type = GOODSINFO;
    String sku;

    /** Reply of pdt/qpdt and pdt/qpv. */
    public static class GoodsInfoResponse extends BaseHttpResponse {
        public Info result;
    }

    /**
     * Any field may be missing from the reply; for the string fields, show hides the matching row
     * when the value is null or empty.
     */
    public static class Info {
        public String sku;
        public String sn;
        public String upc;
        public List<String> plist;
        /** Price in cents, -1 for no quote. */
        public String jp;
        public String it;
        public String cnam;
        public String scnam;
        public String bnam;
        /**
         * A reply without sal leaves it false, which show displays as not for sale.
         */
        public boolean sal;
        public String sts;
        public String rsn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        // A missing type extra defaults to GOODSINFO, the store product query.
        type = getIntent().getIntExtra("type", GOODSINFO);
        sku = getIntent().getStringExtra("sku");
        ((TextView) findViewById(R.id.title_txt)).setText(type == GOODSINFO ? "商品详情" : "审核商品详情");
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        request();
    }

    void request() {
        RequestEntity entity = type == CHECKGOODSINFO ? ServiceProtocol.getCheckGoodsInfo(sku) : ServiceProtocol.getGoodsInfo(sku);
        new JmDataRequestTask<GoodsInfoResponse>(this).execute(entity, GoodsInfoResponse.class,
                new JmDataRequestTask.JmRequestListener<GoodsInfoResponse>() {
                    @Override
                    public boolean onSuccess(GoodsInfoResponse response) {
                        if (response != null && response.result != null) {
                            show(response.result);
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                });
    }

    void show(Info info) {
        setRow(R.id.goods_info_name, GoodsManageData.getInstance().getSkuName(info.sn));
        // Falls back to the sku the screen was opened with when the reply has none, so the code
        // row always shows.
        setRow(R.id.goods_info_sku, TextUtils.isEmpty(info.sku) ? "商品编码：" + sku : "商品编码：" + info.sku);
        setRow(R.id.goods_info_upc, TextUtils.isEmpty(info.upc) ? null : "UPC：" + info.upc);
        String price = null;
        // An empty jp hides the price row, "-1" shows the no-quote text, and any other value is
        // formatted by culPrice1.
        if (!TextUtils.isEmpty(info.jp)) {
            price = "-1".equals(info.jp) ? "价格：暂无报价" : "价格：¥" + GoodsManageData.getInstance().culPrice1(info.jp);
        }
        setRow(R.id.goods_info_price, price);
        setRow(R.id.goods_info_stock, TextUtils.isEmpty(info.it) ? null : "库存：" + info.it + "件");
        setRow(R.id.goods_info_category, TextUtils.isEmpty(info.cnam) ? null : "类目：" + info.cnam);
        setRow(R.id.goods_info_store_category, TextUtils.isEmpty(info.scnam) ? null : "店内分类：" + info.scnam);
        setRow(R.id.goods_info_brand, TextUtils.isEmpty(info.bnam) ? null : "品牌：" + info.bnam);
        // Review products use the state and reason rows for review state and reject reason. Store
        // products reuse the state row for sale status and always hide the reason row.
        if (type == CHECKGOODSINFO) {
            setRow(R.id.goods_info_state, TextUtils.isEmpty(info.sts) ? null : "审核状态：" + info.sts);
            setRow(R.id.goods_info_reason, TextUtils.isEmpty(info.rsn) ? null : "驳回原因：" + info.rsn);
        } else {
            setRow(R.id.goods_info_state, info.sal ? "商品可售" : "商品不可售");
            setRow(R.id.goods_info_reason, null);
        }
        ImageView img = (ImageView) findViewById(R.id.goods_info_img);
        // Only the first picture is loaded, with the same drawable used while loading and on
        // error; with no pictures, the image view keeps what the layout gave it.
        if (info.plist != null && info.plist.size() > 0) {
            Glide.with(this).load(info.plist.get(0)).placeholder(R.drawable.goods_back_icon)
                    .error(R.drawable.goods_back_icon).into(img);
        }
    }

    private void setRow(int id, String text) {
        TextView view = (TextView) findViewById(id);
        // A null text hides the row, while an empty string would still show it; this is why show
        // passes null rather than "" for missing values.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
