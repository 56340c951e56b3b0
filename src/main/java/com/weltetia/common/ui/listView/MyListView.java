package com.weltetia.common.ui.listView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that takes the height of all its rows, for use inside another list or scroll view;
 * the same view as com.jd.mrd.jingming.view.MyListView, under the name these screens use.
 */
public class MyListView extends com.jd.mrd.jingming.view.MyListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
