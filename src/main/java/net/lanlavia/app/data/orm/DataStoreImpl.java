/*
 * Persists events in a local Realm database behind the DataStore contract, building one
 * configuration in the constructor that every method reuses. A migration chain brings older
 * database files up to the current schema version. Writes upsert by event id. The bulk add methods
 * first delete one category of rows, then derive each incoming event's playable, my-event and
 * favorite flags and store it. Queries filter by those flags plus an optional case-insensitive
 * text match. They convert results to EventData before the Realm closes, because managed objects
 * cannot be read after that.
 */
package net.lanlavia.app.data.orm;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmSchema;
import io.realm.Case;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.orm.dbmodels.RealmEventData;
import net.lanlavia.app.utils.NativeConfig;

/**
 * Each operation opens its own Realm instance from mConfiguration and closes it through
 * try-with-resources.
 */
public class DataStoreImpl implements DataStore {

  /**
   * The database file name comes from NativeConfig and is used unchanged as the Realm name.
   */
  private final static String DB_FILE_NAME_PREFIX = NativeConfig.realmDbInstance();
  /**
   * Schema version the migration steps lead up to; raising it needs a matching step in
   * RealmMigrationImpl.
   */
  private final static int DB_VERSION = 3;

  private final String mDbUniqueName = DB_FILE_NAME_PREFIX;
  private RealmConfiguration mConfiguration;

  /**
   * Realm.init has to run before the configuration builder is used, so it comes first here.
   */
  public DataStoreImpl(final AppDataComponent component) {
    Realm.init(component.getApplicationContext());
    mConfiguration = new RealmConfiguration.Builder()
            .name(mDbUniqueName)
            .schemaVersion(DB_VERSION)
            .migration(new RealmMigrationImpl())
            .build();
  }

  /**
   * The version checks are sequential ifs that bump oldVersion, so the steps chain. A version 0
   * file gets the table, then mPlayable, then mIsLive. A version 1 file starts at the second step,
   * and a version 2 file runs only the last.
   */
  private class RealmMigrationImpl implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
      RealmSchema schema = realm.getSchema();

      if (oldVersion == 0) {
        // The id field is created as the primary key, which lets copyToRealmOrUpdate upsert by id.
        // The stream list field needs the stream schema to exist already in the schema.
        schema.create(NativeConfig.realmEventData())
            .addField(NativeConfig.realmId(), String.class, FieldAttribute.PRIMARY_KEY)
            .addField(NativeConfig.realmDescription(), String.class)
            .addField(NativeConfig.realmCompany(), String.class)
            .addField(NativeConfig.realmThumbnail(), String.class)
            .addField(NativeConfig.realmStartDate(), long.class)
            .addField(NativeConfig.realmFinishDate(), long.class)
            .addField(NativeConfig.realmPrice(), Float.class)
            .addField(NativeConfig.realmPriceModel(), String.class)
            .addField(NativeConfig.realmAccessDuration(), Integer.class)
            .addField(NativeConfig.realmAvailable(), Boolean.class)
            .addField(NativeConfig.realmPaidTo(), String.class)
            .addField(NativeConfig.favorite(), boolean.class)
            .addRealmListField(NativeConfig.realmStreams(), schema.get(NativeConfig.realmStreamData())
            );

        oldVersion++;
      }

      // Existing rows get mPlayable set to true, so events stored before this version stay
      // playable.
      if (oldVersion == 1) {
        schema.get(NativeConfig.realmEventData())
            .addField("mPlayable", boolean.class)
            .transform(block -> block.setBoolean("mPlayable", true));

        oldVersion++;
      }

