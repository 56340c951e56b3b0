package com.jd.mrd.jingming.testutil;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.http.RequestManager;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.EventBusManager;
import com.weltetia.common.service.ServiceProtocol;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in back end for tests: one server per test JVM on a free port, with a fresh temporary
 * data directory for each test. The app's host setting is pointed at it before any request
 * (ServiceProtocol and ApiUrlConstant copy it once, and the port stays the same for the JVM).
 */
public final class StubBackend {
    private StubBackend() {
    }

    /** The server, emptied: a new data directory and no logged requests. */
    public static StubServer fresh() throws IOException {
        // CommonBase keeps the preferences of the first test's application; each test has its own.
        CommonBase.sharedPreferences = null;
        StubServer server = StubServer.shared(Files.createTempDirectory("stubdata").toFile());
        JMApp.getInstance().urlhost = "http://127.0.0.1:" + server.port();
        ServiceProtocol.BASE_URL = JMApp.getInstance().urlhost;
        newRequestQueue();
        newEventBus();
        System.getProperties().put(CancelLateReplies.KEY, (Runnable) StubBackend::newRequestQueue);
        return server;
    }

    /**
     * Volley parks a request whose URL (every request goes to BASE_URL) is already in flight until
     * that one is delivered; a delivery lost with the previous test's main looper would park all
     * later requests, so each test gets a new queue.
     */
    private static void newRequestQueue() {
        try {
            Field queue = RequestManager.class.getDeclaredField("queue");
            queue.setAccessible(true);
            Object old = queue.get(null);
            if (old != null) {
                // Cancelled requests are not delivered, so a late reply can't reach the next test.
                ((RequestQueue) old).cancelAll((RequestQueue.RequestFilter) request -> true);
                ((RequestQueue) old).stop();
            }
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Screens of earlier tests stay registered on the shared bus; each test starts with an empty one. */
    private static void newEventBus() {
        try {
            Field bus = EventBusManager.class.getDeclaredField("eventBus");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on other threads);
     * the looper's clock moves on with the wait, so delayed tasks run too.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting");
    }
}
