// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Conditions on the objects of one model class. Each condition names a declared field of the model
 * and is checked when added: an unknown field or a value of the wrong kind throws
 * IllegalArgumentException. Conditions are joined by AND; or() starts an alternative, and
 * beginGroup/endGroup bracket conditions.
 */
public class RealmQuery<E extends RealmObject> {

    /** One bracket level: an OR of alternatives, each an AND of conditions. */
    private static final class Group {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        List<Predicate<Object>> current() {
            return alternatives.get(alternatives.size() - 1);
        }

        boolean test(Object row) {
            for (List<Predicate<Object>> all : alternatives) {
                boolean match = true;
                for (Predicate<Object> p : all) {
                    if (!p.test(row)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return true;
                }
            }
            return false;
        }
    }

    private enum Kind { INTEGER, BOOLEAN, STRING }

    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field f = field(fieldName, Kind.INTEGER);
        return add(row -> {
            Object v = InMemoryStore.read(f, row);
            return value == null ? v == null
                    : v != null && ((Number) v).longValue() == value.longValue();
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field f = field(fieldName, Kind.BOOLEAN);
        return add(row -> {
            Object v = InMemoryStore.read(f, row);
            return value == null ? v == null : value.equals(v);
        });
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        Field f = field(fieldName, Kind.STRING);
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        boolean ignoreCase = casing == Case.INSENSITIVE;
        // Case-insensitive matching lowercases every character with Locale.ROOT in this stub,
        // while Realm's own case-insensitive string conditions fold only Latin-1 letters.
        String needle = ignoreCase ? value.toLowerCase(Locale.ROOT) : value;
        return add(row -> {
            Object v = InMemoryStore.read(f, row);
            if (v == null) {
                return false;
            }
            String text = ignoreCase ? ((String) v).toLowerCase(Locale.ROOT) : (String) v;
            return text.contains(needle);
        });
    }

    public RealmQuery<E> beginGroup() {
        realm.checkOpen();
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        realm.checkOpen();
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        checkRightHandSide();
        Group closedGroup = groups.pop();
        groups.peek().current().add(closedGroup::test);
        return this;
    }

    public RealmQuery<E> or() {
        realm.checkOpen();
        Group group = groups.peek();
        if (group.current().isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        group.alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, matches());
    }

    /** Like findAll, ordered ascending by the named field, null first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName) {
        Field f = InMemoryStore.queryField(clazz, fieldName);
        if (!Comparable.class.isAssignableFrom(boxed(f.getType()))) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be used for sorting.");
        }
        List<E> rows = matches();
        Comparator<Comparable> byValue = Comparator.nullsFirst(Comparator.<Comparable>naturalOrder());
        rows.sort((a, b) -> byValue.compare(
                (Comparable) InMemoryStore.read(f, a), (Comparable) InMemoryStore.read(f, b)));
        return new RealmResults<>(realm, clazz, rows);
    }

    /** The first match, or null when nothing matches. */
    public E findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<E> matches() {
        realm.checkOpen();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup() for a beginGroup()");
        }
        checkRightHandSide();
        Group all = groups.peek();
        List<E> result = new ArrayList<>();
        // Matches are copied into a fixed list when the query runs, so the RealmResults built from
        // them do not change after later writes in this stub, unlike Realm, whose results update
        // themselves.
        for (RealmObject row : realm.store().rows(clazz)) {
            if (all.test(row)) {
                result.add(clazz.cast(row));
            }
        }
        return result;
    }

    private void checkRightHandSide() {
        Group group = groups.peek();
        if (group.alternatives.size() > 1 && group.current().isEmpty()) {
            throw new UnsupportedOperationException("Missing right-hand side of OR");
        }
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        groups.peek().current().add(condition);
        return this;
    }

    private Field field(String fieldName, Kind kind) {
        realm.checkOpen();
        Field f = InMemoryStore.queryField(clazz, fieldName);
        if (kindOf(f.getType()) != kind) {
            throw new IllegalArgumentException(String.format(
                    "Field '%s': type mismatch. The field is %s, the value %s.", fieldName, describe(f.getType()), kind));
        }
        return f;
    }

    private static Kind kindOf(Class<?> type) {
        Class<?> t = boxed(type);
        if (t == Integer.class || t == Long.class || t == Short.class || t == Byte.class) {
            return Kind.INTEGER;
        }
        if (t == Boolean.class) {
            return Kind.BOOLEAN;
        }
        if (t == String.class) {
            return Kind.STRING;
        }
        return null;
    }

    private static String describe(Class<?> type) {
        Kind kind = kindOf(type);
        return kind != null ? kind.name() : type.getSimpleName();
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        return Character.class;
    }
}
