// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

/**
 * String-named access to a store, as a migration gets it: here only its schema. The in-memory
 * stores start at the current schema, so no migration runs and nothing here opens one.
 */
public class DynamicRealm {

    private final InMemoryStore store;

    DynamicRealm(InMemoryStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }
}
