/*
 * Covers the sign-up screen in three tests. The first signs up against a freshly started stub
 * cloud and then signs in through the login screen. The second checks the terms and
 * existing-account links. The third checks the order in which the form rejects bad input. All of
 * them go through signUp, which fills every field, ticks the terms box and presses the button only
 * after asserting it became visible. assertError reads the password container's error, so every
 * validation rule checked here reports through that one layout.
 */
package net.lanlavia.app.signup;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.app.signup.impl.SignupActivity;
import net.lanlavia.stubs.CloudServer;

import org.junit.After;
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
public class SignupActivityTest {

    private static final String EMAIL = "nils@orbitcast.example";
    private static final String PASSWORD = "nils-pass-2";

    private CloudServer cloud;

    @After
    public void tearDown() {
        // JUnit makes a new instance per test, so tests that start no cloud leave this field null.
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void aNewAccountLeadsToTheLoginScreenAndCanSignIn() throws Exception {
        cloud = TestServers.startCloud();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // The repack check finishes the screen at once, yet its views still respond, and the rest
        // of the test relies on that.
        assertTrue(signup.isFinishing());
        // The sign-up button shows once the terms box is ticked (signUp ticks it).
        assertEquals(View.GONE, signup.findViewById(R.id.button_signup_start).getVisibility());

        signUp(signup, "Nils", "Berg", "Orbitcast", EMAIL, PASSWORD);
        // peek is used for waiting so the intent stays queued for the get on the next line.
        TestServers.await(() -> shadowOf(signup).peekNextStartedActivity() != null);
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(PASSWORD);
        login.findViewById(R.id.button_login_start).performClick();
        TestServers.await(() -> app.getUserData() != null);
        // The cached display name must be the first and last names from sign-up, joined by a
        // space.
        assertEquals("Nils Berg", app.getUserData().getDisplayName());
    }

    @Test
    public void theLinksOpenTheTermsAndTheLoginScreen() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();

        signup.findViewById(R.id.sign_up_terms_text_view).performClick();
        Intent terms = shadowOf(signup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The terms link opens a view intent on the fixed terms address rather than an activity of
        // the app.
        assertEquals(Uri.parse("https://cloud.example/terms"), terms.getData());

        // Drains the looper between the two link clicks so the second one is not dropped by the
        // debounced listener.
        shadowOf(Looper.getMainLooper()).idle();
        signup.findViewById(R.id.sign_up_account_exist).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        // Lets butterknife's debounced listeners take clicks again in later tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fieldsAreCheckedBeforeTheEmailAndTheEmailBeforeThePassword() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();

        // With the company empty and the email also invalid, the required-fields error must win,
        // which shows the field check runs first.
        assertError(signup, R.string.sign_up_fields_required, "Nils", "Berg", "", "not-an-email", "x");
        // With every field filled, the bad address is reported ahead of the one-character
        // password.
        assertError(signup, R.string.sign_up_invalid_email, "Nils", "Berg", "Orbitcast", "not-an-email", "x");
        // Seven characters is refused as too short, while the eight-character passwords below pass
        // this rule, so the minimum is eight.
        assertError(signup, R.string.error_password_too_short, "Nils", "Berg", "Orbitcast", EMAIL, "1234567");
        // A long-enough password that equals the email is refused for matching it.
        assertError(signup, R.string.error_password_match_email, "Nils", "Berg", "Orbitcast", EMAIL, EMAIL);
        // The name compared is the first and last name joined.
        assertError(signup, R.string.error_password_match_name, "Nils", "Berg", "Orbitcast", EMAIL, "Nils Berg");
        // Eight digits pass the length rule, so the all-digits rule is what rejects it.
        assertError(signup, R.string.error_password_match_digits, "Nils", "Berg", "Orbitcast", EMAIL, "12345678");
        // Nothing was sent.
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    private static void assertError(SignupActivity signup, int message, String first, String last,
                                    String company, String email, String password) {
        signUp(signup, first, last, company, email, password);
        TextInputLayout container = signup.findViewById(R.id.sign_up_password_container);
        // String.valueOf turns a missing error into the text "null", so an absent error fails the
        // comparison instead of throwing.
        assertEquals(signup.getString(message), String.valueOf(container.getError()));
        // Lets the debounced listeners take the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signUp(SignupActivity signup, String first, String last, String company,
                               String email, String password) {
        ((EditText) signup.findViewById(R.id.edit_text_first_name)).setText(first);
        ((EditText) signup.findViewById(R.id.edit_text_last_name)).setText(last);
        ((EditText) signup.findViewById(R.id.edit_text_company_name)).setText(company);
        ((EditText) signup.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) signup.findViewById(R.id.edit_text_pass_1)).setText(password);
        ((CheckBox) signup.findViewById(R.id.sign_up_terms_check_box)).setChecked(true);
        // Each call also checks that ticking the terms box revealed the button before the button
        // is pressed.
        assertEquals(View.VISIBLE, signup.findViewById(R.id.button_signup_start).getVisibility());
        signup.findViewById(R.id.button_signup_start).performClick();
    }
}
