/*
 * Checks the event-list calls of the app's DataAccessor against the cloud server that
 * TestServers.WithCloud runs. setUp takes the accessor from the Robolectric application. Each
 * check passes a Collect observer to a fetch call and polls with TestServers.await until the
 * observer holds a value or an error. fetch wraps that pattern and turns a delivered error into an
 * AssertionError. names reduces a page to its event names in order, so a page can be compared with
 * a list literal.
 */
package net.lanlavia.app.data;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.EventsList;
import net.lanlavia.app.data.model.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * My events are asked for only with a session, and page through the cloud stand-in; a failed list
 * request is reported once.
 */
@RunWith(RobolectricTestRunner.class)
public class EventListsTest extends TestServers.WithCloud {

    private DataAccessor dataAccessor;

    @Before
    public void setUp() throws Exception {
        dataAccessor = ((LanlaViaApp) RuntimeEnvironment.getApplication()).getDataAccessor();
    }

    @Test
    public void myEventsAreAskedForOnlyWithASession() throws Exception {
        // Signed out: an empty list at once, and no request.
        Collect<EventsList> signedOut = new Collect<>();
        // Signed out, the result must be delivered at once, because signedOut.value is read
        // without any wait; if nothing had arrived yet, getItems would throw a
        // NullPointerException instead of showing the null items.
        dataAccessor.fetchFilteredEvents(signedOut, EventData.FilterType.MY_EVENTS, 5, 0);
        assertNull(signedOut.value.getItems());

        Collect<UserData> login = new Collect<>();
        dataAccessor.login("vera@orbitcast.example", "vera-pass-1", login);
        // Login completes asynchronously, so the fetches below must wait for it or they would
        // still run signed out.
        TestServers.await(login::done);
        // limit is the page size and offset the index of the first item. Limit 2 at offset 0 gives
        // the first two events; offset 2 gives what is left, here one.
        assertEquals(List.of("Orbitcast Studio Live", "Orbitcast Launch Party"),
                names(fetch(EventData.FilterType.MY_EVENTS, 2, 0)));
        assertEquals(List.of("Orbitcast Rooftop Session"), names(fetch(EventData.FilterType.MY_EVENTS, 2, 2)));
    }

    @Test
    public void aFailedListRequestReachesItsObserverOnceOnTheMainThread() throws Exception {
        HttpServer failing = TestServers.pointAppAtFailingServer();
        List<Thread> errors = new ArrayList<>();
        // Only onError is overridden, and it records the thread it runs on. The comparison below
        // then fails on a second call as well as on a call off the main looper's thread.
        dataAccessor.fetchRecentlyAdded(new Collect<EventsList>() {
            @Override
            public void onError(Throwable e) {
                errors.add(Thread.currentThread());
            }
        }, 5, 0);
        TestServers.await(() -> !errors.isEmpty());
        // The failing server is stopped only after the error has been recorded, so it stays up for
        // the whole request.
        failing.stop(0);
        assertEquals(List.of(Looper.getMainLooper().getThread()), errors);
    }

    /**
     * Runs one filtered fetch and waits for it. A delivered error becomes an AssertionError
     * carrying it, so a test fails with the request's error rather than with a
     * NullPointerException inside names.
     */
    private EventsList fetch(EventData.FilterType type, int limit, int offset) throws Exception {
        Collect<EventsList> result = new Collect<>();
        dataAccessor.fetchFilteredEvents(result, type, limit, offset);
        TestServers.await(result::done);
        if (result.error != null) {
            throw new AssertionError(result.error);
        }
        return result.value;
    }

    private static List<String> names(EventsList list) {
        List<String> names = new ArrayList<>();
        for (EventData event : list.getItems()) {
            names.add(event.getName());
        }
        return names;
    }

    /** Collects what an Observer gets. */
    public static class Collect<T> implements Observer<T> {
        /**
         * value keeps only the last onNext item. done counts either a value or an error as
         * finished, so waiting on it never depends on onComplete.
         */
        public T value;
        public Throwable error;

        public boolean done() {
            return value != null || error != null;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onComplete() {
        }
    }
}
