/*
 * Lists stations so the user can pick one, and reports the pick to the caller's Handler. The full
 * constructor stores the list and the current stationNo, and onCreate gives both to the adapter
 * under a fixed title. A tap sends the chosen Station with code MES_GETBASE_STATION and closes the
 * dialog; tapping outside closes it without a message.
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
import com.jd.mrd.jingming.adapter.SortDialogSelectStationAdapter;
import com.jd.mrd.jingming.model.Station;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SortSelectStationMenuDialog extends Dialog {
	private TextView addrTitle;
	private String stationNo;
	private SortDialogSelectStationAdapter sortDialogSelectStationAdapter;
	private Context context;
	private Handler handler;
	private List<Station> stationList;
	//消息
	private static final int MES_GETBASE_STATION  = 5; //获取站点码列表
	
	/**
	 * This constructor leaves handler and stationList null, and onCreate and the item click use
	 * both.
	 */
	public SortSelectStationMenuDialog(Context context) {
		super(context);
	}

	public SortSelectStationMenuDialog(Context context, int theme,Handler handler,List<Station> stationList,String stationNo) {
		super(context, theme);
		this.handler = handler;
		this.context = context;
		this.stationNo = stationNo;
		this.stationList = stationList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sort_select_menu_layout);
		final ListView listView = (ListView)findViewById(R.id.sort_select_menu_list);	
		addrTitle = (TextView)findViewById(R.id.addr_title);
		addrTitle.setText("选择门店");
		//查询数据源、门店编号stationNo
		sortDialogSelectStationAdapter = new SortDialogSelectStationAdapter(context,stationList,stationNo);
		setCanceledOnTouchOutside(true);
		listView.setAdapter(sortDialogSelectStationAdapter);	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
				// position indexes stationList directly, so the adapter must show items in list
				// order.
				Station station = stationList.get(position);
				Message message = new Message();
				Bundle bundle = new Bundle();
				// Stored under key "station"; the receiving handler must read the same key.
				bundle.putSerializable("station", station);
				message.setData(bundle);
				message.what = MES_GETBASE_STATION;
				handler.sendMessage(message);
				SortSelectStationMenuDialog.this.cancel();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}
}
