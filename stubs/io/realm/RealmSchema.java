// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

/**
 * The classes of a store by name, as a migration edits them. It starts empty: only classes made
 * with create() are listed, and a class's objects are the stored objects of the model class with
 * that simple name.
 */
public class RealmSchema {

    private final InMemoryStore store;

    RealmSchema(InMemoryStore store) {
        this.store = store;
    }

    /** The named class, or null if the schema has none. */
    public RealmObjectSchema get(String className) {
        // A model class not made with create() gives null, unlike Realm.
        synchronized (store.schemas) {
            return store.schemas.get(className);
        }
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("A non-empty class name must be provided");
        }
        synchronized (store.schemas) {
            if (store.schemas.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmObjectSchema schema = new RealmObjectSchema(store, className);
            store.schemas.put(className, schema);
            return schema;
        }
    }
}
