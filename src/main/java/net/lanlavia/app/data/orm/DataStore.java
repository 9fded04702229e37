package net.lanlavia.app.data.orm;

import io.b.g_2;

import java.util.List;

import net.lanlavia.app.data.model.EventData;

/**
 * Async access to stored events; every method returns a g_2 stream of the stored or queried
 * result.
 */
public interface DataStore {

  g_2<EventData> setFavorite(EventData item);

  g_2<EventData> update(EventData item);

  g_2<EventData> remove(EventData item);

  g_2<List<EventData>> queryAll(String query);

  /**
   * Unlike the other queries, the first emission waits delay milliseconds before the store is
   * read.
   */
  g_2<List<EventData>> queryFavorites(long delay, String query);


  g_2<List<EventData>> addOrForceUpdate(List<EventData> items);

  g_2<List<EventData>> addOrForceUpdateFeaturedEvents(List<EventData> items);

  g_2<List<EventData>> addOrForceUpdateFeedEvents(List<EventData> items);

  g_2<List<EventData>> addOrForceUpdateMyEvents(List<EventData> items);

  g_2<List<EventData>> queryMyEvents(String query);

  g_2<List<EventData>> queryFeedEvents(String query);

  g_2<Boolean> isFavorite(EventData item);
}
