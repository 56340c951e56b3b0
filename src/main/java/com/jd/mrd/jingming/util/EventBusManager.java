package com.jd.mrd.jingming.util;

import cn.salesuite.saf.eventbus.EventBus;

/**
 * The one event bus of the app.
 */
public class EventBusManager {
    private static EventBus eventBus;

    public static synchronized EventBus getInstance() {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }
}
