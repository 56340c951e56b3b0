/*
 * Edits one store category: a name field and a removable row per second-level category, prefilled
 * from the parcelable "data" when ismodify is set. Saving builds JSON from the name and the
 * non-blank rows, adding cid for the category when editing and for each row that came from data.
 * It sends the JSON through JmDataRequestTask to getGoodsClassifyEditURL. After success the result
 * code tells an add (1) from an edit (2) and the screen closes.
 */
package com.jd.mrd.jingming.goodsclassify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.GoodsClassify;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * Adds a store category (ismodify false) or edits the one passed as data: its name and its
 * second-level categories, saved with pdt/eca. The result is 1 after an add, 2 after an edit.
 */
public class GoodsClassifyLevelOneActivity extends BaseActivity {

    boolean ismodify;
    GoodsClassify data;
    EditText et_name;
    LinearLayout layout_sub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_classify_level_one);
        ismodify = getIntent().getBooleanExtra("ismodify", false);
        // With no extras, data stays null, so the form starts empty and save sends no category
        // cid, even if ismodify is true.
        data = getIntent().getExtras() != null ? (GoodsClassify) getIntent().getExtras().getParcelable("data") : null;
        ((TextView) findViewById(R.id.title_txt)).setText(ismodify ? "编辑分类" : "新建分类");
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_name = (EditText) findViewById(R.id.et_classify_name);
        layout_sub = (LinearLayout) findViewById(R.id.layout_sub_classify);
        // Each existing sub-category becomes a row tagged with its cid, in list order.
        if (ismodify && data != null) {
            et_name.setText(data.cnam);
            if (data.subl != null) {
                for (GoodsClassify sub : data.subl) {
                    addSubRow(sub.cid, sub.cnam);
                }
            }
        }
        findViewById(R.id.btn_add_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSubRow(null, "");
            }
        });
        findViewById(R.id.btn_classify_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The tag carries the row's cid. Rows from the add button are tagged null and are sent without
     * a cid.
     */
    void addSubRow(String cid, String name) {
        View row = LayoutInflater.from(this).inflate(R.layout.item_sub_classify, layout_sub, false);
        row.setTag(cid);
        ((EditText) row.findViewById(R.id.et_sub_name)).setText(name);
        row.findViewById(R.id.btn_sub_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view is all that is needed, because save reads only the rows still
                // in layout_sub.
                layout_sub.removeView(row);
            }
        });
        layout_sub.addView(row);
    }

    void save() {
        String name = et_name.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces also gets the toast and nothing is
        // sent.
        if (TextUtils.isEmpty(name)) {
            new ShowTools().toast("请输入分类名称");
            return;
        }
        JSONObject json = new JSONObject();
        // The category cid is sent only for an edit with data. Without it the request goes out as
        // an add.
        if (ismodify && data != null) {
            json.put("cid", data.cid);
        }
        json.put("cnam", name);
        JSONArray subl = new JSONArray();
        for (int i = 0; i < layout_sub.getChildCount(); i++) {
            View row = layout_sub.getChildAt(i);
            String subName = ((EditText) row.findViewById(R.id.et_sub_name)).getText().toString().trim();
            // Blank rows are left out silently: three rows with one blank send two entries.
            if (TextUtils.isEmpty(subName)) {
                continue;
            }
            JSONObject sub = new JSONObject();
            // Existing sub-categories keep their cid, while rows added on this screen go out with
            // cnam only.
            if (row.getTag() != null) {
                sub.put("cid", row.getTag());
            }
            sub.put("cnam", subName);
            subl.add(sub);
        }
        json.put("subl", subl);
        new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.getGoodsClassifyEditURL(json),
                BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        // 2 when editing and 1 when adding, whether or not data was present.
                        setResult(ismodify ? 2 : 1);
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
