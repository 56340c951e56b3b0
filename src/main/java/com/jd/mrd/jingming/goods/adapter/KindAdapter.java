/*
 * Backs a two-level expandable list of kinds, with each kind's getSubl entries as children. Both
 * levels show getCnam text. The isChild flag decides whether expanded groups show a blue indicator
 * and whether checked children are highlighted. setState clears the checks in one group and
 * records a group/child position pair, and clearState later unchecks the child at that pair. Views
 * are recycled through holder objects stored in each row's tag.
 */
package com.jd.mrd.jingming.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.goods.data.GoodsData;

import java.util.ArrayList;

public class KindAdapter extends BaseExpandableListAdapter
{

    private LayoutInflater mLayoutInflater;

    /**
     * setData stores the caller's list itself, so later changes to that list show through here; it
     * must not be null, because getGroupCount calls size() on it.
     */
    private ArrayList<GoodsData.Result.Kind> kinds;

    /**
     * -1 means no position is recorded; setState writes the pair and clearState reads it.
     */
    private int groupId = -1;

    private int childId = -1;

    /**
     * Scratch value overwritten by every getChildrenCount call.
     */
    private int size = 0;

    private boolean isFather = false;

    /**
     * When true, expanded groups lose their indicator and checked children are highlighted in
     * blue.
     */
    private boolean isChild = false;

    private boolean type = true;

    public KindAdapter(Context context)
    {
        mLayoutInflater = LayoutInflater.from(context);
        kinds = new ArrayList<GoodsData.Result.Kind>();
    }

    public void setFatherCheck(boolean isFather)
    {
        this.isFather = isFather;
    }

    public void setChildCheck(boolean isChild)
    {
        this.isChild = isChild;
    }

    public void setData(ArrayList<GoodsData.Result.Kind> datas)
    {
        kinds = datas;
    }

    public ArrayList<GoodsData.Result.Kind> getData()
    {
        return kinds;
    }

    @Override
    public int getGroupCount()
    {
        return kinds.size();
    }

    /**
     * Returns 0 when the kind entry or its getSubl list is null; groupPosition itself must be
     * within the list.
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        size = 0;
        if (kinds.get(groupPosition) != null && kinds.get(groupPosition).getSubl() != null)
        {
            size = kinds.get(groupPosition).getSubl().size();
        }
        return size;
    }

    @Override
    public String getGroup(int groupPosition)
    {
        return kinds.get(groupPosition).getCnam();
    }

    /**
     * Bounds-checked lookup: a kind with 2 children asked for childPosition 2 gives null rather
     * than an exception.
     */
    @Override
    public GoodsData.Result.Kind.Child getChild(int groupPosition, int childPosition)
    {
        if (kinds != null &&
            kinds.size() > groupPosition &&
                kinds.get(groupPosition).getSubl() != null &&
            kinds.get(groupPosition).getSubl().size() > childPosition)
            return kinds.get(groupPosition).getSubl().get(childPosition);
        else
            return null;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * The id is the child's position within its group, so two groups share child ids 0, 1 and so
     * on.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder is taken
        // back from the tag.
        if (convertView == null)
        {
            holder = new GroupViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_group, null, false);
            holder.group = (TextView) convertView.findViewById(R.id.group);
            holder.indic = convertView.findViewById(R.id.indic);
            holder.right_sep = convertView.findViewById(R.id.right_sep);
            holder.top_sep = convertView.findViewById(R.id.top_sep);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.group.setText(getGroup(groupPosition));
        // Expanded: the top separator is hidden for the first group only and the right separator
        // is hidden. isChild then picks plain gray text, or blue text with the indicator.
        // Collapsed: the right separator shows and the text is gray.
        if (isExpanded)
        {

            if (groupPosition == 0)
            {
                holder.top_sep.setVisibility(View.GONE);
            }
            else
            {
                holder.top_sep.setVisibility(View.VISIBLE);
            }
            if (isChild)
            {
                holder.group.setTextColor(Color.parseColor("#333333"));
                holder.indic.setVisibility(View.GONE);
                holder.right_sep.setVisibility(View.GONE);
            }
            else
            {
                holder.group.setTextColor(Color.parseColor("#0072e0"));
                holder.indic.setVisibility(View.VISIBLE);
                holder.right_sep.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.right_sep.setVisibility(View.VISIBLE);
            holder.group.setTextColor(Color.parseColor("#333333"));
            holder.indic.setVisibility(View.GONE);
            holder.top_sep.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        ChildViewHolder holder;
        if (convertView == null)
        {
            holder = new ChildViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_child, null, false);
            holder.child = (TextView) convertView.findViewById(R.id.child);
            holder.sep = convertView.findViewById(R.id.sep);
            holder.bottom_sep = convertView.findViewById(R.id.bottom_sep);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildViewHolder) convertView.getTag();
        }

        GoodsData.Result.Kind.Child data = getChild(groupPosition, childPosition);
        // Rows are filled only when getChild finds an entry at this position.
        if (data != null)
        {
            if (!TextUtils.isEmpty(data.getCnam()))
            {
                holder.child.setText(data.getCnam());
            }
            else
            {
                // A null or empty name is shown as blank text, so a recycled row does not keep
                // another child's name.
                holder.child.setText("");
            }
            // Highlighting needs both the child's own check flag and the adapter-wide isChild
            // flag.
            if (data.isCheck() && isChild)
            {
                holder.child.setTextColor(Color.parseColor("#0072e0"));
                holder.bottom_sep.setVisibility(View.VISIBLE);
                holder.sep.setVisibility(View.GONE);
            }
            else
            {
                holder.child.setTextColor(Color.parseColor("#333333"));
                holder.bottom_sep.setVisibility(View.GONE);
                holder.sep.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * For example, setState(1, 2) on a group of three children unchecks children 0 to 2 and
     * records groupId 1 and childId 2. It does not mark the new child; that is left to the caller.
     */
    public void setState(int groupPosition, int childPosition)
    {
        int size = getChildrenCount(groupPosition);
        for (int i = 0; i < size; i++)
        {
            getChild(groupPosition, i).setCheck(false);
        }
        groupId = groupPosition;
        childId = childPosition;
    }

    /**
     * Unchecks the recorded child only if both positions are set and the child still exists; the
     * recorded pair is kept as it is.
     */
    public void clearState()
    {
        if (!(groupId == -1 || childId == -1))
        {
            if (getChild(groupId, childId) != null)
            {
                getChild(groupId, childId).setCheck(false);
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }

    /**
     * Caches one group row's views so getGroupView avoids repeated findViewById calls.
     */
    class GroupViewHolder
    {
        public TextView group;

        public View indic;

        public View right_sep;

        public View top_sep;
    }

    /**
     * Caches one child row's text and its two separators.
     */
    class ChildViewHolder
    {

        public TextView child;

        public View sep;

        public View bottom_sep;
    }
}
