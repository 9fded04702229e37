package net.lanlavia.app.data.orm;

import android.text.TextUtils;

import io.b.g_2;
import io.b.h.a_2;
import io.realm.aa;
import io.realm.b_2;
import io.realm.c_2;
import io.realm.e_2;
import io.realm.k;
import io.realm.p;
import io.realm.t;
import io.realm.y;
import io.realm.z;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.orm.dbmodels.RealmEventData;
import net.lanlavia.app.utils.NativeConfig;

/**
 * Each operation opens its own k instance from mConfiguration and closes it through
 * try-with-resources.
 */
public class DataStoreImpl implements DataStore {

  private final static String DB_FILE_NAME_PREFIX = NativeConfig.realmDbInstance();
  private final static int DB_VERSION = 3;

  private final String mDbUniqueName = DB_FILE_NAME_PREFIX;
  private p mConfiguration;

  public DataStoreImpl(final AppDataComponent component) {

  }

  /**
   * Steps run in order, each raising oldVersion by one, so a store at version 0 gets all three
   * steps up to DB_VERSION 3.
   */
  private class RealmMigrationImpl implements t {
    @Override
    public void migrate(c_2 realm, long oldVersion, long newVersion) {
      aa schema = realm.j();

      if (oldVersion == 0) {
        schema.b(NativeConfig.realmEventData())
            .b(NativeConfig.realmId(), String.class, e_2.PRIMARY_KEY)
            .b(NativeConfig.realmDescription(), String.class)
            .b(NativeConfig.realmCompany(), String.class)
            .b(NativeConfig.realmThumbnail(), String.class)
            .b(NativeConfig.realmStartDate(), long.class)
            .b(NativeConfig.realmFinishDate(), long.class)
            .b(NativeConfig.realmPrice(), Float.class)
            .b(NativeConfig.realmPriceModel(), String.class)
            .b(NativeConfig.realmAccessDuration(), Integer.class)
            .b(NativeConfig.realmAvailable(), Boolean.class)
            .b(NativeConfig.realmPaidTo(), String.class)
            .b(NativeConfig.favorite(), boolean.class)
            .b(NativeConfig.realmStreams(), schema.a(NativeConfig.realmStreamData())
            );

        // Raised so the version 1 step below also runs in this same migration.
        oldVersion++;
      }

      if (oldVersion == 1) {
        // Existing rows get mPlayable set to true; rows created after this get the field's
        // default.
        schema.a(NativeConfig.realmEventData())
            .b("mPlayable", boolean.class)
            .b(block -> block.a("mPlayable", true));

        oldVersion++;
      }

      // The last step does not raise oldVersion, because no later step reads it.
      if (oldVersion == 2) {
        schema.a(NativeConfig.realmEventData())
            .b("mIsLive", boolean.class)
            .b(block -> block.a("mIsLive", false));
      }
    }
  }

  @Override
  public g_2<EventData> setFavorite(EventData item) {
    return g_2.a(item)
        .b(a_2.c())
        .b(data -> {
          // The realm here is opened on the a_2.c() scheduler that the stream switches to just
          // above.
          try(k realm = k.b(mConfiguration)) {
            realm.b();
            RealmEventData realmEventData = RealmEventData.fromCommonModel(data);
            // The stored copy is converted back, so the caller gets what was written rather than
            // the input object.
            EventData result = realm.b(realmEventData).fromRealmModel();
            realm.c();

            return result;
          }
        });
  }

  @Override
  public g_2<EventData> update(EventData item) {
    // Same as setFavorite: the whole item is written, favorite flag included.
    return setFavorite(item);
  }

  @Override
  public g_2<EventData> remove(EventData item) {
    return g_2.a(item)
        .b(a_2.c())
        .b(data -> {
          try(k realm = k.b(mConfiguration)) {
            // The rows are matched by id before the write starts; every match is deleted, and no
            // match is not an error.
            z<RealmEventData> realmResult = realm.a(RealmEventData.class)
                .a(NativeConfig.realmId(), data.getId())
                .d();

            realm.b();
            realmResult.a();
            realm.c();

            return data;
          }
        });
  }

  @Override
  public g_2<List<EventData>> queryAll(final String query) {
    // The zero-delay timer moves the read off the caller's thread, which is why the scheduler is
    // applied at the end.
    return g_2.b(0, TimeUnit.MILLISECONDS)
      .d(tick -> {
        List<EventData> modelData = new ArrayList<>();
        try(k realm = k.b(mConfiguration)) {
          y<RealmEventData> realmConds = realm.a(RealmEventData.class);

          if (!TextUtils.isEmpty(query)) {
            // With a search term, a row matches if its name, description or company matches it
            // case-insensitively.
            realmConds.a(NativeConfig.realmName(), query, b_2.INSENSITIVE).c()
                .a(NativeConfig.realmDescription(), query, b_2.INSENSITIVE).c()
                .a(NativeConfig.realmCompany(), query, b_2.INSENSITIVE);
          }
          // Results are sorted by id.
          z<RealmEventData> realmResult = realmConds.a(NativeConfig.realmId());

          for (RealmEventData realmData : realmResult) {
            EventData eventData = realmData.fromRealmModel();
            modelData.add(eventData);
          }
        }
        return g_2.<List<EventData>>a(modelData);
      })
        .b(a_2.c());
  }

