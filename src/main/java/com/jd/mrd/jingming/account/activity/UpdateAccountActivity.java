/*
 * Lets the user edit a sub-account's number, name, mobile and enabled state, then save the
 * changes. onCreate reads the account as JSON from the "data" intent extra, init wires the views
 * and buttons, and initData fills the form from the account. Pressing save runs updateAccount,
 * which checks the fields, writes them back into the same account object and sends it through
 * ServiceProtocol.updateAccount. On a confirmed save the screen returns RESULT_OK and closes.
 */
package com.jd.mrd.jingming.account.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.account.data.AccountData;
import com.jd.mrd.jingming.account.data.StateData;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.utils.CustomLengthFilter;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * 修改子账号信息
 */
public class UpdateAccountActivity extends BaseActivity {
    private Button cancel;
    private Button save;
    private View error_name;
    private View error_id;
    private View error_phone;
    private EditText et_id;
    private EditText et_name;
    private EditText et_phone;
    private TextView tv_login_name;
    private RadioButton rb_use;
    private RadioButton rb_no_use;
    /**
     * Filled only from the "data" extra in onCreate. It stays null when the extra is missing or is
     * not valid JSON for Account, and both initData and updateAccount check for that.
     */
    private AccountData.Account account;
    private ShowTools mShowTools;
    /**
     * The two radio buttons keep this in step by unchecking each other in their click listeners,
     * since nothing else groups them.
     */
    private boolean isUse = true; //是否使用该账号，true:使用(正常状态0)，false:禁用（状态1）


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);
        // A parse failure is only printed, so the screen still opens with account null and
        // initData shows the missing-info toast.
        if (null != getIntent()) {
            String data = getIntent().getStringExtra("data");
            try {
                Gson gson = new Gson();
                account = gson.fromJson(data, AccountData.Account.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // init must run before initData because initData writes into the views that init looks up.
        init();
        initData();
    }

    private void init() {
        mShowTools = new ShowTools();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rb_use = (RadioButton) findViewById(R.id.rb_use);
        rb_no_use = (RadioButton) findViewById(R.id.rb_no_use);
        et_id = (EditText) findViewById(R.id.et_id);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // Input is capped with a CustomLengthFilter built with 11, the same length the save check
        // requires.
        et_phone.setFilters(new InputFilter[]{new CustomLengthFilter(11)});
        tv_login_name = (TextView) findViewById(R.id.tv_login_name);
        error_id = findViewById(R.id.error_id);
        error_name = findViewById(R.id.error_name);
        error_phone = findViewById(R.id.error_phone);
        cancel = (Button) findViewById(R.id.cancel);
        save = (Button) findViewById(R.id.save);
        rb_no_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUse = false;
                rb_use.setChecked(false);
            }
        });
        rb_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUse = true;
                rb_no_use.setChecked(false);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAccount();
            }
        });
    }

    private void initData() {
        if (null == account) {
            mShowTools.toast("用户信息缺失，无法修改账号");
        } else {
            tv_login_name.setText(TextUtils.isEmpty(account.getAct()) ? "" : account.getAct());
            if (!TextUtils.isEmpty(account.getNo())) {
                et_id.setText(account.getNo());
                et_id.setSelection(account.getNo().length());//光标移到最后
            }
            et_name.setText(TextUtils.isEmpty(account.getNam()) ? "" : account.getNam());
            et_phone.setText(TextUtils.isEmpty(account.getMob()) ? "" : account.getMob());
            //添加判断是否要选中开关
            if (account.getSts() == 0) {
                isUse = true;
                rb_use.setChecked(true);
                rb_no_use.setChecked(false);
            } else if (account.getSts() == 1) {
                isUse = false;
                rb_use.setChecked(false);
                rb_no_use.setChecked(true);
            }
        }
    }

    private void updateAccount() {
        if (null == account) {
            mShowTools.toast("用户信息缺失，无法修改账号");
            return;
        }
        // The fields are checked in order: number, name, phone. The first failure shows its error
        // view and stops, so later fields keep whatever error state they had before.
        String id = et_id.getText().toString().trim();
        // The pattern accepts only CJK ideographs in the range U+4E00 to U+9FA5 and ASCII digits,
        // e.g. "张三01" passes but "abc" or "张 三" fails.
        if (TextUtils.isEmpty(id) || !id.matches("^[\\u4e00-\\u9fa50-9]+$")) {
            //不是中文、数字则不符合要求
            error_id.setVisibility(View.VISIBLE);
            return;
        }
        error_id.setVisibility(View.GONE);
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name) || !name.matches("^[\\u4e00-\\u9fa50-9]+$")) {
            //不是中文、数字，不符合要求
            error_name.setVisibility(View.VISIBLE);
            return;
        }
        error_name.setVisibility(View.GONE);
        String phone = et_phone.getText().toString().trim();
        // Only the length is checked here, so any 11 characters pass, e.g. "13800000000".
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            //不是手机号，不符合要求
            error_phone.setVisibility(View.VISIBLE);
            return;
        }
        error_phone.setVisibility(View.GONE);
        // The account is changed in place before the request is sent, so if the request fails the
        // object already holds the edited values.
        account.setNo(id);
        account.setNam(name);
        account.setMob(phone);
        account.setSts(isUse ? 0 : 1);
        RequestEntity requestEntity = ServiceProtocol.updateAccount(account);
        JmDataRequestTask<StateData> jmDataRequestTask = new JmDataRequestTask<StateData>(this, false);
        jmDataRequestTask.execute(requestEntity, StateData.class, new JmDataRequestTask.JmRequestListener<StateData>() {
            @Override
            public boolean onSuccess(StateData response) {
                // A save counts as done only when the result carries a non-empty id. A null
                // response, null result or empty id is reported as a failure and the screen stays
                // open.
                if (null == response || null == response.getResult() || TextUtils.isEmpty(response.getResult().getId())) {
                    mShowTools.toast("修改失败");
                } else {
                    mShowTools.toast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                }
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                // No message is shown here on failure.
                return false;
            }
        });

    }
}
