/*
 * Shows the store's feedback messages in a list and reloads it after a new message is written.
 * onCreate attaches an empty adapter, wires the create and back buttons, then asks for the list.
 * ListListener swaps the whole reply into the adapter and shows the empty text only when there are
 * no messages. The create button opens CreateMessageActivity for a result, and onActivityResult
 * reloads the list only when that screen returns RESULT_OK.
 */
package com.jd.mrd.jingming.merchantmesseage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.merchantmesseage.bean.MerchanMessageResponse;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;

import java.util.ArrayList;
import java.util.List;

/** The store's feedback messages (feedback/list) with the replies; the button writes a new one. */
public class MerchantMessageActivity extends BaseActivity {

    /**
     * Created empty in onCreate; each load replaces its whole contents, so reloading never
     * duplicates rows.
     */
    MessageAdapter adapter;
    /**
     * Visible only when the last loaded list was empty.
     */
    TextView txt_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_message);
        ((TextView) findViewById(R.id.title_txt)).setText("商家留言");
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        // The list is attached before any data arrives, so the first reply only has to swap in
        // rows.
        adapter = new MessageAdapter(mContext, new ArrayList<MerchanMessageResponse.ResultBean>());
        ((ListView) findViewById(R.id.list_message)).setAdapter(adapter);
        findViewById(R.id.txt_create_message).setOnClickListener(new CreateMessageClickListener(this));
        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        // Runs last so that adapter and txt_empty exist by the time the reply is handled.
        requestList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled create screen, or any other request code, leaves the list as it is.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            requestList();
        }
    }

    /**
     * Fetches the full list again each time and hands the parsed MerchanMessageResponse to a new
     * ListListener.
     */
    void requestList() {
        new JmDataRequestTask<MerchanMessageResponse>(mContext, true).execute(ServiceProtocol.getMerchantMessageList(),
                MerchanMessageResponse.class, new ListListener());
    }

    private class ListListener implements JmDataRequestTask.JmRequestListener<MerchanMessageResponse> {
        @Override
        public boolean onSuccess(MerchanMessageResponse response) {
            // A null reply or null result becomes an empty list, so the adapter is cleared and the
            // empty text shows instead of failing.
            List<MerchanMessageResponse.ResultBean> list = response != null && response.result != null
                    ? response.result : new ArrayList<MerchanMessageResponse.ResultBean>();
            adapter.replaceAll(list);
            // For example, 0 messages gives VISIBLE and 3 messages gives GONE.
            txt_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            // On failure the rows and the empty text stay as they were from the last load.
            return false;
        }
    }

    /** One message: its time, tags, text and the reply when there is one. */
    static class MessageAdapter extends QuickAdapter<MerchanMessageResponse.ResultBean> {
        MessageAdapter(Context context, List<MerchanMessageResponse.ResultBean> data) {
            super(context, R.layout.item_merchant_message, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, MerchanMessageResponse.ResultBean item) {
            helper.setText(R.id.txt_message_time, item.stime);
            // Tags are joined with two spaces, so ["a","b"] becomes "a  b"; null tags give an
            // empty line.
            helper.setText(R.id.txt_message_tags, item.tags == null ? "" : TextUtils.join("  ", item.tags));
            helper.setText(R.id.txt_message_content, item.content);
            // A reply counts only when fback exists and its content is non-empty. Visibility is
            // set on every row, so a row reused from a replied item is hidden again.
            boolean replied = item.fback != null && !TextUtils.isEmpty(item.fback.content);
            helper.setVisible(R.id.txt_message_reply, replied);
            if (replied) {
                // For example, ftime "10:00" and content "ok" give "回复（10:00）：ok".
                helper.setText(R.id.txt_message_reply, "回复（" + item.fback.ftime + "）：" + item.fback.content);
            }
        }
    }

    @NBSInstrumented
    static class CreateMessageClickListener implements View.OnClickListener {
        /**
         * Kept so the click can use the activity's context and start a screen for a result on it.
         */
        final MerchantMessageActivity activity;

        CreateMessageClickListener(MerchantMessageActivity merchantMessageActivity) {
            this.activity = merchantMessageActivity;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            Intent intent = new Intent();
            intent.setClass(this.activity.mContext, CreateMessageActivity.class);
            // Opens the screen for writing a new message. Request code 1001 lets the result handler
            // tell this screen's result apart from others.
            this.activity.startActivityForResult(intent, 1001);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final MerchantMessageActivity activity;

        BackClickListener(MerchantMessageActivity merchantMessageActivity) {
            this.activity = merchantMessageActivity;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Closes the message list screen. The trace enter and exit calls bracket the handler.
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
