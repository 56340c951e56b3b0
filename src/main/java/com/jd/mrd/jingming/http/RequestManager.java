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

    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(JMApp.getInstance());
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
