package net.lanlavia.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.observers.TestObserver;

import net.lanlavia.app.data.ApiType;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.stubs.CameraServer;
import net.lanlavia.stubs.CloudServer;
import net.lanlavia.stubs.PlayBillingService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the cloud stand-in and points the app's developer server setting at it, as the start
 * command does; waits for answers that arrive on the main looper, and reads the snackbar shown.
 */
public final class TestServers {

    private TestServers() {
    }

    /**
     * Base of the test classes whose every test runs against its own cloud stand-in: started
     * before the class's own @Before methods, stopped after its @After methods.
     */
    public abstract static class WithCloud {
        protected CloudServer cloud;

        @Before
        public void startCloudStandIn() throws Exception {
            cloud = startCloud();
        }

        @After
        public void stopCloudStandIn() {
            cloud.stop();
        }
    }

    /**
     * The caller owns the returned server and must stop it.
     */
    public static CloudServer startCloud() throws Exception {
        CloudServer server = new CloudServer().start();
        pointAppAt(server.baseUrl());
        return server;
    }

    /** Points the app's developer server setting at baseUrl and rebuilds the services. */
    public static void pointAppAt(String baseUrl) {
        LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        // The API type is stored as the decimal string of the enum's ordinal, so reordering
        // ApiType changes which type this picks. commit, not apply, finishes the write before the
        // session is rebuilt.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.developer_selected_api_type_key),
                        Integer.toString(ApiType.CUSTOM.ordinal()))
                .putString(app.getString(R.string.developer_server_url_key), baseUrl)
                .commit();
        // The services keep the URL they were built with until the session is refreshed.
        app.getDataAccessor().refreshSession();
    }

    /** Starts a server that answers every request with HTTP 500 and points the app at it. */
    public static HttpServer pointAppAtFailingServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // The port actually bound is read back, and the base URL ends with a slash.
        pointAppAt("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        return failing;
    }

    /** The text of the newest snackbar shown in the activity's coordinator, or null. */
    public static String snackbarText(Activity activity) {
        ViewGroup root = activity.findViewById(R.id.snackbar_action);
        // The coordinator's last child is taken as the newest snackbar. Null comes back when that
        // child holds no snackbar text view.
        TextView text = root.getChildAt(root.getChildCount() - 1).findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Registers the Google Play billing stand-in for the intent that BillingHelper binds, and has
     * the cloud stand-in trust its purchase signatures.
     */
    public static PlayBillingService startBilling(CloudServer cloud) throws Exception {
        LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        PlayBillingService play = new PlayBillingService(app);
        Intent bind = new Intent(NativeConfig.billServiceBind()).setPackage(NativeConfig.vending());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(NativeConfig.vending(), PlayBillingService.class.getName()), play);
        cloud.trustPlayKey(play.publicKey());
        return play;
    }

    /** The camera stand-in's id and hostname (the hostname is the SSID the app derives from the id). */
    public static final String CAMERA_ID = "000000a7f3c2";
    /**
     * The hostname ends with the id's last six characters: 000000a7f3c2 gives vistacam-a7f3c2.
     */
    public static final String CAMERA_HOSTNAME = "vistacam-a7f3c2";

    /**
     * Starts the camera stand-in on the camera address setting (set for the test run by the pom),
     * linking cameras to accounts on cloud.
     */
    public static CameraServer startCamera(CloudServer cloud) throws Exception {
        return new CameraServer(CAMERA_ID, CAMERA_HOSTNAME).linkTo(cloud).start();
    }

    /** Signs the seeded user in through the app's data accessor and waits for the session. */
    public static void signIn() throws InterruptedException {
        TestObserver<UserData> login = new TestObserver<>();
        ((LanlaViaApp) RuntimeEnvironment.getApplication()).getDataAccessor()
                .login("vera@orbitcast.example", "vera-pass-1", login);
        // An error also ends the wait, so a failed login is reported by assertNoErrors rather than
        // by the thirty-second timeout.
        await(() -> login.valueCount() > 0 || login.errorCount() > 0);
        login.assertNoErrors();
    }

    /** Runs the main looper until done says so, for at most thirty seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // nanoTime is monotonic, so wall-clock changes do not move the deadline.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        // A condition that is already true returns at once, without running the looper.
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("no answer in time");
            }
            // idle runs the tasks due now without moving the looper clock, so delayed tasks wait.
            shadowOf(Looper.getMainLooper()).idle();
            // The short real sleep gives background threads time to post their answers.
            Thread.sleep(5);
        }
    }
}
