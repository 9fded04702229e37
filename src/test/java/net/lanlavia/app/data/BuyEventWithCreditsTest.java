package net.lanlavia.app.data;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.BuyData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.stubs.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.adapter.rxjava2.HttpException;

import static org.junit.Assert.assertEquals;

/** Buying an event with credits, through the data accessor that EventsPresenterImpl.buy calls. */
@RunWith(RobolectricTestRunner.class)
public class BuyEventWithCreditsTest {

    private static final String EMAIL = "vera@orbitcast.example";

    private DataAccessor data;
    private CloudServer cloud;

    private static class Result<T> implements Observer<T> {
        T value;
        Throwable error;

        boolean done() {
            return value != null || error != null;
        }

        @Override public void onSubscribe(Disposable d) { }
        @Override public void onNext(T t) { value = t; }
        @Override public void onError(Throwable e) { error = e; }
        @Override public void onComplete() { }
    }

    @Before
    public void setUp() throws Exception {
        data = ((LanlaViaApp) RuntimeEnvironment.getApplication()).getDataAccessor();
        cloud = TestServers.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private <T> Result<T> await(Result<T> result) throws InterruptedException {
        TestServers.await(result::done);
        return result;
    }

    @Test
    public void anEventIsBoughtWithCreditsOnceAndTooFewCreditsAreRefused() throws Exception {
        Result<UserData> login = new Result<>();
        data.login(EMAIL, "vera-pass-1", login);
        await(login);

        Result<BuyData> bought = new Result<>();
        data.buyItem(101, bought);
        assertEquals(101, await(bought).value.getEventId());
        assertEquals(116, cloud.credits(EMAIL));
        Result<EventData> again = new Result<>();
        data.fetchEventById(101, again);
        assertEquals("Harbour Lights at Dusk", await(again).value.getName());

        Result<BuyData> twice = new Result<>();
        data.buyItem(101, twice);
        assertEquals(101, await(twice).value.getEventId());
        assertEquals(116, cloud.credits(EMAIL));

        Result<BuyData> tooDear = new Result<>();
        data.buyItem(102, tooDear);
        assertEquals(402, ((HttpException) await(tooDear).error).code());
        assertEquals(116, cloud.credits(EMAIL));
    }

    @Test
    public void buyingWithoutASessionIsRefusedWith401() throws Exception {
        Result<BuyData> bought = new Result<>();
        data.buyItem(101, bought);
        assertEquals(401, ((HttpException) await(bought).error).code());
        assertEquals(120, cloud.credits(EMAIL));
    }
}
