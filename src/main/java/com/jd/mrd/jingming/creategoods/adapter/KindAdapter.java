/*
 * Displays a list of Kind categories in an expandable list. Each group row shows a name, a check
 * icon and an edit link. Each group has a single child row that holds a grid of its subcategories.
 * Check state is stored on the Kind and Child objects themselves, so the list passed to setData
 * records what the user ticked. A group's own icon toggles only when the group has no
 * subcategories, and grid cells toggle their Child through the inner MaterAdapter. setState and
 * clearState use groupId and childId to uncheck children from outside the list.
 */
package com.jd.mrd.jingming.creategoods.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.creategoods.data.GoodsInCategory.Kind;
import com.jd.mrd.jingming.creategoods.data.GoodsInCategory.Kind.Child;
import com.jd.mrd.jingming.goodsclassify.GoodsClassifyLevelOneActivity;
import com.jd.mrd.jingming.model.GoodsClassify;
import com.jd.mrd.jingming.view.MyGridView;

import java.util.ArrayList;

/**
 * 基于BaseExpandableListAdapter的封装处理
 *
 */
public class KindAdapter extends BaseExpandableListAdapter {


	private LayoutInflater mLayoutInflater; 


	private ArrayList<Kind> kinds;

	private Context mContext;

	/**
	 * Position of the last setState call; -1 means setState has not run, and clearState then does
	 * nothing.
	 */
	private int groupId = -1;
	private int childId = -1;
	private int size = 0;

	private boolean type = true;

