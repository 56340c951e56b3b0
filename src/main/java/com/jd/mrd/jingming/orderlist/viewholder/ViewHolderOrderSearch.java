/*
 * Drives an order filter panel. It inflates view_order_search, injects its widgets, and lets the
 * user pick a status chip, a sort order and a start and end date. Dates come from a wheel picker
 * that only offers days from three months ago up to today. The choices sit in orderStatusType,
 * flag_sort and the two date buttons' text. The filter button copies them into one shared
 * OrderQuery, records them with save, and hands the query to RefreshCallBack. forback and
 * forback_Service later repaint the panel from that record. getDataPick builds the wheels, the two
 * scroll listeners and initDay keep the month and day ranges consistent, and the confirm handler
 * in showPopwindow writes the chosen date back to a button.
 */
package com.jd.mrd.jingming.orderlist.viewholder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.JodaUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.model.OrderQuery;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DateFormatUtils;
import com.weltetia.common.ui.ArrayWheelAdapter;
import com.weltetia.common.ui.NumericWheelAdapter;
import com.weltetia.common.ui.OnWheelScrollListener;
import com.weltetia.common.ui.WheelView;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * 订单搜索
 */
public class ViewHolderOrderSearch {
    /**
     * Replaced in the constructor by CommonBase.getListType(). The value decides which click
     * handlers initclick installs and which label set getOrderTypeString uses. Any value other
     * than 1, 2 or 3 leaves the status chips and sort buttons without listeners.
     */
    private int order_style = 1;//订单列表风格，1、3为普通订单列表，2为售后服务订单列表
    private final Calendar calendar = Calendar.getInstance();
    private final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    private final int minute = calendar.get(Calendar.MINUTE);
    private final int year = calendar.get(Calendar.YEAR);
    private final int monthOfYear = calendar.get(Calendar.MONTH);
    private final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * One instance is created here and never replaced. Each confirm overwrites its fields and
     * passes this same object to the callback, so the receiver sees later confirms change it.
     */
    private OrderQuery query = new OrderQuery();
    /**
     * The type passed to the three-argument constructor. initView uses it to show or hide the
     * filter layouts: 1 hides both, while 2 and 3 show filter_ll_all.
     */
    private int orderstatus = 1;
    private String printMark = "";
    /**
     * Status code of the chip currently highlighted. An empty string means no status restriction;
     * the chips set "1" through "8". It is copied into query.orderStatusType on confirm.
     */
    private String orderStatusType = ""; //默认全部订单
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Header row that showFilterInfo shows with a result count, or hides when the count is zero or
     * negative.
     */
    @InjectView(id = R.id.rl_filter_headview)
    RelativeLayout rl_filter_headview;
    @InjectView(id = R.id.tv_filterlabel)
    TextView tv_filterlabel;
    @InjectView(id = R.id.btnBookOrderDateFrom)
    private Button btnBookOrderDateFrom;
    @InjectView(id = R.id.btnBookOrderDateTo)
    private Button btnBookOrderDateTo;
    @InjectView(id = R.id.btnFliter)
    private Button btnFliter;
    /**
     * Hidden by initView for every handled orderstatus value; no shown code makes it visible.
     */
    @InjectView(id = R.id.filter_ll_waitorder)
    private LinearLayout filter_ll_waitorder;
    @InjectView(id = R.id.filter_rg_allorder)
    private RadioGroup filter_rg_allorder;
    /**
     * Three-button group. Its checked-change listener maps order1, order2 and order3 to the codes
     * "", "1" and "2", and paints only the checked button with the orderstatus_click background.
     */
    @InjectView(id = R.id.filter_rg_order)
    private RadioGroup filter_rg_order;

    @InjectView(id = R.id.filter_ll_all)
    private LinearLayout filter_ll_all;
    @InjectView(id = R.id.filter_rb_order1)
    private RadioButton filter_rb_order1;
    @InjectView(id = R.id.filter_rb_order2)
    private RadioButton filter_rb_order2;
    @InjectView(id = R.id.filter_rg_all2)
    private RadioGroup filter_rg_all2;
    @InjectView(id = R.id.filter_rb_order3)
    private RadioButton filter_rb_order3;
    @InjectView(id = R.id.filter_rg_all3)
    private RadioGroup filter_rg_all3;
    /**
     * First of nine status chips. Each handler sets orderStatusType and gives only its own chip
     * the orderstatus_click background. forback and forback_Service repaint them from the saved
     * filterType.
     */
    @InjectView(id = R.id.filter_rb_all1)
    private RadioButton filter_rb_all1; //全部
    @InjectView(id = R.id.filter_rb_all2)
    private RadioButton filter_rb_all2;
    @InjectView(id = R.id.filter_rb_all3)
    private RadioButton filter_rb_all3;
    @InjectView(id = R.id.filter_rb_all4)
    private RadioButton filter_rb_all4;
    @InjectView(id = R.id.filter_rb_all5)
    private RadioButton filter_rb_all5;
    @InjectView(id = R.id.filter_rb_all6)
    private RadioButton filter_rb_all6;
    @InjectView(id = R.id.filter_rb_all7)
    private RadioButton filter_rb_all7;
    @InjectView(id = R.id.filter_rb_all8)
    private RadioButton filter_rb_all8;
    @InjectView(id = R.id.filter_rb_all9)
    private RadioButton filter_rb_all9;
    /**
     * The sort row. Both allOnclick and allOnclick_Service make it visible.
     */
    @InjectView(id = R.id.filter_sort)
    private LinearLayout filter_sort;
    /**
     * Selecting this button sets flag_sort to 1, turns it blue and greys filter_time.
     */
    @InjectView(id = R.id.filter_success)
    private Button filter_success;//成交时间排序
    /**
     * Selecting this button sets flag_sort to 2 and swaps the blue and grey styling with
     * filter_success.
     */
    @InjectView(id = R.id.filter_time)
    private Button filter_time;

