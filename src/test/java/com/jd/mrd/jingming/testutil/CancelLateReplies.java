package com.jd.mrd.jingming.testutil;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before Robolectric sets up the next test (and runs the main looper while no application is
 * set), cancels the requests the previous test left in flight, so their late replies are not
 * delivered. StubBackend leaves the cancel step in the system properties, a JDK type that every
 * sandbox can run.
 */
public class CancelLateReplies implements TestEnvironmentLifecyclePlugin {
    static final String KEY = "stubbackend.cancelRequests";

    @Override
    public void onSetupApplicationState() {
        Object cancel = System.getProperties().get(KEY);
        if (cancel instanceof Runnable) {
            ((Runnable) cancel).run();
        }
    }
}
