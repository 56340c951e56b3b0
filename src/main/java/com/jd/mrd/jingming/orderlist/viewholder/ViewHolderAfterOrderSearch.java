/*
 * Builds and drives the filter panel for after-sale order searches. The constructor inflates
 * view_order_search, injects its views, shows only the after-sale block and presets a seven-day
 * range ending today. Seven status buttons set a code from "0" to "6" in orderStatusType. The two
 * date buttons open a dialog whose year, month and day wheels stay between three months ago and
 * today. The filter button checks the range, writes status and dates into one shared
 * AfterOrderQuery, records them with save and passes the query to AfterRefreshCallBack; forback
 * later restores that saved state on the panel.
 */
package com.jd.mrd.jingming.orderlist.viewholder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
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

public class ViewHolderAfterOrderSearch {

	/**
	 * Header row and its label; showAfterFilterInfo shows them with a result count or hides them.
	 */
	@InjectView(id = R.id.tv_filterlabel)
	TextView tv_filterlabel;
	@InjectView(id = R.id.rl_filter_headview)
	RelativeLayout rl_filter_headview;

	@InjectView(id = R.id.filter_ll_after)
	private LinearLayout filter_ll_after;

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

	@InjectView(id = R.id.filter_sort)
	private LinearLayout filter_sort;
	/**
	 * Starts at 1, but the three-argument constructor replaces it with CommonBase.getListType().
	 */
	private int order_style = 1;

	// 控件存放
	@InjectView(id = R.id.filter_ll_waitorder)
	private LinearLayout filter_ll_waitorder;
	@InjectView(id = R.id.filter_ll_all)
	private LinearLayout filter_ll_all;
	@InjectView(id = R.id.btnBookOrderDateFrom)
	private Button btnBookOrderDateFrom;
	@InjectView(id = R.id.btnBookOrderDateTo)
	private Button btnBookOrderDateTo;
	@InjectView(id = R.id.btnFliter)
	private Button btnFliter;
	/**
	 * Snapshot of the clock taken when the holder is built; the following int fields copy parts of
	 * that single moment.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
	private final int minute = calendar.get(Calendar.MINUTE);
	private final int year = calendar.get(Calendar.YEAR);
	private final int monthOfYear = calendar.get(Calendar.MONTH);
	private final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * A single instance that every filter confirm mutates and passes on, so the callback receives
	 * the same object each time.
	 */
	private AfterOrderQuery query = new AfterOrderQuery();
	private Context context;
	private AfterRefreshCallBack refreshCallBack;
	/**
	 * Status code of the highlighted button, "0" for the first button up to "6" for the seventh;
	 * it is copied into the query on confirm.
	 */
	private String orderStatusType="0";

	private LayoutInflater inflater = null;
	/**
	 * Set to true when the matching date button opens its picker dialog.
	 */
	private boolean startDateflag = false;
	private boolean endDateflag = false;
	/**
	 * Status code of the last applied filter, recorded by save; empty until the first confirm, and
	 * forback matches no button for it.
	 */
	private String filterType = "";
	private Boolean changeedGroup = false;
	/**
	 * Last applied range, preset in the constructor to the same values initView puts on the
	 * buttons, so forback before any confirm restores the default range.
	 */
	private String startDate ;
	private String endDate ;
	/**
	 * Bounds of the pickable range, fixed at construction: now, and now minus three months;
	 * Calendar.add clamps the day when the earlier month is shorter, so day 31 becomes 30 in a
	 * 30-day month.
	 */
	private Calendar currentdata;
	private Calendar mindata;
	private View viewHolderAfter;

	public View getViewHolderAfter() {
		return viewHolderAfter;
	}


