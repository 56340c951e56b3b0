package com.jd.mrd.jingming.testutil;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in back end for tests: one server per test JVM on the port that the app's urlhost
 * setting names (ServiceProtocol copies urlhost once per class loader), with a fresh temporary
 * data directory for each test.
 */
public final class StubBackend {
    public static final int PORT = 18080;
    private static StubServer server;

    private StubBackend() {
    }

    /** The server, emptied: a new data directory and no logged requests. */
    public static synchronized StubServer fresh() throws IOException {
        File dir = Files.createTempDirectory("stubdata").toFile();
        if (server == null) {
            server = new StubServer(PORT, dir).start();
        } else {
            server.reset(dir);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