	public KindAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		kinds = new ArrayList<>();
		mContext = context;
	}

	//设置类目
	public void setData(ArrayList<Kind> datas) {
		// Keeps the caller's list itself rather than a copy, so toggles here show in the caller's
		// list; no refresh is triggered, and a null list would make getGroupCount throw.
		this.kinds = datas;
	}

	//获取类目
	public ArrayList<Kind> getData() {
		return kinds;
	}



	/* *****************************************
	 * Layout
	 * **************************************** */
	class GroupViewHolder {
		public TextView cat_name;
		public ImageView cat_image;
		public TextView cat_num;
		public LinearLayout layout_edit_classify;
	}

	class ChildParentViewHolder {
		public MyGridView gridView;
	}


	class ChildViewHolder {
		public ImageView cat_image_child;
		public TextView cat_name_child;
		public LinearLayout cat_layout_child;
		public ImageView cat_image_child_selected;
	}

	/* ******************************************
	 * Override Methods
	 * 返回基本信息 group的视图 child 的视图 child的ID等
	 * ****************************************** */

	@Override
	public int getGroupCount() {
		return kinds.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Every group reports one child, the whole subcategory grid; getChildView hides that grid
		// when the group has no subcategories.
		return 1;
	}

	@Override
	public String getGroup(int groupPosition) {
		return kinds.get(groupPosition).getCnam();
	}

	@Override
	public Child getChild(int groupPosition, int childPosition) {
		// Returns null for any out-of-range position or missing subcategory list instead of
		// throwing; setState and clearState depend on this.
		if(kinds != null && kinds.size() > groupPosition && kinds.get(groupPosition).getSubl() != null && kinds.get(groupPosition).getSubl().size() > childPosition){
			Child child=kinds.get(groupPosition).getSubl().get(childPosition);
			return child;
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Since each group has one child, the list only asks for childPosition 0, so this id is 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/*
	 * Group层的视图
	 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, 
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
	        View convertView, ViewGroup parent) {
		final GroupViewHolder holder1;
		if (convertView == null) {
			holder1 = new GroupViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.listitem_goodscategory, null, false);
			holder1.cat_name = convertView.findViewById(R.id.cat_name);
			holder1.cat_image = convertView.findViewById(R.id.cat_image);
			holder1.cat_num = convertView.findViewById(R.id.cat_num);
			holder1.layout_edit_classify=convertView.findViewById(R.id.layout_edit_classify);
			convertView.setTag(holder1);
		} else {
			holder1 = (GroupViewHolder) convertView.getTag();
		}
		holder1.cat_name.setText(getGroup(groupPosition));
		//有子类目时隐藏选择图标，否则显示
		if(kinds.get(groupPosition).getSubl() != null && kinds.get(groupPosition).getSubl().size() > 0){
			holder1.cat_num.setVisibility(View.GONE);
			holder1.cat_image.setVisibility(View.GONE);
		} else {
			holder1.cat_num.setVisibility(View.GONE);
			holder1.cat_image.setVisibility(View.VISIBLE);
		}
		//根据选中状态设置图标
		if(kinds.get(groupPosition).isCheck()){
			holder1.cat_image.setImageResource(R.drawable.cate_selected);
		} else {
			holder1.cat_image.setImageResource(R.drawable.cate_unselected);
		}
		convertView.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Only groups without subcategories show the icon, so only those toggle here;
				// groups with subcategories are chosen through their grid cells.
				if(holder1.cat_image.getVisibility() == View.VISIBLE){
					kinds.get(groupPosition).setCheck(!kinds.get(groupPosition).isCheck());
					notifyDataSetChanged();
				}
			}
		});
		holder1.layout_edit_classify.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("ismodify",true);
				Bundle bundle = new Bundle();
				GoodsClassify classify=new GoodsClassify();
				classify.cid=kinds.get(groupPosition).cid;
				classify.cnam=kinds.get(groupPosition).cnam;
				classify.subl=new ArrayList<GoodsClassify>();
				// Copies each subcategory's cid and cnam into classify.subl, so the editing screen
				// gets the group and its children as one parcelable tree.
				if(kinds.get(groupPosition).getSubl().size()>0){
					for(int i=0;i<kinds.get(groupPosition).getSubl().size();i++){
						classify.subl.add(new GoodsClassify(kinds.get(groupPosition).getSubl().get(i).cid,kinds.get(groupPosition).getSubl().get(i).cnam));
					}
				}
				bundle.putParcelable("data",classify);
				intent.putExtras(bundle);
				// The Activity cast means this adapter must be built with an Activity context; the
				// result returns to that activity with request code 101.
				intent.setClass(mContext, GoodsClassifyLevelOneActivity.class);
				((Activity)mContext).startActivityForResult(intent,101);
			}
		});

		return convertView;
	}

	/*
	 * child层的视图
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, 
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
	        boolean isLastChild, View convertView, ViewGroup parent) {
		ChildParentViewHolder holder2;
		if (convertView == null){
			holder2 = new ChildParentViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.listitem_goodscategory_childp, null, false);
			holder2.gridView = convertView.findViewById(R.id.gridView);
			convertView.setTag(holder2);
		} else {
			holder2 = (ChildParentViewHolder) convertView.getTag();
		}

		holder2.gridView.setGravity(Gravity.CENTER);
		// A new grid adapter is built on each bind over the group's own Child list, so grid
		// toggles write straight into kinds. For example, a group with three subcategories shows
		// three cells, and a group with none hides the grid.
		MaterAdapter adapter = new MaterAdapter(kinds.get(groupPosition).getSubl());
		if(kinds.get(groupPosition).getSubl().size() > 0){
			holder2.gridView.setVisibility(View.VISIBLE);
			holder2.gridView.setAdapter(adapter);
		} else {
			holder2.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}

	//------------------------gridview----------------------------

	public class MaterAdapter extends BaseAdapter {

		Activity context;
		ArrayList<Child> children;

		/**
		 * Keeps the group's subcategory list itself, so getCount and getView always follow its
		 * current contents.
		 */
		public MaterAdapter(ArrayList<Child> children){
			this.children = children;
		}

		@Override
		public int getCount() {

			return children.size();
		}

		@Override
		public Object getItem(int position) {

			return children.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChildViewHolder viewHolder;
			if(convertView==null){
				viewHolder=new ChildViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.listitem_goodscategory_child, null, false);
				viewHolder.cat_image_child = convertView.findViewById(R.id.cat_image_child);
				viewHolder.cat_name_child = convertView.findViewById(R.id.cat_name_child);
				viewHolder.cat_layout_child = convertView.findViewById(R.id.cat_layout_child);
				viewHolder.cat_image_child_selected = convertView.findViewById(R.id.cat_image_child_selected);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ChildViewHolder) convertView.getTag();
			}
			// An empty or null name sets blank text so a recycled cell does not keep an earlier
			// name.
			if(!TextUtils.isEmpty(children.get(position).getCnam())){
				viewHolder.cat_name_child.setText(children.get(position).getCnam());
			}else{
				viewHolder.cat_name_child.setText("");
			}
			if(children.get(position).isCheck()){
				// Background and tick are set in both branches because recycled cells may carry
				// another child's state.
				viewHolder.cat_layout_child.setBackgroundResource(R.drawable.goodscate_corner_selected);
				viewHolder.cat_image_child_selected.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cat_layout_child.setBackgroundResource(R.drawable.goodscate_corner);
				viewHolder.cat_image_child_selected.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					// Flips the Child's flag and refreshes only this grid, not the outer list.
					children.get(position).setCheck(!children.get(position).isCheck());
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	/*
	 * 设置子类是否可选中
	 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * 设置选中项
	 * @param groupPosition
	 * @param childPosition
	 */
	public void setState(int groupPosition, int childPosition) {
		//先取消该组所有子项的选中状态
		int i = (kinds != null && kinds.size() > groupPosition && kinds.get(groupPosition).getSubl() != null) ? kinds.get(groupPosition).getSubl().size() : 0;
		// Clears the check on every child of the group, then stores the position without checking
		// it. For example, setState(1, 2) on a group of four children unchecks children 0 to 3 and
		// records groupId 1, childId 2. No refresh is triggered.
		for (int j = 0; j < i; j++) {
			Child chapter = getChild(groupPosition, j);
			if (chapter != null) {
				chapter.setCheck(false);
			}
		}
		groupId = groupPosition;
		childId = childPosition;
	}

	public void clearState() {
		// Unchecks only the remembered child, and only if setState ran and that child still
		// exists; groupId and childId are kept, and no refresh is triggered.
		if(groupId != -1 && childId != -1 && getChild(groupId, childId) != null){
			getChild(groupId, childId).setCheck(false);
		}
	}
}