	/**
	 * Stores only the context: nothing is inflated or injected, so every view field and
	 * viewHolderAfter stay null, which forback's null check tolerates.
	 */
	public ViewHolderAfterOrderSearch(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Full setup: computes the date bounds, inflates the layout, injects views, then initializes
	 * text and listeners, in that order.
	 */
	public ViewHolderAfterOrderSearch(Context context, final AfterRefreshCallBack refreshCallBack,int orderstatus) {
		this.context = context;
		this.refreshCallBack = refreshCallBack;
		this.orderStatusType="0";
		
		currentdata = Calendar.getInstance();
		currentdata.setTime(new Date());
		mindata = Calendar.getInstance();
		mindata.setTime(new Date());
		// Moves mindata back three months; the picker's first month and first day come from this
		// value.
		mindata.add(Calendar.MONTH, -3);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Default start is six days before today, so with today as the end the range covers seven
		// days inclusive.
		startDate = JodaUtils.formatDate(JodaUtils.addDay(
				JodaUtils.parseDate(JodaUtils.getCurrentDate()), -6));
		endDate = JodaUtils.getCurrentDate();
		//默认所有类型
		filterType = "";
		
		 // Inflated without a parent; the caller attaches the view returned by getViewHolderAfter.
		 viewHolderAfter = LayoutInflater.from(this.context).inflate(
				R.layout.view_order_search, null);
		order_style = CommonBase.getListType();
		// Must run before initView and initclick, which dereference the injected views.
		Injector.injectInto(this, viewHolderAfter);
		initView();
		initclick();
		
	}

	/**
	 * Wires the status buttons by way of allOnclick.
	 */
	private void initclick() {
		allOnclick();
	}


	/**
	 * Hides the sort block and gives each of the seven status buttons a listener that stores its
	 * code and highlights only itself.
	 */
	private void allOnclick() {
		filter_sort.setVisibility(View.GONE);
		// The first button stands for code "0"; each later button stores the next code, up to "6"
		// for the seventh.
		filter_rb_after1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				orderStatusType="0";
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
				orderStatusType="1";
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
				orderStatusType="2";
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
				orderStatusType="3";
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
				orderStatusType="4";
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
				orderStatusType="5";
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
				orderStatusType="6";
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

	/**
	 * Shows only the after-sale filter block and fills both date buttons with the default
	 * seven-day range.
	 */
	private void initView() {
		filter_ll_waitorder.setVisibility(View.GONE);
		filter_ll_all.setVisibility(View.GONE);
		filter_ll_after.setVisibility(View.VISIBLE);
		DateTime now = new DateTime();
		String nowhour = now.toString("HH");
		btnBookOrderDateFrom.setText(JodaUtils.formatDate(JodaUtils.addDay(
				JodaUtils.parseDate(JodaUtils.getCurrentDate()), -6)));
		btnBookOrderDateTo.setText(JodaUtils.getCurrentDate());
	}

	/**
	 * Opens the wheel picker seeded from the start button's current text; type 1 makes the dialog
	 * write back to the start button.
	 */
	@OnClick(id = R.id.btnBookOrderDateFrom)
	public void btnBookOrderDateFromSetOnClickListener() {

		startDateflag = true;
		// getDataPick splits this text on "-" and expects year, month and day parts.
		showPopwindow(getDataPick(btnBookOrderDateFrom.getText().toString()),
				btnBookOrderDateFrom, 1);

	}

	/**
	 * Same as the start button, but type 2 makes the dialog write the chosen date to the end
	 * button.
	 */
	@OnClick(id = R.id.btnBookOrderDateTo)
	public void btnBookOrderDateToSetOnClickListener() {

		endDateflag = true;
		showPopwindow(getDataPick(btnBookOrderDateTo.getText().toString()),
				btnBookOrderDateTo, 2);
	}

	/**
	 * Applies the filter: checks that start is not after end, stores dates and status in the
	 * shared query, records them and notifies the callback.
	 */
	@OnClick(id = R.id.btnFliter)
	public void btnConfirmSetOnClickListener() {
		String start = getDateTimeStr(btnBookOrderDateFrom);
		String end = getDateTimeStr(btnBookOrderDateTo);
		// Pattern "yyyy-M-d" accepts month and day with or without leading zeros, so text from
		// JodaUtils and from the wheel dialog both parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		try {
			Date date1 = sdf.parse(start);
			Date date3 = sdf.parse(end);
			// Equal dates pass, so a single-day range is allowed; a later start shows a toast and
			// aborts before the query changes.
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

		// Recorded before the callback so forback can restore exactly what was applied.
		save(start, end, orderStatusType);

		refreshCallBack.onRefreshListener(query);

	}

	/**
	 * Maps the status code to its display label; "0" and any code outside "0" to "6" yield the
	 * same label.
	 */
	@NonNull
	private String getOrderStatusString() {
		String status="";
		if ("0".equals(orderStatusType)) {
			status="全部";
		}else if ("1".equals(orderStatusType)) {
			status="退款";
		}else if ("2".equals(orderStatusType)) {
			status="退货";
		}else if ("3".equals(orderStatusType)) {
			status="直赔";
		}else if ("4".equals(orderStatusType)) {
			status="补货";
		}else if ("5".equals(orderStatusType)) {
			status="换新";
		}else if ("6".equals(orderStatusType)) {
			status="售后申诉";
		}else {
			status="全部";
		}
		return status;
	}

	/**
	 * Returns the button text, or null when the text is empty.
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
	 * Fields shared between getDataPick, the scroll listeners, initDay and the dialog's confirm
	 * handler; yArray and pArray hold the year and month wheels' current entries.
	 */
	WindowManager mWindowManager;
	PopupWindow menuWindow;// 菜单窗体
	View dateView;
	private WheelView years;
	private WheelView month;
	private WheelView day;
	private WheelView hour;
	private WheelView mins;

	String[] yArray;
	String[] pArray;
	String[] dArray;
	Boolean isShown = false;

	/**
	 * Removes dateView from mWindowManager only while isShown is true, then clears the flag so a
	 * second call does nothing.
	 */
	public void hidePopupWindow() {
		if (isShown && dateView != null) {
			mWindowManager.removeView(dateView);
			isShown = false;
		}
	}

	/**
	 * Shows the picker view in a non-cancelable dialog; type 1 writes the chosen date to the start
	 * button, type 2 to the end button.
	 */
	private void showPopwindow(View view, View views, final int type) {

		final DelDialog iphone_dialog = new DelDialog(context,
				R.style.Translucent_NoTitle, view);
		final Window win = iphone_dialog.getWindow();
		// 设置弹窗宽高
		win.setLayout((int) (Constant.width - 40 * Constant.density), 300);
		// Not cancelable, so only the cancel or confirm text closes it.
		iphone_dialog.setCancelable(false);
		iphone_dialog.show();
		// Clearing these flags lets the dialog window take focus and work with the soft keyboard.
		iphone_dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		iphone_dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		TextView alert_cancel = (TextView) iphone_dialog
				.findViewById(R.id.cancel);
		TextView alert_comfirm = (TextView) iphone_dialog
				.findViewById(R.id.set);
		alert_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				iphone_dialog.dismiss();

			}
		});
		alert_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String str = "";

