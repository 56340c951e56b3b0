/*
 * A ScrollView that passes every scroll change on to one optional listener after the normal scroll
 * handling has run, giving it the new and old horizontal and vertical offsets.
 */
package com.jd.mrd.jingming.myinfo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the my page that reports its scroll position, so the title bar can fade in.
 */
public class MyInfoScrollView extends ScrollView {

	public interface OnScrollViewListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * Only one listener is held: setting another replaces it, and null stops the callbacks.
	 */
	private OnScrollViewListener listener;

	public MyInfoScrollView(Context context) {
		super(context);
	}

	public MyInfoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyInfoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollViewListener(OnScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
