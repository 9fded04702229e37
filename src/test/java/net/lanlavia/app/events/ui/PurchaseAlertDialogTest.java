/*
 * Shows the purchase dialog for one event in a real activity and checks its three credit packs
 * against the billing stub. The dialog gets the presenter as its purchase handler, and the
 * presenter reports to a BuyEventTest instance used only to record view calls. A tap on a pack
 * starts a billing request on the activity. The test then hands the stub's result back to the
 * presenter as the activity result and waits for the presenter's answer on the recorder.
 */
package net.lanlavia.app.events.ui;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.b.BillingHelper;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.events.impl.BuyEventTest;
import net.lanlavia.app.events.impl.EventsPresenterImpl;
import net.lanlavia.stubs.PlayBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The purchase dialog's credit packs: each names its billing product, a tap starts that flow. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAlertDialogTest extends TestServers.WithCloud {

    @Test
    public void thePacksOf3And5And10CreditsBuyTheSmallMediumAndBigPack() throws Exception {
        LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        TestServers.signIn();
        // The billing stub is started against the cloud server; its result code and data are fed
        // back below.
        PlayBillingService play = TestServers.startBilling(cloud);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog inflates its views from this activity, so the app theme is set first.
        activity.setTheme(R.style.AppTheme);
        EventsPresenterImpl presenter = new EventsPresenterImpl(app);
        BuyEventTest view = new BuyEventTest();
        presenter.setView(view, EventData.FilterType.WEEKLY_FEATURED);
        AlertDialog dialog = new PurchaseAlertDialog.Builder().setActivity(activity)
                .setEvent(new EventData().setId(101)).setPurchaseHandler(presenter).build();
        dialog.show();
        RecyclerView packs = dialog.findViewById(R.id.purchase_dialog_packs);
        // Pack rows are filled asynchronously, so the test waits until all three are laid out.
        TestServers.await(() -> packs.getChildCount() == 3);

        String[] skus = {BillingHelper.SKU_SMALL_PACK, BillingHelper.SKU_MEDIUM_PACK,
                BillingHelper.SKU_BIG_PACK};
        for (int i = 0; i < 3; i++) {
            // Each pack's buy button carries its product id as its tag, in small, medium, big
            // order.
            assertEquals(skus[i], packs.getChildAt(i).findViewById(R.id.buy_credits_button).getTag());
        }
        assertEquals("$0.99", ((Button) packs.getChildAt(0).findViewById(R.id.buy_credits_button))
                .getText().toString());

        // A tap on the 5 credit pack starts its billing flow; unpaid, it reports the error.
        ShadowActivity shadow = shadowOf(activity);
        packs.getChildAt(1).findViewById(R.id.buy_credits_button).performClick();
        // The click starts the flow through an intent sender on the activity, and the shadow
        // records that request.
        TestServers.await(() -> shadow.getLastIntentSenderRequest() != null);
        assertEquals(10003, shadow.getLastIntentSenderRequest().requestCode);
        // The request code the flow used goes back with the stub's result, as the activity would
        // pass it on to the presenter.
        presenter.handleActivityResult(10003, play.resultCode(), play.resultData());
        TestServers.await(() -> view.shown().contains("credits error " + BillingHelper.SKU_MEDIUM_PACK));
        assertEquals(120, cloud.credits("vera@orbitcast.example"));
    }
}
