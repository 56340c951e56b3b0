/*
 * Shows a centered dialog listing pickers, lets the user mark one row, and passes that row's act
 * value to a callback when confirm is pressed. On creation it finds the views, wires the buttons,
 * then builds the adapter. The list is filled from the cached JSON string when one exists, or else
 * from a network request, which the refresh icon also repeats. A successful request rewrites the
 * cache with Gson JSON and selects row 0 again. Each item's isSelect flag and the pos index hold
 * the selection together; the click handler and the confirm button both read pos.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.http.rest.RestUtil;

import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.PickerItemResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

import java.io.IOException;
import java.util.ArrayList;

public class OrderPickerDialog extends Dialog {
	private Button btnCancel;// 取消按钮
	private Button btnConfirm;/** 拣货列表item选中的标识 */
	/**
	 * Index of the row last marked selected; the confirm button sends the act of whatever item
	 * sits at this index.
	 */
	private int pos = 0;

	private QuickAdapter<PickerItemResponse.Picker_Info> pickerItemQuickAdapter;
	private Gson mGson = new Gson();
	private ArrayList<PickerItemResponse.Picker_Info> pickerItemArrayList = new ArrayList<>();
	private PickerItemResponse.Picker_Info picker_info;
	private ArrayList<PickerItemResponse.Picker_Info> pickerList = new ArrayList<>();

	private TextView txt_nopicker;
	private ImageView img_nopicker;
	private ImageView img_picker_refresh;// 刷新按钮
	private ListView listview;
	private View convertView;
	private Context context;

	/**
	 * Both button handlers call this callback, so the dialog must be built with the two-argument
	 * constructor before either button is pressed.
	 */
	private CommonDialog.DialogCallback dialogCallback;

	public OrderPickerDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;

	}

	public OrderPickerDialog(Context context, CommonDialog.DialogCallback dialogCallback) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
		this.dialogCallback = dialogCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_picker_order);

		findView();
		// findView must run first because initAdapter uses listview and the empty-state views it
		// assigns.
		initAdapter();
	}

	private void initAdapter() {
		pickerItemArrayList = new ArrayList<>();
		pickerItemQuickAdapter = new QuickAdapter<PickerItemResponse.Picker_Info>(context,
				R.layout.listitem_order_picker, pickerItemArrayList) {
			@Override
			protected void convert(BaseAdapterHelper helper, PickerItemResponse.Picker_Info item) {
				// Row numbers shown are 1-based, so position 0 displays "1".
				helper.setText(R.id.txt_picker_num, (helper.getPosition() + 1) + "");
				if (item.isSelect) {
					helper.setImageResource(R.id.img_picker_iselect, R.drawable.icon_select);
				} else {
					helper.setImageResource(R.id.img_picker_iselect, R.drawable.icon_unselect);
				}
				// An item with act "A1" and nam "X" is shown as "A1 ( X )".
				helper.setText(R.id.txt_picker_name, item.act + " ( " + item.nam + " )");
			}
		};
		listview.setAdapter(pickerItemQuickAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Clears the flag on the previously selected row, unless the same row is tapped
				// again, so the row stays marked.
				if (pos >= 0 && pos != position) {
					((PickerItemResponse.Picker_Info) listview.getItemAtPosition(pos)).isSelect = false;
				}
				// Loading marks row 0 as selected and resets pos to it. Row 0 is still cleared
				// explicitly when another row is tapped.
				if (position != 0) {
					if (((PickerItemResponse.Picker_Info) listview.getItemAtPosition(0)).isSelect) {
						((PickerItemResponse.Picker_Info) listview.getItemAtPosition(0)).isSelect = false;
					}
				}
				((PickerItemResponse.Picker_Info) listview.getItemAtPosition(position)).isSelect = true;
				// Redraws the rows so the select and unselect icons match the changed flags.
				pickerItemQuickAdapter.notifyDataSetChanged();

				pos = position;
			}
		});

		// A non-empty cache skips the network call; the refresh icon is the way to fetch fresh
		// data in that case.
		if (!"".equals(CommonBase.getCacheOrderPicker())) {
			try {
				// If parsing throws, the stack trace is printed and the list stays empty, with the
				// empty-state views left hidden.
				PickerItemResponse response = RestUtil.parseAs(PickerItemResponse.class, CommonBase.getCacheOrderPicker());
				pickerItemArrayList = response.result;
				pickerItemQuickAdapter.replaceAll(pickerItemArrayList);
				if (pickerItemArrayList.size() > 0) {
					// Scrolls to the top and marks row 0, which matches the initial pos of 0.
					listview.setSelection(0);
					((PickerItemResponse.Picker_Info) listview.getItemAtPosition(0)).isSelect = true;
				} else {
					listview.setVisibility(View.GONE);
					txt_nopicker.setVisibility(View.VISIBLE);
					img_nopicker.setVisibility(View.VISIBLE);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			requestPickerList();
		}

	}

	private void findView() {
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		listview = (ListView) findViewById(R.id.list_picker);
		txt_nopicker = (TextView) findViewById(R.id.txt_nopicker);
		img_nopicker = (ImageView) findViewById(R.id.img_nopicker);
		img_picker_refresh = (ImageView) findViewById(R.id.img_picker_refresh);

		// List type 3 switches the confirm label text; both labels break onto two lines with a
		// newline.
		if (CommonBase.getListType() == 3) {
			btnConfirm.setText("已制作\n召唤配送");
		} else {
			btnConfirm.setText("已拣完\n召唤配送");
		}
		img_picker_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestPickerList();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String acts = "";
				// acts stays an empty string when the list has no item at pos.
				if (listview.getItemAtPosition(pos) != null) {
					 acts = ((PickerItemResponse.Picker_Info) listview.getItemAtPosition(pos)).act;
				}
				dialogCallback.onClickOK(acts);
				cancel();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCallback.onClickCancel();
				cancel();
			}
		});

	}

	public Button getBtn_cancel() {
		return btnCancel;
	}

	public Button getBtn_confirm() {
		return btnConfirm;
	}

	/**
	 * 显示Dialog
	 */
	public void showDialog() {

		// A fresh LayoutParams with center gravity replaces the window attributes; tapping outside
		// the dialog also cancels it.
		Window win = getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		setCanceledOnTouchOutside(true);
		show();
	}

	private void requestPickerList() {
		RequestEntity requestEntity = ServiceProtocol.getPickerList();
		JmDataRequestTask<PickerItemResponse> drt = new JmDataRequestTask<>(context, false);
		drt.execute(requestEntity, PickerItemResponse.class, new JmDataRequestTask.JmRequestListener<PickerItemResponse>() {
			@Override
			public boolean onSuccess(PickerItemResponse httpResponse) {
				if (httpResponse != null && httpResponse.result != null && !"".equals(httpResponse.result)) {
					listview.setVisibility(View.VISIBLE);
					txt_nopicker.setVisibility(View.GONE);
					img_nopicker.setVisibility(View.GONE);

					// The Gson JSON stored here is the string that initAdapter parses the next
					// time the dialog opens.
					if (!CommonBase.getCacheOrderPicker().equals(httpResponse.toString())) {
						CommonBase.setCacheOrderPicker(mGson.toJson(httpResponse));
					}
					pickerItemArrayList = httpResponse.result;
					pickerItemQuickAdapter.replaceAll(pickerItemArrayList);
					// pos goes back to 0 because the old indices no longer match the new list, and
					// row 0 is marked below.
					pos = 0;
					if (pickerItemArrayList.size() > 0) {
						listview.setSelection(0);
						((PickerItemResponse.Picker_Info) listview.getItemAtPosition(0)).isSelect = true;
					} else {
						listview.setVisibility(View.GONE);
						txt_nopicker.setVisibility(View.VISIBLE);
						img_nopicker.setVisibility(View.VISIBLE);
					}
				} else {
					listview.setVisibility(View.GONE);
					txt_nopicker.setVisibility(View.VISIBLE);
					img_nopicker.setVisibility(View.VISIBLE);
				}
				return true;
			}

			@Override
			public boolean onFail(ErrorMessage exception) {
				return false;
			}
		});
	}

}
