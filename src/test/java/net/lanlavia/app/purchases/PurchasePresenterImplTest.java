package net.lanlavia.app.purchases;

import android.app.Activity;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.b.BillingHelper;
import net.lanlavia.app.data.billing.Purchase;
import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.purchases.impl.PurchasePresenterImpl;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.app.utils.SecurityUtils;
import net.lanlavia.stubs.CloudServer;
import net.lanlavia.stubs.PlayBillingService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchasePresenterImplTest {

    private static final String EMAIL = "vera@orbitcast.example";

    private LanlaViaApp app;
    private DataAccessor data;
    private CloudServer cloud;
    private final View view = new View();

    /** Records what the presenter shows. */
    static class View implements PurchaseView {
        float balance = -1;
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
        cloud = TestServers.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private void signIn() throws Exception {
        boolean[] done = {false};
        data.login(EMAIL, "vera-pass-1", new Observer<UserData>() {
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onNext(UserData user) { done[0] = true; }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
            @Override public void onComplete() { }
        });
        TestServers.await(() -> done[0]);
    }

    @Test
    public void creditsStayUnpaidUntilTheTestPaysThenTheyAreVerifiedConsumedAndShown() throws Exception {
        signIn();
        PlayBillingService play = TestServers.startBilling(cloud);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        PurchasePresenterImpl presenter = new PurchasePresenterImpl(view, app);
        presenter.loadPurchases();
        TestServers.await(() -> view.balance == 120);

        // The stand-in answers unpaid: the flow reports it and the balance stays.
        presenter.purchaseItem(activity, BillingHelper.SKU_SMALL_PACK, 10003);
        TestServers.await(() -> shadow.getLastIntentSenderRequest() != null);
        assertEquals(10003, shadow.getLastIntentSenderRequest().requestCode);
        presenter.handleActivityResult(10003, play.resultCode(), play.resultData());
        TestServers.await(() -> view.balanceErrors == 1);
        assertEquals(120, cloud.credits(EMAIL));
        assertEquals(120, data.getPlaybackRate(), 0);

        // Paid by the test: the server checks it and counts 3 credits, the purchase is consumed.
        ShadowActivity.IntentSenderRequest unpaid = shadow.getLastIntentSenderRequest();
        presenter.purchaseItem(activity, BillingHelper.SKU_SMALL_PACK, 10003);
        TestServers.await(() -> shadow.getLastIntentSenderRequest() != unpaid);
        play.markPaid();
        presenter.handleActivityResult(10003, play.resultCode(), play.resultData());
        TestServers.await(() -> view.balance == 123);
        assertEquals(123, cloud.credits(EMAIL));
        assertEquals(123, data.getPlaybackRate(), 0);
        assertEquals(1, view.balanceErrors);

        // Consumed, so the same pack can be bought again.
        ShadowActivity.IntentSenderRequest paid = shadow.getLastIntentSenderRequest();
        presenter.purchaseItem(activity, BillingHelper.SKU_SMALL_PACK, 10003);
        TestServers.await(() -> shadow.getLastIntentSenderRequest() != paid);
    }

    @Test
    public void theDeveloperPayloadMustBeTheSessionKey() throws Exception {
        signIn();
        String key = data.getCachedAuthResponse().getKey();
        assertTrue(SecurityUtils.verifyDeveloperPayload(data, purchaseWithPayload(key)));
        assertFalse(SecurityUtils.verifyDeveloperPayload(data, purchaseWithPayload(key + "x")));
        assertFalse(SecurityUtils.verifyDeveloperPayload(data, purchaseWithPayload("")));
    }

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
        TestServers.await(() -> view.loginOpened);
        assertEquals(1, view.connectionErrors);
        assertEquals(-1, view.balance, 0);
    }

    @Test
    public void aHistoryEntryOpensItsEventsDetails() throws Exception {
        PurchasePresenterImpl presenter = new PurchasePresenterImpl(view, app);
        presenter.openEventDetails(101);
        TestServers.await(() -> view.opened != null && view.progressHidden);
        assertEquals("Harbour Lights at Dusk", view.opened.getName());

        view.progressHidden = false;
        presenter.openEventDetails(999);
        TestServers.await(() -> view.connectionErrors == 1);
        assertTrue(view.progressHidden);
    }
}