  @Override
  public g_2<List<EventData>> queryFavorites(long delay, final String query) {
    return g_2.b(delay, TimeUnit.MILLISECONDS)
      .d(tick -> {
        List<EventData> modelData = new ArrayList<>();
        try(k realm = k.b(mConfiguration)) {
          y<RealmEventData> realmConds = realm.a(RealmEventData.class)
              .a(NativeConfig.favorite(), Boolean.TRUE);

          if (!TextUtils.isEmpty(query)) {
            // The OR group is wrapped in brackets so the favorite condition applies to all three
            // matches, not only the first.
            realmConds.a()
                .a(NativeConfig.realmName(), query, b_2.INSENSITIVE).c()
                .a(NativeConfig.realmDescription(), query, b_2.INSENSITIVE).c()
                .a(NativeConfig.realmCompany(), query, b_2.INSENSITIVE).b();
          }
          z<RealmEventData> realmResult = realmConds.a(NativeConfig.realmId());

          for (RealmEventData realmData : realmResult) {
            EventData eventData = realmData.fromRealmModel();
            modelData.add(eventData);
          }
        }

        return g_2.<List<EventData>>a(modelData);
      })
        .b(a_2.c());
  }


  @Override
  public g_2<List<EventData>> addOrForceUpdate(List<EventData> items) {
    // The whole list is emitted once; stale non-favorite events are dropped before the items are stored
    return g_2.<List<EventData>>a(items)
        .b(data -> {
          try(k realm = k.b(mConfiguration)) {
            // Favorites are kept, so they survive a full refresh.
            z<RealmEventData> realmResult = realm.a(RealmEventData.class)
                .a(NativeConfig.favorite(), Boolean.FALSE)
                .d();

            realm.b();
            realmResult.a();
            realm.c();
          }
        })
        .d(g_2::a)
        .b(data -> {
          try(k realm = k.b(mConfiguration)) {
            // The stored row is read before the item is written over it, so its old favorite flag
            // can be carried over.
            RealmEventData realmEventData = realm.a(RealmEventData.class)
                .a(NativeConfig.realmId(), data.getId())
                .e();

            // Playable becomes true if any of three is true: already playable, ready data is
            // ready, or live. For example, not playable, not ready but live gives playable.
            g_2.a(data.getReadyData())
                .b(readyData -> {
                  data.setPlayable(data.isPlayable() || readyData.isReady() || data.isLive());
                })
                .a(() -> {
                  if (realmEventData != null)
                    data.setFavorite(realmEventData.isFavorite());
                })
                .h();

            realm.b();
            RealmEventData realmData = realm.b(RealmEventData.fromCommonModel(data));
            EventData result = realmData.fromRealmModel();
            realm.c();

            return result;
          }
        })
        .i()
        .f_();
  }

  @Override
  public g_2<Boolean> isFavorite(EventData item) {
    return g_2.a(item).b(a_2.c())
        .b(data -> {
          try (k realm = k.b(mConfiguration)) {
            RealmEventData realmEventData = realm.a(RealmEventData.class)
                .a(NativeConfig.realmId(), data.getId())
                .e();

            // A missing row counts as not a favorite.
            return realmEventData != null ? realmEventData.isFavorite() : Boolean.FALSE;
          }
        });
  }

  @Override
  public g_2<List<EventData>> addOrForceUpdateFeaturedEvents(List<EventData> items) {
    return g_2.<List<EventData>>a(items)
        .b(data -> {
          try(k realm = k.b(mConfiguration)) {
            // Only featured rows are cleared, so feed and my-event rows are kept.
            z<RealmEventData> realmResult = realm.a(RealmEventData.class)
                .a(NativeConfig.realmIsFeatured(), Boolean.TRUE)
                .d();

            realm.b();
            realmResult.a();
            realm.c();
          }
        })
        .d(g_2::a)
        .b(data -> {
          try(k realm = k.b(mConfiguration)) {
            RealmEventData realmEventData = realm.a(RealmEventData.class)
                .a(NativeConfig.realmId(), data.getId())
                .e();

            g_2.a(data.getReadyData())
                .b(readyData -> {
                  data.setPlayable(data.isPlayable() || readyData.isReady() || data.isLive());
                })
                .a(() -> {
                  // Items saved through this path are never marked as the user's own events.
                  data.setIsMyEvent(false);
                })
                .h();

            realm.b();
            RealmEventData realmData = realm.b(RealmEventData.fromCommonModel(data));
            EventData result = realmData.fromRealmModel();
            realm.c();

            return result;
          }
        })
        .i()
        .f_();
  }

