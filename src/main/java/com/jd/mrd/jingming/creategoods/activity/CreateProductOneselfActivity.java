/*
 * Builds a product form from the intent extras (from, boolEdit, sku, search_data) and sends it
 * with submit. Photos live in picpath, a list shared with the grid adapter. Each entry carries a
 * flag set here: 0 for a local file not yet sent, 2 once uploaded, 3 after a failed upload, and 4
 * for a catalogue URL. The pickers are started with their request codes. Their results arrive in
 * onActivityResult and fill coid, inCategories, bid and nature, which submit then checks and packs
 * into the request with the uploaded image URLs.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.CutPictureAdapter;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.data.CreateGoodsData;
import com.jd.mrd.jingming.creategoods.data.GoodsInCategory.Kind;
import com.jd.mrd.jingming.creategoods.data.SearchData;
import com.jd.mrd.jingming.domain.AppealPicUploadResponse;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.DeleteGoodsPicEvent;
import com.jd.mrd.jingming.domain.event.ISRefreshEvent;
import com.jd.mrd.jingming.goodsappeal.UpLoadImageBean;
import com.jd.mrd.jingming.goodsmanage.GoodsManageData;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Creates a product (pdt/crp): from the catalogue (from 1 or 2, search_data holds the catalogue
 * product, spid kept) or from scratch (from 0 or 4). Photos (up to 6) are uploaded at once
 * (pub/apho, type 2); category (GoodsCategoryActivity), store categories (GoodsINCategoryActivity),
 * brand and delivery nature come from their pickers. Price is typed in yuan and sent in cents.
 */
public class CreateProductOneselfActivity extends BaseActivity {

    /**
     * Request codes for the four pickers. The photo results use codes 1 and 1001, which are
     * handled in onActivityResult.
     */
    static final int REQ_CATEGORY = 10, REQ_IN_CATEGORY = 11, REQ_BRAND = 12, REQ_NATURE = 13;

