// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** One class of a RealmSchema: its fields by name, each with its type and attributes. */
public class RealmObjectSchema {

    /** Called once for each object of the class by transform. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private static final List<Class<?>> FIELD_TYPES = Arrays.asList(
            String.class, boolean.class, Boolean.class, short.class, Short.class, int.class,
            Integer.class, long.class, Long.class, byte.class, Byte.class, float.class, Float.class,
            double.class, Double.class, byte[].class, Date.class);

    private final InMemoryStore store;
    private final String className;
    /** Field name to its type: a Class, or the RealmObjectSchema of a list field's elements. */
    final Map<String, Object> fields = new LinkedHashMap<>();
    private final Map<String, Set<FieldAttribute>> attributes = new LinkedHashMap<>();

    RealmObjectSchema(InMemoryStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        checkNewField(fieldName);
        if (!FIELD_TYPES.contains(fieldType)) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        if (attributes != null) {
            set.addAll(Arrays.asList(attributes));
        }
        if (set.contains(FieldAttribute.PRIMARY_KEY)) {
            for (Set<FieldAttribute> other : this.attributes.values()) {
                if (other.contains(FieldAttribute.PRIMARY_KEY)) {
                    throw new IllegalStateException("A primary key is already defined");
                }
            }
        }
        fields.put(fieldName, fieldType);
        this.attributes.put(fieldName, set);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        checkNewField(fieldName);
        Objects.requireNonNull(objectSchema, "objectSchema");
        fields.put(fieldName, objectSchema);
        attributes.put(fieldName, EnumSet.noneOf(FieldAttribute.class));
        return this;
    }

    /** Calls function with each stored object of this class. */
    public RealmObjectSchema transform(Function function) {
        for (RealmObject row : store.rowsOfClassName(className)) {
            function.apply(new DynamicRealmObject(this, row));
        }
        return this;
    }

    private void checkNewField(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
    }
}
