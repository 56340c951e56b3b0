/*
 * Lists areas of one administrative level so the user can pick one, and reports the pick to the
 * caller's Handler. The full constructor stores the handler, the area list, the title text and the
 * current areaId. onCreate shows areaLevel as the title and hands the list and areaId to the
 * adapter. A tap sends the chosen Area and closes the dialog, while tapping outside closes it
 * without sending anything.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.SortDialogSelectAdapter;
import com.jd.mrd.jingming.model.Area;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SortSelectMenuDialog extends Dialog {
	private TextView addrTitle;
	private String areaId;
	private String areaLevel;
	private SortDialogSelectAdapter sortDialogSelectAdapter;
	private Context context;
	private Handler handler;
	private List<Area> areaList;
	//消息
	private static final int MES_GETBASE_ADDRESS_PROVINCE  = 1; //获取省列表
	private static final int MES_GETBASE_ADDRESS_CITY  = 2; //获取市列表
	private static final int MES_GETBASE_ADDRESS_COUNTY  = 3; //获取区县列表
	private static final int MES_GETBASE_ADDRESS_TOWN  = 4; //获取乡镇列表

	
	/**
	 * This constructor leaves handler and areaList null, and onCreate and the item click use both.
	 */
	public SortSelectMenuDialog(Context context) {
		super(context);
	}

	public SortSelectMenuDialog(Context context, int theme,Handler handler,List<Area> areaList,String areaLevel,String areaId) {
		super(context, theme);
		this.handler = handler;
		this.context = context;
		this.areaList = areaList;
		this.areaLevel = areaLevel;
		this.areaId = areaId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sort_select_menu_layout);
		final ListView listView = (ListView)findViewById(R.id.sort_select_menu_list);	
		addrTitle = (TextView)findViewById(R.id.addr_title);
		addrTitle.setText(areaLevel);
		//查询数据源、地址码值areaId
		sortDialogSelectAdapter = new SortDialogSelectAdapter(context,areaList,areaId);
		setCanceledOnTouchOutside(true);
		listView.setAdapter(sortDialogSelectAdapter);	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
				// position indexes areaList directly, so the adapter must show items in list
				// order.
				Area area = areaList.get(position);
				Message message = new Message();
				Bundle bundle = new Bundle();
				// Stored under key "area"; the receiving handler must read the same key.
				bundle.putSerializable("area", area);
				message.setData(bundle);
				// e.g. an Area at level 2 gives what = MES_GETBASE_ADDRESS_CITY (2); a level
				// outside 1 to 4 leaves what at 0, and the message is still sent.
				switch (area.getAreaLevel()) {
				case 1:
					message.what = MES_GETBASE_ADDRESS_PROVINCE;
					break;
				case 2:
					message.what = MES_GETBASE_ADDRESS_CITY;
					break;
				case 3:
					message.what = MES_GETBASE_ADDRESS_COUNTY;
					break;
				case 4:
					message.what = MES_GETBASE_ADDRESS_TOWN;
					break;
				default:
					break;
				}
				handler.sendMessage(message);
				SortSelectMenuDialog.this.cancel();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}
}
