/*
 * A drop-down popup that shows a list and reports the tapped position to the listener set with
 * setItemListener. The constructor's type picks the layout: 0 builds the filter layout with the
 * list and an on/off switch, and 1 builds the create layout with only the list. The switch state
 * lives in flag, which the switch image and its row both toggle and getFilterboolean reads.
 * Callers load the list through the refresh methods, and a tap on an item closes the window before
 * the listener runs.
 */
package com.jd.mrd.jingming.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.AbstractSpinerAdapter;
import com.jd.mrd.jingming.goods.fragment.GoodsListFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private LinearLayout none_layout;
	private ImageView image_none;
	private boolean flag = false;

	public SpinerPopWindow(Context context, int type) {
		super(context);

		mContext = context;
		init(type);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	/**
	 * Both branches make the popup wrap its content, take focus and use a transparent background;
	 * any other type value sets no content view and no adapter.
	 */
	private void init(int type) { // type: 0 筛选页面；1 创建
		if (type == 0) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.match_spiner_window_layout, null);
			setContentView(view);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			setBackgroundDrawable(dw);

			mListView = (ListView) view.findViewById(R.id.listview);
			none_layout = (LinearLayout) view.findViewById(R.id.none_layout);// 不包含商品
			image_none = (ImageView) view.findViewById(R.id.image_none);

			mAdapter = new NormalSpinerAdapter(mContext);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);

			// The switch image and the row around it run the same toggle, so a tap on either flips
			// flag and swaps the image; for example, flag false plus one tap gives true and
			// t_switch_setup_open.
			image_none.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The NBSEventTraceEngine enter and exit calls bracket the whole handler, so
					// they stay first and last.
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (flag) {
						flag = false;
						image_none
								.setImageResource(R.drawable.t_switch_setup_close);
					} else {
						flag = true;
						image_none
								.setImageResource(R.drawable.t_switch_setup_open);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			none_layout.setOnClickListener(new View.OnClickListener() {// layout点击事件

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (flag) {
						flag = false;
						image_none.setImageResource(R.drawable.t_switch_setup_close);
					} else {
						flag = true;
						image_none.setImageResource(R.drawable.t_switch_setup_open);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

		} else if (type == 1) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.create_spiner_window_layout, null);
			setContentView(view);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			setBackgroundDrawable(dw);

			mListView = (ListView) view.findViewById(R.id.listview);
			mAdapter = new NormalSpinerAdapter(mContext);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);

		}
	}

	/**
	 * 获取筛选列表的集合
	 * @return
     */
	public List getList() {

		return mAdapter.getList();

	}

	/**
	 * 获取不包含商品的布尔变量
	 * @return
     */
	public boolean getFilterboolean() {

		return flag;

	}

	/**
	 * 动态设置listview高度
	 */
	public void changeListHeight() {
		ViewGroup.LayoutParams lp = mListView.getLayoutParams();
		// Sets the height to CommonUtil.getWidth(200) pixels by changing the list's current layout
		// params object.
		lp.height = (int) CommonUtil.getWidth(200);// 设置高度
	}

	/**
	 * 刷新数据
	 * 
	 * @param list
	 * @param selIndex
	 */
	public void refreshData(List<GoodsListFragment.FilterGoods> list, int selIndex) {

		// A null list or a selIndex of -1 leaves the adapter's data as it was.
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	public void notifyChange() {

		// mAdapter stays null when the window was built with a type other than 0 or 1.
		if (null != mAdapter)
			mAdapter.notifyDataSetChanged();

	}

	/**
	 * 刷新数据为创建拒单数据
	 * 
	 * @param list
	 * @param selIndex
	 */
	public void refreshDataCreate(List<String> list, int selIndex) {
		// Same guard as refreshData; it differs from refreshDataAppeal only in the adapter method
		// called and the fixed last argument, 2 here and 1 there.
		if (list != null && selIndex != -1) {
			mAdapter.refreshDataCreate(list, selIndex, 2);
		}
	}

	/**
	 * 刷新数据为创建申诉数据
	 * 
	 * @param list
	 * @param selIndex
	 */
	public void refreshDataAppeal(List<String> list, int selIndex) {
		if (list != null && selIndex != -1) {
			mAdapter.refreshDataAppeal(list, selIndex, 1);
		}
	}

	public void refreshData1() {

		mAdapter.refreshData1();
	}
	/**
	 * Needs type 0, because image_none and none_layout are null otherwise. Sets flag and the
	 * matching switch image.
	 */
	public void setNoneCheck(boolean flag){
		image_none.setVisibility(View.VISIBLE);
		none_layout.setVisibility(View.VISIBLE);
		this.flag = flag;
		image_none.setImageResource(flag ? R.drawable.t_switch_setup_open : R.drawable.t_switch_setup_close);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Each item tap closes the popup before the listener gets the position.
		dismiss();

		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(position);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

	/**
	 * Uses AbstractSpinerAdapter for String with nothing added; as an inner class it keeps a
	 * reference to this window.
	 */
	public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

		public NormalSpinerAdapter(Context context) {
			super(context);
		}
	}

}
