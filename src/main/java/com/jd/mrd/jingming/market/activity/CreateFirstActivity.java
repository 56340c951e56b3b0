/*
 * Collects a first-order activity's name, slogan, time range and one spend/discount pair, then
 * sends them to the server once every check passes. onCreate wires the views and a start-and-end
 * picker. The picker calls onTimeSelect, which stores the accepted range as formatted strings in
 * startTime and endTime. submit reads those fields, so a valid pick must happen before the request
 * can be built. A successful reply goes to DoneAndReturnListener, which shows a toast, returns
 * 22222 to the caller and closes the screen.
 */
package com.jd.mrd.jingming.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.StartAndEndTimePickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.Reduce;
import com.jd.mrd.jingming.market.utils.CustomLengthFilter;
import com.jd.mrd.jingming.myinfo.utils.DateTimeChoiceUtils;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.Date;

/**
 * 创建首单活动: name, slogan, time range and one spend-X-save-Y rule (nmkg/frtadd).
 */
public class CreateFirstActivity extends BaseActivity {

    /**
     * The same minute-precision pattern, with no seconds, formats the text shown in txt_time and
     * the values sent in the request.
     */
    private static final String REGEX = "yyyy-MM-dd HH:mm";
    private EditText edit_name, edit_adv, edit_full, edit_red;
    private TextView txt_time;
    private StartAndEndTimePickerView pvTime;
    /**
     * An empty string means no accepted range. onTimeSelect always sets or clears both fields
     * together, which is why submit tests only startTime.
     */
    private String startTime = "", endTime = "";
    private final ShowTools mShowTools = new ShowTools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activity_base);
        ((TextView) findViewById(R.id.market_title)).setText("创建首单活动");
        findViewById(R.id.market_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_name = (EditText) findViewById(R.id.edit_activity_name);
        edit_name.setFilters(new android.text.InputFilter[]{new CustomLengthFilter(30)});
        edit_adv = (EditText) findViewById(R.id.edit_activity_adv);
        edit_full = (EditText) findViewById(R.id.edit_activity_full);
        edit_red = (EditText) findViewById(R.id.edit_activity_red);
        txt_time = (TextView) findViewById(R.id.txt_activity_time);
        TextView submit = (TextView) findViewById(R.id.txt_activity_next);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Type.ALL lets the user pick both date and time. With cyclic scrolling off, the wheels
        // stop at their ends instead of wrapping around.
        pvTime = new StartAndEndTimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setCyclic(false);
        pvTime.setOnTimeSelectListener(new StartAndEndTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date startDate, Date endDate) {
                // The anonymous listener forwards to the outer method, so all the time handling
                // stays in one place.
                CreateFirstActivity.this.onTimeSelect(startDate, endDate);
            }
        });
        findViewById(R.id.layout_activity_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
    }

    private void onTimeSelect(Date startDate, Date endDate) {
        // Date.after is strict, so a start exactly 30 minutes from now is rejected; only starts
        // later than that cutoff are accepted.
        if (startDate.after(DateTimeChoiceUtils.getAfterMinutesNowDate(30))) {
            startTime = DateTimeChoiceUtils.formatDate(startDate, REGEX);
            endTime = DateTimeChoiceUtils.formatDate(endDate, REGEX);
            txt_time.setText(startTime + " - " + endTime);
        } else {
            // Clearing both fields makes submit stop at the time check until the user picks again.
            startTime = endTime = "";
            txt_time.setText("请选择活动时间");
            mShowTools.toast("开始活动必须晚于当前时间30分钟");
        }
    }

    private void submit() {
        String name = edit_name.getText().toString().trim();
        String full = edit_full.getText().toString().trim();
        String red = edit_red.getText().toString().trim();
        // The checks run in a fixed order, and only the first failing one shows a toast. Later
        // fields are not looked at until the earlier ones pass.
        if (TextUtils.isEmpty(name)) {
            mShowTools.toast("请输入活动名称");
        } else if (TextUtils.isEmpty(startTime)) {
            mShowTools.toast("请选择活动时间");
        } else if (TextUtils.isEmpty(full)) {
            mShowTools.toast("请输入满金额");
        } else if (TextUtils.isEmpty(red)) {
            mShowTools.toast("请输入减金额");
        } else if (Integer.parseInt(full) <= 0) {
            mShowTools.toast("满金额必须大于0");
        } else if (Integer.parseInt(red) <= 0) {
            mShowTools.toast("减金额必须大于0");
        } else if (Integer.parseInt(full) <= Integer.parseInt(red)) {
            mShowTools.toast("满金额必须大于减金额");
        } else {
            // The pair is sent as the trimmed strings the user typed, not as the parsed integers.
            Reduce reduce = new Reduce();
            reduce.total = full;
            reduce.reduce = red;
            // The slogan is sent as trimmed text with no check, so an empty slogan is allowed.
            new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.createFirst(name,
                    edit_adv.getText().toString().trim(), startTime, endTime, reduce),
                    BaseHttpResponse.class, new DoneAndReturnListener(this, "创建成功"));
        }
    }
}
