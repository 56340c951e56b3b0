/*
 * Fills sort-log rows with the order id, customer address, customer name and located station name
 * of each SortLog. The address goes through stringLineFeed, which spreads it over two text views
 * and hides the second one when it is not needed.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.salesuite.saf.app.SAFAdapter;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.SortLog;

import java.util.List;

public class SortLogAdapter extends SAFAdapter<SortLog> {
	
	private LayoutInflater layoutInflater;
	
	public SortLogAdapter(Context context, List<SortLog> sortLogList) {
		this.mList = sortLogList;
		layoutInflater = LayoutInflater.from(context);
	}
	

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if(view == null) {
			view = layoutInflater.inflate(R.layout.activity_sort_log_listview_item_layout, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag();
		}
		
		SortLog sortLog = mList.get(position);
		// toString is called on each getter's result, so all four of these fields must be
		// non-null.
		viewHolder.orderIdTv.setText(sortLog.getOrderId().toString());
		stringLineFeed(sortLog.getFullAddress().toString(), viewHolder);
		viewHolder.custNameTv.setText(sortLog.getCustName().toString());
		viewHolder.locateStationNameTv.setText(sortLog.getLocateStationName().toString());
		
		return view;
	}
	
	class ViewHolder {
		@InjectView(id = R.id.orderId_tv)
		TextView orderIdTv;
		
		@InjectView(id = R.id.customer_addr_first_tv)
		TextView customerAddrFirstTv;
		
		@InjectView(id = R.id.customer_addr_second_tv)
		TextView customerAddrSecondTv;
		
		@InjectView(id = R.id.customer_name_tv)
		TextView custNameTv;
		
		@InjectView(id = R.id.locate_station_name_tv)
		TextView locateStationNameTv;
		
		public ViewHolder(View view) {
			Injector.injectInto(this, view);
		}
	}
	
	// Splits the address over two lines after 18 characters
	private void stringLineFeed(String fullAddr, ViewHolder viewHolder) {
		
		// Example: a 25-character address puts characters 0 to 17 in the first view and the
		// remaining 7 in the second. An address of exactly 18 characters stays on one line.
		if(fullAddr.length() > 18) {
			String fullAddrFirst = fullAddr.substring(0, 18);
			String fullAddrSecond = fullAddr.substring(18, fullAddr.length());
			viewHolder.customerAddrFirstTv.setText(fullAddrFirst);
			viewHolder.customerAddrSecondTv.setText(fullAddrSecond);
			viewHolder.customerAddrSecondTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.customerAddrFirstTv.setText(fullAddr);
			// The second view is hidden rather than cleared, since a recycled row may still show
			// it from a longer address.
			viewHolder.customerAddrSecondTv.setVisibility(View.GONE);
		}
	}

}
