/*
 * Adds and removes an indeterminate horizontal ProgressBar as a child of a WebView, finding it
 * again by a tag set to this class's Class object, so callers never hold the bar.
 */
package com.weltetia.common.view;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A thin progress bar over the top of a WebView while its page loads.
 */
public class ProgressBarHelper {

    public static void addProgressBar(WebView webView) {
        // The tag lookup makes a second add a no-op while a bar is present.
        if (webView.findViewWithTag(ProgressBarHelper.class) == null) {
            ProgressBar bar = new ProgressBar(webView.getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setTag(ProgressBarHelper.class);
            bar.setIndeterminate(true);
            // Height 8 is in raw pixels, as LayoutParams takes them.
            webView.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        }
    }

    public static void removeProgressBar(WebView webView) {
        android.view.View bar = webView.findViewWithTag(ProgressBarHelper.class);
        if (bar != null) {
            webView.removeView(bar);
        }
    }
}