      // Existing rows get mIsLive set to false; this step is last, so oldVersion is not bumped.
      if (oldVersion == 2) {
        schema.get(NativeConfig.realmEventData())
            .addField("mIsLive", boolean.class)
            .transform(block -> block.setBoolean("mIsLive", false));
      }
    }
  }

  /**
   * Upserts the whole event by id, so every stored field, including the favorite flag, is
   * overwritten from item.
   */
  @Override
  public Observable<EventData> setFavorite(EventData item) {
    return Observable.just(item)
        .subscribeOn(Schedulers.newThread())
        .map(data -> {
          // The realm here is opened on the Schedulers.newThread() scheduler that the stream switches to just
          // above.
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            realm.beginTransaction();
            RealmEventData realmEventData = RealmEventData.fromCommonModel(data);
            // The managed copy is converted inside the open transaction and Realm; after the try
            // block closes the Realm, the managed object could no longer be read.
            EventData result = realm.copyToRealmOrUpdate(realmEventData).fromRealmModel();
            realm.commitTransaction();

            return result;
          }
        });
  }

  /**
   * Takes the same upsert path as setFavorite, so an update stores the whole event.
   */
  @Override
  public Observable<EventData> update(EventData item) {
    return setFavorite(item);
  }

  /**
   * Deletes every row whose id matches and emits the input item, not the stored row. If no row
   * matches, nothing is deleted and the item is still emitted.
   */
  @Override
  public Observable<EventData> remove(EventData item) {
    return Observable.just(item)
        .subscribeOn(Schedulers.newThread())
        .map(data -> {
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            RealmResults<RealmEventData> realmResult = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.realmId(), data.getId())
                .findAll();

            realm.beginTransaction();
            realmResult.deleteAllFromRealm();
            realm.commitTransaction();

            return data;
          }
        });
  }

  /**
   * The zero-delay timer postpones the query until subscription, so each subscription reads the
   * database again. With this timer overload the tick, and so the query body, runs on RxJava's
   * computation scheduler.
   */
  @Override
  public Observable<List<EventData>> queryAll(final String query) {
    return Observable.timer(0, TimeUnit.MILLISECONDS)
      .flatMap(tick -> {
        List<EventData> modelData = new ArrayList<>();
        try(Realm realm = Realm.getInstance(mConfiguration)) {
          RealmQuery<RealmEventData> realmConds = realm.where(RealmEventData.class);

          // A null or empty query leaves the filter off and returns every row. Otherwise a row
          // matches when its name, description or company contains the query, ignoring case.
          if (!TextUtils.isEmpty(query)) {
            realmConds.contains(NativeConfig.realmName(), query, Case.INSENSITIVE).or()
                .contains(NativeConfig.realmDescription(), query, Case.INSENSITIVE).or()
                .contains(NativeConfig.realmCompany(), query, Case.INSENSITIVE);
          }
          // Results are sorted by id and copied into plain EventData objects while the Realm is
          // still open.
          RealmResults<RealmEventData> realmResult = realmConds.findAllSorted(NativeConfig.realmId());

          for (RealmEventData realmData : realmResult) {
            EventData eventData = realmData.fromRealmModel();
            modelData.add(eventData);
          }
        }
        return Observable.<List<EventData>>just(modelData);
      })
        .subscribeOn(Schedulers.newThread());
  }

  /**
   * Waits delay milliseconds before reading. Only rows flagged as favorite are returned.
   */
  @Override
  public Observable<List<EventData>> queryFavorites(long delay, final String query) {
    return Observable.timer(delay, TimeUnit.MILLISECONDS)
      .flatMap(tick -> {
        List<EventData> modelData = new ArrayList<>();
        try(Realm realm = Realm.getInstance(mConfiguration)) {
          RealmQuery<RealmEventData> realmConds = realm.where(RealmEventData.class)
              .equalTo(NativeConfig.favorite(), Boolean.TRUE);

          if (!TextUtils.isEmpty(query)) {
            // The group keeps the OR chain together, giving favorite AND (name OR description OR
            // company). Without it, the OR would bind with the favorite condition.
            realmConds.beginGroup()
                .contains(NativeConfig.realmName(), query, Case.INSENSITIVE).or()
                .contains(NativeConfig.realmDescription(), query, Case.INSENSITIVE).or()
                .contains(NativeConfig.realmCompany(), query, Case.INSENSITIVE).endGroup();
          }
          RealmResults<RealmEventData> realmResult = realmConds.findAllSorted(NativeConfig.realmId());

          for (RealmEventData realmData : realmResult) {
            EventData eventData = realmData.fromRealmModel();
            modelData.add(eventData);
          }
        }

        return Observable.<List<EventData>>just(modelData);
      })
        .subscribeOn(Schedulers.newThread());
  }


  /**
   * No scheduler is set, so the deletes and upserts run on the thread that subscribes.
   */
  @Override
  public Observable<List<EventData>> addOrForceUpdate(List<EventData> items) {
    // The whole list is emitted once; stale non-favorite events are dropped before the items are stored
    return Observable.<List<EventData>>just(items)
        .doOnNext(data -> {
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            RealmResults<RealmEventData> realmResult = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.favorite(), Boolean.FALSE)
                .findAll();

            realm.beginTransaction();
            realmResult.deleteAllFromRealm();
            realm.commitTransaction();
          }
        })
        .flatMap(Observable::fromIterable)
        .map(data -> {
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            RealmEventData realmEventData = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.realmId(), data.getId())
                .findFirst();

            // The inner stream over getReadyData runs synchronously on subscribe, so the flags are
            // final before the transaction below. Playable becomes true if it already was, the
            // event is live, or any ready entry reports ready. Example: not playable, not live,
            // entries [not ready, ready] gives false, then true. With an empty list only
            // doOnComplete runs, leaving playable as playable or live.
            Observable.fromIterable(data.getReadyData())
                .doOnNext(readyData -> {
                  data.setPlayable(data.isPlayable() || readyData.isReady() || data.isLive());
                })
                .doOnComplete(() -> {
                  data.setPlayable(data.isPlayable() || data.isLive());
                  // After the delete above, only favorite rows remain, so a row found here is a
                  // favorite, and the incoming event keeps its favorite status.
                  if (realmEventData != null)
                    data.setFavorite(realmEventData.isFavorite());
                })
                .subscribe();

            realm.beginTransaction();
            RealmEventData realmData = realm.copyToRealmOrUpdate(RealmEventData.fromCommonModel(data));
            EventData result = realmData.fromRealmModel();
            realm.commitTransaction();

            return result;
          }
        })
        .toList()
        .toObservable();
  }

  @Override
  public Observable<Boolean> isFavorite(EventData item) {
    return Observable.just(item).subscribeOn(Schedulers.newThread())
        .map(data -> {
          try (Realm realm = Realm.getInstance(mConfiguration)) {
            RealmEventData realmEventData = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.realmId(), data.getId())
                .findFirst();

            // An event with no stored row is reported as not favorite.
            return realmEventData != null ? realmEventData.isFavorite() : Boolean.FALSE;
          }
        });
  }

  /**
   * Clears every row flagged as featured, whether or not it is a favorite or the user's event,
   * before storing the new featured list.
   */
  @Override
  public Observable<List<EventData>> addOrForceUpdateFeaturedEvents(List<EventData> items) {
    return Observable.<List<EventData>>just(items)
        .doOnNext(data -> {
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            RealmResults<RealmEventData> realmResult = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.realmIsFeatured(), Boolean.TRUE)
                .findAll();

            realm.beginTransaction();
            realmResult.deleteAllFromRealm();
            realm.commitTransaction();
          }
        })
        .flatMap(Observable::fromIterable)
        .map(data -> {
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            RealmEventData realmEventData = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.realmId(), data.getId())
                .findFirst();

            // Playable is derived as in addOrForceUpdate. The stored favorite flag is not copied
            // here, so the favorite value comes from the incoming event.
            Observable.fromIterable(data.getReadyData())
                .doOnNext(readyData -> {
                  data.setPlayable(data.isPlayable() || readyData.isReady() || data.isLive());
                })
                .doOnComplete(() -> {
                  data.setPlayable(data.isPlayable() || data.isLive());
                  // Every featured event is stored as not being the user's event, replacing any
                  // stored my-event flag for that id.
                  data.setIsMyEvent(false);
                })
                .subscribe();

            realm.beginTransaction();
            RealmEventData realmData = realm.copyToRealmOrUpdate(RealmEventData.fromCommonModel(data));
            EventData result = realmData.fromRealmModel();
            realm.commitTransaction();

            return result;
          }
        })
        .toList()
        .toObservable();
  }

  @Override
  public Observable<List<EventData>> addOrForceUpdateFeedEvents(List<EventData> items) {
    return Observable.<List<EventData>>just(items)
        .doOnNext(data -> {
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            // Only rows not flagged as the user's events and not favorites are cleared, so my
            // events and favorites survive a feed refresh.
            RealmResults<RealmEventData> realmResult = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.realmIsMyEventFlag(), Boolean.FALSE)
                .equalTo(NativeConfig.favorite(), Boolean.FALSE)
                .findAll();

            realm.beginTransaction();
            realmResult.deleteAllFromRealm();
            realm.commitTransaction();
          }
        })
        .flatMap(Observable::fromIterable)
        .map(data -> {
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            RealmEventData realmEventData = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.realmId(), data.getId())
                .findFirst();

            // Playable is derived the same way as in the other add methods.
            Observable.fromIterable(data.getReadyData())
                .doOnNext(readyData -> {
                  data.setPlayable(data.isPlayable() || readyData.isReady() || data.isLive());
                })
                .doOnComplete(() -> {
                  data.setPlayable(data.isPlayable() || data.isLive());
                  // An event that was stored as the user's event and also arrives in the feed
                  // loses its my-event flag on this upsert.
                  data.setIsMyEvent(false);
                  // Only rows that are favorites or the user's events survived the delete. A found
                  // row therefore carries over its stored favorite flag, so starring an event is
                  // not lost on refresh.
                  if (realmEventData != null)
                    data.setFavorite(realmEventData.isFavorite());
                })
                .subscribe();

            realm.beginTransaction();
            RealmEventData realmData = realm.copyToRealmOrUpdate(RealmEventData.fromCommonModel(data));
            EventData result = realmData.fromRealmModel();
            realm.commitTransaction();

            return result;
          }
        })
        .toList()
        .toObservable();
  }

  /**
   * Replaces the user's events: every row flagged as a my-event is deleted first, including ones
   * marked favorite.
   */
  @Override
  public Observable<List<EventData>> addOrForceUpdateMyEvents(List<EventData> items) {
    return Observable.<List<EventData>>just(items)
        .doOnNext(data -> {
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            RealmResults<RealmEventData> realmResult = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.realmIsMyEventFlag(), Boolean.TRUE)
                .findAll();

            realm.beginTransaction();
            realmResult.deleteAllFromRealm();
            realm.commitTransaction();
          }
        })
        .flatMap(Observable::fromIterable)
        .map(data -> {
          try(Realm realm = Realm.getInstance(mConfiguration)) {
            RealmEventData realmEventData = realm.where(RealmEventData.class)
                .equalTo(NativeConfig.realmId(), data.getId())
                .findFirst();

            // Playable is derived as in the other add methods. The favorite flag is not taken from
            // the stored row, so it comes from the incoming event.
            Observable.fromIterable(data.getReadyData())
                .doOnNext(readyData -> {
                  data.setPlayable(data.isPlayable() || readyData.isReady() || data.isLive());
                })
                .doOnComplete(() -> {
                  data.setPlayable(data.isPlayable() || data.isLive());
                  // Marks each stored event as the user's, which is the flag queryMyEvents filters
                  // on.
                  data.setIsMyEvent(true);
                })
                .subscribe();

            realm.beginTransaction();
            RealmEventData realmData = realm.copyToRealmOrUpdate(RealmEventData.fromCommonModel(data));
            EventData result = realmData.fromRealmModel();
            realm.commitTransaction();

            return result;
          }
        })
        .toList()
        .toObservable();
  }

  /**
   * Returns only rows flagged as the user's events. The text filter is grouped so it is ANDed with
   * that flag, and results are sorted by id.
   */
  @Override
  public Observable<List<EventData>> queryMyEvents(String query) {
    return Observable.timer(0, TimeUnit.MILLISECONDS)
      .flatMap(tick -> {
        List<EventData> modelData = new ArrayList<>();
        try(Realm realm = Realm.getInstance(mConfiguration)) {
          RealmQuery<RealmEventData> realmConds = realm.where(RealmEventData.class)
              .equalTo(NativeConfig.realmIsMyEventFlag(), Boolean.TRUE);

          if (!TextUtils.isEmpty(query)) {
            realmConds.beginGroup()
                .contains(NativeConfig.realmName(), query, Case.INSENSITIVE).or()
                .contains(NativeConfig.realmDescription(), query, Case.INSENSITIVE).or()
                .contains(NativeConfig.realmCompany(), query, Case.INSENSITIVE).endGroup();
          }
          RealmResults<RealmEventData> realmResult = realmConds.findAllSorted(NativeConfig.realmId());

          for (RealmEventData realmData : realmResult) {
            EventData eventData = realmData.fromRealmModel();
            modelData.add(eventData);
          }
        }
        return Observable.<List<EventData>>just(modelData);
      })
        .subscribeOn(Schedulers.newThread());
  }

  /**
   * Returns rows not flagged as the user's events, which includes featured and favorite rows
   * stored with that flag false. The text filter is grouped the same way as in queryMyEvents.
   */
  @Override
  public Observable<List<EventData>> queryFeedEvents(String query) {
    return Observable.timer(0, TimeUnit.MILLISECONDS)
      .flatMap(tick -> {
        List<EventData> modelData = new ArrayList<>();
        try(Realm realm = Realm.getInstance(mConfiguration)) {
          RealmQuery<RealmEventData> realmConds = realm.where(RealmEventData.class)
              .equalTo(NativeConfig.realmIsMyEventFlag(), Boolean.FALSE);

          if (!TextUtils.isEmpty(query)) {
            realmConds.beginGroup()
                .contains(NativeConfig.realmName(), query, Case.INSENSITIVE).or()
                .contains(NativeConfig.realmDescription(), query, Case.INSENSITIVE).or()
                .contains(NativeConfig.realmCompany(), query, Case.INSENSITIVE).endGroup();
          }
          RealmResults<RealmEventData> realmResult = realmConds.findAllSorted(NativeConfig.realmId());

          for (RealmEventData realmData : realmResult) {
            EventData eventData = realmData.fromRealmModel();
            modelData.add(eventData);
          }
        }
        return Observable.<List<EventData>>just(modelData);
      })
        .subscribeOn(Schedulers.newThread());
  }
}
