/*
 * Collects filter criteria for a sort-task query and hands them back to the caller's Handler. The
 * criteria are order id, operator, status, and start and end date-time. onCreate sets the layout,
 * findViews binds the widgets, and initViews fills the end fields with the current time and wires
 * every button, so the lookups must come first. Date and time pickers write formatted text into
 * their buttons. The status popup sets the button label and posts the list position to
 * orderStatusHandler, which stores a status code in the shared query. Submit copies the button and
 * field texts into query, sends it as MES_QUERY and closes the dialog; cancel sends MES_CANCEL
 * instead.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.SortDialogSelectStatusAdapter;
import com.jd.mrd.jingming.model.SortManagerQuery;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QueryManagerSortDialog extends Dialog {
	private EditText orderIdEt;
	private EditText operatorEt;
	private Button statusBtn;
	private Button startTimeBtn;
	private Button startDayBtn;
	private Button endTimeBtn;
	private Button endDayBtn;
	private Button cancelBtn;
	private Button submitBtn;
	/**
	 * popupWindow and listView are replaced each time the status popup opens.
	 */
	private PopupWindow popupWindow;
	private ListView listView;
	private Context context;
	private Handler handler;
	/**
	 * One query object is filled by orderStatusHandler and by the submit click, and this same
	 * instance goes into the result Bundle on every submit.
	 */
	private SortManagerQuery query = new SortManagerQuery();
	
	//查询参数
    private static final String WAIT_GET_VALUE = "0"; //查询参数 待领取
    private static final String GETTED_VALUE = "1"; //查询参数 已领取
    private static final String SUBMITED_VALUE = "2"; //查询参数 已提交
    private static final String EXCEPTION_VALUE = "-1"; //查询参数 异常 
	
	private static final String EMPTY_STRING = "";
	/**
	 * Joins day and time, e.g. day text D and time "08:30" become D + "T08:30:00" once submit
	 * appends the seconds.
	 */
	private static final String TIME_SPLIT = "T";
	private static final int SECOND_DEFAULT = 0; //秒默认为0
	
	/**
	 * what codes received by the caller's handler: 1 carries the query Bundle, 2 carries nothing.
	 */
	private static final int MES_QUERY = 1; //查询
	private static final int MES_CANCEL = 2; //取消
	/**
	 * These equal the positions in the status list built in initViews, so position 0 (全部) falls to
	 * the default branch of orderStatusHandler.
	 */
	private static final int WAIT_GET = 1; //待领取
	private static final int GETTED = 2; //已领取
	private static final int SUBMITED = 3; //已提交
	private static final int EXCEPTION = 4; //异常
	
	/**
	 * Each picker callback makes its button clickable again, because opening the picker disabled
	 * it, and writes the formatted value that submit later reads back.
	 */
	DatePickerDialog.OnDateSetListener startDayBtnListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			startDayBtn.setClickable(true);
			Calendar calendar = Calendar.getInstance();
			// monthOfYear is zero-based as DatePicker delivers it, which is what Calendar.set
			// expects, so no adjustment is needed.
			calendar.set(year, monthOfYear, dayOfMonth);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(calendar.getTime());
			startDayBtn.setText(dateStr);
		}
	};
	DatePickerDialog.OnDateSetListener endDayBtnListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			endDayBtn.setClickable(true);
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, monthOfYear, dayOfMonth);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(calendar.getTime());
			endDayBtn.setText(dateStr);
		}
	};
	TimePickerDialog.OnTimeSetListener startTimeBtnListener = new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			startTimeBtn.setClickable(true);	
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
	        calendar.set(Calendar.MINUTE, minute);
	        // Only hours and minutes are formatted, e.g. 9 and 5 become "09:05".
	        calendar.set(Calendar.SECOND, 0);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String dateStr = sdf.format(calendar.getTime());
			startTimeBtn.setText(dateStr);
		}
	};
	TimePickerDialog.OnTimeSetListener endTimeBtnListener = new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			endTimeBtn.setClickable(true);	
			endTimeBtn.setText(hourOfDay + ":" + minute);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
	        calendar.set(Calendar.MINUTE, minute);
	        calendar.set(Calendar.SECOND, 0);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String dateStr = sdf.format(calendar.getTime());
			endTimeBtn.setText(dateStr);
		}
	};
	
	/**
	 * This constructor leaves context and handler null, but the picker, status, cancel and submit
	 * clicks use them, so callers need the three-argument form.
	 */
	public QueryManagerSortDialog(Context context) {
		super(context);
	}

	public QueryManagerSortDialog(Context context, int theme,Handler handler) {
		super(context, theme);
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_handle_query_manager_sort_layout);
		findViews();
		initViews();
	}

	private void findViews(){
		orderIdEt = (EditText)findViewById(R.id.orderId_et);
		operatorEt = (EditText)findViewById(R.id.operator_et);
		statusBtn = (Button)findViewById(R.id.status_btn);
		startTimeBtn = (Button)findViewById(R.id.start_time_btn);
		startDayBtn = (Button)findViewById(R.id.start_day_btn);
		endTimeBtn = (Button)findViewById(R.id.end_time_btn);
		endDayBtn = (Button)findViewById(R.id.end_day_btn);
		cancelBtn = (Button)findViewById(R.id.cancel_btn);
		submitBtn = (Button)findViewById(R.id.submit_btn);
	}
	
	private void initViews(){
		       // End day and time default to now, so submit always has an end; the start buttons
		       // keep whatever text the layout gives them.
		       Date date=new Date();
		       SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat time = new SimpleDateFormat("HH:mm");
				String dayStr = day.format(date);
				String timeStr = time.format(date);
					endTimeBtn.setText(timeStr);
					endDayBtn.setText(dayStr);
				
        statusBtn.setText("全部");
        statusBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Stays disabled until the popup's dismiss listener re-enables it, so a second
				// popup cannot be opened over the first.
				statusBtn.setClickable(false);
				final List<String> list = new ArrayList<String>();
			    list.add("全部");list.add("待领取");list.add("已领取");list.add("已提交");list.add("异常");
			    showStationListWindow(statusBtn, list);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        startTimeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				startTimeBtn.setClickable(false);
				Calendar calendar = Calendar.getInstance();
				// false selects 12-hour display; the picker opens at the current hour and minute.
				TimePickerDialog timePickerDialog = new TimePickerDialog(context, startTimeBtnListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
				// Re-enables the button however the picker closes, including when it closes
				// without a time being chosen and onTimeSet never runs.
				timePickerDialog.setOnDismissListener(clickableOnDismiss(startTimeBtn));
				timePickerDialog.show();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        startDayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				startDayBtn.setClickable(false);
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog datePickerDialog = new DatePickerDialog(context, startDayBtnListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.setOnDismissListener(clickableOnDismiss(startDayBtn));
				datePickerDialog.show();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        endTimeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				endTimeBtn.setClickable(false);
				Calendar calendar = Calendar.getInstance();
				TimePickerDialog timePickerDialog = new TimePickerDialog(context, endTimeBtnListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
				timePickerDialog.setOnDismissListener(clickableOnDismiss(endTimeBtn));
				timePickerDialog.show();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        endDayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				endDayBtn.setClickable(false);
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog datePickerDialog = new DatePickerDialog(context, endDayBtnListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.setOnDismissListener(clickableOnDismiss(endDayBtn));
				datePickerDialog.show();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Message message = new Message();
				message.what = MES_CANCEL;
				// The caller is notified before the dialog cancels itself.
				handler.sendMessage(message);
				QueryManagerSortDialog.this.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// A begin time is set only when the start day has text; with a day but no time it
				// starts at midnight, e.g. D + "T00:00:00".
				if(startDayBtn.getText().toString() !=null && !EMPTY_STRING.equals(startDayBtn.getText().toString())){
					String startDay = startDayBtn.getText().toString();
					if((startTimeBtn.getText().toString() !=null && !EMPTY_STRING.equals(startTimeBtn.getText().toString()))){
						String startTime = startTimeBtn.getText().toString();
						String start = startDay +TIME_SPLIT +startTime;
						// The button holds HH:mm, so ":00" supplies the seconds.
						query.setOptBeginTime(start+":00");
					}else{
						String start = startDay +TIME_SPLIT +"00:00:00";
						query.setOptBeginTime(start);
					}
				}
				String endDay = endDayBtn.getText().toString();
				String endTime = endTimeBtn.getText().toString();
				// The end is always set from the end buttons, which initViews pre-filled with the
				// current day and time.
				String end = endDay +TIME_SPLIT +endTime;
				query.setOptEndTime(end+":00");
				String orderId = orderIdEt.getText().toString();
				String sortPin = operatorEt.getText().toString();
				query.setOrderId(orderId);
				query.setSortPin(sortPin);
				Message message = new Message();
				Bundle bundle = new Bundle();
				// Stored under key "query"; the receiving handler must read the same key.
				bundle.putSerializable("query", query);
				message.what = MES_QUERY;
				message.setData(bundle);
				handler.sendMessage(message);
				QueryManagerSortDialog.this.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Returns a listener that makes btn clickable again when its picker dialog closes.
	 */
	private DialogInterface.OnDismissListener clickableOnDismiss(final View btn) {
		return new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				btn.setClickable(true);
			}
		};
	}

	/** 筛选任务状态 */
	private void showStationListWindow(View parent, final List<String> list) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sort_status_menu, null);
		// The popup matches the status button's width and drops down below it.
		popupWindow = new PopupWindow(view, parent.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
		listView = (ListView) view.findViewById(R.id.sort_select_menu_list);
		
		SortDialogSelectStatusAdapter groupAdapter =new SortDialogSelectStatusAdapter(context, list);
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
				itemView.setBackgroundColor(0xff4ec3ca);
				String item = list.get(position);
				statusBtn.setText(item);
				Message message = new Message();
				// The list position becomes the message code, e.g. position 3 (已提交) matches
				// SUBMITED and stores "2" as the order status.
				message.what = position;
				orderStatusHandler.sendMessage(message);
				popupWindow.dismiss();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every close, whether by item tap or outside touch, and undoes the
				// disable done in the status click.
				statusBtn.setClickable(true);
			}
		});
		//点击外部popueWindow消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it on some
		// Android releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
	}
	/**
	 * Handles messages on the thread that created the dialog, so the status is stored after the
	 * item click returns, not during it; position 0 (全部) reaches default and clears the status to
	 * an empty string.
	 */
	private Handler orderStatusHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WAIT_GET:
				query.setOrderStatus(WAIT_GET_VALUE);
				break;
			case GETTED:
				query.setOrderStatus(GETTED_VALUE);
				break;
			case SUBMITED:
				query.setOrderStatus(SUBMITED_VALUE);
				break;	
			case EXCEPTION:
				query.setOrderStatus(EXCEPTION_VALUE);
				break;
			default:
				query.setOrderStatus(EMPTY_STRING);
				break;
			}	
		}	
	};
	
	
}
