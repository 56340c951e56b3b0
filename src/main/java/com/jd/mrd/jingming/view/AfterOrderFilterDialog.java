/*
 * Presents a filter dialog for after-sale orders in which the user picks one of seven status codes
 * and a start and end date, then reports the choice to the Handler supplied by its owner. Dates
 * are picked on year, month and day wheels inside a nested AlertDialog and are limited to the span
 * from three months before construction up to the construction day. The yArray and pArray labels
 * and the day wheel are rebuilt from those two bounds each time the picker opens or a wheel stops
 * scrolling. Confirm rejects a start after the end, fills a shared AfterOrderQuery, records the
 * choice with save and sends message 1016 carrying the query; Cancel sends 1015. forback later
 * writes the recorded choice back into the views.
 */
package com.jd.mrd.jingming.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.JodaUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.aftersale.data.AfterOrderQuery;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DateFormatUtils;
import com.weltetia.common.ui.ArrayWheelAdapter;
import com.weltetia.common.ui.NumericWheelAdapter;
import com.weltetia.common.ui.OnWheelScrollListener;
import com.weltetia.common.ui.WheelView;
import com.weltetia.common.utils.ShowTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Expected lifecycle: build with the four-argument constructor, show the dialog so onCreate
 * injects the views and wires the clicks, then call forback on later showings to restore the last
 * confirmed filter.
 */
public class AfterOrderFilterDialog extends Dialog {

    @InjectView(id = R.id.btnBookOrderDateFrom)
    private Button btnBookOrderDateFrom;

    @InjectView(id = R.id.btnBookOrderDateTo)
    private Button btnBookOrderDateTo;

    @InjectView(id = R.id.filter_rg_after)
    private RadioGroup filter_rg_afterorder;

    @InjectView(id = R.id.filter_rb_after1)
    private RadioButton filter_rb_after1;
    @InjectView(id = R.id.filter_rb_after2)
    private RadioButton filter_rb_after2;
    @InjectView(id = R.id.filter_rb_after3)
    private RadioButton filter_rb_after3;
    @InjectView(id = R.id.filter_rb_after4)
    private RadioButton filter_rb_after4;
    @InjectView(id = R.id.filter_rb_after5)
    private RadioButton filter_rb_after5;
    @InjectView(id = R.id.filter_rb_after6)
    private RadioButton filter_rb_after6;
    @InjectView(id = R.id.filter_rb_after7)
    private RadioButton filter_rb_after7;


    @InjectView(id = R.id.btnConfirm)
    private Button btnConfirm;

    @InjectView(id = R.id.btnCancel)
    private Button btnCancel;

    private int order_style = 1;

    @InjectView(id = R.id.filter_ll_waitorder)
    private  LinearLayout filter_ll_waitorder;

    @InjectView(id = R.id.filter_ll_all)
    private  LinearLayout filter_ll_all;

    @InjectView(id = R.id.filter_ll_after)
    private  LinearLayout filter_ll_after;

    /**
     * One query object is reused across every Confirm and sent in the message bundle, so its
     * fields keep the values of the previous Confirm until they are overwritten.
     */
    private AfterOrderQuery query = new AfterOrderQuery();

    /**
     * Status code "0" to "6" of the currently highlighted button; it is copied into the query only
     * on Confirm.
     */
    private String orderStatusType = "0";

    private LayoutInflater inflater = null;
    private boolean startDateflag = false;
    private boolean endDateflag = false;
    /**
     * Status code of the last Confirm, stored by save and read by forback; it stays "" until the
     * first Confirm, and no forback branch matches "".
     */
    private String filterType = "";
    private Boolean changeedGroup = false;

    /**
     * Sets up everything the picker and the buttons need: the handler, the inflater used by
     * getDataPick, and the bounds currentdata (now) and mindata (now minus three months).
     * startDate and endDate start as today minus 6 days and today, the same defaults initView
     * shows, so forback before any Confirm restores that seven-day range.
     */
    public AfterOrderFilterDialog(Context context, int theme, Handler handler, int orderstatus) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
        this.orderStatusType = "0";
        this.currentdata = Calendar.getInstance();
        currentdata.setTime(new Date());

