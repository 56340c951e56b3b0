package com.jd.mrd.jingming.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jd.mrd.jingming.app.JMApp;

/**
 * The app's one Volley queue; requests carry a tag so a screen can cancel its own.
 */
public class RequestManager {
    private static RequestQueue queue;
    private static JMApp queueApp;

    /** One queue per application instance (a test host makes a new one for each test). */
    private static synchronized RequestQueue getQueue() {
        if (queue == null || queueApp != JMApp.getInstance()) {
            if (queue != null) {
                queue.stop();
            }
            queueApp = JMApp.getInstance();
            queue = Volley.newRequestQueue(queueApp);
        }
        return queue;
    }

    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        getQueue().add(request);
    }

    public static void cancelAll(Object tag) {
        getQueue().cancelAll(tag);
    }
}
