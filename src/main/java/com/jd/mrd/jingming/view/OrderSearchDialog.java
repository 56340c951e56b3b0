/*
 * Collects an order filter, made of a date range and a status code, and posts it to a Handler. The
 * four-argument constructor fixes the selectable window (mindata, three months back, to
 * currentdata, now) and a default range. onCreate reads the list style, injects views, relabels
 * the status buttons and wires handlers that write orderStatusType. Tapping a date button builds
 * year, month and day wheels bounded by that window inside a DelDialog, whose confirm writes the
 * picked day back to the button. Confirm checks that start is not after end, fills the shared
 * OrderQuery, saves it as history and sends message 1014; cancel sends 1015.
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
 * 近三个月订单筛选
 */
public class OrderSearchDialog extends Dialog {
    /**
     * Views marked with InjectView stay null until Injector.injectInto runs in onCreate, so any
     * method that touches them must run after the dialog has been created.
     */
    @InjectView(id = R.id.filter_rg_all2)
    private RadioGroup filter_rg_all2;
    @InjectView(id = R.id.filter_rg_all3)
    private RadioGroup filter_rg_all3;
    /**
     * Shown only when orderstatus is 1; initView hides it for 2 and 3.
     */
    @InjectView(id = R.id.filter_ll_waitorder)
    private LinearLayout filter_ll_waitorder;
    /**
     * Its checked-change listener, set in initclick, turns the three order buttons into the status
     * codes "", "1" and "2" and swaps their backgrounds.
     */
    @InjectView(id = R.id.filter_rg_order)
    private RadioGroup filter_rg_order;
    /**
     * Shown only when orderstatus is 3; it holds the nine filter_rb_all buttons.
     */
    @InjectView(id = R.id.filter_ll_all)
    private LinearLayout filter_ll_all;
    @InjectView(id = R.id.filter_rg_allorder)
    private RadioGroup filter_rg_allorder;
    /**
     * First of nine status buttons; a tap on it sets orderStatusType to "", which
     * getOrderTypeString treats as all statuses.
     */
    @InjectView(id = R.id.filter_rb_all1)
    private RadioButton filter_rb_all1;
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
    /**
     * Ninth button: visible only for list style 2; styles 1 and 3 make it INVISIBLE, which keeps
     * its space in the row, and blank its text.
     */
    @InjectView(id = R.id.filter_rb_all9)
    private RadioButton filter_rb_all9;

    /**
     * The three buttons of filter_rg_order; the selected one gets the orderstatus_click background
     * and the others get orderstatus_unclick.
     */
    @InjectView(id = R.id.filter_rb_order1)
    private RadioButton filter_rb_order1;
    @InjectView(id = R.id.filter_rb_order2)
    private RadioButton filter_rb_order2;
    @InjectView(id = R.id.filter_rb_order3)
    private RadioButton filter_rb_order3;

    /**
     * List style, replaced in onCreate by CommonBase.getListType(). Styles 1 and 3 share one set
     * of labels and codes and style 2 uses another. Any other value attaches no listeners to the
     * nine filter_rb_all buttons and keeps the layout labels.
     */
    private int order_style = 1;

