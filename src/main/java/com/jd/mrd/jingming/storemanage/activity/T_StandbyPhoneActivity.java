/*
 * Loads the store's backup phone list on create and shows it through PhoneAdapter. Each row's edit
 * and delete buttons open a dialog for that row's bean, and the add button opens the same edit
 * dialog with a new bean. A confirmed dialog builds a request and passes it to send. Its
 * SaveListener toasts and calls requestList again, so after each successful change the rows come
 * from a fresh server load rather than from local edits. A failed load or save leaves the adapter
 * as it was.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.storemanage.bean.StandbyPhoneResponse;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;

/**
 * Lists the store's backup phones (stn/rsmob); a row edits (stn/edtrsmob) or deletes
 * (stn/delrsmob) its number, the add button adds one (stn/addrsmob).
 */
public class T_StandbyPhoneActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    ListView lv_standby_phone;
    @InjectView
    TextView txt_add_phone;

    /**
     * Created once in onCreate. ListListener swaps its whole contents on every successful load.
     */
    PhoneAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standby_phone);
        title_txt.setText("备用电话");
        adapter = new PhoneAdapter(this);
        lv_standby_phone.setAdapter(adapter);
        imgback.setOnClickListener(new BackClickListener(this));
        txt_add_phone.setOnClickListener(new AddPhoneClickListener(this));
        // The adapter is attached before the first load, so ListListener always has one to fill.
        requestList();
    }

    /**
     * Called from onCreate and after every successful save; each call starts a new request.
     */
    void requestList() {
        new JmDataRequestTask<StandbyPhoneResponse>(mContext).execute(ServiceProtocol.getStandbyPhone(),
                StandbyPhoneResponse.class, new ListListener());
    }

    /**
     * A bean with no id adds a number, one with an id changes it.
     */
    void showEditDialog(StandbyPhoneResponse.StandbyPhoneBean bean) {
        // A new field is made for each dialog. EditListener holds it and reads the text only when
        // 确定 is pressed.
        final EditText edit = new EditText(this);
        edit.setInputType(InputType.TYPE_CLASS_PHONE);
        // For a row, the field starts with its current number so it can be edited in place.
        edit.setText(bean.mob);
        // The title uses the same TextUtils.isEmpty(bean.id) test as EditListener, so a null or
        // empty id means add in both places.
        new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(bean.id) ? "添加备用电话" : "修改备用电话")
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new EditListener(edit, bean))
                .show();
    }

    void showDeleteDialog(StandbyPhoneResponse.StandbyPhoneBean bean) {
        // The number appears only in the prompt; the deletion itself goes by id.
        new AlertDialog.Builder(this)
                .setMessage("确定删除备用电话" + bean.mob + "?")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DeleteListener(bean))
                .show();
    }

    /**
     * Add, edit and delete all go through here, so all three end in the same toast and list
     * reload.
     */
    void send(RequestEntity entity) {
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(entity, BaseHttpResponse.class, new SaveListener());
    }

    /** 确定 of the edit dialog: adds or changes the typed number. */
    class EditListener implements DialogInterface.OnClickListener {
        final EditText edit;
        final StandbyPhoneResponse.StandbyPhoneBean bean;

        EditListener(EditText edit, StandbyPhoneResponse.StandbyPhoneBean bean) {
            this.edit = edit;
            this.bean = bean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The text is trimmed first, so " 138 " is sent as "138" and all-space input counts as
            // empty.
            String mob = edit.getText().toString().trim();
            if (mob.equals("")) {
                // The dialog closes on the button press anyway, so the user has to open it again
                // to retry.
                new ShowTools().toast("请输入手机号码");
                return;
            }
            // An empty id goes to the add request; otherwise the id and number go to the modify
            // request.
            send(TextUtils.isEmpty(bean.id) ? ServiceProtocol.addStandbyPhone(mob)
                    : ServiceProtocol.modifyStandbyPhone(bean.id, mob));
        }
    }

    class DeleteListener implements DialogInterface.OnClickListener {
        final StandbyPhoneResponse.StandbyPhoneBean bean;

        DeleteListener(StandbyPhoneResponse.StandbyPhoneBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            send(ServiceProtocol.deleteStandbyPhone(bean.id));
        }
    }

    class ListListener implements JmDataRequestTask.JmRequestListener<StandbyPhoneResponse> {
        @Override
        public boolean onSuccess(StandbyPhoneResponse response) {
            // A null response or null result becomes an empty list, so the rows are cleared rather
            // than left stale.
            adapter.replaceAll(response != null && response.result != null ? response.result : new ArrayList<>());
            return true;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            // On failure the adapter keeps its previous rows.
            return false;
        }
    }

    class SaveListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
        @Override
        public boolean onSuccess(BaseHttpResponse response) {
            new ShowTools().toast("操作成功");
            // Reloads instead of patching the adapter, so the list matches the server after each
            // change.
            requestList();
            return true;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    class PhoneAdapter extends QuickAdapter<StandbyPhoneResponse.StandbyPhoneBean> {
        PhoneAdapter(Context context) {
            super(context, R.layout.item_standby_phone);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, StandbyPhoneResponse.StandbyPhoneBean item) {
            // Listeners are set on every bind and capture this item, so each row's buttons act on
            // the bean it was last bound to.
            helper.setText(R.id.txt_phone, item.mob);
            helper.setOnClickListener(R.id.txt_phone_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(item);
                }
            });
            helper.setOnClickListener(R.id.txt_phone_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(item);
                }
            });
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final T_StandbyPhoneActivity activity;

        BackClickListener(T_StandbyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // This closes the screen with no result set. The trace enter and exit calls must stay
            // paired around it.
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class AddPhoneClickListener implements View.OnClickListener {
        final T_StandbyPhoneActivity activity;

        AddPhoneClickListener(T_StandbyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // A freshly constructed bean is handed to showEditDialog on every click, so nothing from
            // an earlier click or list row is reused.
            StandbyPhoneResponse.StandbyPhoneBean bean = new StandbyPhoneResponse.StandbyPhoneBean();
            this.activity.showEditDialog(bean);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
