/*
 * Backs a dropdown list that shows one of three data sets, chosen by a mode value: appeal strings,
 * create strings, or goods filter entries that carry a selected flag. Each refresh method swaps in
 * a list and clamps the requested selection index into that list's range. The appeal and create
 * refresh methods also set the mode, while refreshData leaves it unchanged. None of them redraws
 * anything, so refreshData1 must follow to call notifyDataSetChanged. getCount, getItem and
 * getView all branch on the same mode, so one refresh call changes which list every later call
 * reads. Rows reuse recycled views through a ViewHolder kept in the view tag.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.goods.fragment.GoodsListFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpinerAdapter<T>
  extends BaseAdapter
{
  private int filtetype = 1;
  private Context mContext;
  // 1: appeal list, 2: create list, otherwise goods filter list
  private int mDataType = 0;
  private LayoutInflater mInflater;
  /**
   * Goods filter entries, read only while the mode is neither 1 nor 2; it starts empty, so
   * getCount returns 0 before any refresh.
   */
  private List<GoodsListFragment.FilterGoods> mObjects = new ArrayList();
  private List<String> mObjectsAppeal = new ArrayList();
  private List<String> mObjectsCreate = new ArrayList();
  /**
   * Set by the refresh methods after clamping: with 3 items and selIndex 5 it stores 2, with
   * selIndex -4 it stores 0, and with an empty list it stores -1.
   */
  private int mSelectItem = 0;
  
  public AbstractSpinerAdapter(Context context)
  {
    init(context);
  }
  
  private void init(Context context)
  {
    this.mContext = context;
    this.mInflater = ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }
  
  /**
   * Returns the appeal strings whatever the current mode is.
   */
  public List getList()
  {
    return this.mObjectsAppeal;
  }
  
  /**
   * Uses the same mode test as getItem and getView, so the row count always matches the list that
   * rows are read from.
   */
  public int getCount()
  {
    if (this.mDataType == 1) {
      return this.mObjectsAppeal.size();
    }
    if (this.mDataType == 2) {
      return this.mObjectsCreate.size();
    }
    return this.mObjects.size();
  }
  
  /**
   * The position must lie within the current mode's list; List.get throws
   * IndexOutOfBoundsException otherwise.
   */
  public Object getItem(int position)
  {
    if (this.mDataType == 1) {
      return this.mObjectsAppeal.get(position);
    }
    if (this.mDataType == 2) {
      return this.mObjectsCreate.get(position);
    }
    return this.mObjects.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    AbstractSpinerAdapter.ViewHolder holder;
    if (this.mDataType == 1)
    {
      if (convertView == null)
      {
        convertView = this.mInflater.inflate(R.layout.match_spiner_item_layout, null);
        holder = new AbstractSpinerAdapter.ViewHolder();
        holder.txt_goods_filter = ((TextView)convertView.findViewById(R.id.txt_goods_filter));
        // The checkbox is hidden in appeal mode.
        holder.txt_goods_filter.setTextColor(Color.BLACK);
        holder.txt_goods_filter.setText(getItem(position).toString());
        holder.checkbox_goods_filter = ((ImageView)convertView.findViewById(R.id.checkbox_goods_filter));
        holder.checkbox_goods_filter.setVisibility(View.GONE);
        convertView.setTag(holder);
      }
      else
      {
        holder = (AbstractSpinerAdapter.ViewHolder)convertView.getTag();
      }
      // Runs for new and recycled rows alike, so a reused view shows the text of its new position.
      holder.txt_goods_filter.setText(getItem(position).toString());
    }
    else if (this.mDataType == 2)
    {
      if (convertView == null)
      {
        // Create mode has its own layout and fills only txt_create_spinner; the holder's other
        // fields stay null for these rows.
        convertView = this.mInflater.inflate(R.layout.create_spiner_item_layout, null);
        holder = new AbstractSpinerAdapter.ViewHolder();
        holder.txt_create_spinner = ((TextView)convertView.findViewById(R.id.txt_create_spinner));
        convertView.setTag(holder);
      }
      else
      {
        holder = (AbstractSpinerAdapter.ViewHolder)convertView.getTag();
      }
      holder.txt_create_spinner.setText(getItem(position).toString());
    }
    else
    {
      if (convertView == null)
      {
        convertView = this.mInflater.inflate(R.layout.match_spiner_item_layout, null);
        holder = new AbstractSpinerAdapter.ViewHolder();
        holder.txt_goods_filter = ((TextView)convertView.findViewById(R.id.txt_goods_filter));
        holder.checkbox_goods_filter = ((ImageView)convertView.findViewById(R.id.checkbox_goods_filter));
        convertView.setTag(holder);
      }
      else
      {
        holder = (AbstractSpinerAdapter.ViewHolder)convertView.getTag();
      }
      // In goods mode every entry must be a FilterGoods, or this cast fails.
      GoodsListFragment.FilterGoods item = (GoodsListFragment.FilterGoods)getItem(position);
      holder.txt_goods_filter.setText(item.filterName);
      // Both branches set the icon and the text colour, so a recycled row never keeps the previous
      // item's selection look.
      if (item.isSelect)
      {
        holder.checkbox_goods_filter.setBackgroundResource(R.drawable.goods_select);
        holder.txt_goods_filter.setTextColor(this.mContext.getResources().getColor(R.color.apply2));
      }
      else
      {
        holder.checkbox_goods_filter.setBackgroundResource(R.drawable.goods_unselect);
        holder.txt_goods_filter.setTextColor(this.mContext.getResources().getColor(R.color.apply3));
      }
    }
    return convertView;
  }
  
  /**
   * Replaces only the goods list; the mode is not changed, so these entries show only while the
   * mode is neither 1 nor 2.
   */
  public void refreshData(List<GoodsListFragment.FilterGoods> objects, int selIndex)
  {
    this.mObjects = objects;
    if (selIndex < 0) {
      selIndex = 0;
    }
    if (selIndex >= this.mObjects.size()) {
      selIndex = this.mObjects.size() - 1;
    }
    this.mSelectItem = selIndex;
  }
  
  /**
   * Call after any refresh method, because those only swap data and never notify the list view.
   */
  public void refreshData1()
  {
    notifyDataSetChanged();
  }
  
  /**
   * Setting the mode here switches getCount, getItem and getView over to the appeal strings on the
   * next redraw.
   */
  public void refreshDataAppeal(List<String> objects, int selIndex, int dataType)
  {
    this.mObjectsAppeal = objects;
    if (selIndex < 0) {
      selIndex = 0;
    }
    if (selIndex >= this.mObjectsAppeal.size()) {
      selIndex = this.mObjectsAppeal.size() - 1;
    }
    this.mDataType = dataType;
    this.mSelectItem = selIndex;
  }
  
  public void refreshDataCreate(List<String> objects, int selIndex, int dataType)
  {
    this.mObjectsCreate = objects;
    if (selIndex < 0) {
      selIndex = 0;
    }
    if (selIndex >= this.mObjectsCreate.size()) {
      selIndex = this.mObjectsCreate.size() - 1;
    }
    this.mDataType = dataType;
    this.mSelectItem = selIndex;
  }
  
  /**
   * Callback that receives the position of a clicked row.
   */
  public static abstract interface IOnItemSelectListener
  {
    public abstract void onItemClick(int position);
  }
  
  /**
   * One holder type serves all three modes, and each mode fills only the fields its layout has;
   * the picture adapters' holders extend it.
   */
  public static class ViewHolder
  {
    public ImageView checkbox_goods_filter;
    public TextView txt_create_spinner;
    public TextView txt_goods_filter;
  }
}
