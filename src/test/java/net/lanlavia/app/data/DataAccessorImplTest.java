/*
 * Tests the application's data accessor against the stub cloud and the default shared preferences.
 * It covers picking the server URL, logging in and keeping the session, and sending the stored
 * token on later requests. It also covers refused requests without a session or with a wrong
 * password, clearing the session, and dropping a stored session that cannot be parsed. Results of
 * asynchronous calls are gathered with the collecting observer from EventListsTest and awaited
 * through its done method. tearDown stops the cloud only in tests that started it.
 */
package net.lanlavia.app.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.AuthResponse;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.stubs.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.adapter.rxjava2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataAccessorImplTest {

    private static final String EMAIL = "vera@orbitcast.example";

    private LanlaViaApp app;
    private SharedPreferences preferences;
    private DataAccessor dataAccessor;
    private CloudServer cloud;

    @Before
    public void setUp() {
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        dataAccessor = app.getDataAccessor();
    }

    @After
    public void tearDown() {
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void serverUrlComesFromTheSettingElseFromTheReleaseServer() throws Exception {
        // Nothing was set when the app started: the release server was chosen and stored.
        String urlKey = app.getString(R.string.developer_server_url_key);
        // The release URL is both what the accessor reports and what sits in preferences under the
        // developer server key, with the release API type.
        assertEquals(Constants.URLS.LIVE_PLANET_CLOUD, dataAccessor.getServerUrl());
        assertEquals(Constants.URLS.LIVE_PLANET_CLOUD, preferences.getString(urlKey, ""));
        assertEquals(ApiType.RELEASE, dataAccessor.getApiType());

        cloud = TestServers.startCloud();
        // Once the cloud stub runs, the accessor reports the stub's base URL and the API type
        // becomes CUSTOM.
        assertEquals(cloud.baseUrl(), dataAccessor.getServerUrl());
        assertEquals(ApiType.CUSTOM, dataAccessor.getApiType());
    }

    @Test
    public void loginStoresTheSessionAndLaterRequestsCarryTheAuthorizationHeader() throws Exception {
        cloud = TestServers.startCloud();
        EventListsTest.Collect<UserData> login = new EventListsTest.Collect<>();
        dataAccessor.login(EMAIL, "vera-pass-1", login);
        TestServers.await(login::done);

        assertEquals(EMAIL, login.value.getEmail());
        // The token kept after login is the one the response carries, and the stub's account
        // counts as premium.
        assertFalse(dataAccessor.getAccessToken().isEmpty());
        assertEquals(dataAccessor.getAccessToken(), login.value.getToken());
        assertTrue(dataAccessor.isPremium());

        // The user route answers 401 unless the request carries the authorization header.
        EventListsTest.Collect<UserData> profile = new EventListsTest.Collect<>();
        dataAccessor.fetchUserProfile(profile);
        TestServers.await(profile::done);
        assertEquals(EMAIL, profile.value.getEmail());
    }

    @Test
    public void withoutASessionNoHeaderIsSentAndTheServerRefuses() throws Exception {
        cloud = TestServers.startCloud();
        EventListsTest.Collect<UserData> profile = new EventListsTest.Collect<>();
        dataAccessor.fetchUserProfile(profile);
        TestServers.await(profile::done);

        // Retrofit's RxJava adapter turns a non-2xx response into an HttpException whose code is
        // the status, here 401.
        assertEquals(401, ((HttpException) profile.error).code());
    }

    @Test
    public void wrongPasswordFailsAndStoresNoSession() throws Exception {
        cloud = TestServers.startCloud();
        EventListsTest.Collect<UserData> login = new EventListsTest.Collect<>();
        dataAccessor.login(EMAIL, "wrong", login);
        TestServers.await(login::done);

        assertEquals(401, ((HttpException) login.error).code());
        // A failed login leaves the token empty and premium off, the same as before any login.
        assertEquals("", dataAccessor.getAccessToken());
        assertFalse(dataAccessor.isPremium());
    }

    @Test
    public void clearingTheSessionBlanksOnlyTheKey() {
        // setAuthResponse stores the object, so getCachedAuthResponse reads the same key back.
        AuthResponse stored = new AuthResponse().setKey("key-1");
        dataAccessor.setAuthResponse(stored);
        assertEquals("key-1", dataAccessor.getCachedAuthResponse().getKey());

        dataAccessor.clearSession();
        assertEquals("", dataAccessor.getAccessToken());
        assertEquals("", dataAccessor.getCachedAuthResponse().getKey());
        // The entry itself stays.
        assertTrue(dataAccessor.isPremium());
    }

    @Test
    public void anUnreadableStoredSessionIsDropped() {
        // commit writes synchronously, so the unparseable value is in place before the accessor
        // reads it.
        preferences.edit().putString(NativeConfig.token(), "{not json").commit();

        assertEquals("", dataAccessor.getCachedAuthResponse().getKey());
        // Reading the bad value gives an empty key and removes the entry from preferences, so
        // later reads do not meet the same text again.
        assertFalse(preferences.contains(NativeConfig.token()));
    }
}
