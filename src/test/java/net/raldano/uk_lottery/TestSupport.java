package net.raldano.uk_lottery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.server.ResultsServer;

/** Shared test set-up: the stand-in results server, Firebase's provider as Android starts it, and waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {}

    /** Starts the results server (default data or the given file) and points the app's hosts at it. */
    public static void startServer(String dataFile) throws Exception {
        System.setProperty("uklottery.server", ResultsServer.start(0, dataFile == null ? ResultsServer.DEFAULT_DATA : dataFile));
    }

    public static void stopServer() {
        ResultsServer.stop();
        System.clearProperty("uklottery.server");
    }

    /** What Android does for the provider the manifest declares before the app runs. */
    public static void startProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
