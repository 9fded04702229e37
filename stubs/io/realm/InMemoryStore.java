// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data behind one RealmConfiguration (not a Realm class): the stored objects of each model
 * class in insertion order, keyed by primary key, the schema seen by migrations, and the write lock
 * that lets one transaction at a time change the data.
 */
final class InMemoryStore {

    /**
     * Keyed by the configuration object, which has no equals: configurations built alike get
     * separate stores, each dropped once its configuration is unreachable, while Realm shares one
     * file per path on disk.
     */
    private static final Map<RealmConfiguration, InMemoryStore> STORES = new WeakHashMap<>();

    static InMemoryStore forConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (STORES) {
            return STORES.computeIfAbsent(configuration, c -> new InMemoryStore());
        }
    }

    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> beforeWrite;
    final Map<String, RealmObjectSchema> schemas = new LinkedHashMap<>();

    // --- transactions ---

    void beginWrite() {
        writeLock.lock();
        synchronized (this) {
            beforeWrite = copyOf(tables);
        }
    }

    void commitWrite() {
        synchronized (this) {
            beforeWrite = null;
        }
        writeLock.unlock();
    }

    /** Puts back the objects as they were at beginWrite (objects changed in place stay changed). */
    void cancelWrite() {
        synchronized (this) {
            if (beforeWrite != null) {
                tables = beforeWrite;
                beforeWrite = null;
            }
        }
        writeLock.unlock();
    }

    private static Map<Class<?>, LinkedHashMap<Object, RealmObject>> copyOf(
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> source) {
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : source.entrySet()) {
            copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        }
        return copy;
    }

    // --- rows ---

    synchronized List<RealmObject> rows(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
    }

    /** Every stored object whose model class has this simple name, as Realm names its tables. */
    synchronized List<RealmObject> rowsOfClassName(String className) {
        List<RealmObject> result = new ArrayList<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : tables.entrySet()) {
            if (e.getKey().getSimpleName().equals(className)) {
                result.addAll(e.getValue().values());
            }
        }
        return result;
    }

    /** Stores object under key, replacing (in the same position) any object with an equal key. */
    synchronized void put(Class<?> clazz, Object key, RealmObject object) {
        tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>()).put(key, object);
    }

    synchronized void removeAll(Class<?> clazz, List<? extends RealmObject> objects) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            return;
        }
        for (RealmObject object : objects) {
            table.values().removeIf(stored -> stored == object);
        }
    }

    // --- model fields, by reflection on the model class's declared Java fields ---

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    /** The stored fields of a model class by name: declared, not static, transient or @Ignore. */
    static Map<String, Field> persistedFields(Class<?> clazz) {
        synchronized (FIELDS) {
            Map<String, Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new LinkedHashMap<>();
                for (Field f : clazz.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.put(f.getName(), f);
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field f : persistedFields(clazz).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    /** The field a query names; an unknown or unstored name fails as Realm's query does. */
    static Field queryField(Class<?> clazz, String fieldName) {
        // A dotted path across a link is no declared field, so it throws here; Realm follows such
        // paths.
        Field f = fieldName == null ? null : persistedFields(clazz).get(fieldName);
        if (f == null) {
            throw new IllegalArgumentException(String.format(
                    "Invalid query: field '%s' not found in class '%s'.", fieldName, clazz.getSimpleName()));
        }
        return f;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