  @Override
  public g_2<List<EventData>> addOrForceUpdateFeedEvents(List<EventData> items) {
    return g_2.<List<EventData>>a(items)
        .b(data -> {
          try(k realm = k.b(mConfiguration)) {
            // Only rows not flagged as the user's events are cleared, so my events survive a feed
            // refresh.
            z<RealmEventData> realmResult = realm.a(RealmEventData.class)
                .a(NativeConfig.realmIsMyEventFlag(), Boolean.FALSE)
                .d();

            realm.b();
            realmResult.a();
            realm.c();
          }
        })
        .d(g_2::a)
        .b(data -> {
          try(k realm = k.b(mConfiguration)) {
            RealmEventData realmEventData = realm.a(RealmEventData.class)
                .a(NativeConfig.realmId(), data.getId())
                .e();

            g_2.a(data.getReadyData())
                .b(readyData -> {
                  data.setPlayable(data.isPlayable() || readyData.isReady() || data.isLive());
                })
                .a(() -> {
                  data.setIsMyEvent(false);
                })
                .h();

            realm.b();
            RealmEventData realmData = realm.b(RealmEventData.fromCommonModel(data));
            EventData result = realmData.fromRealmModel();
            realm.c();

            return result;
          }
        })
        .i()
        .f_();
  }

  @Override
  public g_2<List<EventData>> addOrForceUpdateMyEvents(List<EventData> items) {
    return g_2.<List<EventData>>a(items)
        .b(data -> {
          try(k realm = k.b(mConfiguration)) {
            // Only the user's event rows are cleared, so feed rows survive.
            z<RealmEventData> realmResult = realm.a(RealmEventData.class)
                .a(NativeConfig.realmIsMyEventFlag(), Boolean.TRUE)
                .d();

            realm.b();
            realmResult.a();
            realm.c();
          }
        })
        .d(g_2::a)
        .b(data -> {
          try(k realm = k.b(mConfiguration)) {
            RealmEventData realmEventData = realm.a(RealmEventData.class)
                .a(NativeConfig.realmId(), data.getId())
                .e();

            g_2.a(data.getReadyData())
                .b(readyData -> {
                  data.setPlayable(data.isPlayable() || readyData.isReady() || data.isLive());
                })
                .a(() -> {
                  // Every item saved here is marked as the user's event, so queryMyEvents finds
                  // it.
                  data.setIsMyEvent(true);
                })
                .h();

            realm.b();
            RealmEventData realmData = realm.b(RealmEventData.fromCommonModel(data));
            EventData result = realmData.fromRealmModel();
            realm.c();

            return result;
          }
        })
        .i()
        .f_();
  }

  @Override
  public g_2<List<EventData>> queryMyEvents(String query) {
    return g_2.b(0, TimeUnit.MILLISECONDS)
      .d(tick -> {
        List<EventData> modelData = new ArrayList<>();
        try(k realm = k.b(mConfiguration)) {
          y<RealmEventData> realmConds = realm.a(RealmEventData.class)
              .a(NativeConfig.realmIsMyEventFlag(), Boolean.TRUE);

          if (!TextUtils.isEmpty(query)) {
            realmConds.a()
                .a(NativeConfig.realmName(), query, b_2.INSENSITIVE).c()
                .a(NativeConfig.realmDescription(), query, b_2.INSENSITIVE).c()
                .a(NativeConfig.realmCompany(), query, b_2.INSENSITIVE).b();
          }
          z<RealmEventData> realmResult = realmConds.a(NativeConfig.realmId());

          for (RealmEventData realmData : realmResult) {
            EventData eventData = realmData.fromRealmModel();
            modelData.add(eventData);
          }
        }
        return g_2.<List<EventData>>a(modelData);
      })
        .b(a_2.c());
  }

  @Override
  public g_2<List<EventData>> queryFeedEvents(String query) {
    return g_2.b(0, TimeUnit.MILLISECONDS)
      .d(tick -> {
        List<EventData> modelData = new ArrayList<>();
        try(k realm = k.b(mConfiguration)) {
          y<RealmEventData> realmConds = realm.a(RealmEventData.class)
              .a(NativeConfig.realmIsMyEventFlag(), Boolean.FALSE);

          if (!TextUtils.isEmpty(query)) {
            realmConds.a()
                .a(NativeConfig.realmName(), query, b_2.INSENSITIVE).c()
                .a(NativeConfig.realmDescription(), query, b_2.INSENSITIVE).c()
                .a(NativeConfig.realmCompany(), query, b_2.INSENSITIVE).b();
          }
          z<RealmEventData> realmResult = realmConds.a(NativeConfig.realmId());

          for (RealmEventData realmData : realmResult) {
            EventData eventData = realmData.fromRealmModel();
            modelData.add(eventData);
          }
        }
        return g_2.<List<EventData>>a(modelData);
      })
        .b(a_2.c());
  }
}
