/*
 * Collects search filters for a sort-log query: start and end date and time, plus station name,
 * order id and customer name. The date and time buttons start at today from 00:00 to the current
 * time. Each button opens a platform picker seeded with the current time, whose listener writes
 * the formatted value back onto the button text. Submit reads the button texts and fields into the
 * shared SortLogQuery and sends it to the constructor's handler in a Message bundle under "query"
 * with what MES_QUERY. Cancel sends MES_CANCEL with no data, and both buttons then close the
 * dialog.
 */
package com.jd.mrd.jingming.view.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.SortLogQuery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QueryLogSortDialog  extends Dialog {

	private Button startDayBtn;
	private Button endDayBtn;
	private Button startTimeBtn;
	private Button endTimeBtn;
	private Button cancelBtn;
	private Button submitBtn;
	private EditText stationnameEt;
	private EditText orderIdEt;
	private EditText customerNameEt;
	/**
	 * One instance is filled again on every submit, so a field the submit handler does not set
	 * keeps its earlier value.
	 */
	private SortLogQuery query = new SortLogQuery();
	private Context context;
	/**
	 * The handler tells a query from a cancel by the message's what value.
	 */
	private static final int MES_QUERY = 1;
	private static final int MES_CANCEL = 2;
	/**
	 * Joins date and time into the pattern yyyy-MM-dd + "T" + HH:mm:ss.
	 */
	private static final String TIME_SPLIT = "T";
	private Handler handler;
	
	/**
	 * Leaves context and handler null, but the pickers need context and the cancel and submit
	 * buttons need handler, so the three-argument constructor is needed for full use.
	 */
	public QueryLogSortDialog(Context context) {
		super(context);
	}
    
	public QueryLogSortDialog(Context context, int theme,Handler handler) {  
        super(context, theme); 
        this.context=context;
        this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.dialog_handle_query_log_sort_layout);

		findViews();
		// findViews must run first because initViews sets text and listeners on the fields it
		// assigns.
		initViews();
	}

	/**
	 * 查找控件
	 */
	private void findViews(){
		stationnameEt = (EditText) findViewById(R.id.station_name_et);
		orderIdEt = (EditText) findViewById(R.id.orderId_et);
		customerNameEt = (EditText) findViewById(R.id.customer_name_et);
		
		startTimeBtn = (Button) findViewById(R.id.start_time_btn);
		startDayBtn = (Button) findViewById(R.id.start_day_btn);
		endTimeBtn = (Button) findViewById(R.id.end_time_btn);
		endDayBtn = (Button) findViewById(R.id.end_day_btn);
		
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		submitBtn = (Button) findViewById(R.id.submit_btn);
	}
	
	private void initViews(){
		Date date = new Date();
		// Both formats use the device's default locale and time zone.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"); 
		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
		String dayStr = day.format(date);
		String timeStr = time.format(date);
		//初始化日期和时间
		endTimeBtn.setText(timeStr);
		endDayBtn.setText(dayStr);
		startDayBtn.setText(dayStr);
		// The start time is fixed at midnight while the end is now, so the default range covers
		// today so far.
		startTimeBtn.setText("00:00");

		/**
		 * Button的点击事件
		 */
		startTimeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Calendar calendar = Calendar.getInstance();
				TimePickerDialog timePickerDialog = new TimePickerDialog(context, startTimeBtnListener,
						calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
				timePickerDialog.show();
			}
		});
		startDayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog datePickerDialog = new DatePickerDialog(context, startDayBtnListener,
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();
			}
		});
		endTimeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Calendar calendar = Calendar.getInstance();
				TimePickerDialog timePickerDialog = new TimePickerDialog(context, endTimeBtnListener,
						calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
				timePickerDialog.show();
			}
		});
		endDayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog datePickerDialog = new DatePickerDialog(context, endDayBtnListener,
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.what = MES_CANCEL;
				handler.sendMessage(message);
				cancel();
				}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {

				// getText().toString() does not return null, so only the empty check matters; with
				// an empty start day, createTime is left as it was.
				if (startDayBtn.getText().toString() != null && !"".equals(startDayBtn.getText().toString())) {
					String startDay = startDayBtn.getText().toString();
					if (startTimeBtn.getText().toString() != null && !"".equals(startTimeBtn.getText().toString())) {
						String startTime = startTimeBtn.getText().toString();
						String start = startDay + TIME_SPLIT + startTime;
						// Appends seconds to the HH:mm text: day text "yyyy-MM-dd" and time
						// "09:05" give "yyyy-MM-ddT09:05:00".
						query.setCreateTime(start+=":00");
					} else {
						String start = startDay + TIME_SPLIT + "00:00:00";
						query.setCreateTime(start);
					}
				}
				// The end timestamp is built without emptiness checks, since initViews always
				// fills both end buttons.
				String endDay = endDayBtn.getText().toString();
				String endTime = endTimeBtn.getText().toString();
				String end = endDay + TIME_SPLIT + endTime;
				query.setCreateTimeEnd(end+=":00");
				String stationName = stationnameEt.getText().toString();
				String orderId = orderIdEt.getText().toString();
				String custName = customerNameEt.getText().toString();
				query.setLocateStationName(stationName);
				query.setOrderId(orderId);
				query.setCustName(custName);
				Message message = new Message();
				Bundle bundle = new Bundle();
				// The receiving handler reads the query back from the bundle under the key
				// "query".
				bundle.putSerializable("query", query);
				message.setData(bundle);
				message.what = MES_QUERY;
				handler.sendMessage(message);
				cancel();
			}
		});
	}
	
	//添加日期组件点击事件
	DatePickerDialog.OnDateSetListener startDayBtnListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
			startDayBtn.setClickable(true);
			Calendar calendar = Calendar.getInstance(); 
			// Only the date is changed; the current time of day stays but is dropped by the
			// yyyy-MM-dd format.
			calendar.set(year,monthOfYear,dayOfMonth); 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");    
			String dateStr = sdf.format(calendar.getTime());
			startDayBtn.setText(dateStr);
		}
	};
	DatePickerDialog.OnDateSetListener endDayBtnListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
			endDayBtn.setClickable(true);
			Calendar calendar = Calendar.getInstance();
			calendar.set(year,monthOfYear,dayOfMonth); 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");    
			String dateStr = sdf.format(calendar.getTime());
			endDayBtn.setText(dateStr);

		}
	};
	//添加时间组件点击事件
	TimePickerDialog.OnTimeSetListener startTimeBtnListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker v, int hourOfDay, int minute) {
			startTimeBtn.setClickable(true);

			Calendar calendar = Calendar.getInstance(); 
			// Seconds stay at the current value, but the HH:mm format drops them.
			calendar.set(Calendar.HOUR_OF_DAY,hourOfDay); 
			calendar.set(Calendar.MINUTE,minute);
			//设置24小时式显示时间
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");    
			String dateStr = sdf.format(calendar.getTime());
			startTimeBtn.setText(dateStr);
		}
	};
	TimePickerDialog.OnTimeSetListener endTimeBtnListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker v, int hourOfDay, int minute) {
			endTimeBtn.setClickable(true);
			endTimeBtn.setText(hourOfDay+":"+minute);

			Calendar calendar = Calendar.getInstance(); 
			calendar.set(Calendar.HOUR_OF_DAY,hourOfDay); 
			calendar.set(Calendar.MINUTE,minute);
			//设置24小时式显示时间
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");    
			String dateStr = sdf.format(calendar.getTime());
			endTimeBtn.setText(dateStr);

		}
	};

}