    /**
     * Root view inflated by the three-argument constructor. Every injected field above is looked
     * up inside it.
     */
    public View viewHolderOrderSearch;
    WindowManager mWindowManager;
    PopupWindow menuWindow;

    private boolean startDateflag = false;
    private boolean endDateflag = false;

    /**
     * Receives the populated query when the filter button passes validation.
     */
    private RefreshCallBack refreshCallBack;
    /**
     * Status code saved by the last successful confirm, or "" before any confirm. forback reads it
     * to decide which chip to repaint.
     */
    private String filterType = "";
    /**
     * Sort selector copied into query.flag_sort: 1 for the filter_success button, 2 for
     * filter_time. The constructor resets it to 1.
     */
    private int flag_sort = 1;
    private Boolean changeedGroup = false;

    /**
     * Date-set callback for a DatePickerDialog. It makes the start button clickable again and
     * writes the picked date, formatted by DateFormatUtils from the zero-based month that
     * DatePicker reports.
     */
    private DatePickerDialog.OnDateSetListener callBackBookOrderDateFrom = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            btnBookOrderDateFrom.setClickable(true);
            btnBookOrderDateFrom.setText(DateFormatUtils.getDateStrFromCalendar(year, monthOfYear, dayOfMonth));
        }
    };
    /**
     * Same as the start callback, but it targets the end date button.
     */
    private DatePickerDialog.OnDateSetListener callBackBookOrderDateTo = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            btnBookOrderDateTo.setClickable(true);
            btnBookOrderDateTo.setText(DateFormatUtils.getDateStrFromCalendar(year, monthOfYear, dayOfMonth));
        }
    };

    /**
     * Only stores the context. Nothing is inflated or injected, so getViewHolderOrderSearch
     * returns null and the widget fields stay null for an instance built this way.
     */
    public ViewHolderOrderSearch(Context context) {
        this.context = context;

    }

    /**
     * Returns the inflated panel for the caller to attach. It is null when the one-argument
     * constructor was used.
     */
    public View getViewHolderOrderSearch() {
        return viewHolderOrderSearch;
    }

    /**
     * Start and end dates saved by the last successful confirm, as text. Before any confirm they
     * hold the same seven-day default that initView puts on the buttons.
     */
    private String startDate;
    private String endDate;


    /**
     * The steps run in a fixed order. The date bounds and defaults are set first, then the layout
     * is inflated, then widgets are injected. initView and initclick run last, because both
     * dereference injected fields that are null before injectInto.
     */
    public ViewHolderOrderSearch(Context context, RefreshCallBack refreshCallBack, int type) {
        this.context = context;
        this.refreshCallBack = refreshCallBack;
        this.orderstatus = type;
        this.printMark = "";
        this.orderStatusType = "";
        flag_sort = 1;
        // Upper bound for the date picker. It is captured once here, so a panel kept open past
        // midnight still treats the construction day as today.
        currentdata = Calendar.getInstance();
        currentdata.setTime(new Date());
        // Lower bound for the date picker: the construction time moved back three calendar months.
        // For example, 2024-05-20 gives 2024-02-20.
        mindata = Calendar.getInstance();
        mindata.setTime(new Date());
        mindata.add(Calendar.MONTH, -3);// 设置当前时间3个月之前的日期
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Today minus six days, so the range covers seven days including today. For example,
        // 2024-05-20 gives 2024-05-14.
        startDate =  JodaUtils.formatDate(JodaUtils.addDay(JodaUtils.parseDate(JodaUtils.getCurrentDate()), -6));
        endDate =  JodaUtils.getCurrentDate();
        filterType = "";
        viewHolderOrderSearch = LayoutInflater.from(this.context).inflate(R.layout.view_order_search, null);
        // Read before injection and the handler setup so that initclick can branch on it.
        order_style = CommonBase.getListType();
        // Fills every @InjectView field from viewHolderOrderSearch. The code that follows relies
        // on these fields being non-null.
        Injector.injectInto(this, viewHolderOrderSearch);
        initView();
        initclick();
    }

    /**
     * Installs the three-button group listener unconditionally. It then installs either the normal
     * or the after-sales set of chip and sort handlers, chosen by order_style.
     */
    private void initclick() {//筛选界面
        //设置筛选dialog
        filter_rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.filter_rb_order1:
                        orderStatusType = "";
                        filter_rb_order1.setBackgroundResource(R.drawable.orderstatus_click);
                        filter_rb_order2.setBackgroundResource(R.drawable.orderstatus_unclick);
                        filter_rb_order3.setBackgroundResource(R.drawable.orderstatus_unclick);
                        break;
                    case R.id.filter_rb_order2:
                        orderStatusType = "1";
                        filter_rb_order1.setBackgroundResource(R.drawable.orderstatus_unclick);
                        filter_rb_order2.setBackgroundResource(R.drawable.orderstatus_click);
                        filter_rb_order3.setBackgroundResource(R.drawable.orderstatus_unclick);
                        break;
                    case R.id.filter_rb_order3:
                        orderStatusType = "2";
                        filter_rb_order1.setBackgroundResource(R.drawable.orderstatus_unclick);
                        filter_rb_order2.setBackgroundResource(R.drawable.orderstatus_unclick);
                        filter_rb_order3.setBackgroundResource(R.drawable.orderstatus_click);
                        break;

                }
            }
        });
        // Styles 1 and 3 share the normal order codes. Style 2 gets the after-sales handlers, and
        // any other value gets neither set.
        if (1 == order_style || 3 == order_style) {
            allOnclick();
        } else if (2 == order_style) {
            allOnclick_Service();
        }

    }

    /**
     * Shows the sort row and wires the nine chips to the codes "" and "1" to "8", in order from
     * all1 to all9. It also wires the two sort buttons.
     */
    private void allOnclick() {
        filter_sort.setVisibility(View.VISIBLE);
        filter_rb_all1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler in this file wraps its body in a paired enter and exit call.
                // Each path out of a handler must reach the exit call, which is why the date
                // confirm handler calls it before its early return.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "1";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "2";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "3";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "4";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "5";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "6";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "7";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "8";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_click);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //设置切换排序条件
        filter_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                filter_success.setBackgroundResource(R.drawable.filter_corner_blue);
                filter_success.setTextColor(context.getResources().getColor(R.color.apply2));
                filter_time.setBackgroundResource(R.drawable.filter_corner_gray);
                filter_time.setTextColor(context.getResources().getColor(R.color.apply3));
                // Only records the choice. Nothing is sent until the filter button copies
                // flag_sort into the query.
                flag_sort = 1;
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                filter_success.setBackgroundResource(R.drawable.filter_corner_gray);
                filter_success.setTextColor(context.getResources().getColor(R.color.apply3));
                filter_time.setBackgroundResource(R.drawable.filter_corner_blue);
                filter_time.setTextColor(context.getResources().getColor(R.color.apply2));
                flag_sort = 2;
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Shows the sort row, wires the same sort buttons as allOnclick, and wires the nine chips with
     * after-sales status codes. Each chip still highlights only itself.
     */
    private void allOnclick_Service() {
        filter_sort.setVisibility(View.VISIBLE);
        //设置切换排序条件
        filter_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                filter_success.setBackgroundResource(R.drawable.filter_corner_blue);
                filter_success.setTextColor(context.getResources().getColor(R.color.apply2));
                filter_time.setBackgroundResource(R.drawable.filter_corner_gray);
                filter_time.setTextColor(context.getResources().getColor(R.color.apply3));
                flag_sort = 1;
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                filter_success.setBackgroundResource(R.drawable.filter_corner_gray);
                filter_success.setTextColor(context.getResources().getColor(R.color.apply3));
                filter_time.setBackgroundResource(R.drawable.filter_corner_blue);
                filter_time.setTextColor(context.getResources().getColor(R.color.apply2));
                flag_sort = 2;
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "1";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "2";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "3";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "4";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "5";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "3";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "4";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filter_rb_all9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                orderStatusType = "5";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_click);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Sets the layout visibility from orderstatus and puts the default seven-day range on the date
     * buttons. For orderstatus values other than 1, 2 and 3 the visibility stays as the layout
     * defines it.
     */
    private void initView() {
        if (orderstatus == 1) {
            filter_ll_waitorder.setVisibility(View.GONE);
            filter_ll_all.setVisibility(View.GONE);
        } else if (orderstatus == 2) {
            filter_ll_waitorder.setVisibility(View.GONE);
            filter_ll_all.setVisibility(View.VISIBLE);
        } else if (orderstatus == 3) {
            filter_ll_waitorder.setVisibility(View.GONE);
            filter_ll_all.setVisibility(View.VISIBLE);
        }
        DateTime now = new DateTime();
        String today = now.toString("HH");
        // Same formula as startDate in the constructor, so the buttons and the saved range agree
        // until the first confirm.
        btnBookOrderDateFrom.setText(JodaUtils.formatDate(JodaUtils.addDay(JodaUtils.parseDate(JodaUtils.getCurrentDate()), -6)));
        btnBookOrderDateTo.setText(JodaUtils.getCurrentDate());
    }

    @OnClick(id = R.id.btnBookOrderDateFrom)
    public void btnBookOrderDateFromSetOnClickListener() {
        startDateflag = true;
        // getDataPick must build the wheels before showPopwindow runs, because the confirm handler
        // reads the years, month and day wheels and the arrays they index.
        showPopwindow(getDataPick(btnBookOrderDateFrom.getText().toString()), btnBookOrderDateFrom, 1);
    }

    /**
     * Same as the start handler, but type 2 makes confirm write the result to the end button.
     */
    @OnClick(id = R.id.btnBookOrderDateTo)
    public void btnBookOrderDateToSetOnClickListener() {
        endDateflag = true;
        showPopwindow(getDataPick(btnBookOrderDateTo.getText().toString()), btnBookOrderDateTo, 2);
    }

    /**
     * Validates the range and fills the shared query. It saves the choices for forback and then
     * notifies the callback.
     */
    @OnClick(id = R.id.btnFliter)
    public void btnConfirmSetOnClickListener() {
        //获取开始时间和结束时间
        String start = getDateTimeStr(btnBookOrderDateFrom);
        String end = getDateTimeStr(btnBookOrderDateTo);
        // The pattern also parses single-digit months and days, such as "2024-2-9", which is the
        // form the wheel picker writes.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = sdf.parse(start);
        Date date3 = sdf.parse(end);
        // A start later than the end shows a toast and returns before the query, save or callback
        // are touched. Equal dates pass, so a single-day range is allowed.
        if (date1.getTime() > date3.getTime()) {
            new ShowTools().toastBottom("起始时间需早于终止时间");
            return;
        }
        // Reached only when both dates parse and the order is valid. On a ParseException the query
        // keeps its previous dates, and the status, sort and callback steps below still run.
        query.orderEndTime = end;
        query.orderStartTime = start;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // printMark is always "" in the shown code.
        query.printMark = printMark;
        query.orderStatusType = orderStatusType;
        // Marks the query as coming from this panel's confirm rather than a default load.
        query.isSetQuery = true;
        query.flag_sort = flag_sort;
        // Recorded before the callback, so a forback call made during or after the refresh
        // restores exactly what was just submitted.
        save(start, end, orderStatusType);
        refreshCallBack.onRefreshListener(query);
    }

    /**
     * Maps orderStatusType to a display label for the current order_style. A code with no branch
     * for that style, such as "8" for styles 1 and 3, yields "".
     */
    private String getOrderTypeString() {
        String status = "";
        if ((1 == order_style) || (3 == order_style)) {
            if ("".equals(orderStatusType)) {
                status = "全部";
            } else if ("1".equals(orderStatusType)) {
                status = "未拣货";
            } else if ("2".equals(orderStatusType)) {
                status = "已拣货";
            } else if ("3".equals(orderStatusType)) {
                status = "配送中";
            } else if ("4".equals(orderStatusType)) {
                status = "完成";
            } else if ("5".equals(orderStatusType)) {
                status = "取消";
            } else if ("6".equals(orderStatusType)) {
                status = "待审核";
            } else if ("7".equals(orderStatusType)) {
                status = "已审核";
            }
        } else if (2 == order_style) {  //售后服务订单
            if ("".equals(orderStatusType)) {
                status = "全部";
            } else if ("1".equals(orderStatusType)) {
                status = "待接单";
            } else if ("2".equals(orderStatusType)) {
                status = "待服务";
            } else if ("3".equals(orderStatusType)) {
                status = "服务中";
            } else if ("4".equals(orderStatusType)) {
                status = "服务完成";
            } else if ("5".equals(orderStatusType)) {
                status = "取消";
            }
        }

        return status;
    }


    /**
     * 获得按钮上所选的日期，文字为空时返回null
     *
     * @param startDayBtn
     * @return String
     */
    protected String getDateTimeStr(Button startDayBtn) {
        // Reads the text once more for the assignment. Empty text leaves start as null.
        String start = null;
        if (startDayBtn.getText().toString() != null && !"".equals(startDayBtn.getText().toString())) {
            String startDay = startDayBtn.getText().toString();
            start = startDay;
        }
        return start;
    }

    /**
     * Removed by hidePopupWindow, and only while isShown is true.
     */
    View dateView;


    /**
     * Requires both isShown and a non-null dateView, so repeated calls after the first removal do
     * nothing.
     */
    public void hidePopupWindow() {
        if (isShown == true && dateView != null) {
            mWindowManager.removeView(dateView);
            isShown = false;
        }
    }

    /**
     * 自定义Android AlertDialog
     */
    public class DelDialog extends AlertDialog {
        /**
         * Set only by the string constructor, which leaves view unset.
         */
        private String s = null;
        View view;

        /**
         * The view is kept until onCreate, which runs on the first show and sets it as the dialog
         * content.
         */
        public DelDialog(Context context, int theme, View view) {
            super(context, theme);
            this.view = view;
        }

        public DelDialog(Context context, int theme, String s) {
            super(context, theme);
            this.s = s;
        }

        protected DelDialog(Context context, View view) {
            super(context);
            this.view = view;
        }

        /**
         * Swaps in the supplied view as the whole dialog body, replacing AlertDialog's usual
         * title, message and button layout.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(view);
        }
    }

    /**
     * Shows the wheel view in a non-cancelable dialog. Cancel just dismisses it. Confirm builds a
     * date from the wheels, rejects dates after now, and otherwise writes the date to the start
     * (type 1) or end (type 2) button.
     */
    private void showPopwindow(View view, final View views, final int type) {
        DelDialog iphone_dialog = new DelDialog(context, R.style.Translucent_NoTitle, view);
        Window win = iphone_dialog.getWindow();
        // Screen width minus 40 density-scaled pixels of margin. For example, width 1080 at
        // density 3 gives 1080 - 120 = 960 pixels. The height is a fixed 300 pixels.
        int width = (int) (Constant.width - 40 * Constant.density);
        int height = 300;
        win.setLayout(width, height);
        // Back and outside touches do not close the dialog, so it is closed only by the cancel
        // button or a successful confirm.
        iphone_dialog.setCancelable(false);
        // show comes before the findViewById calls below. The content view is set in onCreate,
        // which runs during the first show, so the buttons cannot be found earlier.
        iphone_dialog.show();
        // Clearing these flags lets the dialog window take focus and input-method interaction, and
        // the next line asks for the soft keyboard to be visible.
        iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        iphone_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView alert_cancel = (TextView) iphone_dialog.findViewById(R.id.cancel);
        TextView alert_comfirm = (TextView) iphone_dialog.findViewById(R.id.set);

        alert_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                iphone_dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        alert_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String datetime = null;
                // When the selected month is mindata's month, the day wheel starts at mindata's
                // day rather than 1, so the index is offset by that day. For example, with mindata
                // 2024-02-20, month "2" and index 3, the result is 2024-2-23. Only the month
                // number is compared, not the year.
                if ((mindata.get(Calendar.MONTH) + 1) == Integer.parseInt(pArray[month.getCurrentItem()])) {
                    int firstdata = mindata.get(Calendar.DAY_OF_MONTH);
                    datetime = yArray[years.getCurrentItem()] + "-" + pArray[month.getCurrentItem()] + "-" + (day.getCurrentItem() + firstdata);
                } else {
                    // Every other month's day wheel starts at 1, so the index plus one is the day
                    // number. Index 0 gives day 1.
                    datetime = yArray[years.getCurrentItem()] + "-" + pArray[month.getCurrentItem()] + "-" + (day.getCurrentItem() + 1);
                }
                try {

                    // The built string is not zero-padded, and this pattern still parses it.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = sdf.parse(datetime);


                    Date date3 = new Date(System.currentTimeMillis());
                    // The parsed date is midnight, so today passes and only later days are
                    // rejected. The dialog stays open with a toast, and no button is updated.
                    if (date1.getTime() > date3.getTime()) {
                        new ShowTools().toastBottom("起始时间需早于终止时间");
                        // Closes the trace bracket on this early exit path, which skips the exit
                        // call at the end of the handler.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Also reached when parsing throws, because the catch only prints the trace. In
                // that case the built string is written as is.
                iphone_dialog.dismiss();
                if (type == 1) {
                    btnBookOrderDateFrom.setText(datetime);
                }
                if (type == 2) {
                    btnBookOrderDateTo.setText(datetime);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Rebuilt by each getDataPick call and shared with the scroll listeners and the confirm
     * handler. Those read whichever picker was built last.
     */
    private WheelView years;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView mins;
    /**
     * Text backing the year and month wheels. The current index of each wheel maps straight into
     * these arrays, so the two must be replaced together whenever a wheel's adapter changes.
     */
    String[] yArray;
    String[] pArray;
    String[] dArray;
    /**
     * Fixed at construction: the upper and lower bounds of the picker, three calendar months
     * apart.
     */
    private Calendar currentdata;
    private Calendar mindata;

    /**
     * Builds a year, month and day wheel view limited to the range from mindata to currentdata,
     * preselecting the date parsed from the button text. The text must have three '-' separated
     * parts; fewer parts throw an ArrayIndexOutOfBoundsException.
     */
    private View getDataPick(String dates) {
        String[] strDate = dates.split("-");
        String y = strDate[0];
        // Removes any leading zero, so "05" becomes "5" and matches the unpadded month labels in
        // pArray.
        String m = "" + Integer.parseInt(strDate[1]);
        String d = strDate[2];
        View view = inflater.inflate(R.layout.datapick, null);
        years = (WheelView) view.findViewById(R.id.year);
        years.setLabel("年");
        years.setCyclic(false);
        // The year and month wheels get scroll listeners that rebuild the wheels below them. The
        // day wheel has none, since nothing depends on it.
        years.addScrollingListener(yearscrollListener);
        month = (WheelView) view.findViewById(R.id.month);
        month.setLabel("月");
        month.setCyclic(false);
        month.addScrollingListener(monthscrollListener);
        day = (WheelView) view.findViewById(R.id.day);
        day.setLabel("日");
        day.setCyclic(false);
        // The range crosses a year boundary only when the current month is January, February or
        // March. For example, current 2024-03-10 gives mindata 2023-12-10, so yArray is
        // ["2023","2024"].
        if (currentdata.get(Calendar.YEAR) != mindata.get(Calendar.YEAR)) {
            yArray = new String[2];
            yArray[0] = "" + mindata.get(Calendar.YEAR);
            yArray[1] = "" + currentdata.get(Calendar.YEAR);
            // Both indices default to 0, so a year or month in the text that is outside the range
            // selects the first entry.
            int yar = 0, mar = 0;
            for (int i = 0; i < yArray.length; i++) {
                if (yArray[i].equals(y)) {
                    yar = i;
                }
            }
            years.setAdapter(new ArrayWheelAdapter<String>(yArray));
            years.setCurrentItem(yar);
            int minmonth = mindata.get(Calendar.MONTH) + 1;
            int currentmonth = currentdata.get(Calendar.MONTH) + 1;
            // In the earlier year the months run from mindata's month to December (13 - minmonth
            // entries; minmonth 12 gives just "12"). In the later year they run from 1 to the
            // current month.
            if (yar == 0) {
                pArray = new String[13 - minmonth];
                for (int i = 0; i < pArray.length; i++) {
                    pArray[i] = "" + (minmonth + i);
                }
            } else {
                pArray = new String[currentmonth];
                for (int i = 0; i < pArray.length; i++) {
                    pArray[i] = "" + (i + 1);
                }
            }
            for (int i = 0; i < pArray.length; i++) {
                if (pArray[i].equals(m)) {
                    mar = i;
                }
            }
            month.setAdapter(new ArrayWheelAdapter<String>(pArray));
            month.setCurrentItem(mar);
            // The bounds passed here are mindata's month and the current month, so initDay can
            // tell whether the selected month needs the clipped first-month or last-month day
            // range.
            initDay(mindata, currentdata, Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), pArray, minmonth, currentmonth);
        } else {
            // Single-year case: one year entry, always at index 0.
            yArray = new String[1];
            yArray[0] = "" + currentdata.get(Calendar.YEAR);
            years.setAdapter(new ArrayWheelAdapter<String>(yArray));
            years.setCurrentItem(0);
            int minmonth = mindata.get(Calendar.MONTH) + 1;
            int currentmonth = currentdata.get(Calendar.MONTH) + 1;
            // Contiguous months from mindata's month to the current month. For example, May to
            // August gives 8 - 5 + 1 = 4 entries, "5" to "8".
            pArray = new String[currentmonth - minmonth + 1];
            for (int i = 0; i < pArray.length; i++) {
                pArray[i] = "" + (minmonth + i);
            }
            int mar = 0;
            for (int i = 0; i < pArray.length; i++) {
                if (pArray[i].equals(m)) {
                    mar = i;
                }
            }
            month.setAdapter(new ArrayWheelAdapter<String>(pArray));
            month.setCurrentItem(mar);
            // The first and last labels equal minmonth and currentmonth here, so both branches
            // pass initDay the same bounds.
            int first_month = Integer.parseInt(pArray[0]);
            int last_month = Integer.parseInt(pArray[pArray.length - 1]);
            initDay(mindata, currentdata, Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d), pArray, first_month, last_month);
        }

        return view;
    }

    /**
     * The flag that hidePopupWindow tests. It is a boxed Boolean compared with == true, which
     * unboxes it.
     */
    Boolean isShown = false;
    /**
     * When the year wheel stops, this rebuilds the month list for the chosen year and resets the
     * month wheel to its first entry. The day wheel is rebuilt for that first month with selectday
     * -1, so the day also resets to the first entry. Any exception is printed and the wheels stay
     * as they were.
     */
    OnWheelScrollListener yearscrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            try {
                // The year label is parsed back to an int so it can be compared with yArray[0] and
                // passed to initDay.
                int n_years = Integer.parseInt(yArray[years.getCurrentItem()]);
                if (yArray.length > 1) {
                    int minmonth = mindata.get(Calendar.MONTH) + 1;
                    int currentmonth = currentdata.get(Calendar.MONTH) + 1;
                    if (n_years == Integer.parseInt(yArray[0])) {
                        pArray = new String[13 - minmonth];
                        for (int i = 0; i < pArray.length; i++) {
                            pArray[i] = "" + (minmonth + i);
                        }
                    } else {
                        pArray = new String[currentmonth];
                        for (int i = 0; i < pArray.length; i++) {
                            pArray[i] = "" + (i + 1);
                        }
                    }
                    // The month wheel will be reset to index 0, so the first month in the new list
                    // is the one whose days are loaded.
                    int n_month = Integer.parseInt(pArray[0]);
                    initDay(mindata, currentdata, n_years, n_month, -1, pArray, minmonth, currentmonth);
                } else {
                    int minmonth = mindata.get(Calendar.MONTH) + 1;
                    int currentmonth = currentdata.get(Calendar.MONTH) + 1;
                    pArray = new String[currentmonth - minmonth + 1];
                    for (int i = 0; i < pArray.length; i++) {
                        pArray[i] = "" + (minmonth + i);
                    }
                    int n_month = Integer.parseInt(pArray[0]);
                    int first_month = Integer.parseInt(pArray[0]);
                    int last_month = Integer.parseInt(pArray[pArray.length - 1]);
                    initDay(mindata, currentdata, n_years, n_month, -1, pArray, first_month, last_month);
                }

                // The month adapter is replaced after initDay. Until this line the month wheel
                // still shows the old list, though initDay does not read it.
                month.setAdapter(new ArrayWheelAdapter<String>(pArray));
                month.setCurrentItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * When the month wheel stops, this rebuilds only the day wheel for the selected year and month
     * and resets it to the first day. It uses the overall month bounds, so the first and last
     * months get their clipped day ranges.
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
                initDay(mindata, currentdata, n_years, n_month, -1, pArray, minmonth, currentmonth);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Returns the number of days in the month. February has 29 days when the year is divisible by
     * 4, and 28 otherwise. It also pulls the day wheel's current index back when that index would
     * lie past the new month's end.
     */
    private int getDay(int years, int month) {
        boolean flag;
        switch (years % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        int days;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                days = flag ? 29 : 28;
                // For February with the wheel on index 28 or higher (day 29 or later), the index
                // drops to days - 1. For example, in a non-leap year, index 30 becomes 27, which
                // is day 28.
                if (day.getCurrentItem() >= days) {
                    day.setCurrentItem(days - 1);
                }
                break;
            default:
                days = 30;
                // In a 30-day month, a wheel on day 31 (index 30) moves to index 29, which is day
                // 30.
                if (day.getCurrentItem() + 1 == 31) {
                    day.setCurrentItem(29);
                }
                break;
        }
        return days;
    }

    /**
     * Loads the day wheel for the selected month and places its cursor. The first month runs from
     * mindata's day to that month's end, the last month from 1 to today, and any other month is
     * complete. A selectday of -1 selects the first entry; any other value selects that day.
     */
    private void initDay(Calendar mindata, Calendar currentdata, int selectyear, int selectmonth, int selectday, String[] pArray, int first_month, int last_month) {
        if (selectmonth == first_month) {
            // Example: built on 2024-05-20, mindata is 2024-02-20. lastcalendar goes to the last
            // day of February 2024, which is 29, so the wheel offers 20 to 29 and has 10 entries.
            int firstdata = mindata.get(Calendar.DAY_OF_MONTH);
            Calendar lastcalendar = Calendar.getInstance();
            lastcalendar.setTime(new Date());
            lastcalendar.add(Calendar.MONTH, -3);// 设置当前时间3个月之前的日期
            // The end of the month three months back, recomputed from the current clock instead of
            // mindata. It matches mindata's month as long as the calendar month has not changed
            // since construction.
            lastcalendar.set(Calendar.DAY_OF_MONTH, lastcalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            int lastdata = lastcalendar.get(Calendar.DAY_OF_MONTH);
            day.setAdapter(new NumericWheelAdapter(firstdata, lastdata, "%d"));
            // Searches for the requested day inside the clipped range. A day before mindata's day
            // is not found, and the wheel keeps the index the new adapter starts with.
            if (selectday != -1) {
                for (int i = 0; i < lastdata - firstdata + 1; i++) {
                    int current = firstdata + i;
                    if (current == selectday) {
                        day.setCurrentItem(i);
                        // Returns once the day is placed. The loop cannot match more than once,
                        // since each day number appears only once.
                        return;
                    }
                }
            } else {
                day.setCurrentItem(0);
            }
        } else if (selectmonth == last_month) {
            // The current month stops at today, so future days are never offered. selectday - 1
            // below assumes the saved day is no later than today.
            int lastdata = currentdata.get(Calendar.DAY_OF_MONTH);
            day.setAdapter(new NumericWheelAdapter(1, lastdata, "%d"));
            if (selectday == -1) {
                day.setCurrentItem(0);
            } else {
                // The adapter starts at 1, so day n sits at index n - 1. For example, day 15 is
                // index 14.
                day.setCurrentItem(selectday - 1);
            }
        } else {
            // getDay runs before setAdapter, so its clamp acts on the old adapter's index; the
            // setCurrentItem call that follows then sets the final position.
            day.setAdapter(new NumericWheelAdapter(1, getDay(selectyear, selectmonth), "%d"));
            if (selectday == -1) {
                day.setCurrentItem(0);
            } else {
                day.setCurrentItem(selectday - 1);
            }
        }
    }

    /**
     * Implemented by the list screen. It is called only from the filter button handler, and only
     * after the date range passes validation.
     */
    public interface RefreshCallBack {  //接口的定义
        public void onRefreshListener(OrderQuery query);  //刷新需要携带查询条件
    }

    /**
     * Records what the last successful confirm submitted, so forback and forback_Service can
     * repaint the panel to match.
     */
    public void save(String date1, String date2, String filter) {
        startDate = date1;
        endDate = date2;
        filterType = filter;
    }

    /**
     * Repaints the panel from the last confirmed filter using the normal-order chip layout, and
     * puts the saved dates back on the buttons. Only the saved values "" and "4" to "8" change the
     * highlight and orderStatusType; any other value leaves both as they are.
     */
    public void forback() {

        // A check on the first injected chip; when it is null, the whole restore, dates included,
        // is skipped.
        if (filter_rb_all1 != null) {
            if ((filterType.equals(""))) { //全部订单搜索
                orderStatusType = "";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }


            // Matches allOnclick's mapping, in which chip all5 sets "4". The blocks that follow
            // continue the same pattern up to all9 for "8".
            if ((filterType.equals("4"))) { //表示完成
                orderStatusType = "4";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
            if ((filterType.equals("5"))) { //表示已取消
                orderStatusType = "5";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
            if ((filterType.equals("6"))) { //表示待审核
                orderStatusType = "6";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
            if ((filterType.equals("7"))) { //表示已审核
                orderStatusType = "7";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
            if ((filterType.equals("8"))) {
                orderStatusType = "8";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_click);
            }
            // Runs for every saved filterType, so the dates are restored even when no chip branch
            // matched.
            btnBookOrderDateFrom.setText(startDate);
            btnBookOrderDateTo.setText(endDate);

        }

    }


    /**
     * The after-sales counterpart of forback. It handles saved codes "" and "1" to "5", repaints
     * one chip for each, and restores the saved dates.
     */
    public void forback_Service() {

        if (filter_rb_all1 != null) {
            if ((filterType.equals(""))) { //全部订单搜索
                orderStatusType = "";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
            if ((filterType.equals("1"))) { //表示待接单
                orderStatusType = "1";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
            if ((filterType.equals("2"))) { //表示待服务
                orderStatusType = "2";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
            if ((filterType.equals("3"))) { //表示服务中
                orderStatusType = "3";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
            if ((filterType.equals("4"))) { //表示已完成
                orderStatusType = "4";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_click);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_unclick);
            }
            if ((filterType.equals("5"))) { //表示已取消
                orderStatusType = "5";
                filter_rb_all1.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all2.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all3.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all4.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all5.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all6.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all7.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all8.setBackgroundResource(R.drawable.orderstatus_unclick);
                filter_rb_all9.setBackgroundResource(R.drawable.orderstatus_click);
            }

            // Like forback, this resets both date buttons to the last confirmed range whatever the
            // status code.
            btnBookOrderDateFrom.setText(startDate);
            btnBookOrderDateTo.setText(endDate);

        }

    }


    /**
     * 显示筛选栏的Info
     *
     * @param num
     */
    public void showFilterInfo(int num) {
        // A count above zero shows the header with the result text; zero or a negative count hides
        // the header.
        if (num > 0) {
            rl_filter_headview.setVisibility(View.VISIBLE);
            tv_filterlabel.setText("共为您筛选出" + num + "条订单");
        } else {
            rl_filter_headview.setVisibility(View.GONE);
        }
    }


}