    /**
     * Needed to inflate the picker layout and to build the DelDialog that shows it.
     */
    private Context context;
    /**
     * 弹出框view
     */
    View dateView;
    /**
     * 系统时间
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Field initializers run in declaration order, so calendar exists before these reads; each
     * value is fixed when the dialog object is built and does not advance afterwards.
     */
    private final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    private final int minute = calendar.get(Calendar.MINUTE);
    private final int year = calendar.get(Calendar.YEAR);
    private final int monthOfYear = calendar.get(Calendar.MONTH);
    private final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * One OrderQuery instance is reused for the life of the dialog: every confirm overwrites its
     * fields and puts this same object into the outgoing bundle, and cancel clears its isSetQuery
     * flag.
     */
    private OrderQuery query = new OrderQuery();
    /**
     * Chooses which filter block initView shows: 1 shows the waitorder block, 3 the nine-button
     * block and 2 neither; other values leave the layout as inflated.
     */
    private int orderstatus = 1;
    /**
     * Copied into query.printMark on confirm; within this class it is only ever assigned the empty
     * string.
     */
    private String printMark = "";
    /**
     * Status code of the current selection. Every status button handler and
     * forback/forback_Service write it, and confirm copies it into query; the empty string means
     * all statuses.
     */
    private String orderStatusType = "";
    /**
     * Set only by the four-argument constructor; getDataPick inflates the picker layout with it.
     */
    private LayoutInflater inflater = null;
    /**
     * Set to true when the matching date button is tapped; no code here resets either flag.
     */
    private boolean startDateflag = false;
    private boolean endDateflag = false;

    /**
     * Sets only the context. handler, inflater, currentdata, mindata, startDate and endDate stay
     * unset, and the date buttons, confirm and cancel each read some of them, so those paths need
     * the four-argument constructor.
     */
    public OrderSearchDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Status code of the last confirmed filter, stored by save() and read by
     * forback/forback_Service to restore the highlighted button; it starts empty, meaning all
     * statuses.
     */
    private String filterType = "";
    private Boolean changeedGroup = false;

