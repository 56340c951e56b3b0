/*
 * Edits a store's operating hours as one required period plus an optional second period, and
 * submits them to the server. InitData reads the four times from intent extras and decides whether
 * the second period starts visible; InitView then fills the four text views and wires the
 * listeners. Tapping a time builds hour and minute wheels with getTimePick and shows them in a
 * DelDialog via showPopwindow, and confirming writes "HH:mm" back into the tapped text view.
 * Commit copies the texts into begin1..end2 with getCommitData, checks order and overlap with
 * checkTimeIsOK, then calls requestOperationTime.
 */
package com.jd.mrd.jingming.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.ArrayWheelAdapter;
import com.weltetia.common.ui.OnWheelScrollListener;
import com.weltetia.common.ui.WheelView;
import com.weltetia.common.utils.ShowTools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class T_OperatingTimeSetUpActivity extends BaseActivity {

	@InjectView(id = R.id.img_timer_control)
	private ImageView img_timer_control;

	@InjectView(id = R.id.txt_operattime_begin)
	private TextView txt_operattime_begin;
	@InjectView(id = R.id.txt_operattime_end)
	private TextView txt_operattime_end;
	@InjectView(id = R.id.txt_operattime_begin_pm)
	private TextView txt_operattime_begin_pm;
	@InjectView(id = R.id.txt_operattime_end_pm)
	private TextView txt_operattime_end_pm;

	@InjectView
	ImageView imgback;
	@InjectView
	TextView title_txt;
	@InjectView(id = R.id.btn_cancel)
	private Button btn_cancel;
	@InjectView(id = R.id.btn_commit)
	private Button btn_commit;

	@InjectView(id = R.id.layout_time_pm)
	private LinearLayout layout_time_pm;

	/**
	 * Each item's position equals its hour, so the confirm handler can rebuild the text from
	 * getCurrentItem alone.
	 */
	private final String[] hoursArray = { "00", "01", "02", "03", "04", "05",
			"06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
			"17", "18", "19", "20", "21", "22", "23" };
	/**
	 * Only whole and half hours can be picked: index 0 is "00" and index 1 is "30".
	 */
	private final String[] minsArray = { "00", "30" };

	/**
	 * Times as "HH:mm" strings. They are loaded from the intent, then overwritten from the text
	 * views on each commit, when they may also hold the placeholder text or be empty.
	 */
	private String begin1 = "";
	private String end1 = "";
	private String begin2 = "";
	private String end2 = "";
	private LayoutInflater inflater = null;
	/**
	 * True while the second period's row is visible. When false, that period's texts are blank and
	 * it is sent as empty strings.
	 */
	private boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_operatingtime);
		InitData();
		InitView();
	}

	public void InitView() {
		// An empty time shows the placeholder prompt, and the commit check later rejects any field
		// that still holds it.
		if ("".equals(begin1))
			txt_operattime_begin.setText("选择时间");
		else
			txt_operattime_begin.setText(begin1);
		if ("".equals(end1))
			txt_operattime_end.setText("选择时间");
		else
			txt_operattime_end.setText(end1);
		// The second period gets the placeholder only when its row is shown, so a hidden row keeps
		// blank texts.
		if ("".equals(begin2)) {
			if (flag)
				txt_operattime_begin_pm.setText("选择时间");
			else
				txt_operattime_begin_pm.setText("");
		} else
			txt_operattime_begin_pm.setText(begin2);
		if ("".equals(end2)) {
			if (flag)
				txt_operattime_end_pm.setText("选择时间");
			else
				txt_operattime_end_pm.setText("");
		} else
			txt_operattime_end_pm.setText(end2);

		if (flag) {
			layout_time_pm.setVisibility(View.VISIBLE);
			img_timer_control.setImageResource(R.drawable.icon_minus_time);
			flag = true;
		} else {
			layout_time_pm.setVisibility(View.GONE);
			img_timer_control.setImageResource(R.drawable.icon_add_time);
			flag = false;
		}

		title_txt.setText("运营时间设置");
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		img_timer_control.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the row also blanks both texts, so a later commit reads them as empty and
				// takes the single-period branch.
				if (flag) {
					layout_time_pm.setVisibility(View.GONE);
					img_timer_control.setImageResource(R.drawable.icon_add_time);
					txt_operattime_begin_pm.setText("");
					txt_operattime_end_pm.setText("");
					flag = false;
				} else {
					// Re-showing the row puts the placeholder back only into blank fields, so both
					// times must be picked before commit passes.
					if ("".equals(txt_operattime_begin_pm.getText()))
						txt_operattime_begin_pm.setText("选择时间");
					if ("".equals(txt_operattime_end_pm.getText()))
						txt_operattime_end_pm.setText("选择时间");
					layout_time_pm.setVisibility(View.VISIBLE);
					img_timer_control
							.setImageResource(R.drawable.icon_minus_time);
					flag = true;
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the current texts first; the checks below use these values, not the intent
				// extras.
				getCommitData();
				if (begin1.equals("选择时间") || end1.equals("选择时间")
						|| begin2.equals("选择时间") || end2.equals("选择时间")) {
					toast("请选择时间");
				} else {
					if (!flag) {
						if (checkTimeIsOK(begin1, end1)) {
							requestOperationTime(begin1, end1, "", "");
						} else
							toast("结束时间需大于开始时间");
					} else {
						if (!checkTimeIsOK(begin1, end1))
							toast("结束时间需大于开始时间");
						else {
							if (!checkTimeIsOK(begin2, end2))
								toast("结束时间需大于开始时间");
							else {
								// With both periods valid, the first must end strictly before the
								// second starts. For 09:00-12:00 and 11:00-14:00, this fails
								// because 12:00 is not before 11:00, and 14:00 is not before 09:00
								// either, so the overlap message shows. For 13:00-15:00 and
								// 08:00-10:00, the second period ends before the first starts,
								// which gives the ordering message instead.
								if (checkTimeIsOK(end1, begin2)) {
									requestOperationTime(begin1, end1, begin2,
											end2);
								} else {
									if (checkTimeIsOK(end2, begin1)) {
										toast("第二段时间必须大于第一段时间");
									} else toast("营业时间段不能交叉");
								}
							}
						}
					}
				}
			}
		});
		txt_operattime_begin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getTimePick is evaluated before showPopwindow, so the hour and mins fields
				// already point at the wheels inside the view this dialog shows. The int tells the
				// confirm handler which of the four text views to fill.
				showPopwindow(getTimePick(txt_operattime_begin.getText()
						.toString()), txt_operattime_begin, 1);
			}
		});
		txt_operattime_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopwindow(getTimePick(txt_operattime_end.getText()
						.toString()), txt_operattime_end, 2);
			}
		});
		txt_operattime_begin_pm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopwindow(getTimePick(txt_operattime_begin_pm.getText()
						.toString()), txt_operattime_begin_pm, 3);
			}
		});
		txt_operattime_end_pm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopwindow(getTimePick(txt_operattime_end_pm.getText()
						.toString()), txt_operattime_end_pm, 4);
			}
		});
	}

	public void InitData() {
		Intent intent = getIntent();
		begin1 = intent.getStringExtra("begin1");
		end1 = intent.getStringExtra("end1");
		begin2 = intent.getStringExtra("begin2");
		end2 = intent.getStringExtra("end2");
		// The second period starts hidden only when both extras equal the empty string.
		if ("".equals(begin2) && "".equals(end2)) {
			flag = false;
		} else
			flag = true;
	}

	public void getCommitData() {
		begin1 = txt_operattime_begin.getText().toString() + "";
		end1 = txt_operattime_end.getText().toString() + "";
		begin2 = txt_operattime_begin_pm.getText().toString() + "";
		end2 = txt_operattime_end_pm.getText().toString() + "";
	}

	public void requestOperationTime(String start1, String end1, String start2, String end2) {
		RequestEntity requestEntity = ServiceProtocol
				.saveOperationTimeURL(start1, end1, start2, end2);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(
				mContext);
		drt.execute(requestEntity, BaseHttpResponse.class,
				new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

					@Override
					public boolean onSuccess(BaseHttpResponse head) {
						// Success shows a toast, returns result code 1 and closes. Failure shows
						// the server message when one is present and leaves the screen open.
						new ShowTools().toastBottomBytype("操作成功");
						setResult(1);
						finish();
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage head) {
						if (head.msg != null && !"".equals(head.msg)) {
							new ShowTools().toastBottomBytype(head.msg);
						}
						return true;
					}
				});
	}

	

	/**
	 * Returns true only when time1 is strictly earlier than time2 within one day, so equal times
	 * give false. "23:30" against "00:30" also gives false, because nothing wraps past midnight.
	 * If either string fails to parse, the exception is printed and the initial true is returned.
	 */
	private boolean checkTimeIsOK(String time1, String time2) {
		boolean isTimeRight = true;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date1 = sdf.parse(time1);
			Date date2 = sdf.parse(time2);
			if (date1.getTime() >= date2.getTime()) {
				isTimeRight = false;
			} else
				isTimeRight = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTimeRight;
	}

	private void showPopwindow(View view, final View views, final int type) {
		final DelDialog iphone_dialog = new DelDialog(mContext,
				R.style.Translucent_NoTitle, view);
		Window win = iphone_dialog.getWindow();
		// Width is Constant.width minus 40 times Constant.density; height is a fixed 300 pixels.
		win.setLayout((int) (Constant.width - Constant.density * 40.0f), 300);
		// Not cancelable, so the back key does not dismiss it; only the cancel and set buttons
		// close it.
		iphone_dialog.setCancelable(false);
		iphone_dialog.show();
		iphone_dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		iphone_dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// findViewById works here because show() has already run DelDialog.onCreate, which
		// installed the picker view containing these ids.
		TextView alert_cancel = (TextView) iphone_dialog
				.findViewById(R.id.cancel);
		TextView alert_comfirm = (TextView) iphone_dialog
				.findViewById(R.id.set);
		alert_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				iphone_dialog.dismiss();
			}
		});
		alert_comfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Rebuilds the time from the wheel positions. Hour item 7 with minute item 1 gives
				// "07:30"; hours from 10 up need no padding.
				String min = mins.getCurrentItem() == 0 ? "00" : "30";
				String hours = hour.getCurrentItem() < 10 ? "0"
						+ hour.getCurrentItem() : "" + hour.getCurrentItem();
				String str = hours + ":" + min;
				iphone_dialog.dismiss();
				if (type == 1)
					txt_operattime_begin.setText(str);
				if (type == 2)
					txt_operattime_end.setText(str);
				if (type == 3)
					txt_operattime_begin_pm.setText(str);
				if (type == 4)
					txt_operattime_end_pm.setText(str);
			}
		});
	}

	private WheelView mins;
	private WheelView hour;

	private View getTimePick(String times) {
		String h, m;
		// Empty, null or placeholder text opens the wheels at 00:00. Otherwise the text must be
		// "HH:mm": "10:30" gives hour item 10 and minute item 1.
		if ("".equals(times) || times==null || times.equals("选择时间")) {
			h = "0";
			m = "0";
		} else {
			String[] strTime = times.split(":");
			h = strTime[0];
			m = strTime[1];
		}
		int index = Integer.parseInt(h);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.timepick, null);
		hour = (WheelView) view.findViewById(R.id.hour);
		hour.setLabel("时");
		hour.setCyclic(false);
		hour.addScrollingListener(hourscrollListener);
		mins = (WheelView) view.findViewById(R.id.mins);
		mins.setLabel("分");
		mins.setCyclic(false);
		mins.addScrollingListener(minscrollListener);

		hour.setAdapter(new ArrayWheelAdapter<String>(hoursArray));
		if (index < 24)
			hour.setCurrentItem(index);
		else
			hour.setCurrentItem(23);
		hour.setCurrentItem(Integer.parseInt(h));
		mins.setAdapter(new ArrayWheelAdapter<String>(minsArray));
		// Any minute other than "30" selects "00".
		if (m.equals("30")) {
			mins.setCurrentItem(1);
		} else
			mins.setCurrentItem(0);

		return view;
	}

	/**
	 * Both callbacks are empty; the chosen values are read from the wheels only when set is
	 * pressed.
	 */
	OnWheelScrollListener hourscrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
		}
	};

	OnWheelScrollListener minscrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
		}
	};

	/**
	 * An AlertDialog whose content is a caller-supplied view, installed in onCreate. showPopwindow
	 * uses the view constructor.
	 */
	public class DelDialog extends AlertDialog {
		View view = null;
		private String s = null;

		public DelDialog(Context context, int theme, View view) {
			super(context, theme);
			this.view = view;
		}

		public DelDialog(Context context, int theme, String str) {
			super(context, theme);
			this.s = str;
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

}
