/*
 * Tests the purchase logic without the dialog, against the test cloud. It checks that payload
 * verification accepts exactly the session key, that a balance load without a session ends in the
 * connection error and the login screen, and that opening a history entry whose event is missing
 * shows the connection error and hides the progress dialog. Every test shares one recording View.
 * JUnit makes a new test instance per test method, so its counters and flags start fresh in each
 * test.
 */
package net.lanlavia.app.purchases;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.b.BillingHelper;
import net.lanlavia.app.data.billing.Purchase;
import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.purchases.impl.PurchasePresenterImpl;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.app.utils.SecurityUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchasePresenterImplTest extends TestServers.WithCloud {

    private static final String EMAIL = "vera@orbitcast.example";

    private LanlaViaApp app;
    private DataAccessor data;
    private final View view = new View();

    /** Records what the presenter shows. */
    static class View implements PurchaseView {
        /**
         * -1 means showBalance was never called, which the refused-session test asserts.
         */
        float balance = -1;
        /**
         * The error callbacks are counted rather than flagged, so a test can assert exactly one
         * call.
         */
        int balanceErrors;
        int connectionErrors;
        boolean loginOpened;
        boolean progressHidden;
        EventData opened;

        @Override public void showLoading() { }
        @Override public void showBalance(BalanceData balanceData) { balance = balanceData.getBalance(); }
        @Override public void showBalanceError() { balanceErrors++; }
        @Override public void showConnectionError() { connectionErrors++; }
        @Override public void hideRefreshing() { }
        @Override public void showOpeningDetails() { }
        @Override public void hideProgressDialog() { progressHidden = true; }
        @Override public void openStreamDetails(EventData eventData) { opened = eventData; }
        @Override public void navigateToLogin() { loginOpened = true; }
    }

    @Before
    public void setUp() throws Exception {
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        data = app.getDataAccessor();
    }

    @Test
    public void theDeveloperPayloadMustBeTheSessionKey() throws Exception {
        TestServers.signIn();
        String key = data.getCachedAuthResponse().getKey();
        // Only the exact key passes. The key with one extra character fails, and so does an empty
        // payload.
        assertTrue(SecurityUtils.verifyDeveloperPayload(data, purchaseWithPayload(key)));
        assertFalse(SecurityUtils.verifyDeveloperPayload(data, purchaseWithPayload(key + "x")));
        assertFalse(SecurityUtils.verifyDeveloperPayload(data, purchaseWithPayload("")));
    }

    /**
     * Builds a purchase from JSON with the small pack's product id and the given payload, using
     * the field names from NativeConfig.
     */
    private static Purchase purchaseWithPayload(String payload) throws Exception {
        return new Purchase(new JSONObject()
                .put(NativeConfig.purchaseProductId(), BillingHelper.SKU_SMALL_PACK)
                .put(NativeConfig.purchaseDevPayload(), payload).toString(), "signature");
    }

    @Test
    public void aRefusedSessionIsClearedAndTheLoginOpens() throws Exception {
        // Not signed in: the balance request carries no session and the server answers 401.
        PurchasePresenterImpl presenter = new PurchasePresenterImpl(view, app);
        presenter.loadPurchases();
        // Waiting on loginOpened means the refusal has been handled. By then exactly one
        // connection error was shown and the balance stayed at -1.
        TestServers.await(() -> view.loginOpened);
        assertEquals(1, view.connectionErrors);
        assertEquals(-1, view.balance, 0);
    }

    @Test
    public void aHistoryEntryOfAMissingEventShowsTheConnectionError() throws Exception {
        PurchasePresenterImpl presenter = new PurchasePresenterImpl(view, app);
        // No event with this id exists on the cloud, per the test's name, so fetching it fails.
        presenter.openEventDetails(999);
        TestServers.await(() -> view.connectionErrors == 1);
        // The progress dialog is hidden on the failing path as well.
        assertTrue(view.progressHidden);
    }
}
