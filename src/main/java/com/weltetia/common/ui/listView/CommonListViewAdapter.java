package com.weltetia.common.ui.listView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.weltetia.common.service.RequestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list's adapter: D is one page's reply, I one row. A ListViewManager loads the pages with
 * the request set here and hands each reply to parse, getListFromData and getPageTotal.
 */
public abstract class CommonListViewAdapter<D, I> extends BaseAdapter implements AdapterView.OnItemClickListener {

    protected final String tag;
    private final Class<D> clazz;
    private final List<I> list = new ArrayList<I>();
    private RequestEntity request;

    public CommonListViewAdapter(String tag, Object unused, Class<D> clazz) {
        this.tag = tag;
        this.clazz = clazz;
    }

    public abstract View creatItemView(int position, ViewGroup parent);

    public abstract void updateItemView(I obj, View convertView, ViewGroup parent);

    /** The rows of one page. */
    public List getListFromData(D obj) {
        return new ArrayList();
    }

    /** Called with every page before its rows are added. */
    public void parse(D obj) {
    }

    /** How many pages there are. */
    public int getPageTotal(D obj) {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public Class<D> getDataClass() {
        return clazz;
    }

    public void setReqesut(RequestEntity request) {
        this.request = request;
    }

    public RequestEntity getReqesut() {
        return request;
    }

    /** The rows shown; the manager and the callers change it in place. */
    public List<I> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public I getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = creatItemView(position, parent);
        }
        // Row binders read the position from the parent's tag.
        parent.setTag(position);
        updateItemView(getItem(position), convertView, parent);
        return convertView;
    }
}
