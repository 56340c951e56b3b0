/*
 * Hosts a web page inside T_DataCenterFragment beneath a title bar whose look comes from the
 * intent. The "title_type" extra picks either a market-coloured bar with white text and a white
 * back icon or a white bar with black text. The "cordova_url" extra is handed to the fragment as
 * its "load_url" argument, and "title" sets the header, falling back to "京明管家" when it is missing
 * or empty.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.fragment.T_DataCenterFragment;

public class CordovaWebActivity extends T_JdNewActivity {
    @InjectView(id = R.id.imgback)
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    FrameLayout framgent_content;
    @InjectView
    RelativeLayout layout_set_title;
    private boolean title_type = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cordova);
        // Injection runs after setContentView so the annotated fields can be found in the inflated
        // layout.
        Injector.injectInto(this);
        T_DataCenterFragment t_dataCenterFragment = new T_DataCenterFragment();
        // When there is no intent, the fragment is added with no arguments and the bar keeps its
        // layout defaults.
        if (getIntent() != null) {
            title_type = getIntent().getBooleanExtra("title_type", false);
            if (title_type) {
                layout_set_title.setBackgroundColor(getResources().getColor(R.color.market_bg));
                imgback.setImageResource(R.drawable.white_back);
                title_txt.setTextColor(getResources().getColor(R.color.white));
            } else {
                layout_set_title.setBackgroundColor(getResources().getColor(R.color.white));
                imgback.setImageResource(R.drawable.tp_icon_back);
                title_txt.setTextColor(getResources().getColor(R.color.black));
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("load_url", getIntent().getStringExtra("cordova_url"));
            t_dataCenterFragment.setArguments(bundle);
            String title = getIntent().getStringExtra("title");
            if (null != title && !"".equals(title)) {
                title_txt.setText(title);

            } else {
                title_txt.setText("京明管家");
            }
        }

        // The fragment is added in every case, replacing whatever is in the content frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, t_dataCenterFragment).commit();
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
