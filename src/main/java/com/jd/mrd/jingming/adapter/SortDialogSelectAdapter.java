/*
 * Renders a list of areas as rows of a selection menu, showing each area's name. The row whose id
 * equals the areaId given at construction is marked by putting its image in the pressed state.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.app.SAFAdapter;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.StringUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.Area;

import java.util.List;

public class SortDialogSelectAdapter extends SAFAdapter<Area> {
	
	private String areaId;
	private LayoutInflater layoutInflater;
	
	/**
	 * Holder for the row being bound. Each getView call overwrites it, so between calls it holds
	 * only the last row bound.
	 */
	private ViewHolder viewHolder = null;
	
	public SortDialogSelectAdapter(Context context, List<Area> list, String areaId) {
		this.mList = list;
		this.areaId = areaId;
		this.layoutInflater = LayoutInflater.from(context);
	}

	
	@Override
	public View getView(int location, View convertView, ViewGroup viewGroup) {
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.dialog_sort_select_menu_item_layout, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Area area = mList.get(location);
		
		// A blank name gives empty text, so a recycled row does not keep the previous area's name.
		if(StringUtils.isBlank(area.getAreaName())) {
			
			viewHolder.itemTv.setText("");
			
		} else {
			
			viewHolder.itemTv.setText(area.getAreaName());
			
		}
		
		// Both branches set the pressed state because rows are recycled. getAreaId must not return
		// null, since equals is called on it; a null areaId matches no row.
		if(area.getAreaId().equals(areaId)) {
			
			viewHolder.itemIv.setPressed(true);
			
		} else {
			
			viewHolder.itemIv.setPressed(false);
			
		}
		
		return convertView;
	}
	
	class ViewHolder {
		@InjectView(id = R.id.linear_layout_ll)
		RelativeLayout relativeLayout;
		
		@InjectView(id = R.id.item_iv)
		ImageView itemIv;
		
		@InjectView(id = R.id.item_tv)
		TextView itemTv;
		
		public ViewHolder(View view) {
			Injector.injectInto(this, view);
		}
	}

}
