// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

import java.util.ArrayList;

/** A list field of a model; here a plain list, whose model elements are copied along with their owner. */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
