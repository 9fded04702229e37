package net.lanlavia.app.data.orm;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.utils.NativeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The favorites in the Realm store. The queries name their fields through NativeConfig, whose
 * values stay hidden: with the placeholders the Realm stand-in refuses them as Realm refuses an
 * unknown field, so only the write, which names no field, gets through.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest {

    /**
     * The store is built over the test application, which must be an AppDataComponent, or this
     * cast fails.
     */
    private final DataStore store = new DataStoreImpl((AppDataComponent) RuntimeEnvironment.getApplication());

    @Test
    public void aFavoriteIsStoredButTheQueriesRefuseThePlaceholderFieldNames() {
        EventData event = new EventData().setName("Deep Reef Dive").setFavorite(true);

        // blockingFirst waits for the first emission, which is the stored event.
        EventData stored = store.setFavorite(event).blockingFirst();
        assertEquals("Deep Reef Dive", stored.getName());
        assertTrue(stored.isFavorite());

        assertRefused(() -> store.isFavorite(event).blockingFirst(), NativeConfig.realmId());
        // The offset 0 and the "reef" text never matter: the query is refused before it runs.
        assertRefused(() -> store.queryFavorites(0, "reef").blockingFirst(), NativeConfig.favorite());
    }

    private static void assertRefused(Runnable query, String field) {
        try {
            query.run();
            fail("the query ran");
        } catch (IllegalArgumentException e) {
            // The message must name the field in single quotes. Only IllegalArgumentException is
            // caught, so any other exception fails the test.
            assertTrue(e.getMessage(), e.getMessage().contains("'" + field + "'"));
        }
    }
}