				// The day wheel in mindata's month starts at mindata's day, so its items are
				// offset: with mindata on day 20, item 3 means day 23; other months start at 1, so
				// item 3 means day 4. Only the month number is compared, not the year.
				if (mindata.get(Calendar.MONTH) + 1 == Integer
						.parseInt(pArray[month.getCurrentItem()])) {
					int firstdata = mindata.get(Calendar.DAY_OF_MONTH);
					str = yArray[years.getCurrentItem()] + "-"
							+ pArray[month.getCurrentItem()] + "-"
							+ (day.getCurrentItem() + firstdata);
				} else {
					str = yArray[years.getCurrentItem()] + "-"
							+ pArray[month.getCurrentItem()] + "-"
							+ (day.getCurrentItem() + 1);
				}


				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
					Date date1 = sdf.parse(str);
					Date date3 = new Date(System.currentTimeMillis());
					// A picked day after the current moment is rejected with a toast and the
					// dialog stays open; today itself passes because the parsed date is midnight.
					if (date1.getTime() > date3.getTime()) {

						new ShowTools().toastBottom("起始时间需早于终止时间");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				iphone_dialog.dismiss();
				if (type == 1) {
					btnBookOrderDateFrom.setText(str);
				}
				if (type == 2) {
					btnBookOrderDateTo.setText(str);
				}

			}
		});
	}

	/**
	 * Inflates the date wheel layout and fills the year, month and day wheels for the span mindata
	 * to currentdata, preselecting the y-m-d date in dates. When the span crosses a year boundary
	 * the year wheel has two entries and the months depend on the chosen year; otherwise one year
	 * and the months from mindata's to the current one. Entries not found fall back to item 0.
	 */
	@SuppressWarnings("unused")
	private View getDataPick(String dates) {

		// 拆分传入的日期
		String[] strDate = dates.split("-");

		String y = strDate[0];
		// Parsing drops a leading zero, so "03" becomes "3" and can match the unpadded entries of
		// pArray.
		String m = Integer.parseInt(strDate[1]) + "";
		String d = strDate[2];

		// Indices into yArray and pArray; they stay 0 when the incoming year or month is not
		// offered.
		int yar = 0;
		int mar = 0;

		View view = inflater.inflate(R.layout.datapick, null);

		// 添加change事件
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

		// Different years mean the three-month window spans the new year, so two years are
		// offered.
		if(currentdata.get(Calendar.YEAR) != mindata.get((Calendar.YEAR)))
		{
			yArray = new String[2];

			yArray[0] = "" + mindata.get(Calendar.YEAR);
			yArray[1] = "" + currentdata.get(Calendar.YEAR);
			for (int i = 0; i < yArray.length; i++) {
				if (yArray[i].equals(y)) {
					yar = i;
				}

			}
			years.setAdapter(new ArrayWheelAdapter<String>(yArray));
			years.setCurrentItem(yar);

			int minmonth = mindata.get(Calendar.MONTH) + 1;
			int currentmonth = currentdata.get(Calendar.MONTH) + 1;
			if(yar == 0)
			{
				// The earlier year lists months from mindata's month to 12: a minmonth of 11 gives
				// 13 - 11 = 2 entries, "11" and "12".
				int size = 13-minmonth;
				pArray = new String[size];
				for(int i=0; i<pArray.length;i++)
				{
					pArray[i] = "" + (minmonth+i);
				}
			}else
			{
				// The current year lists months 1 through the current month.
				pArray = new String[currentmonth];
				for(int i=0; i<pArray.length;i++)
				{
					pArray[i] = "" + (1+i);
				}
			}
			for (int i = 0; i < pArray.length; i++) {
				if (pArray[i].equals(m)) {
					mar = i;
				}

			}
			
			month.setAdapter(new ArrayWheelAdapter<String>(pArray));
			month.setCurrentItem(mar);
			
			initDay(mindata, currentdata, Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d),
					pArray, minmonth, currentmonth);
		}else
		{
			yArray = new String[1];
			
			yArray[0] = "" + currentdata.get(Calendar.YEAR);
			years.setAdapter(new ArrayWheelAdapter<String>(yArray));
			years.setCurrentItem(0);
			
			int minmonth = mindata.get(Calendar.MONTH) + 1;
			int currentmonth = currentdata.get(Calendar.MONTH) + 1;
			// Same year: months minmonth to currentmonth inclusive, so a minmonth of 5 and
			// currentmonth of 8 give "5", "6", "7", "8".
			pArray = new String[currentmonth-minmonth+1];
			for(int i=0; i<pArray.length;i++)
			{
				pArray[i] = "" + (minmonth+i);
			}
			for (int i = 0; i < pArray.length; i++) {
				if (pArray[i].equals(m)) {
					mar = i;
				}

			}
			
			month.setAdapter(new ArrayWheelAdapter<String>(pArray));
			month.setCurrentItem(mar);
			int first_month=Integer.parseInt(pArray[0]);
			int last_month=Integer.parseInt(pArray[pArray.length-1]);
			initDay(mindata, currentdata, Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d),
					pArray, first_month, last_month);
		}
		
		return view;
	}

	
	/**
	 * Returns the number of days in a month, counting a year as leap when divisible by 4, and
	 * pulls the day wheel's current item back when it lies past that month's end.
	 */
	private int getDay(int years, int month) {
		
		boolean flag = false;
		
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
				// For February, any item at or beyond 28 or 29 drops to the last valid index.
				days = flag ? 29 : 28;
				// 选中日超出本月天数时回退到月末
				if (day.getCurrentItem() >= days) {
					day.setCurrentItem(days - 1);
				}
				break;
			// In 30-day months only item 30, day 31, is moved back, to item 29.
			default:
				days = 30;
				if (day.getCurrentItem() + 1 == 31) {
					day.setCurrentItem(29);
				}
				break;
		}
		return days;
	}

	/**
	 * After the year wheel stops, rebuilds the month list for that year, rebuilds the day wheel
	 * for the first month with no preselected day, then installs the months and resets the month
	 * wheel to item 0.
	 */
	OnWheelScrollListener yearscrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			try {
				// 判断当前年份,月份,日份
				

				int n_years = Integer.parseInt(yArray[years.getCurrentItem()]);
				// Two years offered: the earlier year gets minmonth to 12 and the later one 1 to
				// currentmonth, as in getDataPick.
				if(yArray.length > 1)
				{
					int minmonth = mindata.get(Calendar.MONTH) + 1;
					int currentmonth = currentdata.get(Calendar.MONTH) + 1;
					if(n_years == Integer.parseInt(yArray[0]))
					{
						int size = 13-minmonth;
						pArray = new String[size];
						for(int i=0; i<pArray.length;i++)
						{
							pArray[i] = "" + (minmonth+i);
						}
					}else 
					{
						pArray = new String[currentmonth];
						for(int i=0; i<pArray.length;i++)
						{
							pArray[i] = "" + (1+i);
						}
					}
					int n_month = Integer.parseInt(pArray[0]);
					// Passing -1 as the day makes initDay select item 0.
					initDay(mindata, currentdata, n_years, n_month, -1, pArray, 
							minmonth, currentmonth);
				}else
				{
					int minmonth = mindata.get(Calendar.MONTH) + 1;
					int currentmonth = currentdata.get(Calendar.MONTH) + 1;
					pArray = new String[currentmonth-minmonth+1];
					for(int i=0; i<pArray.length;i++)
					{
						pArray[i] = "" + (minmonth+i);
					}
					int n_month = Integer.parseInt(pArray[0]);
					int first_month=Integer.parseInt(pArray[0]);
					int last_month=Integer.parseInt(pArray[pArray.length-1]);
					initDay(mindata, currentdata, n_years, n_month, -1, pArray, 
							first_month, last_month);
				}
					
				month.setAdapter(new ArrayWheelAdapter<String>(pArray));
				month.setCurrentItem(0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * After the month wheel stops, rebuilds the day wheel for the chosen year and month, with
	 * mindata's month and the current month as the bounded ends.
	 */
	OnWheelScrollListener monthscrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			try {
				int n_years = Integer.parseInt(yArray[years.getCurrentItem()]);
				int n_month = Integer
						.parseInt(pArray[month.getCurrentItem()]);
				int minmonth = mindata.get(Calendar.MONTH) + 1;
				int currentmonth = currentdata.get(Calendar.MONTH) + 1;
				initDay(mindata, currentdata, n_years, n_month, -1, pArray,
						minmonth, currentmonth);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Date-set listeners that put the picked date on the start or end button and make it clickable
	 * again.
	 */
	private DatePickerDialog.OnDateSetListener callBackBookOrderDateFrom = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			btnBookOrderDateFrom.setClickable(true);
			btnBookOrderDateFrom.setText(DateFormatUtils
					.getDateStrFromCalendar(year, monthOfYear, dayOfMonth));
		}
	};
	private DatePickerDialog.OnDateSetListener callBackBookOrderDateTo = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			btnBookOrderDateTo.setClickable(true);
			btnBookOrderDateTo.setText(DateFormatUtils.getDateStrFromCalendar(
					year, monthOfYear, dayOfMonth));
		}
	};

	
	/**
	 * Fills the day wheel for the selected month and selects selectday, or item 0 when selectday
	 * is -1. first_month offers days from mindata's day to that month's end, last_month offers 1
	 * to today's day, and any other month offers 1 to getDay's count.
	 */
	private void initDay(Calendar mindata, Calendar currentdata, int selectyear, int selectmonth,
			int selectday, String[] pArray, int first_month, int last_month) {
		if(selectmonth == first_month)
		{
			// 起始月份只显示从最早可选日到月末
			int firstdata = mindata.get(Calendar.DAY_OF_MONTH);
			// Rebuilt from the current time minus three months, the same way mindata was made, so
			// it lands in mindata's month and its maximum gives that month's last day.
			Calendar lastcalendar = Calendar.getInstance();
			lastcalendar.setTime(new Date());
			lastcalendar.add(Calendar.MONTH, -3);
			lastcalendar.set(Calendar.DAY_OF_MONTH, lastcalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			int lastdata = lastcalendar.get(Calendar.DAY_OF_MONTH);
			
			day.setAdapter(new NumericWheelAdapter(firstdata,lastdata,"%2d"));
			if(selectday != -1)
			{
				// With firstdata 20 and lastdata 31 the wheel has 12 items and a selectday of 25
				// selects item 5; a day outside the range selects nothing and leaves the current
				// item as it was.
				for(int i=0; i<lastdata-firstdata+1; i++)
				{
					int current = firstdata +i;
					if(current == selectday)
					{
						day.setCurrentItem(i);
						return;
					}
				}
			}else
			{
				day.setCurrentItem(0);
			}
				
		}else if(selectmonth == last_month)
		{
			int lastdata = currentdata.get(Calendar.DAY_OF_MONTH);
			day.setAdapter(new NumericWheelAdapter(1,lastdata,"%2d"));
			if(selectday == -1)
			{
				day.setCurrentItem(0);
			}else
			{
				// Items start at day 1 here, so item index is the day minus one.
				day.setCurrentItem(selectday-1);
			}
		}else
		{
			// getDay runs before the new adapter is set, so its clamping acts on the previous day
			// wheel item.
			day.setAdapter(new NumericWheelAdapter(1, getDay(selectyear, selectmonth),
					"%2d"));
			if(selectday == -1)
			{
				day.setCurrentItem(0);
			}else
			{
				day.setCurrentItem(selectday-1);
			}
		}
	}
	


	/**
	 * Dialog that installs the view given at construction as its content in onCreate, so the
	 * content is set only once the dialog is first shown.
	 */
	public class DelDialog extends AlertDialog {

		private String content = null;
		View view;

		public DelDialog(Context context, int theme, View view) {
			super(context, theme);
			this.view = view;
		}

		/**
		 * Stores text in content and leaves view unset.
		 */
		public DelDialog(Context context, int theme, String text) {
			super(context, theme);
			this.content = text;
		}

		protected DelDialog(Context context, View view) {
			super(context);
			this.view = view;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(view);
		}

	}
	
	
	/**
	 * Implemented by the owner of this panel; receives the shared query each time the filter is
	 * confirmed with a valid range.
	 */
	public interface AfterRefreshCallBack {
		public void onRefreshListener(AfterOrderQuery query);
	}

	/**
	 * Records the applied range and status code for forback.
	 */
	public void save(String date1, String date2, String filter)
	{
		startDate = date1;
		endDate = date2;
		filterType = filter;
	}
	/**
	 * Restores the last applied filter: highlights the saved status button, resets orderStatusType
	 * and puts the saved dates back on the buttons. The null check skips all of it when views were
	 * never injected, as with the one-argument constructor.
	 */
	public void forback()
	{
		if(filter_rb_after1!=null){
			// An empty filterType, before any confirm, matches none of these branches, so
			// highlights and orderStatusType stay as the user left them.
			if (filterType.equals("0")) {
				orderStatusType="0";
				filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_click);
				filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
			}
			if (filterType.equals("1")) {
				orderStatusType="1";
				filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_click);
				filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
			}
			if (filterType.equals("2")) {
				orderStatusType="2";
				filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_click);
				filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
			}
			if (filterType.equals("3")) {
				orderStatusType="3";
				filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_click);
				filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
			}
			if (filterType.equals("4")) {
				orderStatusType="4";
				filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_click);
				filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
			}
			if (filterType.equals("5")) {
				orderStatusType="5";
				filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_click);
				filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_unclick);
			}
			if (filterType.equals("6")) {
				orderStatusType="6";
				filter_rb_after1.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after2.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after3.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after4.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after5.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after6.setBackgroundResource(R.drawable.orderstatus_unclick);
				filter_rb_after7.setBackgroundResource(R.drawable.orderstatus_click);
			}
			// Reached for any filterType, so the date buttons are restored even when no status
			// branch matched.
			btnBookOrderDateFrom.setText(startDate);
			btnBookOrderDateTo.setText(endDate);
		}
		
		
	}
	
	
	
	/**
	 * Shows the header with the count of matching orders when num is positive, and hides it for
	 * zero or negative counts.
	 */
	public void showAfterFilterInfo(int num)
	{
		if (num > 0) {
			rl_filter_headview.setVisibility(View.VISIBLE);
			tv_filterlabel.setText("共为您筛选出" + num + "条订单");
		}else {
			rl_filter_headview.setVisibility(View.GONE);
		}
	}
}
