// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

import java.io.Closeable;

/** String-named access to a store, as a migration gets it: here only its schema. */
public class DynamicRealm implements Closeable {

    private final InMemoryStore store;
    private boolean closed;

    private DynamicRealm(InMemoryStore store) {
        this.store = store;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(InMemoryStore.forConfiguration(configuration));
    }

    public RealmSchema getSchema() {
        if (closed) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
        return new RealmSchema(store);
    }

    @Override
    public void close() {
        closed = true;
    }
}
