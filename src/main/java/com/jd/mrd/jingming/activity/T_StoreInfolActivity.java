/*
 * Sets the title, wires the back button to finish, and puts a new T_StoreInfoFragment into the
 * container with replace, passing it the "pop" flag before the commit. Only results with request
 * code 1001 are forwarded to the fragment by hand; results with any other code stop at the
 * activity.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.fragment.T_StoreInfoFragment;

/**
 * Hosts the store profile. Extra "pop" opens the opening-hours picker at once. The profile's
 * sub-screens are started on this activity, so their results are handed to the fragment.
 */
public class T_StoreInfolActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;

    T_StoreInfoFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_host);
        title_txt.setText("门店信息");
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = new T_StoreInfoFragment();
        // A missing extra defaults to false, so the picker stays closed.
        fragment.setPop(getIntent().getBooleanExtra("pop", false));
        getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // The fragment field is the one created in onCreate.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
