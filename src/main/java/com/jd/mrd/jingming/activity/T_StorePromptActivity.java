/*
 * Builds the prompt text from the "store_prompt" extra, with failmsg first and then one line per
 * entry of msgs, and wires two buttons. The go-online button opens T_OperatingStatusActivity with
 * ibs 2 under request code 1001. When that screen returns, its result code is passed to this
 * screen's caller and this screen finishes. The back button finishes without a result.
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
import com.jd.mrd.jingming.domain.StorePromptResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Tells why the store is not ready to go online ("store_prompt", stn/cbus type 2). Going on
 * leads to the operating status screen; its result is passed back to the caller.
 */
public class T_StorePromptActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    TextView txt_prompt;
    @InjectView
    TextView txt_go_online;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_prompt);
        title_txt.setText("门店上线提示");
        StorePromptResponse.StorePrompt prompt = (StorePromptResponse.StorePrompt) getIntent().getSerializableExtra("store_prompt");
        StringBuilder text = new StringBuilder();
        // A missing extra or null fields just leave parts out. For failmsg null and msgs ["a",
        // "b"], the builder holds "\na\nb".
        if (prompt != null) {
            text.append(prompt.failmsg == null ? "" : prompt.failmsg);
            if (prompt.msgs != null) {
                for (String msg : prompt.msgs) {
                    text.append("\n").append(msg);
                }
            }
        }
        // trim drops that leading newline, giving "a\nb"; with no extra at all, the text is empty.
        txt_prompt.setText(text.toString().trim());
        txt_go_online.setOnClickListener(new GoOnlineClickListener(this));
        imgback.setOnClickListener(new BackClickListener(this));
    }

    /** Opens the operating status screen with ibs as the state it starts from. */
    void skipto(int ibs) {
        Intent intent = new Intent(this, T_OperatingStatusActivity.class);
        intent.putExtra("ibs", ibs);
        // 1001 is the code that onActivityResult checks; change both together.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Only the result code is passed on, not the returned Intent data; a status screen
            // closed with back gives RESULT_CANCELED.
            setResult(resultCode);
            finish();
        }
    }

    @NBSInstrumented
    static class GoOnlineClickListener implements View.OnClickListener {
        final T_StorePromptActivity storePromptActivity;

        GoOnlineClickListener(T_StorePromptActivity storeprompt) {
            storePromptActivity = storeprompt;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // ibs 2 is the starting state handed to the status screen.
            storePromptActivity.skipto(2);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final T_StorePromptActivity storePromptActivity;

        BackClickListener(T_StorePromptActivity storeprompt) {
            storePromptActivity = storeprompt;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // There is no setResult call here, so the caller receives RESULT_CANCELED.
            storePromptActivity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
