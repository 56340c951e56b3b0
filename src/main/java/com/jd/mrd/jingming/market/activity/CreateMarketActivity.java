/*
 * Collects a name, a start and end time and up to three tiers of threshold-and-reduction amounts
 * for a storewide full-reduction promotion, checks them, and sends them to the server. onCreate
 * sets the layout and then builds the data, the one shared time picker, the labels and the click
 * handlers, in that order, because the handlers rely on the picker and the toast helper made
 * earlier. The two time fields share the picker and keep their choices in startDate and endDate.
 * The submit button runs createMarket, which validates the fields and rebuilds the rules list, and
 * calls submit only when every check passes; submit sends the request and closes the screen with
 * result code 10024 once the server returns an id. The tip button fetches a page address from the
 * server and opens it in a web screen.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.bigkoo.pickerview.TimePickerView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.CreateMarketData;
import com.jd.mrd.jingming.market.data.MarketDesData;
import com.jd.mrd.jingming.market.data.Rule;
import com.jd.mrd.jingming.market.utils.CustomLengthFilter;
import com.jd.mrd.jingming.myinfo.utils.DateTimeChoiceUtils;
import com.jd.mrd.jingming.util.NetUtils;
import com.jd.mrd.jingming.util.TextStyleUtils;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.Date;

/**
 * 创建营销活动
 */

public class CreateMarketActivity extends BaseActivity {
    /**
     * Created in initData; every toast on this screen, whether from validation, a time choice or a
     * network reply, goes through this one instance.
     */
    private ShowTools mShowTools;



    /**
     * A single picker serves both time fields. Each field's click replaces its select listener
     * before showing it, so a selection always goes to the field that opened the picker last.
     */
    private TimePickerView pvTime;
    /**
     * A null value means no start has been chosen or the last choice was rejected. createMarket
     * and the end-time field both test for null.
     */
    private Date startDate;
    /**
     * Kept strictly after startDate: the start callback clears it when a newly chosen start is not
     * earlier than it.
     */
    private Date endDate;
    /**
     * Set by createMarket from the trimmed input and read later by submit, so submit relies on
     * createMarket having run first.
     */
    private String name;
    /**
     * Rebuilt by each submit attempt in tier order, holding one to three Rule entries, and passed
     * as-is to the create request.
     */
    private ArrayList<Rule> rules;
    /**
     * The parsed amounts are kept in fields so that tier 3 can be compared with tier 2 or tier 1.
     * Values from earlier attempts stay in place, but tier 3 reads man_2 and jian_2 only when row
     * 2 is visible, and in that case they were parsed in the same run.
     */
    private int man_1 = 0;
    private int man_2 = 0;
    private int man_3 = 0;
    private int jian_1 = 0;
    private int jian_2 = 0;
    private int jian_3 = 0;
    /**
     * Pattern used both for the labels showing the chosen times and for the time strings sent in
     * the create request, so what the user sees matches what is sent.
     */
    private String regex = "yyyy-MM-dd HH:mm";

    @InjectView(id = R.id.create_market_start_time)
    private TextView create_market_start_time;
    @InjectView(id = R.id.create_market_end_time)
    private TextView create_market_end_time;


    @InjectView(id = R.id.create_market_back)
    private ImageView create_market_back;
    @InjectView(id = R.id.create_market_tip)
    private ImageView create_market_tip;


    @InjectView(id = R.id.create_market_choice_start_time)
    private TextView create_market_choice_start_time;
    @InjectView(id = R.id.create_market_choice_end_time)
    private TextView create_market_choice_end_time;
    @InjectView(id = R.id.market_type)
    private TextView market_type;

    @InjectView(id = R.id.input_market_name)
    private EditText input_market_name;

    @InjectView(id = R.id.input_rule_man_1)
    private EditText input_rule_man_1;
    @InjectView(id = R.id.input_rule_jian_1)
    private EditText input_rule_jian_1;


    @InjectView(id = R.id.remove_rule_2)
    private ImageView remove_rule_2;
    @InjectView(id = R.id.add_rule)
    private ImageView add_rule;
    @InjectView(id = R.id.input_rule_man_2)
    private EditText input_rule_man_2;
    @InjectView(id = R.id.input_rule_jian_2)
    private EditText input_rule_jian_2;
    /**
     * Whether this row is visible decides whether tier 2 is validated and sent; hiding the row
     * leaves its text in the fields.
     */
    @InjectView(id = R.id.rl_rule_2)
    private RelativeLayout rl_rule_2;