    /**
     * Platform date callback for the start button: makes it clickable and shows the chosen date,
     * formatted by DateFormatUtils from the zero-based month the platform passes.
     */
    private DatePickerDialog.OnDateSetListener callBackBookOrderDateFrom = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            btnBookOrderDateFrom.setClickable(true);
            btnBookOrderDateFrom.setText(DateFormatUtils.getDateStrFromCalendar(year, monthOfYear, dayOfMonth));
        }
    };

    /**
     * Same as the start callback, but for the end button.
     */
    private DatePickerDialog.OnDateSetListener callBackBookOrderDateTo = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            btnBookOrderDateTo.setClickable(true);
            btnBookOrderDateTo.setText(DateFormatUtils.getDateStrFromCalendar(year, monthOfYear, dayOfMonth));
        }
    };

    /**
     * Main constructor. handler receives message 1014 with the query on confirm and an empty 1015
     * on cancel, and orderstatus picks the filter block shown. It also fixes the picker window and
     * the default seven-day range before the layout exists.
     */
    public OrderSearchDialog(Context context, int theme, Handler handler, int orderstatus) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
        this.orderstatus = orderstatus;
        this.printMark = "";
        this.orderStatusType = "";
        // currentdata and mindata are computed only once here, so a dialog kept open past midnight
        // keeps its old window.
        currentdata = Calendar.getInstance();
        currentdata.setTime(new Date());
        mindata = Calendar.getInstance();
        mindata.setTime(new Date());
        // Calendar.add clamps the day when the target month is shorter. From day 31 of month 5
        // this gives the last day of month 2, and that day becomes the first selectable day of the
        // earliest month in the picker.
        mindata.add(Calendar.MONTH, -3);// 近三个月
        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The default start is today minus 6 days, so with endDate the range covers seven days
        // counting today. The strings must split on '-' into year, month and day, because
        // getDataPick and the confirm parser read them that way.
        startDate = JodaUtils.formatDate(JodaUtils.addDay(JodaUtils
                .parseDate(JodaUtils.getCurrentDate()), -6));
        endDate = JodaUtils.getCurrentDate();
        filterType = "";
    }

    /**
     * Upper bound of the picker: the moment of construction, fixed for the life of this dialog.
     */
    private Calendar currentdata;
    /**
     * Lower bound of the picker, three months before currentdata; its month and day set the first
     * month and the first day the wheels offer.
     */
    private Calendar mindata;

    /**
     * Last confirmed range as saved by save(); forback/forback_Service write it back onto the date
     * buttons.
     */
    private String startDate, endDate;
    /**
     * Receiver of the 1014 and 1015 messages; set only by the four-argument constructor.
     */
    private Handler handler;

    /**
     * Order matters here: the layout must be set before Injector.injectInto looks up view ids.
     * order_style must be read before initView and initclick, because both branch on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_search);
        order_style = CommonBase.getListType();
        // Also binds the OnClick-annotated methods below to their buttons, so the date, confirm
        // and cancel buttons respond only after this call.
        Injector.injectInto(this);
        initView();
        initclick();
    }

    /**
     * Wires all status handlers. The filter_rg_order listener reads the checked id from the group
     * rather than from the passed argument; both give the id of the checked button.
     */
    private void initclick() {

        filter_rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int position) {
                int checkedId = group.getCheckedRadioButtonId();
                switch (checkedId) {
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
                    default:
                        break;
                }
            }
        });
        // Styles 1 and 3 use the same codes and style 2 uses the service mapping; any other style
        // leaves the nine buttons without listeners.
        if (1 == order_style || 3 == order_style) {
            allOnclick();
        } else if (2 == order_style) {
            allOnclick_Service();
        }
    }

    /**
     * Style 1/3 mapping: the n-th button sets the code n-1 as a string, with "" for the first, so
     * button 5 gives "4". Each handler highlights only its own button, so exactly one of the nine
     * looks selected.
     */
    private void allOnclick() {
        filter_rb_all1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBSEventTraceEngine enter and exit calls bracket each handler body. Any
                // early return added to a handler needs its own exit call first, as the picker
                // confirm handler does.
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

        // Button 9 sets "8"; initView makes this button invisible in styles 1 and 3.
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
    }

    /**
     * Style 2 mapping: buttons 1 to 4 give "", "1", "2" and "3" as in allOnclick. Buttons 5 to 9
     * restart at "1" and give "1" to "5", matching the service labels initView puts on them.
     */
    private void allOnclick_Service() {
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
                // In style 2 the fifth button gives "1", the same code as button 2;
                // forback_Service restores "1" by highlighting this button.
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
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        filter_rb_all6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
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
     * Sets labels and visibility only. Buttons 1 to 4 keep their layout text, while buttons 5 to 9
     * get style-specific labels that match what getOrderTypeString returns for the same style.
     */
    private void initView() {
        if (2 == order_style) {
            filter_rb_all9.setVisibility(View.VISIBLE);

            filter_rb_all5.setText("待接单");
            filter_rb_all6.setText("待服务");
            filter_rb_all7.setText("服务中");
            filter_rb_all8.setText("服务完成");
            filter_rb_all9.setText("取消");
        } else if (1 == order_style || 3 == order_style) {
            // INVISIBLE keeps the button's space in the row, unlike GONE.
            filter_rb_all9.setVisibility(View.INVISIBLE);
            filter_rb_all5.setText("完成");
            filter_rb_all6.setText("取消");
            filter_rb_all7.setText("待审核");
            filter_rb_all8.setText("已审核");
            filter_rb_all9.setText("");
        }

        // orderstatus 1 shows the three-button block and 3 the nine-button block; 2 hides both and
        // leaves only the date range.
        if (orderstatus == 1) {
            filter_ll_waitorder.setVisibility(View.VISIBLE);
            filter_ll_all.setVisibility(View.GONE);
        } else if (orderstatus == 2) {
            filter_ll_waitorder.setVisibility(View.GONE);
            filter_ll_all.setVisibility(View.GONE);
        } else if (orderstatus == 3) {
            filter_ll_waitorder.setVisibility(View.GONE);
            filter_ll_all.setVisibility(View.VISIBLE);
        }
        new DateTime().toString("HH");
        // Same seven-day default as the constructor's startDate and endDate, so before any save()
        // a fresh dialog shows the range that forback would restore.
        btnBookOrderDateFrom.setText(JodaUtils.formatDate(JodaUtils.addDay(JodaUtils
                .parseDate(JodaUtils.getCurrentDate()), -6)));
        btnBookOrderDateTo.setText(JodaUtils.getCurrentDate());
    }

    /**
     * Opens the wheel picker on the start button's current text and tags it as type 1, so the
     * picker's confirm writes back to this button.
     */
    @OnClick(id = R.id.btnBookOrderDateFrom)
    public void btnBookOrderDateFromSetOnClickListener() {
        startDateflag = true;
        View outerView = getDataPick(btnBookOrderDateFrom.getText().toString());
        showPopwindow(outerView, btnBookOrderDateFrom, 1);
    }

    /**
     * Same for the end button, with type 2.
     */
    @OnClick(id = R.id.btnBookOrderDateTo)
    public void btnBookOrderDateToSetOnClickListener() {
        endDateflag = true;
        View outerView = getDataPick(btnBookOrderDateTo.getText().toString());
        showPopwindow(outerView, btnBookOrderDateTo, 2);
    }

    @InjectView(id = R.id.btnBookOrderDateFrom)
    private Button btnBookOrderDateFrom;
    @InjectView(id = R.id.btnBookOrderDateTo)
    private Button btnBookOrderDateTo;
    @InjectView(id = R.id.btnCancel)
    private Button btnCancel;
    @InjectView(id = R.id.btnConfirm)
    private Button btnConfirm;

    /**
     * Sends an empty 1015 message and marks the query unset before closing. The status selection
     * and date texts stay as they were if this dialog is shown again.
     */
    @OnClick(id = R.id.btnCancel)
    public void btnCancelSetOnClickListener() {
        handler.sendEmptyMessage(1015);
        query.isSetQuery = false;
        cancel();
    }

    /**
     * Builds and posts the filter. Dates are compared as parsed days, so equal start and end pass.
     * A start after the end shows a toast and returns, leaving the dialog open and query
     * untouched.
     */
    @OnClick(id = R.id.btnConfirm)
    public void btnConfirmSetOnClickListener() {
        String start = getDateTimeStr(btnBookOrderDateFrom);
        String end = getDateTimeStr(btnBookOrderDateTo);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            java.util.Date date1 = sdf.parse(start);
            java.util.Date date3 = sdf.parse(end);
            if (date1.getTime() > date3.getTime()) {
                new ShowTools().toastBottom("起始时间需早于终止时间");
                return;
            } else {
                query.orderEndTime = end;
                query.orderStartTime = start;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        query.printMark = printMark;
        query.orderStatusType = orderStatusType;
        query.isSetQuery = true;
        // Records this range and status code as history, so forback/forback_Service can restore
        // them the next time.
        save(start, end, orderStatusType);
        getOrderTypeString();
        // Message 1014 carries the query in its bundle under the key "query".
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("query", query);
        message.setData(bundle);
        message.what = 1014;
        handler.sendMessage(message);
        cancel();
    }

    /**
     * Maps orderStatusType to the display label for the current style; for example, style 2 with
     * code "3" gives the label also shown on button 7. Codes with no branch, and styles other than
     * 1, 2 and 3, give the empty string.
     */
    @NonNull
    private String getOrderTypeString() {
        String status = "";
        if (1 == order_style || 3 == order_style) {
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
        } else if (2 == order_style) {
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
     * Returns the button's text, or null when the text is empty; confirm passes the result
     * straight to the date parser.
     */
    protected String getDateTimeStr(Button startDayBtn) {
        String start = null;
        if (startDayBtn.getText().toString() != null
                && !"".equals(startDayBtn.getText().toString())) {
            String startDay = startDayBtn.getText().toString();
            start = startDay;
        }
        return start;
    }

    /**
     * Removes dateView from the window manager only while isShown is true and the view exists,
     * then clears the flag, so a repeated call does nothing.
     */
    public void hidePopupWindow() {
        if (isShown && null != dateView) {
            mWindowManager.removeView(dateView);
            isShown = false;
        }
    }

    /**
     * Shows the wheel picker view in a non-cancelable DelDialog, so only its own cancel and set
     * buttons close it. type selects which date button receives the result: 1 for start, 2 for
     * end.
     */
    private void showPopwindow(View view, View views, final int type) {
        final DelDialog iphone_dialog = new DelDialog(context, R.style.Translucent_NoTitle, view);
        Window win = iphone_dialog.getWindow();
        // Width is the screen width less 40 density units, so a 1080-pixel screen at density 3
        // gives 1080 - 120 = 960 pixels; height is a fixed 300 pixels.
        win.setLayout((int) (Constant.width - 40 * Constant.density), 300);
        iphone_dialog.setCancelable(false);
        // show() must come before findViewById: DelDialog sets its content view in onCreate, which
        // runs on the first show, so earlier lookups would find nothing.
        iphone_dialog.show();
        // Clearing these flags after show lets the window take focus and interact with the input
        // method, and the soft input mode asks for the keyboard to be shown.
        iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 弹出键盘
        iphone_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView alert_cancel = (TextView) iphone_dialog.findViewById(R.id.cancel);
        TextView alert_comfirm = (TextView) iphone_dialog.findViewById(R.id.set);
        alert_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                iphone_dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        alert_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                String selectdata = null;
                // 选中最早月份时，日滚轮从最早可选日期开始
                if ((mindata.get(Calendar.MONTH) + 1) == Integer.parseInt(pArray[month
                        .getCurrentItem()])) {
                    // In this branch the day wheel starts at mindata's day, so item i means day
                    // firstdata + i; with mindata on day 15, item 2 gives day 17. The test
                    // compares month numbers only, not the year.
                    int firstdata = mindata.get(Calendar.DAY_OF_MONTH);
                    selectdata =
                            yArray[years.getCurrentItem()] + "-"
                                    + pArray[month.getCurrentItem()] + "-"
                                    + (firstdata + day.getCurrentItem());
                } else {
                    // Other months start at day 1, so item i means day i + 1. Month and day are
                    // not zero-padded, which gives strings like yyyy-3-7; the yyyy-MM-dd parser
                    // and getDataPick both accept these.
                    selectdata =
                            yArray[years.getCurrentItem()] + "-"
                                    + pArray[month.getCurrentItem()] + "-"
                                    + (day.getCurrentItem() + 1);
                }
                // A parsed day means midnight of that day, so today passes this check. Any later
                // day is rejected with a toast and the picker stays open.
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    java.util.Date date1 = sdf.parse(selectdata);
                    java.util.Date date3 = new Date(System.currentTimeMillis());
                    if (date1.getTime() > date3.getTime()) {
                        new ShowTools().toastBottom("起始时间需早于终止时间");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The picker closes, and the chosen string replaces the date button text, only
                // once the check has passed.
                iphone_dialog.dismiss();
                if (type == 1) {
                    btnBookOrderDateFrom.setText(selectdata);
                }
                if (type == 2) {
                    btnBookOrderDateTo.setText(selectdata);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Sets the alpha of this dialog's window: 1 is fully opaque and 0 fully transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = OrderSearchDialog.this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        OrderSearchDialog.this.getWindow().setAttributes(lp);
    }

    /* 日期选择滚轮 */
    private WheelView years, month, day, hour, mins;
    /**
     * Year labels for the current picker: one entry when mindata and currentdata share a year,
     * otherwise two with the earlier year first. Each getDataPick call reassigns the wheels, and
     * the scroll listeners and picker confirm read whichever picker was built last.
     */
    String[] yArray;
    /**
     * Month labels for the selected year, as unpadded numbers such as "11". getDataPick and the
     * year listener rebuild it, and it is indexed by the month wheel's current item.
     */
    String[] pArray;
    String[] dArray;
    WindowManager mWindowManager;
    PopupWindow menuWindow;
    Boolean isShown = false;

    /* 构建日期选择视图 */
    private View getDataPick(String dates) {
        // Builds the year, month and day wheels from text of the form y-m-d. The text must split
        // on '-' into at least three numeric parts, or the indexing and parseInt calls throw. The
        // month goes through parseInt so that "03" matches the label "3".
        String[] str = dates.split("-");
        String y = str[0];
        String m = Integer.parseInt(str[1]) + "";
        String d = str[2];
        View view = inflater.inflate(R.layout.datapick, null);
        years = (WheelView) view.findViewById(R.id.year);
        years.setLabel("年");
        years.setCyclic(false);
        years.addScrollingListener(yearscrollListener);
        // 月上的滚动事件
        month = (WheelView) view.findViewById(R.id.month);
        month.setLabel("月");
        month.setCyclic(false);
        month.addScrollingListener(monthscrollListener);
        // 日
        day = (WheelView) view.findViewById(R.id.day);
        day.setLabel("日");
        day.setCyclic(false);

        // Window crossing a year end: mindata in month 11 and currentdata in month 2 give the
        // years [earlier, current]. A year or month from the text that is not in the lists leaves
        // its index at 0.
        if (currentdata.get(Calendar.YEAR) != mindata.get(Calendar.YEAR)) {
            yArray = new String[2];
            yArray[0] = mindata.get(Calendar.YEAR) + "";
            yArray[1] = currentdata.get(Calendar.YEAR) + "";
            int yar = 0, mar = 0;
            for (int i = 0; i < yArray.length; i++) {
                if (yArray[i].equals(y))
                    yar = i;
            }
            years.setAdapter(new ArrayWheelAdapter<String>(yArray));
            years.setCurrentItem(yar);
            int minmonth = mindata.get(Calendar.MONTH) + 1;
            int currentmonth = currentdata.get(Calendar.MONTH) + 1;
            // For the earlier year the months run from minmonth to 12, which is 13 - minmonth
            // entries (11 and 12 when minmonth is 11). For the current year they run from 1 to
            // currentmonth.
            if (yar == 0) {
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
            for (int i = 0; i < pArray.length; i++) {
                if (pArray[i].equals(m))
                    mar = i;
            }
            month.setAdapter(new ArrayWheelAdapter<String>(pArray));
            month.setCurrentItem(mar);
            // In this case the bounds passed for the day wheel are minmonth and currentmonth,
            // whichever year is selected.
            initDay(mindata, currentdata, Integer.parseInt(y), Integer.parseInt(m),
                    Integer.parseInt(d), pArray, minmonth, currentmonth);
        } else {
            // Same-year window: the months run from minmonth to currentmonth, so 2 to 5 gives the
            // four labels 2, 3, 4 and 5.
            yArray = new String[1];
            yArray[0] = currentdata.get(Calendar.YEAR) + "";
            years.setAdapter(new ArrayWheelAdapter<String>(yArray));
            years.setCurrentItem(0);
            int minmonth = mindata.get(Calendar.MONTH) + 1;
            int currentmonth = currentdata.get(Calendar.MONTH) + 1;
            pArray = new String[currentmonth - minmonth + 1];
            for (int i = 0; i < pArray.length; i++) {
                pArray[i] = (minmonth + i) + "";
            }
            int mar = 0;
            for (int i = 0; i < pArray.length; i++) {
                if (pArray[i].equals(m))
                    mar = i;
            }
            month.setAdapter(new ArrayWheelAdapter<String>(pArray));
            month.setCurrentItem(mar);
            int first_month = Integer.parseInt(pArray[0]);
            int last_month = Integer.parseInt(pArray[pArray.length - 1]);
            initDay(mindata, currentdata, Integer.parseInt(y), Integer.parseInt(m),
                    Integer.parseInt(d), pArray, first_month, last_month);
        }
        return view;
    }

    /**
     * Days in a month, used for the middle-month case of initDay; every year divisible by 4 counts
     * as a leap year. It also pulls the day wheel's current item into range. In February an index
     * at or past the month length moves to the last day, and in 30-day months a selected day 31
     * moves to day 30.
     */
    private int getDay(int years, int month) {
        int day_num = 30;
        boolean flag = false;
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
                if (day.getCurrentItem() >= day_num)
                    day.setCurrentItem(day_num - 1);
                break;
            // Months 4, 6, 9 and 11, and any other value, land here with 30 days.
            default:
                day_num = 30;
                if (day.getCurrentItem() + 1 == 31)
                    day.setCurrentItem(29);
                break;
        }
        return day_num;
    }

    /**
     * After the year wheel stops, rebuilds the months for that year, points the day wheel at the
     * first day of the first month and resets the month wheel to its first item. Any exception is
     * printed and leaves the wheels as they were at that point.
     */
    OnWheelScrollListener yearscrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        public void onScrollingFinished(WheelView wheel) {
            try {
                int n_years = Integer.parseInt(yArray[years.getCurrentItem()]);
                if (yArray.length > 1) {
                    int minmonth = mindata.get(Calendar.MONTH) + 1;
                    int currentmonth = currentdata.get(Calendar.MONTH) + 1;
                    // yArray[0] is mindata's year, so that year offers minmonth to 12; the later
                    // year offers 1 to currentmonth.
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
                    // initDay runs with the first month of the new list and -1, so the day wheel
                    // selects its first item.
                    int n_month = Integer.parseInt(pArray[0]);
                    initDay(mindata, currentdata, n_years, n_month, -1, pArray, minmonth,
                            currentmonth);
                } else {
                    // With a single year the list is the same minmonth-to-currentmonth range that
                    // getDataPick built.
                    int minmonth = mindata.get(Calendar.MONTH) + 1;
                    int currentmonth = currentdata.get(Calendar.MONTH) + 1;
                    pArray = new String[currentmonth - minmonth + 1];
                    for (int i = 0; i < pArray.length; i++) {
                        pArray[i] = (minmonth + i) + "";
                    }
                    int n_month = Integer.parseInt(pArray[0]);
                    int first_month = Integer.parseInt(pArray[0]);
                    int last_month = Integer.parseInt(pArray[pArray.length - 1]);
                    initDay(mindata, currentdata, n_years, n_month, -1, pArray, first_month,
                            last_month);
                }
                month.setAdapter(new ArrayWheelAdapter<String>(pArray));
                month.setCurrentItem(0);
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };
    /**
     * After the month wheel stops, rebuilds the day wheel for the selected year and month and
     * selects its first item. minmonth and currentmonth serve as the bounds in both the one-year
     * and two-year cases.
     */
    OnWheelScrollListener monthscrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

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
     * Fills the day wheel for one month. The first month offers mindata's day to the end of that
     * month, the last month offers 1 to today's day, and any other month offers 1 to getDay's
     * length. A selectday of -1 selects item 0; otherwise the day is mapped to an index. Months
     * are matched by number only.
     */
    private void initDay(Calendar mindata, Calendar currentdata, int selectyear, int selectmonth,
                         int selectday, String[] pArray, int first_month, int last_month) {
        if (selectmonth == first_month) {
            int firstdata = mindata.get(Calendar.DAY_OF_MONTH);
            // Recomputes the month three months back from now and moves to its last day, giving
            // the upper bound for the first month. For example, mindata on day 15 of a 30-day
            // month gives days 15 to 30, 16 items.
            Calendar lastcalendar = Calendar.getInstance();
            lastcalendar.setTime(new Date());
            lastcalendar.add(Calendar.MONTH, -3);
            lastcalendar.set(Calendar.DAY_OF_MONTH, lastcalendar
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            int lastdata = lastcalendar.get(Calendar.DAY_OF_MONTH);
            day.setAdapter(new NumericWheelAdapter(firstdata, lastdata, "%d"));
            // Searches the range for selectday: day 20 with firstdata 15 gives index 5. A day
            // outside the range sets no item.
            if (selectday != -1) {
                for (int i = 0; i < lastdata - firstdata + 1; i++) {
                    int current = firstdata + i;
                    if (current == selectday) {
                        day.setCurrentItem(i);
                        break;
                    }
                }
            } else {
                // With no requested day, the wheel starts at mindata's day.
                day.setCurrentItem(0);
            }
        } else if (selectmonth == last_month) {
            // The last month ends at today's day, so no later day is offered; day d is item d - 1,
            // so day 7 is item 6.
            int lastdata = currentdata.get(Calendar.DAY_OF_MONTH);
            day.setAdapter(new NumericWheelAdapter(1, lastdata, "%d"));
            if (selectday == -1) {
                day.setCurrentItem(0);
            } else {
                day.setCurrentItem(selectday - 1);
            }
        } else {
            // getDay runs before the new adapter is set, so its clamping acts on the old day
            // wheel; the current item is set again just below.
            day.setAdapter(new NumericWheelAdapter(1, getDay(selectyear, selectmonth), "%d"));
            if (selectday == -1) {
                day.setCurrentItem(0);
            } else {
                day.setCurrentItem(selectday - 1);
            }
        }
    }

    /**
     * 保存历史记录
     */
    public void save(String date1, String date2, String filter) {
        // Stores the confirmed start, end and status code as history. Nothing is shown until
        // forback or forback_Service copies them back to the views.
        this.startDate = date1;
        this.endDate = date2;
        this.filterType = filter;
    }

    /**
     * 初始化进行赋值
     */
    public void forback() {
        // Restores the style 1/3 selection from the saved history, and does nothing until onCreate
        // has injected the views. filterType "" highlights button 1, and "4" to "8" highlight
        // buttons 5 to 9, matching allOnclick. Codes "1" to "3" match no branch, so
        // orderStatusType and the highlights stay as they are. The saved dates are written back in
        // every case once the views exist.
        if (null != filter_rb_all1) {
            if (filterType.equals("")) {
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
            if (filterType.equals("4")) {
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
            if (filterType.equals("5")) {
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
            if (filterType.equals("6")) {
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
            if (filterType.equals("7")) {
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
            if (filterType.equals("8")) {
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
            btnBookOrderDateFrom.setText(startDate);
            btnBookOrderDateTo.setText(endDate);

        }
    }

    /**
     * 初始化进行赋值
     */
    public void forback_Service() {
        // Style 2 counterpart of forback: "" highlights button 1, and "1" to "5" highlight buttons
        // 5 to 9, the service buttons. A code set by buttons 2 to 4 therefore comes back on
        // buttons 5 to 7. Dates are restored as in forback, and nothing happens before the views
        // are injected.
        if (null != filter_rb_all1) {
            if (filterType.equals("")) {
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
            if (filterType.equals("1")) {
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
            if (filterType.equals("2")) {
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
            if (filterType.equals("3")) {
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
            if (filterType.equals("4")) {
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
            if (filterType.equals("5")) {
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
            btnBookOrderDateFrom.setText(startDate);
            btnBookOrderDateTo.setText(endDate);

        }
    }

    /**
     * AlertDialog that shows a view supplied at construction; showPopwindow passes the wheel
     * picker in through the themed constructor.
     */
    public class DelDialog extends AlertDialog {
        private String s = null;
        View view;

        public DelDialog(Context context, int theme, String s) {
            super(context, theme);
            this.s = s;

        }

        public DelDialog(Context context, int theme, View views) {
            super(context, theme);
            view = views;
        }

        protected DelDialog(Context context, View views) {
            super(context);
            view = views;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content is set here rather than in the constructor, so child views exist only
            // after the first show().
            setContentView(view);
        }

    }

}
