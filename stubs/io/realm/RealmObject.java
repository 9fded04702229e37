// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

import java.util.HashMap;
import java.util.Map;

/** Base class of the stored models. */
public abstract class RealmObject {

    /**
     * Values set through a migration's DynamicRealmObject for fields the Java model does not
     * declare. Transient and outside the model class, so never copied or queried as a model field.
     */
    transient Map<String, Object> dynamicValues;

    Map<String, Object> dynamicValues() {
        if (dynamicValues == null) {
            dynamicValues = new HashMap<>();
        }
        return dynamicValues;
    }
}
