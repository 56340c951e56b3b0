/*
 * Loads a paged list into a CommonListViewAdapter through JmDataRequestTask. start loads page 1
 * once, restart always loads page 1, and scrolling to the end of an AbsListView loads the next
 * page until pageTotal. Each reply passes through the adapter's parse, getListFromData and
 * getPageTotal, in that order. Page 1 replaces the rows and later pages append. The loading flag
 * keeps start and scroll from issuing a second request while one is out.
 */
package com.weltetia.common.ui.listView;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

import java.util.List;

/**
 * Loads a paged list into its adapter: page 1 on start/restart, the next page when the list is
 * scrolled to its end, until the reply's page total is reached.
 */
public class ListViewManager {

    /** What a screen hears of the loads; each form of onFailed is optional. */
    public interface OnUpdateDataListener {
        /**
         * Each callback has an empty default, so a screen overrides only what it needs.
         */
        default void onstart() {
        }

        default void onComplete(List list, int pageTotal) {
        }

        /**
         * By default, the two-argument form forwards to the one-argument form, so overriding
         * either one receives failures.
         */
        default void onFailed(String message, String code) {
            onFailed(message);
        }

        default void onFailed(String message) {
        }
    }

    private final CommonListViewAdapter adapter;
    private final Context context;
    /**
     * The background flag given to JmDataRequestTask for start, the no-argument restart and scroll
     * loads.
     */
    private final boolean background;
    private OnUpdateDataListener listener;
    /**
     * 0 means no page has loaded yet. It changes only after a successful reply.
     */
    private int currentPage = 0;
    private int pageTotal = 0;
    /**
     * Set for the whole time a request is out; start and the scroll check respect it, but restart
     * does not.
     */
    private boolean loading;

    public ListViewManager(CommonListViewAdapter adapter, AdapterView view, Context context, Object unused) {
        this(adapter, view, context, false, unused);
    }

    public ListViewManager(CommonListViewAdapter adapter, AdapterView view, Context context, boolean background, Object unused) {
        this.adapter = adapter;
        this.context = context;
        this.background = background;
        // The adapter serves as both the data source and the item click listener.
        view.setAdapter(adapter);
        view.setOnItemClickListener(adapter);
        // Only AbsListView subclasses get automatic next-page loading.
        if (view instanceof AbsListView) {
            ((AbsListView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView v, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView v, int first, int visible, int total) {
                    // Example: pageTotal 3, currentPage 1, total 20 rows, first 12 and visible 8
                    // gives 20 >= 20, so page 2 loads. The currentPage > 0 test stops scrolling
                    // from loading before page 1 has arrived.
                    if (total > 0 && first + visible >= total && !loading && currentPage > 0
                            && currentPage < pageTotal) {
                        // Uses the constructor's background flag, not one passed to restart.
                        load(currentPage + 1, ListViewManager.this.background);
                    }
                }
            });
        }
    }

    public void setReqesut(RequestEntity request) {
        adapter.setReqesut(request);
    }

    public void setOnUpdateViewListener(OnUpdateDataListener listener) {
        this.listener = listener;
    }

    /** Loads page 1 if nothing is loaded yet. */
    public void start() {
        // Does nothing once a page has loaded or while a load is out.
        if (currentPage == 0 && !loading) {
            load(1, background);
        }
    }

    public void restart() {
        restart(background);
    }

    /** Loads page 1 again; the rows are replaced when it arrives. */
    public void restart(boolean background) {
        // Runs even while another load is out; each page-1 reply that arrives clears the rows.
        load(1, background);
    }

    public List getList() {
        return adapter.getList();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void clearList() {
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
    }

    /** Shows the given rows instead of the loaded ones. */
    public void refreshData(List rows) {
        List list = adapter.getList();
        // When the caller passes the adapter's own list, clearing it would lose the rows, so only
        // the refresh happens.
        if (rows != list) {
            list.clear();
            if (rows != null) {
                list.addAll(rows);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void load(final int page, boolean background) {
        RequestEntity request = adapter.getReqesut();
        // Without a request, nothing happens and onstart is not called.
        if (request == null) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onstart();
        }
        // The request and page go to ServiceProtocol.getNextRequestEntity before that same request
        // object is executed.
        ServiceProtocol.getNextRequestEntity(request, page);
        new JmDataRequestTask<Object>(context, background).execute(request, adapter.getDataClass(),
                new JmDataRequestTask.JmRequestListener<Object>() {
                    @Override
                    public boolean onSuccess(Object data) {
                        loading = false;
                        // parse sees every reply before its rows are read.
                        adapter.parse(data);
                        List rows = adapter.getListFromData(data);
                        List list = adapter.getList();
                        // Page 1 replaces the rows and later pages append.
                        if (page == 1) {
                            list.clear();
                        }
                        // Keeps the list from being added to itself when getListFromData returns
                        // it.
                        if (rows != null && rows != list) {
                            list.addAll(rows);
                        }
                        // Only success advances the page, so a failed page is requested again at
                        // the next scroll to the end.
                        currentPage = page;
                        // Read from each reply; the adapter's default of 0 stops further paging.
                        pageTotal = adapter.getPageTotal(data);
                        adapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onComplete(list, pageTotal);
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        // Clearing the flag on failure lets start or scrolling try again.
                        loading = false;
                        if (listener != null) {
                            // A null errorMessage reports both the message and the code as null.
                            listener.onFailed(errorMessage == null ? null : errorMessage.msg,
                                    errorMessage == null ? null : errorMessage.code);
                        }
                        return true;
                    }
                });
    }
}
