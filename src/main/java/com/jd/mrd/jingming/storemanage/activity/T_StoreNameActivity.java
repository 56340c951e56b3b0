/*
 * Lets the user rename the store. The current name comes from the "nam" extra, with null shown as
 * an empty field. Save trims the typed name and sends it only when something is left.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * Renames the store ("nam" in) through stn/esi; a successful save returns result code 1.
 */
public class T_StoreNameActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    EditText edit_store_name;
    @InjectView
    TextView txt_save;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_name);
        title_txt.setText("门店名称");
        String nam = getIntent().getStringExtra("nam");
        // A missing extra would otherwise put the text "null" into the field, so null becomes an
        // empty string.
        edit_store_name.setText(nam == null ? "" : nam);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
            }
        });
    }

    void save(View v) {
        // Trimming means a name of only spaces is refused with a toast, and the name sent carries
        // no leading or trailing spaces.
        String name = edit_store_name.getText().toString().trim();
        if (name.equals("")) {
            new ShowTools().toast("请输入门店名称");
            return;
        }
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(ServiceProtocol.saveStoreName(name),
                BaseHttpResponse.class, new SaveAndReturnListener(this));
    }
}
