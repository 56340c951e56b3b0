/*
 * Backs a list view with a List of items: getView reuses or inflates a row through
 * BaseAdapterHelper and hands it with its item to convert, and each change method edits the list
 * and then calls notifyDataSetChanged so the view redraws.
 */
package com.jd.mrd.jingming.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over data rows, each shown with the layout layoutResId; subclasses bind one row in
 * convert.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A passed list is held itself, not copied, so outside changes to it show after the next
        // notify; null starts an empty list.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end give null, so convert must accept a null item.
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    public void add(T elem) {
        data.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elems) {
        data.addAll(elems);
        notifyDataSetChanged();
    }

    public void remove(T elem) {
        // Removes only the first item equal to elem.
        data.remove(elem);
        notifyDataSetChanged();
    }

    /** Shows elems instead of the current rows (elems may be the list this adapter holds). */
    public void replaceAll(List<T> elems) {
        if (elems != data) {
            // The copy is taken before clear so the new rows still read correctly if elems is
            // backed by the held list.
            List<T> copy = new ArrayList<T>(elems);
            data.clear();
            data.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public boolean contains(T elem) {
        return data.contains(elem);
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);
}
