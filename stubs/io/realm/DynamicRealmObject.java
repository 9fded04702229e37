// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

import java.lang.reflect.Field;

/**
 * A stored object seen through its class's RealmObjectSchema, fields set by name. A field the
 * model class declares is set on the object; one only the schema has is kept beside it.
 */
public class DynamicRealmObject {

    private final RealmObjectSchema schema;
    private final RealmObject row;

    DynamicRealmObject(RealmObjectSchema schema, RealmObject row) {
        this.schema = schema;
        this.row = row;
    }

    public void setBoolean(String fieldName, boolean value) {
        Object type = schema.fields.get(fieldName);
        if (type == null) {
            throw new IllegalArgumentException(
                    "Field not found: '" + fieldName + "' in class '" + schema.getClassName() + "'");
        }
        if (type != boolean.class && type != Boolean.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a boolean field");
        }
        Field f = InMemoryStore.persistedFields(row.getClass()).get(fieldName);
        if (f != null && (f.getType() == boolean.class || f.getType() == Boolean.class)) {
            InMemoryStore.write(f, row, value);
        } else {
            row.dynamicValues().put(fieldName, value);
        }
    }
}
