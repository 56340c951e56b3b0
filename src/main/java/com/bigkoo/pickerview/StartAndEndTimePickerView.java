/*
 * Lets the user pick a start and an end date-time on two wheel sets inflated into the base
 * picker's content container, with two tab headers that switch which set is visible. The
 * constructor wires the buttons, the tabs and both WheelTime instances, and seeds both with the
 * current time. setTime, setStartTime and setEndTime reposition the wheels later. On submit,
 * onClick reads both wheels back as text and parses them with WheelTime.dateFormat. It checks them
 * against the current minute and against each other, and only then passes them to the listener and
 * dismisses.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.config.Constant;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 自定义活动开始和结束时间选择控件
 */
@NBSInstrumented
public class StartAndEndTimePickerView extends BasePickerView implements
        View.OnClickListener {

    private View btnSubmit, btnCancel;
    private TextView tvTitle;
    /**
     * Start wheels live inside timepickerview and end wheels inside timepicker_end; the end
     * instance is always given the five wv_* wheels explicitly.
     */
    private final WheelTime wheelTime;
    private final WheelTime endwheelTime;

    private final RelativeLayout rl_startTime;
    private final TextView tv_startTime;
    private final View indic1;

    private final RelativeLayout rl_endTime;
    private final TextView tv_endTime;
    private final View indic2;

    private final View timepickerview;
    private final View timepicker_end;

    /**
     * The end picker's wheels, found by their *_end ids and passed to every endwheelTime.setPicker
     * call.
     */
    private final WheelView wv_year;
    private final WheelView wv_month;
    private final WheelView wv_day;
    private final WheelView wv_hours;
    private final WheelView wv_mins;

    private OnTimeSelectListener timeSelectListener;

    public StartAndEndTimePickerView(Context context, TimePickerView.Type type) {
        super(context);
        LayoutInflater.from(context)
                .inflate(R.layout.sdepickerview_time, contentContainer);

        // 确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        // onClick goes by these tags: "cancel" dismisses, and any other tag is handled as submit.
        btnSubmit.setTag("submit");
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag("cancel");
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        rl_startTime = (RelativeLayout) findViewById(R.id.rl_startTime);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        // Start tab: shows the start wheels, hides the end wheels and highlights the start label;
        // its indicator becomes 2 × Constant.density high and the other 1 ×. indic1 and indic2 are
        // assigned further down, which works because they are read only when a click comes after
        // construction.
        rl_startTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                timepickerview.setVisibility(View.VISIBLE);
                timepicker_end.setVisibility(View.GONE);
                tv_startTime.setTextColor(Color.parseColor("#0072e0"));
                tv_endTime.setTextColor(Color.parseColor("#666666"));
                indic1.setBackgroundColor(Color.parseColor("#0072e0"));
                indic2.setBackgroundColor(Color.parseColor("#eeeeee"));
                indic1.getLayoutParams().height = (int) (2 * Constant.density);
                indic2.getLayoutParams().height = (int) (1 * Constant.density);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        indic1 = findViewById(R.id.indic1);
        rl_endTime = (RelativeLayout) findViewById(R.id.rl_endTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        // End tab mirrors the start tab: end wheels shown, end label highlighted and indic2 made
        // the thicker indicator.
        rl_endTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                timepickerview.setVisibility(View.GONE);
                timepicker_end.setVisibility(View.VISIBLE);
                tv_startTime.setTextColor(Color.parseColor("#666666"));
                tv_endTime.setTextColor(Color.parseColor("#0072e0"));
                indic2.setBackgroundColor(Color.parseColor("#0072e0"));
                indic1.setBackgroundColor(Color.parseColor("#eeeeee"));
                indic1.getLayoutParams().height = (int) (1 * Constant.density);
                indic2.getLayoutParams().height = (int) (2 * Constant.density);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        indic2 = findViewById(R.id.indic2);

        this.timepickerview = findViewById(R.id.timepicker);
        this.timepicker_end = findViewById(R.id.timepicker_end);

        // 时间转轮
        wheelTime = new WheelTime(timepickerview, type);
        endwheelTime = new WheelTime(timepicker_end, type);

        // 默认选中当前时间
        Calendar calendar = Calendar.getInstance();
        // Both pickers open at the current time; Calendar.MONTH is zero-based and passed to
        // setPicker unchanged, as in setStartTime and setEndTime.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, hours, minute);

        this.wv_year = (WheelView) findViewById(R.id.year_end);
        this.wv_month = (WheelView) findViewById(R.id.month_end);
        this.wv_day = (WheelView) findViewById(R.id.day_end);
        this.wv_hours = (WheelView) findViewById(R.id.hour_end);
        this.wv_mins = (WheelView) findViewById(R.id.min_end);
        // The end overload also receives the *_end wheels found just above, so they must be looked
        // up before this call.
        endwheelTime.setPicker(year, month, day, hours, minute, wv_year, wv_month, wv_day, wv_hours, wv_mins);
    }

    /**
     * The two halves are independent, and each one falls back to the current time when its date is
     * null.
     */
    public void setTime(Date startDate, Date endDate) {
        setStartTime(startDate);
        setEndTime(endDate);
    }

    // 设置开始时间
    public void setStartTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date selects the current time instead of failing.
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year, month, day, hours, minute;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, hours, minute);
    }

    // 设置结束时间
    public void setEndTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year, month, day, hours, minute;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Same conversion as setStartTime, but aimed at the end wheels through the stored wv_*
        // views.
        endwheelTime.setPicker(year, month, day, hours, minute, wv_year, wv_month, wv_day, wv_hours, wv_mins);
    }

    /**
     * Truncates a date to whole minutes by printing year-month-day hour:minute and parsing that
     * text back with WheelTime.dateFormat. month + 1 turns the zero-based Calendar month into the
     * calendar number, e.g. MONTH 11 becomes 12. A null date means now. If parsing fails, the
     * trace is printed and the result is data_min's initial value, the current untruncated time.
     */
    public Date formatTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        Date data_min = new Date();
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year, month, day, hours, minute;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-").append(month + 1).append("-").append(day).append(" ").append(hours).append(":").append(minute);
        try {
            data_min = WheelTime.dateFormat.parse(sb.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data_min;
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        // Applies the same looping setting to the start and end wheel sets.
        wheelTime.setCyclic(cyclic);
        endwheelTime.setCyclic(cyclic);
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        String tag = (String) v.getTag();
        if (tag.equals("cancel")) {
            dismiss();
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // With no listener set, submit skips validation and only dismisses.
        if (timeSelectListener != null) {
            try {
                Date startDate = WheelTime.dateFormat.parse(wheelTime
                        .getTime());
                Date endDate = WheelTime.dateFormat.parse(endwheelTime.getTime());
                // Current time cut to the minute, so a start in the current minute passes: now
                // 10:30:45 becomes 10:30:00, and a start of 10:30 is not before it.
                Date startAndEndTime = formatTime(new Date());
                // On a failed check a toast appears and the method returns without dismissing,
                // leaving the picker open for correction; the trace exit call is repeated on every
                // return path.
                if (startDate.before(startAndEndTime)) {
                    new ShowTools().toast("\u5f00\u59cb\u6d3b\u52a8\u5fc5\u987b\u665a\u4e8e\u5f53\u524d\u65f6\u95f4");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // !after also rejects equal times, so the end must be strictly later than the
                // start.
                if (!endDate.after(startDate)) {
                    new ShowTools().toast("\u7ed3\u675f\u65f6\u95f4\u5fc5\u987b\u665a\u4e8e\u5f00\u59cb\u65f6\u95f4");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                timeSelectListener.onTimeSelect(startDate, endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Called only with a start not before the current minute and an end strictly after the start.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date startDate, Date endDate);
    }

    public void setOnTimeSelectListener(
            OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }
}
