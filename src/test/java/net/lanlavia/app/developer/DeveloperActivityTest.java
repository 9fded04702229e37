/*
 * Tests the developer screens, where a DeveloperActivity's navigation host shows preference
 * fragments for app info, server settings and debug options. Each test opens the activity, settles
 * the UI with Screens.settle after every step, and reads the current page through shown.
 * urlPreference and typePreference look up the server URL and API type preferences by their string
 * keys on whichever page is shown, so server settings must be open first. The server tests change
 * the URL, press back, confirm the dialog and then check what the app's DataAccessor uses. A
 * second CloudServer is started only where a test needs one, and tearDown stops it.
 */
package net.lanlavia.app.developer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.Screens;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.ApiType;
import net.lanlavia.app.data.EventListsTest;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.developer.impl.AppInfoFragment;
import net.lanlavia.app.developer.impl.DebugOptionsFragment;
import net.lanlavia.app.developer.impl.DeveloperActivity;
import net.lanlavia.app.developer.impl.ServerSettingsFragment;
import net.lanlavia.app.splash.impl.SplashActivity;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.sharelib.LogUtil;
import net.lanlavia.stubs.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DeveloperActivityTest extends TestServers.WithCloud {

    private LanlaViaApp app;
    private SharedPreferences preferences;
    /**
     * Set only by the server URL test. tearDown stops it, and the null check covers the tests that
     * never start it.
     */
    private CloudServer otherCloud;

    @Before
    public void setUp() throws Exception {
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        if (otherCloud != null) {
            otherCloud.stop();
        }
    }

    @Test
    public void appInfoShowsTheVersionsAndOpensServerSettingsAndDebugOptions() {
        DeveloperActivity developer = open();
        AppInfoFragment appInfo = (AppInfoFragment) shown(developer);
        assertEquals("1.0", appInfo.findPreference(DeveloperConstants.Companion.getAppVersionKey()).getSummary());
        assertEquals(app.getString(R.string.developer_stand_in_version),
                appInfo.findPreference(DeveloperConstants.Companion.getExoplayerCoreVersionKey()).getSummary());
        // The action bar title follows the page shown and is checked again after moving to server
        // settings.
        assertEquals("App info", developer.getSupportActionBar().getTitle());

        Screens.clickRow(appInfo.getView(), "Server settings");
        Screens.settle();
        assertTrue(shown(developer) instanceof ServerSettingsFragment);
        assertEquals("Server settings", developer.getSupportActionBar().getTitle());

        // No change: back leaves without asking.
        developer.onBackPressed();
        Screens.settle();
        // Still null because no dialog has been shown in this test; a dialog here would mean back
        // saw a change.
        assertNull(ShadowDialog.getLatestDialog());
        Screens.clickRow(shown(developer).getView(), "Debug options");
        Screens.settle();
        assertTrue(shown(developer) instanceof DebugOptionsFragment);

        // The toolbar's up button returns too.
        shadowOf(developer).clickMenuItem(android.R.id.home);
        // Returning by the up button lands on app info, the page the test started from.
        Screens.settle();
        assertTrue(shown(developer) instanceof AppInfoFragment);
    }

    @Test
    public void aNewServerUrlIsStoredAndAppliedAfterTheDialogAndTheAppRelaunches() throws Exception {
        // A second server makes the switch observable: after confirming, the first server is
        // stopped and a request must still succeed.
        otherCloud = new CloudServer().start();
        DeveloperActivity developer = openServerSettings();

        // Setting the text writes the preference, but the accessor still uses its old URL until
        // back is pressed and the dialog confirmed.
        urlPreference(developer).setText(otherCloud.baseUrl());
        developer.onBackPressed();
        // With nobody signed in, back raises the restart-required dialog; with a session, the
        // logout test below gets the logout dialog instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.developer_dialog_restart_required),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();

        // Confirming finishes the developer screen, starts SplashActivity, and has already applied
        // the new URL to the accessor.
        assertTrue(developer.isFinishing());
        Intent relaunch = shadowOf(developer).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(otherCloud.baseUrl(), app.getDataAccessor().getServerUrl());

        // The next request goes to the new server: the old one no longer answers.
        cloud.stop();
        EventListsTest.Collect<EventData> event = new EventListsTest.Collect<>();
        // Event 301 is expected to come from the second server. A request still aimed at the
        // stopped server would end in an error, leaving value null, so the name check below would
        // throw.
        app.getDataAccessor().fetchEventById(301, event);
        TestServers.await(event::done);
        assertEquals("Aurora over the Fjord", event.value.getName());
    }

    @Test
    public void anApiTypeBringsItsUrlAndAnUnknownUrlMakesTheTypeCustom() {
        DeveloperActivity developer = openServerSettings();
        String urlKey = app.getString(R.string.developer_server_url_key);
        String typeKey = app.getString(R.string.developer_selected_api_type_key);

        // The list stores the ApiType ordinal as a string. Choosing RELEASE writes its URL,
        // LIVE_PLANET_CLOUD, into the URL preference and into that preference's summary.
        typePreference(developer).setValue(Integer.toString(ApiType.RELEASE.ordinal()));
        assertEquals(Constants.URLS.LIVE_PLANET_CLOUD, preferences.getString(urlKey, ""));
        assertEquals(Constants.URLS.LIVE_PLANET_CLOUD, urlPreference(developer).getSummary());

        // A URL that matches no type switches the stored type to the CUSTOM ordinal, and the list
        // then shows custom as its summary.
        urlPreference(developer).setText("http://127.0.0.1:9/");
        assertEquals(Integer.toString(ApiType.CUSTOM.ordinal()), preferences.getString(typeKey, ""));
        assertEquals("custom", typePreference(developer).getSummary());
    }

    @Test
    public void withASignedInUserTheChangeSignsOutFirst() throws Exception {
        // signIn leaves a non-empty access token, and with it back asks for a logout instead of a
        // restart.
        TestServers.signIn();
        assertFalse(app.getDataAccessor().getAccessToken().isEmpty());

        DeveloperActivity developer = openServerSettings();
        urlPreference(developer).setText("http://127.0.0.1:9/");
        developer.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.developer_dialog_logout_required),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();

        // Confirming clears the token first and then applies the new URL.
        assertTrue(app.getDataAccessor().getAccessToken().isEmpty());
        assertEquals("http://127.0.0.1:9/", app.getDataAccessor().getServerUrl());
    }

    @Test
    public void logToFileTurnsTheHtmlFileLogOn() throws Exception {
        DeveloperActivity developer = open();
        Screens.clickRow(shown(developer).getView(), "Debug options");
        Screens.settle();
        // Logging to file starts off, and each click on its row toggles it.
        assertFalse(LogUtil.isLogToFileEnabled());

        Screens.clickRow(shown(developer).getView(), "Log to file");
        assertTrue(LogUtil.isLogToFileEnabled());
        LogUtil.d("DeveloperActivityTest", "written to the html log");
        // The path comes from LogUtil, and the file is read straight after the d call, so the line
        // must already be written by then.
        String log = new String(Files.readAllBytes(new File(LogUtil.getCurrentFilePath(app)).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(log.contains("written to the html log"));

        Screens.clickRow(shown(developer).getView(), "Log to file");
        assertFalse(LogUtil.isLogToFileEnabled());
    }

    private DeveloperActivity open() {
        // Settling after setup lets the navigation host show its first page, app info, before
        // tests look it up.
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        Screens.settle();
        return developer;
    }

    private DeveloperActivity openServerSettings() {
        // Server settings are reached only through the app info row, as a user would reach them.
        DeveloperActivity developer = open();
        Screens.clickRow(shown(developer).getView(), "Server settings");
        Screens.settle();
        return developer;
    }

    private static PreferenceFragmentCompat shown(DeveloperActivity developer) {
        // The cast expects the page shown in the navigation host to be a preference fragment.
        return (PreferenceFragmentCompat) Screens.shown(developer, R.id.developer_nav_host_fragment);
    }

    private EditTextPreference urlPreference(DeveloperActivity developer) {
        // Found on the page shown, so this returns the URL preference only while server settings
        // are open.
        return (EditTextPreference) shown(developer).findPreference(app.getString(R.string.developer_server_url_key));
    }

    private ListPreference typePreference(DeveloperActivity developer) {
        return (ListPreference) shown(developer).findPreference(app.getString(R.string.developer_selected_api_type_key));
    }
}
