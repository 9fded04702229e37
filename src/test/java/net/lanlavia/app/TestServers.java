package net.lanlavia.app;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.lanlavia.app.data.ApiType;
import net.lanlavia.stubs.CloudServer;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the cloud stand-in and points the app's developer server setting at it, as the start
 * command does; and waits for answers that arrive on the main looper.
 */
public final class TestServers {

    private TestServers() {
    }

    public static CloudServer startCloud() throws Exception {
        CloudServer server = new CloudServer().start();
        LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.developer_selected_api_type_key),
                        Integer.toString(ApiType.CUSTOM.ordinal()))
                .putString(app.getString(R.string.developer_server_url_key), server.baseUrl())
                .commit();
        // The services keep the URL they were built with until the session is refreshed.
        app.getDataAccessor().refreshSession();
        return server;
    }

    /** Runs the main looper until done says so, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