        mindata = Calendar.getInstance();
        mindata.setTime(new Date());
        // Calendar.add rolls the year back when needed, so three months before February lands in
        // November of the previous year, which is the case getDataPick handles with two year
        // entries.
        mindata.add(Calendar.MONTH, -3);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        startDate = JodaUtils.formatDate(JodaUtils.addDay(JodaUtils.parseDate(JodaUtils.getCurrentDate()), -6));
        endDate = JodaUtils.getCurrentDate();
        filterType = "";
    }

    private Handler handler;
    private Context context;

    /**
     * Sets only the context, so handler, inflater, mindata and currentdata remain null; the date
     * buttons, Confirm and Cancel all read them.
     */
    public AfterOrderFilterDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_search);
        order_style = CommonBase.getListType();
        // Injection has to run after setContentView so the annotated views exist in the layout;
        // initView and initclick both dereference the injected fields, so they must come after it.
        Injector.injectInto(this);
        initView();
        initclick();
    }


    private void initclick() {
        allOnclick();
    }

    private void allOnclick() {
        // Each of the seven buttons sets its own code, "0" for the first through "6" for the
        // seventh, and swaps backgrounds so only it shows the clicked drawable; forback repeats
        // the same mapping from filterType.
        filter_rb_after1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusType = "0";
                filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
        });
        filter_rb_after2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusType = "1";
                filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
        });

        filter_rb_after3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusType = "2";
                filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
        });
        filter_rb_after4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                orderStatusType = "3";
                filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
        });
        filter_rb_after5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusType = "4";
                filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
        });
        filter_rb_after6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusType = "5";
                filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);

            }
        });
        filter_rb_after7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusType = "6";
                filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_click);
            }
        });

    }


    private void initView() {


        // The shared layout holds three filter sections, and only the after-sale section is shown
        // here.
        filter_ll_waitorder.setVisibility(View.GONE);
        filter_ll_all.setVisibility(View.GONE);
        filter_ll_after.setVisibility(View.VISIBLE);

        new DateTime().toString("HH");

        // Start defaults to six days before today and end to today, a seven-day range inclusive of
        // both ends.
        btnBookOrderDateFrom.setText(JodaUtils.formatDate(JodaUtils.addDay(JodaUtils.parseDate(JodaUtils.getCurrentDate()), -6)));
        btnBookOrderDateTo.setText(JodaUtils.getCurrentDate());

    }

    @OnClick(id = R.id.btnBookOrderDateFrom)
    public void btnBookOrderDateFromSetOnClickListener() {
        // The button's current text is the starting point of the picker, so it must be a
        // year-month-day string that getDataPick can split on "-".
        startDateflag = true;
        // Type 1 tells the picker's confirm handler to write the result back into the From button.
        this.showPopwindow(this.getDataPick(btnBookOrderDateFrom.getText().toString()), btnBookOrderDateFrom, 1);
    }

    @OnClick(id = R.id.btnBookOrderDateTo)
    public void btnBookOrderDateToSetOnClickListener() {
        endDateflag = true;
        // Type 2 routes the picked date to the To button.
        this.showPopwindow(this.getDataPick(btnBookOrderDateTo.getText().toString()), btnBookOrderDateTo, 2);
    }

    /**
     * Writes a date chosen on a platform DatePicker into the From button; monthOfYear arrives
     * zero-based from DatePicker and is passed on as is to DateFormatUtils.
     */
    private DatePickerDialog.OnDateSetListener callBackBookOrderDateFrom = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // 修改时间显示
            btnBookOrderDateFrom.setClickable(true);
            btnBookOrderDateFrom.setText(DateFormatUtils.getDateStrFromCalendar(year, monthOfYear, dayOfMonth));
        }
    };


    private DatePickerDialog.OnDateSetListener callBackBookOrderDateTo = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            btnBookOrderDateTo.setClickable(true);
            btnBookOrderDateTo.setText(DateFormatUtils.getDateStrFromCalendar(year, monthOfYear, dayOfMonth));
        }
    };


    @OnClick(id = R.id.btnCancel)
    public void btnCancelSetOnClickListener() {

        // The owner is told of the cancel before the query flag is cleared and the dialog closes.
        handler.sendEmptyMessage(1015);
        query.isSetQuery = false;
        cancel();
    }

    @OnClick(id = R.id.btnConfirm)
    public void btnConfirmSetOnClickListener() {


        // Both dates come from the button texts, which only the picker, initView and forback
        // write.
        String start = getDateTimeStr(btnBookOrderDateFrom);
        String end = getDateTimeStr(btnBookOrderDateTo);
        // Parsing with single-letter month and day fields accepts both padded and unpadded
        // numbers, so "2-5" and "02-05" give the same date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            Date date1 = sdf.parse(start);
            Date date3 = sdf.parse(end);
            // Equal dates pass; a start of 3-15 against an end of 3-10 shows the toast and
            // returns, leaving the dialog open and the query unchanged.
            if (date1.getTime() > date3.getTime()) {
                new ShowTools().toastBottom("起始时间需早于终止时间");
                return;
            }
            query.orderEndTime = end;
            query.orderStartTime = start;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        query.orderStatusType = orderStatusType;

        query.isSetQuery = true;
        // Records the confirmed range and status so forback can restore them the next time the
        // dialog is shown.
        save(start, end, orderStatusType);
        this.getOrderStatusString();
        // The owner's handler receives what 1016 with the query under the key "query", after which
        // the dialog closes.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("query", query);
        message.setData(bundle);
        message.what = 1016;
        handler.sendMessage(message);
        cancel();
    }

    @NonNull
    private String getOrderStatusString() {
        String status = "全部";
        if ("0".equals(orderStatusType)) {
            status = "全部";
        } else if ("1".equals(orderStatusType)) {
            status = "退款";
        } else if ("2".equals(orderStatusType)) {
            status = "退货";
        } else if ("3".equals(orderStatusType)) {
            status = "直赔";
        } else if ("4".equals(orderStatusType)) {
            status = "补货";
        } else if ("5".equals(orderStatusType)) {
            status = "换新";
        } else if ("6".equals(orderStatusType)) {
            status = "售后申诉";
        }
        return status;
    }

    /**
     * Returns the button text, or null when the text is empty.
     */
    protected String getDateTimeStr(Button startDayBtn) {
        String start = null;
        if (startDayBtn.getText().toString() != null && !"".equals(startDayBtn.getText().toString())) {
            String startDay = startDayBtn.getText().toString();
            start = startDay;
        }
        return start;
    }

    View dateView;
    Boolean isShown = false;
    WindowManager mWindowManager;

    /**
     * Does nothing unless a view is marked shown and present; after removing it the flag is
     * cleared so a second call is a no-op.
     */
    public void hidePopupWindow() {
        if (isShown && (null != dateView)) {
            mWindowManager.removeView(dateView);
            isShown = false;
        }
    }

    PopupWindow menuWindow;

    /**
     * Wraps the wheel view from getDataPick in a DelDialog; type picks which date button receives
     * the confirmed date.
     */
    private void showPopwindow(View view, View views, final int type) {
        final DelDialog iphone_dialog = new DelDialog(context, R.style.Translucent_NoTitle, view);
        Window win = iphone_dialog.getWindow();
        // Width is the screen width from Constant minus 40 density-scaled units; height is a fixed
        // 300 pixels.
        win.setLayout((int) (Constant.width - 40 * Constant.density), 300);
        // Back and outside touches do not close the picker, so only its two text buttons dismiss
        // it.
        iphone_dialog.setCancelable(false);
        iphone_dialog.show();
        // Clearing these flags after show lets the window take focus and the soft input method, as
        // the next line requests.
        iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        iphone_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView alert_cancel = (TextView) iphone_dialog.findViewById(R.id.cancel);
        TextView alert_comfirm = (TextView) iphone_dialog.findViewById(R.id.set);
        alert_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iphone_dialog.dismiss();
            }
        });

        alert_comfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Turns the three wheel positions into a "y-M-d" string using the same yArray and
                // pArray that built the wheels, so those arrays must match the current adapters.
                int firstdata = 0;
                String dateStr = "";
                // the first month of the range starts at the minimum day, not at 1
                if ((mindata.get(Calendar.MONTH) + 1) == (Integer.parseInt(pArray[month.getCurrentItem()]))) {
                    // With mindata on day 17, wheel index 2 in the minimum month means day 19,
                    // while in any other month index 2 means day 3.
                    firstdata = mindata.get(Calendar.DAY_OF_MONTH);
                    dateStr = yArray[years.getCurrentItem()] + "-" + pArray[month.getCurrentItem()] + "-" + (day.getCurrentItem() + firstdata);
                } else {
                    firstdata = 1;
                    dateStr = yArray[years.getCurrentItem()] + "-" + pArray[month.getCurrentItem()] + "-" + (day.getCurrentItem() + firstdata);
                }
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
                    Date date1 = null;
                    date1 = sdf.parse(dateStr);
                    Date date3 = new Date(System.currentTimeMillis());
                    // A picked date later than the current time shows the same toast as Confirm's
                    // order check and keeps the picker open.
                    if (date1.getTime() > date3.getTime()) {
                        new ShowTools().toastBottom("起始时间需早于终止时间");
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The chosen date is written only after a successful check, into the button
                // selected by type.
                iphone_dialog.dismiss();
                if (type == 1) {
                    btnBookOrderDateFrom.setText(dateStr);
                }
                if (type == 2) {

                    btnBookOrderDateTo.setText(dateStr);
                }

            }
        });
    }

    /**
     * AlertDialog whose content is set in onCreate to the view passed at construction, which lets
     * showPopwindow size and style the window before showing it.
     */
    public class DelDialog extends AlertDialog {
        private String text = null;
        View view;

        public DelDialog(Context context, int theme, View v) {
            super(context, theme);
            this.view = v;
        }

        public DelDialog(Context context, int theme, String text) {
            super(context, theme);
            this.text = text;
        }

        protected DelDialog(Context context, View v) {
            super(context);
            this.view = v;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The view must not already have a parent, so each picker needs a freshly inflated
            // view, as getDataPick provides.
            setContentView(view);

        }
    }

    /**
     * Sets this dialog's window alpha; values run from 0.0 (transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private WheelView years;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView mins;
    /**
     * These values are captured once, when the dialog object is built.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    private final int minute = calendar.get(Calendar.MINUTE);
    private final int year = calendar.get(Calendar.YEAR);
    private final int monthOfYear = calendar.get(Calendar.MONTH);
    private final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * Earliest pickable date, three months before construction; its month and day bound the first
     * month on the wheels.
     */
    private Calendar mindata;
    /**
     * Latest pickable date, the construction time; its month and day bound the last month on the
     * wheels.
     */
    private Calendar currentdata;
    /**
     * Labels on the year and month wheels; the scroll listeners and the picker's confirm handler
     * index them by wheel position, so they must be replaced together with the wheel adapters.
     */
    String yArray[];
    String pArray[];
    String dArray[];

    /**
     * Inflates a fresh picker view and fills its wheels from mindata and currentdata, preselecting
     * the year, month and day parsed from dates.
     */
    private View getDataPick(String dates) {
        // Expects at least three parts, year first; a shorter text or a non-number month or day
        // throws here.
        String[] strDate = dates.split("-");
        int selectmonth = Integer.parseInt(strDate[1]);
        String y = strDate[0];
        // Reformatting the month as an int drops any leading zero, so "03" matches the unpadded
        // label "3" in pArray.
        String m = selectmonth + "";
        String d = strDate[2];
        int yar = 0, mar = 0;
        int i = 0;
        View view = inflater.inflate(R.layout.datapick, null);
        years = (WheelView) view.findViewById(R.id.year);
        years.setLabel("年");
        years.setCyclic(false);
        years.addScrollingListener(yearscrollListener);
        month = (WheelView) view.findViewById(R.id.month);
        month.setLabel("月");
        month.setCyclic(false);
        month.addScrollingListener(monthscrollListener);
        day = (WheelView) view.findViewById(R.id.day);
        day.setLabel("日");
        day.setCyclic(false);
        // The range spans two calendar years when mindata falls in the previous year.
        if (currentdata.get(Calendar.YEAR) != mindata.get(Calendar.YEAR)) {
            yArray = new String[2];
            yArray[0] = mindata.get(Calendar.YEAR) + "";
            yArray[1] = currentdata.get(Calendar.YEAR) + "";

            for (i = 0; i < yArray.length; i++) {
                if (yArray[i].equals(y)) {
                    // If the year text matches neither entry, yar stays 0 and the earlier year is
                    // shown.
                    yar = i;
                }
            }

            years.setAdapter(new ArrayWheelAdapter<String>(yArray));
            years.setCurrentItem(yar);
            int minmonth = mindata.get(Calendar.MONTH) + 1;
            int currentmonth = currentdata.get(Calendar.MONTH) + 1;
            if (yar == 0) {
                // The earlier year lists months from minmonth to December: with minmonth 11 that
                // is 13 - 11 = 2 labels, "11" and "12".
                pArray = new String[13 - minmonth];
                for (i = 0; i < pArray.length; i++) {
                    pArray[i] = (minmonth + i) + "";
                }
            } else {
                // The later year lists January up to currentmonth: with currentmonth 2 that is "1"
                // and "2".
                pArray = new String[currentmonth];
                for (i = 0; i < pArray.length; i++) {
                    pArray[i] = (i + 1) + "";
                }
            }
            // If the parsed month is not among the labels, mar stays 0 and the first month is
            // shown.
            for (i = 0; i < pArray.length; i++) {
                if (pArray[i].equals(m)) {
                    mar = i;
                }
            }
            month.setAdapter(new ArrayWheelAdapter<String>(pArray));
            month.setCurrentItem(mar);
            // In the two-year case minmonth and currentmonth serve as first_month and last_month
            // for initDay.
            initDay(mindata, currentdata, Integer.parseInt(y), Integer.parseInt(m), Integer
                    .parseInt(d), pArray, minmonth, currentmonth);
        } else {
            // Single-year range: one year entry, and months run from mindata's month to the
            // current one.
            yArray = new String[1];
            yArray[0] = currentdata.get(Calendar.YEAR) + "";
            years.setAdapter(new ArrayWheelAdapter<String>(yArray));

            years.setCurrentItem(0);

            int minmonth = mindata.get(Calendar.MONTH) + 1;
            int currentmonth = currentdata.get(Calendar.MONTH) + 1;
            // With minmonth 3 and currentmonth 6 this gives 6 - 3 + 1 = 4 labels, "3" to "6".
            pArray = new String[currentmonth - minmonth + 1];
            for (i = 0; i < pArray.length; i++) {
                pArray[i] = (minmonth + i) + "";
            }

            for (i = 0; i < pArray.length; i++) {
                if (pArray[i].equals(m)) {
                    mar = i;
                }
            }
            month.setAdapter(new ArrayWheelAdapter<String>(pArray));
            month.setCurrentItem(mar);
            int first_month = Integer.parseInt(pArray[0]);
            int last_month = Integer.parseInt(pArray[pArray.length - 1]);
            initDay(mindata, currentdata, Integer.parseInt(y), Integer.parseInt(m), Integer
                            .parseInt(d), pArray,
                    first_month, last_month);

        }
        return view;
    }


    /**
     * When the year wheel stops, the month labels are rebuilt for that year, the first month is
     * selected and the day wheel is reset to its first entry; any exception is printed and
     * ignored.
     */
    OnWheelScrollListener yearscrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override

        public void onScrollingFinished(WheelView wheel) {
            try {
                int n_years = Integer.parseInt(yArray[years.getCurrentItem()]);
                int n_month = 1;
                // Two entries mean the range crosses a year boundary, so the month list depends on
                // which year is selected.
                if (yArray.length > 1) {
                    int minmonth = mindata.get(Calendar.MONTH) + 1;
                    int currentmonth = currentdata.get(Calendar.MONTH) + 1;
                    if (n_years == Integer.parseInt(yArray[0])) {
                        pArray = new String[13 - minmonth];
                        for (int i = 0; i < pArray.length; i++) {
                            pArray[i] = (minmonth + i) + "";
                        }
                    } else {
                        pArray = new String[currentmonth];
                        for (int i = 0; i < pArray.length; i++) {
                            pArray[i] = (i + 1) + "";
                        }
                    }
                    // The first label of the new month list is used as the selected month,
                    // matching the setCurrentItem(0) below.
                    n_month = Integer.parseInt(pArray[0]);


                    initDay(mindata, currentdata, n_years, n_month, -1, pArray, minmonth,
                            currentmonth);
                } else {
                    int minmonth = mindata.get(Calendar.MONTH) + 1;
                    int currentmonth = currentdata.get(Calendar.MONTH) + 1;
                    pArray = new String[currentmonth - minmonth + 1];
                    for (int i = 0; i < pArray.length; i++) {
                        pArray[i] = (minmonth + i) + "";
                    }

                    n_month = Integer.parseInt(pArray[0]);
                    int first_month = Integer.parseInt(pArray[0]);
                    int last_month = Integer.parseInt(pArray[pArray.length - 1]);
                    initDay(mindata, currentdata, n_years, n_month, -1, pArray, first_month,
                            last_month);

                }

                // The month wheel gets its new adapter only after initDay, which already reads the
                // new month list.
                month.setAdapter(new ArrayWheelAdapter<String>(pArray));
                month.setCurrentItem(0);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * When the month wheel stops, only the day wheel is rebuilt, for the selected year and month,
     * and reset to its first day.
     */
    OnWheelScrollListener monthscrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {


        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            try {
                int n_years = Integer.parseInt(yArray[years.getCurrentItem()]);
                int n_month = Integer.parseInt(pArray[month.getCurrentItem()]);
                int minmonth = mindata.get(Calendar.MONTH) + 1;
                int currentmonth = currentdata.get(Calendar.MONTH) + 1;
                // minmonth and currentmonth act as the first and last month for the day range, in
                // both the one-year and two-year cases.
                initDay(mindata, currentdata, n_years, n_month, -1, pArray, minmonth, currentmonth);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Returns the number of days in a month, 31, 30, 28 or 29, and pulls the day wheel back if its
     * position exceeds that length.
     */
    private int getDay(int years, int month) {
        int day_num = 31;
        boolean flag = false;
        // Every year divisible by 4 counts as a leap year here.
        switch (years % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day_num = 31;
                break;
            case 2:
                day_num = flag ? 29 : 28;
                // In February the day wheel's position is capped at the last valid index: on a
                // 28-day February, index 28 or higher becomes 27.
                if (day.getCurrentItem() >= day_num) {
                    day.setCurrentItem(day_num - 1);
                }
                break;
            default:
                day_num = 30;
                // In 30-day months a position on day 31 (index 30) is moved to index 29, day 30.
                if (day.getCurrentItem() + 1 == 31) {
                    day.setCurrentItem(31 - 2);
                }
                break;
        }
        return day_num;
    }

    /**
     * Sets the day wheel's range and position: the first month starts at mindata's day, the last
     * month ends at currentdata's day, and other months span their full length; selectday -1
     * selects the first entry.
     */
    private void initDay(Calendar mindata, Calendar currentdata, int selectyear, int selectmonth,
                         int selectday, String[] pArray, int first_month, int last_month) {
        if (selectmonth == first_month) {
            int firstdata = mindata.get(Calendar.DAY_OF_MONTH);
            // The end of the first month is taken from the current time minus three months, moved
            // to that month's last day, rather than from mindata itself.
            Calendar lastcalendar = Calendar.getInstance();
            lastcalendar.setTime(new Date());
            lastcalendar.add(Calendar.MONTH, -3);
            lastcalendar.set(Calendar.DAY_OF_MONTH, lastcalendar
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            int lastdata = lastcalendar.get(Calendar.DAY_OF_MONTH);
            // With mindata on day 17 of a 30-day month the wheel shows 17 to 30, 14 entries, and
            // index i stands for day 17 + i.
            day.setAdapter(new NumericWheelAdapter(firstdata, lastdata, "%2d"));
            if (selectday != -1) {
                // If selectday falls outside the range, no entry matches and the wheel keeps
                // whatever position it had.
                for (int i = 0; i < lastdata - firstdata + 1; i++) {
                    int current = firstdata + i;
                    if (current == selectday) {
                        day.setCurrentItem(i);
                        break;
                    }
                }
            } else {
                day.setCurrentItem(0);
            }
        } else {
            // The last month is cut off at currentdata's day, so days after the construction day
            // cannot be picked.
            if (selectmonth == last_month) {
                int lastdata = currentdata.get(Calendar.DAY_OF_MONTH);
                day.setAdapter(new NumericWheelAdapter(1, lastdata, "%2d"));
                if (selectday == -1) {
                    day.setCurrentItem(0);
                } else {
                    // Days start at 1 in this range, so day n sits at index n - 1.
                    day.setCurrentItem(selectday - 1);
                }
            } else {
                // getDay runs before the new adapter is set, so its clamp acts on the day wheel's
                // position from the previous range.
                int day_num = getDay(selectyear, selectmonth);
                day.setAdapter(new NumericWheelAdapter(1, day_num, "%2d"));
                if (selectday == -1) {
                    day.setCurrentItem(0);
                } else {
                    day.setCurrentItem(selectday - 1);
                }
            }
        }

    }



    /**
     * Last confirmed date texts, set by the constructor defaults and by save, and written back to
     * the buttons by forback.
     */
    private String startDate;
    private String endDate;

    /**
     * Stores the values from the latest Confirm; only forback reads them back.
     */
    public void save(String date1, String date2, String filter) {
        startDate = date1;
        endDate = date2;
        filterType = filter;
    }

    /**
     * Restores the status highlight and the date buttons from the values recorded by save, undoing
     * any picks the user made before leaving without confirming.
     */
    public void forback() {

        // Before onCreate has run the injected views are null, so nothing is restored.
        if(filter_rb_after1==null){
            return;
        }

        // Only one of these branches can match, and each sets orderStatusType to the same code as
        // filterType; with filterType "" none match and the status is left as it was.
        if (this.filterType.equals("0")) {
            this.orderStatusType = "0";
            filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_click);
            filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
        }
        if (this.filterType.equals("1")) {
            this.orderStatusType = "1";
            filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_click);
            filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
        }
        if (this.filterType.equals("2")) {
            this.orderStatusType = "2";
            filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_click);
            filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);


        }
        if (this.filterType.equals("3")) {
            this.orderStatusType = "3";
            filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_click);
            filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
        }
        if (this.filterType.equals("4")) {

            this.orderStatusType = "4";
            filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_click);
            filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);

        }
        if (this.filterType.equals("5")) {
            this.orderStatusType = "5";
            filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_click);
            filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);

        }
        if (this.filterType.equals("6")) {
            this.orderStatusType = "6";
            filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
            filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_click);

        }

        // Before any Confirm these are the constructor defaults, today minus six days and today.
        this.btnBookOrderDateFrom.setText(startDate);
        this.btnBookOrderDateTo.setText(endDate);

    }
}
