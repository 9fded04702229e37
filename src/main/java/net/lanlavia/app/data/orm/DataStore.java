/*
 * Declares the storage contract for events: single-event writes and lookups emit one event or a
 * flag, while the list methods either replace a category of stored events or read a category
 * filtered by a text query.
 */
package net.lanlavia.app.data.orm;

import io.reactivex.Observable;

import java.util.List;

import net.lanlavia.app.data.model.EventData;

/**
 * Async access to stored events; every method returns an Observable stream of the stored or queried
 * result.
 */
public interface DataStore {

  Observable<EventData> setFavorite(EventData item);

  Observable<EventData> update(EventData item);

  Observable<EventData> remove(EventData item);

  Observable<List<EventData>> queryAll(String query);

  /**
   * In DataStoreImpl, delay is the number of milliseconds to wait before the favorites are read.
   */
  Observable<List<EventData>> queryFavorites(long delay, String query);


  Observable<List<EventData>> addOrForceUpdate(List<EventData> items);

  Observable<List<EventData>> addOrForceUpdateFeaturedEvents(List<EventData> items);

  Observable<List<EventData>> addOrForceUpdateFeedEvents(List<EventData> items);

  Observable<List<EventData>> addOrForceUpdateMyEvents(List<EventData> items);

  Observable<List<EventData>> queryMyEvents(String query);

  Observable<List<EventData>> queryFeedEvents(String query);

  Observable<Boolean> isFavorite(EventData item);
}
