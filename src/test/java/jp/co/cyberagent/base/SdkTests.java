package jp.co.cyberagent.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;

import jp.co.cyberagent.base.server.SdkServer;

/**
 * Shared by the SDK tests: one stand-in server for the test run (the Glasgow SDK reads its address
 * once), a callback that keeps its outcome, and a wait that runs the main looper meanwhile.
 */
public final class SdkTests {
    private static SdkServer server;

    private SdkTests() {
    }

    public static synchronized SdkServer server() throws IOException {
        if (server == null) {
            server = SdkServer.start();
        }
        System.setProperty(SdkServer.SETTING, server.url());
        return server;
    }

    /**
     * Points the Base SDK at a port where nothing listens, as with no network.
     */
    public static void pointAtNothing() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty(SdkServer.SETTING, "http://127.0.0.1:" + port);
    }

    public interface Condition {
        boolean met();
    }

    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static final class Result<T, E> implements Callback<T, E> {
        public volatile boolean done;
        public volatile T value;
        public volatile E error;

        @Override
        public void onResult(T result, E error) {
            this.value = result;
            this.error = error;
            this.done = true;
        }

        public Result<T, E> await() {
            SdkTests.await(new Condition() {
                @Override
                public boolean met() {
                    return done;
                }
            });
            return this;
        }
    }
}
