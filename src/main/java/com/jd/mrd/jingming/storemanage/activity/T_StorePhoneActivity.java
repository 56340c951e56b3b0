/*
 * Lets the user edit the store phone numbers. onCreate fills the two fields and reads csty from
 * the intent. The switch toggles csty between 1 and 2, and showCsty redraws the switch icon and
 * shows or hides the second number to match. Save sends both numbers with csty once the required
 * ones are filled.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * Edits the store's contact phone (tel) and, with csty 2, a second number (ctel); saves through
 * stn/etel and returns result code 1.
 */
public class T_StorePhoneActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    EditText edit_tel;
    @InjectView
    EditText edit_ctel;
    @InjectView
    ImageView img_ctel_switch;
    @InjectView
    LinearLayout layout_ctel;
    @InjectView
    TextView txt_save;

    /**
     * Only 1 or 2 matter: 2 turns on the second number. An intent without "csty" keeps 1.
     */
    int csty = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_phone);
        title_txt.setText("门店电话");
        String tel = getIntent().getStringExtra("tel");
        String ctel = getIntent().getStringExtra("ctel");
        csty = getIntent().getIntExtra("csty", 1);
        edit_tel.setText(tel == null ? "" : tel);
        edit_ctel.setText(ctel == null ? "" : ctel);
        showCsty();
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_ctel_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 2, including one from the intent, becomes 2 on the first
                // tap, and 2 becomes 1.
                csty = csty == 2 ? 1 : 2;
                showCsty();
            }
        });
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
            }
        });
    }

    private void showCsty() {
        // The icon and the second number's row both follow csty, so this runs after every change
        // to it.
        img_ctel_switch.setImageResource(csty == 2 ? R.drawable.icon_tigger_open : R.drawable.icon_tigger_close);
        layout_ctel.setVisibility(csty == 2 ? View.VISIBLE : View.GONE);
    }

    void save(View v) {
        String tel = edit_tel.getText().toString().trim();
        String ctel = edit_ctel.getText().toString().trim();
        // The main number is always required. The second number is required only when csty is 2;
        // with csty 1 it is still sent as typed.
        if (tel.equals("") || (csty == 2 && ctel.equals(""))) {
            new ShowTools().toast("请输入门店电话");
            return;
        }
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(ServiceProtocol.saveStorePhone(tel, csty, ctel),
                BaseHttpResponse.class, new SaveAndReturnListener(this));
    }
}
