// Stand-in for the SAF library (cn.salesuite.saf), written for this project: list adapter base over mList.
package cn.salesuite.saf.app;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over the list held in {@link #mList}; subclasses set the list and write getView.
 */
public abstract class SAFAdapter<T> extends BaseAdapter {

    protected List<T> mList;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
