/*
 * Screen that shows the business-message layout. The back control closes it, and the leave_message
 * control opens CreateMessageActivity.
 */
package com.jd.mrd.jingming.businessmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.merchantmesseage.CreateMessageActivity;

public class BusinessMessageActivity extends BaseActivity{
    private LinearLayout    ll ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_message);
        init();
    }

    private void init(){
        ll  =   (LinearLayout)findViewById(R.id.ll);
        // finish() returns to whichever screen started this one.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.leave_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CreateMessageActivity opens on top, so leaving it comes back here.
                startActivity(new Intent(BusinessMessageActivity.this,CreateMessageActivity.class));
            }
        });
    }
}