    int from;
    boolean boolEdit;
    String sku;
    /**
     * Set only by a catalogue Goods in fill. Once it is non-null, submit sends spid and no longer
     * needs a category.
     */
    Long spid;
    /**
     * Holds at most 6 entries: both fill and the photo result stop adding at that size.
     */
    ArrayList<UpLoadImageBean> picpath = new ArrayList<>();
    CutPictureAdapter adapter;
    EditText et_name, et_upc, et_price, et_stock;
    TextView tv_category, tv_in_category, tv_brand, tv_nature;
    String coid;
    ArrayList<Kind> inCategories;
    /**
     * A value of 0 means no brand or nature was picked, and submit then leaves that key out.
     */
    long bid;
    int nature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_product_oneself);
        from = getIntent().getIntExtra("from", 0);
        boolEdit = getIntent().getBooleanExtra("boolEdit", false);
        sku = getIntent().getStringExtra("sku");
        ((TextView) findViewById(R.id.title_txt)).setText(boolEdit ? "编辑商品" : "新建商品");
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_upc = (EditText) findViewById(R.id.et_upc);
        et_price = (EditText) findViewById(R.id.et_price);
        et_stock = (EditText) findViewById(R.id.et_stock);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_in_category = (TextView) findViewById(R.id.tv_in_category);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_nature = (TextView) findViewById(R.id.tv_nature);

        // The adapter shares picpath, so each change to the list here is followed by
        // notifyDataSetChanged.
        adapter = new CutPictureAdapter(this, picpath, picpath, eventBus, 2);
        ((GridView) findViewById(R.id.gv_pictures)).setAdapter(adapter);

        tv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CreateProductOneselfActivity.this, GoodsCategoryActivity.class), REQ_CATEGORY);
            }
        });
        tv_in_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateProductOneselfActivity.this, GoodsINCategoryActivity.class);
                // The earlier selection goes back to the picker as result_send. On the first open
                // nothing is attached.
                if (inCategories != null) {
                    intent.putExtra("result_send", inCategories);
                }
                startActivityForResult(intent, REQ_IN_CATEGORY);
            }
        });
        tv_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CreateProductOneselfActivity.this, GoodsBrandSearchActivity.class), REQ_BRAND);
            }
        });
        tv_nature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CreateProductOneselfActivity.this, GoodsExpressNatureActivity.class), REQ_NATURE);
            }
        });
        findViewById(R.id.btn_create_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // If search_data is null or of another type, fill sets the name and UPC to null and adds
        // no photos.
        fill(getIntent().getSerializableExtra("search_data"));
    }

    /** A catalogue product fills name, UPC and photos. */
    void fill(Serializable data) {
        String name = null, upc = null;
        java.util.List<String> pics = null;
        // Only a catalogue Goods sets spid. A Search result fills the fields but leaves spid null,
        // so submit will still ask for a category.
        if (data instanceof CreateGoodsData.Goods) {
            CreateGoodsData.Goods goods = (CreateGoodsData.Goods) data;
            spid = goods.spid;
            name = goods.qpnam;
            upc = goods.upc;
            pics = goods.splist;
        } else if (data instanceof SearchData.Search) {
            SearchData.Search search = (SearchData.Search) data;
            name = search.getPnam();
            upc = search.getUpc();
            pics = search.getPlist();
        }
        et_name.setText(name);
        et_upc.setText(upc);
        if (pics != null) {
            for (String url : pics) {
                // Skips empty URLs and stops at 6. For example, 8 non-empty URLs keep the first 6.
                // The entries get flag 4 with no local path, so they are never uploaded but are
                // sent by submit.
                if (picpath.size() < 6 && !TextUtils.isEmpty(url)) {
                    picpath.add(new UpLoadImageBean("", url, 4));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** Uploads the picture at pos unless it is already on the server (flag 2 or 4). */
    public void requestAppealPicUpload(final int pos) {
        final UpLoadImageBean bean = picpath.get(pos);
        // Entries with flag 0 or 3 and a local path are uploaded. A failed entry (3) is therefore
        // tried again on the next upload pass.
        if (bean.flag == 2 || bean.flag == 4 || TextUtils.isEmpty(bean.path)) {
            return;
        }
        String data = bitmap2String(bean.path);
        // If the file could not be decoded, an empty string comes back after the toast. Nothing is
        // sent and the flag stays as it was.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        new JmDataRequestTask<AppealPicUploadResponse>(this, true).execute(ServiceProtocol.uploadPictureURL(data, 2),
                AppealPicUploadResponse.class, new JmDataRequestTask.JmRequestListener<AppealPicUploadResponse>() {
                    @Override
                    public boolean onSuccess(AppealPicUploadResponse response) {
                        // A reply with no result is treated as a failure, flag 3, which keeps the
                        // photo out of submit.
                        if (response != null && response.result != null) {
                            bean.url = response.result.url;
                            bean.flag = 2;
                        } else {
                            bean.flag = 3;
                        }
                        adapter.notifyDataSetChanged();
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        bean.flag = 3;
                        adapter.notifyDataSetChanged();
                        return false;
                    }
                });
    }

    String bitmap2String(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves the width and height, so a quarter of the pixels are kept
        // before compressing.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            new ShowTools().toast("图片为空");
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Files ending in "png" stay PNG, where the quality of 50 has no effect. Everything else
        // becomes JPEG at quality 50. The bytes are then Base64-encoded for the request.
        bitmap.compress(path.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 50, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    @Subscribe
    public void onDeletePic(DeleteGoodsPicEvent event) {
        // A position outside the list is ignored, so a stale delete event cannot throw.
        if (event.position >= 0 && event.position < picpath.size()) {
            picpath.remove(event.position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If a picker returns no intent, nothing changes, including its picked values.
        if (data == null) {
            return;
        }
        // New paths are added as flag 0 until the list holds 6. Then every entry is passed to the
        // upload, which skips finished ones and retries failed ones. Uploads run asynchronously,
        // one request per entry.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null) {
                for (String path : paths) {
                    if (picpath.size() < 6) {
                        picpath.add(new UpLoadImageBean(path, "", 0));
                    }
                }
            }
            adapter.notifyDataSetChanged();
            for (int i = 0; i < picpath.size(); i++) {
                requestAppealPicUpload(i);
            }
        } else if (requestCode == 1001 && resultCode == 2) {
            ArrayList<UpLoadImageBean> list = data.getParcelableArrayListExtra("list");
            picpath.clear();
            if (list != null) {
                picpath.addAll(list);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == REQ_CATEGORY && resultCode == 5555) {
            coid = data.getStringExtra("coid");
            tv_category.setText(data.getStringExtra("pnam") + ">" + data.getStringExtra("cnam") + ">" + data.getStringExtra("conam"));
        } else if (requestCode == REQ_IN_CATEGORY && resultCode == 7777) {
            // The picker returns the full kind list with its check marks, and pickedCategories
            // reads those marks later.
            inCategories = (ArrayList<Kind>) data.getSerializableExtra("result_send");
            String names = data.getStringExtra("cname");
            tv_in_category.setText(TextUtils.isEmpty(names) ? "" : names);
        } else if (requestCode == REQ_BRAND && resultCode == RESULT_OK) {
            // If bid is missing the default is 0, which submit treats as no brand.
            bid = data.getLongExtra("bid", 0);
            tv_brand.setText(data.getStringExtra("bnam"));
        } else if (requestCode == REQ_NATURE && resultCode == RESULT_OK) {
            nature = data.getIntExtra("nature", 0);
            tv_nature.setText(data.getStringExtra("natureName"));
        }
    }

    /** The store categories picked, as [{cid, level}]. */
    JSONArray pickedCategories() {
        // A kind that has children adds only its checked children, at level 2, even when the kind
        // itself is checked. A kind with no children adds itself at level 1 if checked. For
        // example, A with a1 checked and a2 not, plus a checked childless B, gives [{a1,2},{B,1}].
        JSONArray array = new JSONArray();
        if (inCategories == null) {
            return array;
        }
        for (Kind kind : inCategories) {
            if (kind.getSubl() != null && kind.getSubl().size() > 0) {
                for (Kind.Child child : kind.getSubl()) {
                    if (child.isCheck()) {
                        JSONObject obj = new JSONObject();
                        obj.put("cid", child.getCid());
                        obj.put("level", 2);
                        array.add(obj);
                    }
                }
            } else if (kind.isCheck()) {
                JSONObject obj = new JSONObject();
                obj.put("cid", kind.getCid());
                obj.put("level", 1);
                array.add(obj);
            }
        }
        return array;
    }

    void submit() {
        // Only uploaded or catalogue photos that have a URL are sent. Photos still uploading or
        // failed are left out without a message.
        JSONArray images = new JSONArray();
        for (UpLoadImageBean bean : picpath) {
            if ((bean.flag == 2 || bean.flag == 4) && !TextUtils.isEmpty(bean.url)) {
                images.add(bean.url);
            }
        }
        String name = et_name.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String stock = et_stock.getText().toString().trim();
        JSONArray categories = pickedCategories();
        ShowTools tools = new ShowTools();
        // The checks run in this order and each stops at the first failure with a toast: photos,
        // name, category (skipped when spid is set), price, store categories.
        if (images.isEmpty()) {
            tools.toast("请上传商品图片");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            tools.toast("请输入商品名称");
            return;
        }
        if (spid == null && TextUtils.isEmpty(coid)) {
            tools.toast("请选择商品类目");
            return;
        }
        double yuan;
        try {
            // Text that does not parse, such as an empty field, counts as 0 and so fails the price
            // check.
            yuan = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            yuan = 0;
        }
        if (yuan <= 0) {
            tools.toast("请输入商品价格");
            return;
        }
        if (categories.isEmpty()) {
            tools.toast("请选择店内分类");
            return;
        }
        JSONObject data = new JSONObject();
        if (spid != null) {
            data.put("spid", spid);
        }
        data.put("pnam", name);
        data.put("upc", et_upc.getText().toString().trim());
        // The raw price text is what goes to culPrice, not the parsed yuan value.
        data.put("price", GoodsManageData.getInstance().culPrice(price));
        int stockNum;
        try {
            // An empty stock field sends 0. Text such as "3.5" stops the submit with a toast, even
            // after the other checks have passed.
            stockNum = TextUtils.isEmpty(stock) ? 0 : Integer.parseInt(stock);
        } catch (NumberFormatException e) {
            tools.toast("请输入正确的库存");
            return;
        }
        data.put("stock", stockNum);
        // caid may be null when the product comes from the catalogue with spid set.
        data.put("caid", coid);
        data.put("cats", categories);
        if (bid != 0) {
            data.put("bid", bid);
        }
        if (nature != 0) {
            data.put("nature", nature);
        }
        data.put("imgs", images);
        // In edit mode the sku goes with "2". Otherwise the sku is null and "1" is sent.
        new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.createGoods(data, boolEdit ? sku : null, boolEdit ? "2" : "1"),
                BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        new ShowTools().toast("提交成功，请等待审核");
                        // The refresh event is posted before finish so that subscribers can reload
                        // their lists.
                        eventBus.post(new ISRefreshEvent());
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                });
    }
}
