// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * One open handle on the store of a RealmConfiguration. Changes need a write transaction
 * (beginTransaction .. commitTransaction); closing inside one drops its changes.
 */
public class Realm implements Closeable {

    private final InMemoryStore store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(InMemoryStore store) {
        this.store = store;
    }

    /** Real Realm loads its native library here; the in-memory stores need nothing. */
    public static void init(Context context) {
    }

    /**
     * Each call makes a new handle, with no thread check; Realm returns the thread's cached
     * instance, counts its references and throws when used from another thread.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(InMemoryStore.forConfiguration(configuration));
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.commitWrite();
    }

    /**
     * Stores a copy of object (and of the model objects in its RealmList fields), replacing the
     * stored object with the same @PrimaryKey value, and returns the stored copy. @Ignore fields
     * are not copied.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (InMemoryStore.primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass().toString());
        }
        return copy(object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, Map<RealmObject, RealmObject> copied) {
        RealmObject done = copied.get(object);
        if (done != null) {
            return (E) done;
        }
        Class<? extends RealmObject> clazz = object.getClass();
        E stored = (E) newInstance(clazz);
        copied.put(object, stored);
        for (Field f : InMemoryStore.persistedFields(clazz).values()) {
            Object value = InMemoryStore.read(f, object);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject ? copy((RealmObject) element, copied) : element);
                }
                value = list;
            } else if (value instanceof RealmObject) {
                value = copy((RealmObject) value, copied);
            }
            InMemoryStore.write(f, stored, value);
        }
        Field key = InMemoryStore.primaryKeyField(clazz);
        // A linked object without a primary key is added as a new object.
        store.put(clazz, key != null ? InMemoryStore.read(key, stored) : new Object(), stored);
        return stored;
    }

    private static RealmObject newInstance(Class<? extends RealmObject> clazz) {
        try {
            Constructor<? extends RealmObject> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an instance of " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Closing inside a write transaction cancels it. Closing twice is allowed. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            inTransaction = false;
            store.cancelWrite();
        }
        closed = true;
    }

    InMemoryStore store() {
        return store;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }
}
