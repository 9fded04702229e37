/*
 * Exercises sign-in against the stub cloud from the base class. One test signs in and expects the
 * user cached on the application and the homepage started. The other walks one screen through four
 * failures and expects a distinct snackbar for each. That test moves the app between servers, so
 * its order matters. The failing server is stopped while the app still points at it, which yields
 * the no-answer case. The app is pointed back at the cloud only before the wrong-password case.
 */
package net.lanlavia.app.signin;

import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.newhome.HomepageActivity;
import net.lanlavia.app.signin.impl.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestServers.WithCloud {

    private static final String EMAIL = "vera@orbitcast.example";

    @Test
    public void goodCredentialsCacheTheUserAndOpenTheHomepage() throws Exception {
        LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        // Only this test asks for the homepage after sign-in, and the last assertion checks that
        // it was started.
        Intent intent = new Intent(app, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_SHOW_HOMEPAGE, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The repack check refuses this build; the screen still works behind it.
        assertTrue(login.isFinishing());

        signIn(login, EMAIL, "vera-pass-1");
        // Sign-in completes asynchronously, so the test polls until the application holds user
        // data instead of asserting at once.
        TestServers.await(() -> app.getUserData() != null);

        assertEquals(EMAIL, app.getUserData().getEmail());
        assertEquals(HomepageActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFailureShowsTheMessageThePresenterMapsItTo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are refused without a request.
        assertShows(login, R.string.signin_fail, EMAIL, "");

        // Any other HTTP code is a server error.
        HttpServer failing = TestServers.pointAppAtFailingServer();
        try {
            // try/finally stops the failing server even if this assertion throws. Stopping it also
            // leaves the app pointed at an address that no longer answers, which the next step
            // relies on.
            assertShows(login, R.string.signin_server_error, EMAIL, "vera-pass-1");
        } finally {
            failing.stop(0);
        }

        // No answer at all: no internet.
        assertShows(login, R.string.internet_connection_not_available, EMAIL, "vera-pass-1");
        // 401 from the token route: wrong credentials.
        TestServers.pointAppAt(cloud.baseUrl());
        assertShows(login, R.string.signin_fail, EMAIL, "wrong");
        // A rejected password must leave no user cached on the application.
        assertNull(((LanlaViaApp) RuntimeEnvironment.getApplication()).getUserData());
    }

    /** On one screen each failure shows its own message, not the first one's. */
    private static void assertShows(LoginActivity login, int message, String email, String password)
            throws Exception {
        signIn(login, email, password);
        String expected = login.getString(message);
        // Polling for the exact expected string makes an older message still on screen fail the
        // wait rather than pass it.
        TestServers.await(() -> expected.equals(TestServers.snackbarText(login)));
    }

    /**
     * Fills both fields and presses start without waiting, so callers poll for whatever outcome
     * they expect.
     */
    private static void signIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        login.findViewById(R.id.button_login_start).performClick();
    }
}