    @InjectView(id = R.id.remove_rule_3)
    private ImageView remove_rule_3;
    @InjectView(id = R.id.input_rule_man_3)
    private EditText input_rule_man_3;
    @InjectView(id = R.id.input_rule_jian_3)
    private EditText input_rule_jian_3;
    @InjectView(id = R.id.rl_rule_3)
    private RelativeLayout rl_rule_3;

    @InjectView(id = R.id.create_market_cancel)
    private Button create_market_cancel;
    @InjectView(id = R.id.create_market_submit)
    private Button create_market_submit;

    /**
     * Shown when a tier's threshold is not above its reduction. rule_tip_2 is shown when the tiers
     * are not in ascending order. Both are hidden when any amount field gains focus and after
     * validation succeeds.
     */
    @InjectView(id = R.id.rule_tip_1)
    private TextView rule_tip_1;
    @InjectView(id = R.id.rule_tip_2)
    private TextView rule_tip_2;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_market);
        initData();
        initDateTimePicker();
        initTextView();
        initListener();
    }

    private void initData(){
        // The 3 is only an initial capacity; the limit of three tiers comes from the three rows in
        // the layout.
        rules=  new ArrayList<Rule>(3);
        mShowTools=new ShowTools();

        //限制输入框的长度为30
        input_market_name.setFilters(new InputFilter[]{new CustomLengthFilter(30)});
    }

    private void initDateTimePicker(){
        // 时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        // The picker opens at the current time. The start rule is checked only after a selection,
        // not limited by the picker itself.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        pvTime.resetMinutes(new int[]{0, 30});
    }

    private void initTextView(){

        // Plain label text followed by the type name, appended at 0.9 of the normal text size.
        market_type.setText("活动类型：");
        market_type.append(TextStyleUtils.getTextSize("全场商品满减",0.9f));

        initTimeText(create_market_start_time, "活动开始时间：", "(开始活动必须晚于当前时间)");
        initTimeText(create_market_end_time, "活动结束时间：", "(结束活动必须晚于活动开始时间)");


    }


    /**
     * Builds a two-line label: the title in the darker colour at full size, then the description
     * on a new line in the lighter colour at 0.75 size. A null view is skipped and nothing is
     * drawn.
     */
    private void initTimeText(TextView textView, String title, String description) {
        if (textView != null) {
            textView.setText(TextStyleUtils.getAllTextColorWithSize(title, Color.
                    parseColor("#555555"), 1.0f));
            textView.append("\n");
            textView.append(TextStyleUtils.getAllTextColorWithSize(description,
                    Color.parseColor("#888888"), 0.75f));
        }
    }

    private void initListener() {
        create_market_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        create_market_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNetworkUrl();
            }
        });

        create_market_choice_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end field makes the same two calls before showing, so the shared picker is
                // prepared the same way whichever field opens it.
                pvTime.setHour(0);
                pvTime.initMinutes();

                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        // Debug log of the cutoff time, formatted with the display pattern; it has
                        // no effect on the outcome.
                        DLog.e("choice date",DateTimeChoiceUtils.formatDate(DateTimeChoiceUtils.
                                getAfterNowDate(1),regex));
                        // The selection must be strictly after whatever getAfterNowDate(1) returns
                        // when the callback runs. If it is not, the start is cleared, the label
                        // returns to the placeholder and a toast explains the rule.
                        if (date.after(DateTimeChoiceUtils.getAfterNowDate(1))) {
                            startDate = date;
                            create_market_choice_start_time.setText(DateTimeChoiceUtils.formatDate(date,
                                    regex));
                            // A new start can make an existing end invalid. For example, with the
                            // end at 10:00, a new start of 10:00 clears the end because it is not
                            // strictly after, while a start of 09:30 keeps it.
                            if (endDate != null && !endDate.after(date)) {
                                endDate = null;
                                create_market_choice_end_time.setText("选择时间");
                            }
                        } else {
                            startDate = null;
                            create_market_choice_start_time.setText("选择时间");
                            mShowTools.toast("开始活动必须晚于当前时间");
                        }

                    }

                });
                pvTime.show();
            }
        });

        create_market_choice_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a start time the picker is not shown at all, and any earlier end choice
                // is cleared, so an end never exists without a start.
                if(startDate==null){
                    mShowTools.toast("请先选择开始活动时间！");
                    create_market_choice_end_time.setText("选择时间");
                    endDate=null;
                }else {
                    pvTime.setHour(0);
                    pvTime.initMinutes();

                    pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date) {
                            // startDate is read when the selection is made, and equal times are
                            // rejected. For example, with the start at 09:00, picking 09:00 clears
                            // the end and shows the toast.
                            if (date.after(startDate)) {
                                endDate = date;
                                create_market_choice_end_time.setText(DateTimeChoiceUtils.formatDate(date,
                                        regex));
                            } else {
                                endDate = null;
                                create_market_choice_end_time.setText("选择时间");
                                mShowTools.toast("结束活动必须晚于活动开始时间");
                            }

                        }

                    });
                    pvTime.show();
                }



            }
        });

        // Shows row 2 first and then row 3; once both are visible, further clicks do nothing. Rows
        // can be hidden on their own, so if only row 3 is showing, the next click shows row 2.
        add_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rl_rule_2.getVisibility()!=View.VISIBLE) {
                    rl_rule_2.setVisibility(View.VISIBLE);
                }else if(rl_rule_3.getVisibility()!=View.VISIBLE){
                    rl_rule_3.setVisibility(View.VISIBLE);
                }
            }
        });

        remove_rule_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing only hides the row. The amounts already typed stay in its fields and
                // are checked again if the row is shown later.
                if(rl_rule_2.getVisibility()==View.VISIBLE)
                    rl_rule_2.setVisibility(View.GONE);
            }
        });

        remove_rule_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rl_rule_3.getVisibility()==View.VISIBLE)
                    rl_rule_3.setVisibility(View.GONE);
            }
        });

        create_market_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        create_market_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMarket();
            }
        });

        // One shared focus listener covers all six amount fields, whichever row they are in.
        input_rule_man_1.setOnFocusChangeListener(listener);
        input_rule_man_2.setOnFocusChangeListener(listener);
        input_rule_man_3.setOnFocusChangeListener(listener);
        input_rule_jian_1.setOnFocusChangeListener(listener);
        input_rule_jian_2.setOnFocusChangeListener(listener);
        input_rule_jian_3.setOnFocusChangeListener(listener);
    }

    private View.OnFocusChangeListener listener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus clears both rule hints so the user starts editing with no stale
            // warning; losing focus changes nothing.
            if(hasFocus){
                isShowTip1(false);
                isShowTip2(false);
            }
        }
    };

    /**
     * 请求网络获取营销说明对应的地址
     */
    private void requestNetworkUrl(){
        RequestEntity requestEntity = ServiceProtocol.getUrl("5");
        JmDataRequestTask dataRequestTask = new JmDataRequestTask<>(this, false);
        dataRequestTask.execute(requestEntity, MarketDesData.class, new JmDataRequestTask
                .JmRequestListener<MarketDesData>() {
            @Override
            public boolean onSuccess(MarketDesData response) {

                // A web screen opens only when the response, its result and a non-empty url are
                // all present; the url goes in as the cordova_url extra with a fixed title. Any
                // other reply shows a toast.
                if(response!=null&&response.result!=null&&!TextUtils.isEmpty(response.result.url)){

                    //Cordova*Activity接入
                    Intent mIntent = new Intent(CreateMarketActivity.this, CordovaWebActivity.class);
                    mIntent.putExtra("cordova_url",response.result.url);
                    mIntent.putExtra("title","营销规则");
                    startActivity(mIntent);
                }else {
                    mShowTools.toast("无法获取营销说明地址");
                }
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {

                // This screen does nothing itself when the request fails.
                return false;
            }
        });
    }

    private void createMarket(){
        // The network is checked first, so no field is validated while offline.
        if(!NetUtils.isNetworkAvailable()){
            mShowTools.toast("请检查网络连接，稍后再试");
        }else {

            // Checks run in order: name, start, end, tier-1 threshold, tier-1 reduction. The first
            // failure shows a toast and stops the chain, and an empty amount field receives focus.
            // Input that is only whitespace counts as empty.
            name = input_market_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                mShowTools.toast("请输入活动名称");
            } else if (startDate == null) {
                mShowTools.toast("请选择开始时间");
            } else if (endDate == null) {
                mShowTools.toast("请选择结束时间");
            }else if(TextUtils.isEmpty(input_rule_man_1.getText().toString().trim())){
                mShowTools.toast("请输入满金额");
                input_rule_man_1.requestFocus();
            }else if(TextUtils.isEmpty(input_rule_jian_1.getText().toString().trim())){
                mShowTools.toast("请输入减金额");
                input_rule_jian_1.requestFocus();
            }else {

                // Cleared before rebuilding so repeated submits do not pile up tiers from earlier
                // attempts; an attempt that fails partway leaves a partial list, which the next
                // attempt clears.
                rules.clear();
                try {
                    // Integer.parseInt throws for text that is not a whole number in int range,
                    // such as "12.5". The catch below then stops the attempt before anything is
                    // sent.
                    man_1 = Integer.parseInt(input_rule_man_1.getText().toString().trim());
                    jian_1 = Integer.parseInt(input_rule_jian_1.getText().toString().trim());

                    // Each tier needs both amounts above zero and the threshold above the
                    // reduction. For example, 100 and 100 fails the third check, which selects the
                    // reduction text and shows tip 1.
                    if (man_1 <= 0) {
                        mShowTools.toast("满金额必须大于0");
                        input_rule_man_1.setSelection(0, input_rule_man_1.getText().length());
                        return;
                    }
                    if (jian_1 <= 0) {
                        mShowTools.toast("减金额必须大于0");
                        input_rule_jian_1.setSelection(0, input_rule_jian_1.getText().length());
                        return;
                    }

                    if (man_1 <= jian_1) {
                        mShowTools.toast("满金额必须大于减金额");
                        input_rule_jian_1.setSelection(0, input_rule_jian_1.getText().length());
                        isShowTip1(true);
                        return;
                    }

                    // Amounts are stored as decimal strings through concatenation, so 100 becomes
                    // "100".
                    rules.add(new Rule(man_1 + "", jian_1 + ""));


                    // Tier 2 is checked only while its row is visible, and both of its amounts
                    // must be strictly greater than tier 1's. For example, tier 1 at 100 minus 10
                    // and tier 2 at 200 minus 10 fails the reduction check, since 10 is not
                    // greater than 10, and shows tip 2.
                    if (rl_rule_2.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(input_rule_man_2.getText().toString().trim())) {
                            mShowTools.toast("请输入满金额");
                            input_rule_man_2.requestFocus();
                            return;
                        } else if (TextUtils.isEmpty(input_rule_jian_2.getText().toString().trim())) {
                            mShowTools.toast("请输入减金额");
                            input_rule_jian_2.requestFocus();
                            return;
                        } else {
                            man_2 = Integer.parseInt(input_rule_man_2.getText().toString().trim());
                            jian_2 = Integer.parseInt(input_rule_jian_2.getText().toString().trim());
                            if (man_2 <= 0) {
                                mShowTools.toast("满金额必须大于0");
                                input_rule_man_2.setSelection(0, input_rule_man_2.getText().length());
                                return;
                            }
                            if (jian_2 <= 0) {
                                mShowTools.toast("减金额必须大于0");
                                input_rule_jian_2.setSelection(0, input_rule_jian_2.getText().length());
                                return;
                            }
                            if (man_2 <= jian_2) {
                                mShowTools.toast("满金额必须大于减金额");
                                input_rule_jian_2.setSelection(0, input_rule_jian_2.getText().length());
                                isShowTip1(true);
                                return;
                            }
                            if (man_2 <= man_1) {
                                mShowTools.toast("满金额和减金额必须按从小到大的顺序填写");
                                input_rule_man_2.setSelection(0, input_rule_man_2.getText().length());
                                isShowTip2(true);
                                return;
                            }
                            if (jian_2 <= jian_1) {
                                mShowTools.toast("满金额和减金额必须按从小到大的顺序填写");
                                input_rule_jian_2.setSelection(0, input_rule_jian_2.getText().length());
                                isShowTip2(true);
                                return;
                            } else {
                                rules.add(new Rule(man_2 + "", jian_2 + ""));
                            }

                        }
                    }
                    // Tier 3 is read only while its row is visible, and it is compared with tier 2
                    // when that row is visible, otherwise with tier 1. Example: with tier 2 at 200 minus 30, tier
                    // 3 at 300 minus 50 passes.
                    if (rl_rule_3.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(input_rule_man_3.getText().toString().trim())) {
                            mShowTools.toast("请输入满金额");
                            input_rule_man_3.requestFocus();
                            return;
                        } else if (TextUtils.isEmpty(input_rule_jian_3.getText().toString().trim())) {
                            mShowTools.toast("请输入减金额");
                            input_rule_jian_3.requestFocus();
                            return;
                        } else {
                            man_3 = Integer.parseInt(input_rule_man_3.getText().toString().trim());
                            jian_3 = Integer.parseInt(input_rule_jian_3.getText().toString().trim());
                            if (man_3 <= 0) {
                                mShowTools.toast("满金额必须大于0");
                                input_rule_man_3.setSelection(0, input_rule_man_3.getText().length());
                                return;
                            }
                            if (jian_3 <= 0) {
                                mShowTools.toast("减金额必须大于0");
                                input_rule_jian_3.setSelection(0, input_rule_jian_3.getText().length());
                                return;
                            }
                            if (man_3 <= jian_3) {
                                mShowTools.toast("满金额必须大于减金额");
                                input_rule_jian_3.setSelection(0, input_rule_jian_3.getText().length());
                                isShowTip1(true);
                                return;
                            }
                            if (man_3 <= (rl_rule_2.getVisibility() == View.VISIBLE ? man_2 : man_1)) {
                                mShowTools.toast("满金额和减金额必须按从小到大的顺序填写");
                                input_rule_man_3.setSelection(0, input_rule_man_3.getText().length());
                                isShowTip2(true);
                                return;
                            }
                            if (jian_3 <= (rl_rule_2.getVisibility() == View.VISIBLE ? jian_2 : jian_1)) {
                                mShowTools.toast("满金额和减金额必须按从小到大的顺序填写");
                                input_rule_jian_3.setSelection(0, input_rule_jian_3.getText().length());
                                isShowTip2(true);
                                return;
                            } else {
                                // Tiers are added only after passing every check, so the list is
                                // in ascending threshold and reduction order.
                                rules.add(new Rule(man_3 + "", jian_3 + ""));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // an amount that cannot be parsed must not be submitted
                    return;
                }
                // Both hints are hidden only after every visible tier has passed, just before the
                // request is sent.
                isShowTip1(false);
                isShowTip2(false);
                submit();  //提交
            }
        }
    }

    /**
     * Changes visibility only when the view is not already in the requested state. GONE removes
     * the hint from the layout instead of leaving a blank space.
     */
    private void isShowTip1(boolean isShow){
        if(isShow){
            if(rule_tip_1.getVisibility() != View.VISIBLE)
            rule_tip_1.setVisibility(View.VISIBLE);
        }else {
            if(rule_tip_1.getVisibility() == View.VISIBLE)
                rule_tip_1.setVisibility(View.GONE);
        }
    }

    private void isShowTip2(boolean isShow){
        if(isShow){
            if(rule_tip_2.getVisibility() != View.VISIBLE)
                rule_tip_2.setVisibility(View.VISIBLE);
        }else {
            if(rule_tip_2.getVisibility() == View.VISIBLE)
                rule_tip_2.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the name, both times formatted with the display pattern, and the rules list. This runs
     * only from createMarket after name is set and both dates are known to be non-null.
     */
    private void submit() {
        RequestEntity requestEntity= ServiceProtocol.createMarket(name,DateTimeChoiceUtils.formatDate(startDate, regex),
                DateTimeChoiceUtils.formatDate(endDate, regex),rules);
        JmDataRequestTask dataRequestTask=new JmDataRequestTask<>(this,false);
        dataRequestTask.execute(requestEntity, CreateMarketData.class, new JmDataRequestTask
                .JmRequestListener<CreateMarketData>() {
            @Override
            public boolean onSuccess(CreateMarketData response) {
                // Success requires a non-empty mkid. The server's message is then shown, result
                // code 10024 is set with an empty Intent for the calling screen, and this screen
                // closes. Any other reply leaves the form open so the user can try again.
                if (response != null && response.result != null&&!TextUtils.isEmpty(response.result.mkid)) {
                    mShowTools.toast(response.msg);
                    Intent intent=new Intent();
                    setResult(10024,intent);
                    finish();
                }else {
                    mShowTools.toast("创建营销活动失败");
                }
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                // As with the tip request, this screen does nothing itself on failure.
                return false;
            }
        });
    }

}
