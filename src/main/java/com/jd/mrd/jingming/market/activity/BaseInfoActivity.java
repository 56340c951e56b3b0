/*
 * First step of creating a straight-down activity. The user enters a name and picks a start and
 * end time in a dialog. The start must be more than 30 minutes away. next() packs both into a
 * CreateStraightDownData and opens ChooseGoodsActivity with request code 11111. When the later
 * steps return 22222, this screen returns 22222 too and closes, so the whole flow unwinds.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.StartAndEndTimePickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.market.data.CreateStraightDownData;
import com.jd.mrd.jingming.market.utils.CustomLengthFilter;
import com.jd.mrd.jingming.myinfo.utils.DateTimeChoiceUtils;
import com.weltetia.common.utils.ShowTools;

import java.util.Date;

/**
 * 创建直降活动, step 1: name and time range; then ChooseGoodsActivity and GoodsPriceActivity.
 */
public class BaseInfoActivity extends BaseActivity {

    /**
     * The pattern that both picked times are formatted with before they are shown and sent.
     */
    private static final String REGEX = "yyyy-MM-dd HH:mm";
    private EditText edit_name;
    private TextView txt_time;
    private StartAndEndTimePickerView pvTime;
    /**
     * An empty startTime means no valid range has been chosen yet; next() relies on this.
     */
    private String startTime = "", endTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activity_base);
        ((TextView) findViewById(R.id.market_title)).setText("创建直降活动");
        findViewById(R.id.market_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The advert field and the rule row are hidden on this screen.
        findViewById(R.id.edit_activity_adv).setVisibility(View.GONE);
        findViewById(R.id.layout_activity_rule).setVisibility(View.GONE);
        edit_name = (EditText) findViewById(R.id.edit_activity_name);
        // The name's input is capped through CustomLengthFilter with a limit of 30.
        edit_name.setFilters(new android.text.InputFilter[]{new CustomLengthFilter(30)});
        txt_time = (TextView) findViewById(R.id.txt_activity_time);
        pvTime = new StartAndEndTimePickerView(this, TimePickerView.Type.ALL);
        // Non-cyclic wheels stop at their ends instead of wrapping around.
        pvTime.setCyclic(false);
        pvTime.setOnTimeSelectListener(new StartAndEndTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date startDate, Date endDate) {
                BaseInfoActivity.this.onTimeSelect(startDate, endDate);
            }
        });
        findViewById(R.id.layout_activity_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        findViewById(R.id.txt_activity_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void onTimeSelect(Date startDate, Date endDate) {
        // Only the start is checked, against now plus 30 minutes; the end is taken as picked. At
        // 10:00, a start of 10:20 is rejected and a start of 10:31 is accepted.
        if (startDate.after(DateTimeChoiceUtils.getAfterMinutesNowDate(30))) {
            startTime = DateTimeChoiceUtils.formatDate(startDate, REGEX);
            endTime = DateTimeChoiceUtils.formatDate(endDate, REGEX);
            txt_time.setText(startTime + " - " + endTime);
        } else {
            // A rejected pick clears both times, so next() refuses to go on until a valid range is
            // chosen.
            startTime = endTime = "";
            txt_time.setText("请选择活动时间");
            new ShowTools().toast("开始活动必须晚于当前时间30分钟");
        }
    }

    private void next() {
        // The name is trimmed, so a name made only of spaces counts as empty.
        String name = edit_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            new ShowTools().toast("请输入活动名称");
        } else if (TextUtils.isEmpty(startTime)) {
            new ShowTools().toast("请选择活动时间");
        } else {
            CreateStraightDownData data = new CreateStraightDownData();
            data.nam = name;
            data.sta = startTime;
            data.end = endTime;
            Intent intent = new Intent(this, ChooseGoodsActivity.class);
            intent.putExtra("straightDownData", data);
            // Request code 11111 lets onActivityResult recognise the return from the goods step.
            startActivityForResult(intent, 11111);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as plain back navigation, keeps this screen open with its inputs.
        if (requestCode == 11111 && resultCode == 22222) {
            setResult(22222);
            finish();
        }
    }
}
