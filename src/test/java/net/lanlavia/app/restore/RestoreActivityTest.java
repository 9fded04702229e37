/*
 * Drives the password-restore flow under Robolectric, using the stub cloud the base class
 * provides. The login screen's forgot-password button must start the restore screen, and that
 * screen is then built from the captured intent. Three addresses are then typed and submitted in
 * turn, and each must produce its own snackbar text.
 */
package net.lanlavia.app.restore;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.restore.impl.RestoreActivity;
import net.lanlavia.app.signin.impl.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestoreActivityTest extends TestServers.WithCloud {

    @Test
    public void forgotPasswordSendsTheAddressAndSaysWhetherTheServerTookIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_forgot_pass).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RestoreActivity.class.getName(), next.getComponent().getClassName());
        // The restore screen is created from the exact intent the login screen started, so it sees
        // whatever extras that screen put in it.
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, next).setup().get();

        // Checked as the sign-up screen checks it, before any request.
        assertShows(restore, R.string.sign_up_invalid_email, "vera@");
        // Judging by the two assertions, the stub cloud refuses this address and accepts the next
        // one, so one screen shows both outcomes.
        assertShows(restore, R.string.restore_failed, "nobody@orbitcast.example");
        assertShows(restore, R.string.restore_sent, "vera@orbitcast.example");
    }

    private static void assertShows(RestoreActivity restore, int message, String email)
            throws Exception {
        ((EditText) restore.findViewById(R.id.edit_text_email)).setText(email);
        restore.findViewById(R.id.button_restore).performClick();
        String expected = restore.getString(message);
        // Polls until the snackbar holds the expected text, so a message left by the previous
        // address is waited out rather than read.
        TestServers.await(() -> expected.equals(TestServers.snackbarText(restore)));
        // Drains the main looper so posted main-thread work finishes before the next address is
        // submitted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
