/*
 * Shows the purchase dialog in a bare AppCompatActivity after signing in, then drives it through
 * the billing stub and the history click handler. The pack test buys the small pack twice through
 * the stub: first unpaid, which shows an error and leaves the balance unchanged, then paid, which
 * raises the balance on screen and on the cloud. A third click must start a new flow. Purchase
 * results are handed to the fragment through onActivityResult, with the stub's result code and
 * data. The history test passes a history entry to onHistoryClick and expects
 * StreamDetailsActivity to start.
 */
package net.lanlavia.app.purchases.impl;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;

import net.lanlavia.app.R;
import net.lanlavia.app.Screens;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.b.BillingHelper;
import net.lanlavia.app.data.model.HistoryData;
import net.lanlavia.app.details.impl.StreamDetailsActivity;
import net.lanlavia.stubs.PlayBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The purchase dialog: balance, the packs' billing flows, and a history entry's details. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFragmentTest extends TestServers.WithCloud {

    private AppCompatActivity activity;
    private PurchaseFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestServers.signIn();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new PurchaseFragment();
        fragment.show(activity.getSupportFragmentManager(), "purchases");
        // Idling runs the dialog's fragment transaction, so getView is set before any test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the balance text as shown, for example "120.0", so tests compare strings rather than
     * numbers.
     */
    private String credits() {
        return ((TextView) fragment.getView().findViewById(R.id.purchase_credits)).getText().toString();
    }

    @Test
    public void aPackIsUnpaidUntilTheTestPaysThenTheBalanceGrows() throws Exception {
        // Starting the billing stub lets the balance and the three packs load. Both are awaited
        // before any click.
        PlayBillingService play = TestServers.startBilling(cloud);
        TestServers.await(() -> "120.0".equals(credits()));
        RecyclerView packs = fragment.getView().findViewById(R.id.purchase_recycler);
        TestServers.await(() -> packs.getChildCount() == 3);
        String[] skus = {BillingHelper.SKU_SMALL_PACK, BillingHelper.SKU_MEDIUM_PACK,
                BillingHelper.SKU_BIG_PACK};
        for (int i = 0; i < 3; i++) {
            // Each buy button's tag holds its pack's SKU, in the order small, medium, big.
            assertEquals(skus[i], packs.getChildAt(i).findViewById(R.id.buy_credits_button).getTag());
        }

        packs.getChildAt(0).findViewById(R.id.buy_credits_button).performClick();
        // The click launches the billing flow as an intent sender request, and waiting for it
        // ensures the flow has started before its result is delivered.
        TestServers.await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        fragment.onActivityResult(10003, play.resultCode(), play.resultData());
        // The flow reports the unpaid pack, and the balance stays.
        TestServers.await(() -> {
            // Each poll moves the main looper's clock forward 200 ms, so tasks posted with a delay
            // run while the test waits for the message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return Screens.withText(fragment.getView().getRootView(), "Unable to update balance...") != null;
        });
        assertEquals("120.0", credits());

        // The last request is kept so that a new request can be detected by reference after the
        // next click.
        Object unpaid = shadowOf(activity).getLastIntentSenderRequest();
        packs.getChildAt(0).findViewById(R.id.buy_credits_button).performClick();
        TestServers.await(() -> shadowOf(activity).getLastIntentSenderRequest() != unpaid);
        play.markPaid();
        fragment.onActivityResult(10003, play.resultCode(), play.resultData());
        // The balance goes from 120.0 to 123.0, so one small pack adds 3 credits in this setup.
        TestServers.await(() -> "123.0".equals(credits()));
        // The cloud's own record for the account agrees with the 123 shown in the dialog.
        assertEquals(123, cloud.credits("vera@orbitcast.example"));

        // Consumed, so the same pack can be bought again.
        Object paid = shadowOf(activity).getLastIntentSenderRequest();
        packs.getChildAt(0).findViewById(R.id.buy_credits_button).performClick();
        TestServers.await(() -> shadowOf(activity).getLastIntentSenderRequest() != paid);
    }

    @Test
    public void aHistoryTapFetchesTheEventAndOpensItsDetails() throws Exception {
        // A plain View given the history card's id is passed as the clicked view.
        View card = new View(activity);
        card.setId(R.id.card_view_history);
        // Gson parses a history entry of type 0 whose details name event 101, the event the
        // fragment fetches.
        fragment.onHistoryClick(card, new Gson().fromJson(
                "{\"type\":0,\"details\":{\"event_id\":101}}", HistoryData.class));
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture locals that are effectively final.
        Intent[] next = new Intent[1];
        TestServers.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(StreamDetailsActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
