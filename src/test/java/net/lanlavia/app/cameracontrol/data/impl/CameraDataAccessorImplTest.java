/*
 * Exercises the camera data accessor taken from the application against a stub camera and cloud.
 * The first test runs the three verification calls with the camera up and then with it stopped. It
 * shows that verifyConnection and verifyCamera turn an absent camera into ordinary values, while
 * verifyUrlConnection emits an error. The second drives authenticateCamera through a response
 * adapter whose callbacks write into a one-element array, first with no stored token and then with
 * a token the cloud never issued. tearDown stops the server field when a test has set it.
 */
package net.lanlavia.app.cameracontrol.data.impl;

import io.reactivex.observers.TestObserver;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.CompletableResponseAdapter;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.data.model.AuthResponse;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.stubs.CameraServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraDataAccessorImplTest {

    private static final String CAMERA = Constants.CAMERA_STATIC_IP;

    private LanlaViaApp app;
    private CameraDataAccessor camera;
    private CameraServer server;

    @Before
    public void setUp() {
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        camera = app.getCameraDataAccessor();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aCameraThatAnswersIsVerifiedAndAnAbsentOneIsNotAnError() throws Exception {
        server = TestServers.startCamera(null);
        // blockingFirst waits for the first emission, so each check here runs on the test thread.
        assertTrue(camera.verifyConnection(CAMERA).blockingFirst());
        CameraData found = camera.verifyCamera(CAMERA).blockingFirst();
        assertEquals(TestServers.CAMERA_ID, found.getId());
        assertEquals(CAMERA, found.getIpAddress());

        server.stop();
        // Nothing answers: verifyConnection says false and verifyCamera gives an empty camera
        // that still carries the address; verifyUrlConnection hands the error on.
        assertFalse(camera.verifyConnection(CAMERA).blockingFirst());
        CameraData absent = camera.verifyCamera(CAMERA).blockingFirst();
        assertEquals("", absent.getId());
        assertEquals(CAMERA, absent.getIpAddress());
        // test() subscribes a TestObserver; awaitTerminalEvent waits for an error or completion
        // before the value and error counts are checked.
        TestObserver<Boolean> url = camera.verifyUrlConnection("http://" + CAMERA + "/x").test();
        url.awaitTerminalEvent();
        url.assertNoValues();
        assertEquals(1, url.errorCount());
    }

    @Test
    public void cameraAuthWithoutAStoredTokenOrWithOneTheCloudNeverIssuedIsAnError() throws Exception {
        server = TestServers.startCamera(TestServers.startCloud());
        // The one-element array lets the anonymous callbacks hand a result to the test: 0 means
        // not called yet, -1 a common error and any other value the HTTP status.
        int[] code = {0};
        CompletableResponseAdapter<Object> observer = new CompletableResponseAdapter<Object>() {
            // Left empty because the test never disposes the subscription.
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onCommonError(Throwable throwable) {
                code[0] = -1;
            }

            @Override
            public void onHttpError(int httpCode) {
                code[0] = httpCode;
            }
        };
        camera.authenticateCamera(observer);
        TestServers.await(() -> code[0] != 0);
        assertEquals(-1, code[0]);

        // Reset so the second wait watches for the new call instead of passing at once on the
        // earlier -1.
        code[0] = 0;
        // Storing an auth response with a key lets the call reach the cloud, which answers 401 for
        // a key it never handed out.
        app.getDataAccessor().setAuthResponse(new AuthResponse().setKey("never-issued"));
        camera.authenticateCamera(observer);
        TestServers.await(() -> code[0] != 0);
        assertEquals(401, code[0]);
    }
}
