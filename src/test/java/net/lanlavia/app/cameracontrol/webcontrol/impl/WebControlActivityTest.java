/*
 * Tests the web control screen, which loads the camera's control page in a WebView and exposes an
 * object to its JavaScript. Robolectric runs no script, so each test takes that object from the
 * shadow WebView, calls its methods directly and then checks which screen is started. The class
 * inherits the cloud stub from TestServers.WithCloud; setUp starts a camera linked to that cloud
 * before each test and tearDown always stops it. The helpers open the activity through its full
 * lifecycle, take the started intent once it appears, and read the account's camera list through
 * the data accessor with a capturing observer.
 */
package net.lanlavia.app.cameracontrol.webcontrol.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.cameracontrol.Config;
import net.lanlavia.app.data.model.CameraItem;
import net.lanlavia.app.data.model.CameraList;
import net.lanlavia.app.liveeventsetup.impl.LiveEventDetailsSetupActivity;
import net.lanlavia.app.monopanview.EventMonoViewActivityTest;
import net.lanlavia.app.monopanview.impl.EventMonoViewActivity;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.stubs.CameraServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebControlActivityTest extends TestServers.WithCloud {

    /**
     * The same address the connect screens pass on, so the screen opens as it would after a real
     * check.
     */
    private static final String URL = "http://" + Constants.CAMERA_STATIC_IP;

    private LanlaViaApp app;
    private CameraServer camera;

    @Before
    public void setUp() throws Exception {
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        camera = TestServers.startCamera(cloud);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    @Test
    public void startLiveStreamLinksTheCameraAndOpensTheLiveEventSetup() throws Exception {
        // Signing in first means startLiveStream finds a session and goes to event setup instead
        // of the login screen tested below.
        TestServers.signIn();
        WebControlActivity activity = open();
        bridge(activity.findViewById(R.id.webview_camera_control)).startLiveStream();
        Intent setup = awaitNextStarted(activity);
        assertEquals(LiveEventDetailsSetupActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(TestServers.CAMERA_ID, setup.getStringExtra("CAMERA_ID"));

        // The camera linked itself to the account: the cloud lists it connected.
        List<CameraItem> cameras = fetchCameras();
        assertEquals(TestServers.CAMERA_ID, cameras.get(0).getId());
        assertTrue(cameras.get(0).getIsConnected());
    }

    @Test
    public void withoutASessionStartLiveStreamAsksForTheLogin() throws Exception {
        // No sign-in here, so there is no session when the page asks to go live.
        WebControlActivity activity = open();
        bridge(activity.findViewById(R.id.webview_camera_control)).startLiveStream();
        assertEquals(LoginActivity.class.getName(), awaitNextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void headsetPreviewOpensTheMonoPreviewOfTheCameraStream() throws Exception {
        WebControlActivity activity = open();
        bridge(activity.findViewById(R.id.webview_camera_control)).openHeadsetPreview();
        Intent mono = awaitNextStarted(activity);
        assertEquals(EventMonoViewActivity.class.getName(), mono.getComponent().getClassName());
        // The application's preview state is marked as clicked by the time the preview screen has
        // been started.
        assertTrue(app.getHeadsetPreviewState().headsetPreviewClicked);
        // It plays the camera's live playlist.
        EventMonoViewActivityTest.awaitLivePlayback(EventMonoViewActivityTest.openMono(mono));
    }

    @Test
    public void backGoesToThePageWhileItHidesCloseAndClosesOtherwise() throws Exception {
        WebControlActivity activity = open();
        WebView page = activity.findViewById(R.id.webview_camera_control);
        WebControlActivity.WebAppInterface bridge = bridge(page);

        // The page reports its close state as the strings true and false; while close is hidden,
        // back is handed to the page by loading a JavaScript URL that calls goBack, and the
        // activity stays open.
        bridge.setCloseHidden("true");
        TestServers.await(() -> activity.findViewById(R.id.closeButton).getVisibility() == View.GONE);
        activity.onBackPressed();
        TestServers.await(() -> shadowOf(page).getLastLoadedUrl().contains("AndroidInterface.goBack()"));
        assertFalse(activity.isFinishing());

        // With close shown again, back finishes the activity instead of going to the page.
        bridge.setCloseHidden("false");
        TestServers.await(() -> activity.findViewById(R.id.closeButton).getVisibility() == View.VISIBLE);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Opens the screen on the camera's address; it loads the camera's control page. */
    private static WebControlActivity open() {
        // The address travels under Config.APP_URL, the same key the connect screens set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebControlActivity.class)
                .putExtra(Config.APP_URL, URL);
        ActivityController<WebControlActivity> controller =
                Robolectric.buildActivity(WebControlActivity.class, intent).create();
        WebView page = controller.get().findViewById(R.id.webview_camera_control);
        // Checked right after create, so the page load is started in onCreate, before the rest of
        // the lifecycle.
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());
        // start, postCreate, resume and visible finish the lifecycle that the create-only build
        // above left undone.
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** The page's "Android" object; Robolectric's WebView runs no JavaScript, so the test calls it. */
    private static WebControlActivity.WebAppInterface bridge(WebView page) {
        // The object is looked up by the name the activity registers it under, so this keeps
        // working if that constant's value changes.
        return (WebControlActivity.WebAppInterface)
                shadowOf(page).getJavascriptInterface(WebControlActivity.JAVASCRIPT_INTERFACE_NAME);
    }

    /**
     * Waits with peek, then consumes the intent so a later call sees the next one.
     */
    private static Intent awaitNextStarted(Activity activity) throws InterruptedException {
        TestServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The one-element slot holds whatever arrives first, a camera list or an error; the cast
     * throws if the fetch failed.
     */
    private List<CameraItem> fetchCameras() throws InterruptedException {
        Object[] list = {null};
        app.getDataAccessor().fetchCameraList(observer(list));
        TestServers.await(() -> list[0] != null);
        return ((CameraList) list[0]).getItems();
    }

    /**
     * Writes each value or error into the slot; onComplete does nothing because the slot already
     * holds the result.
     */
    private static <T> DisposableObserver<T> observer(Object[] into) {
        return new DisposableObserver<T>() {
            @Override
            public void onNext(T value) {
                into[0] = value;
            }

            @Override
            public void onError(Throwable e) {
                into[0] = e;
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
