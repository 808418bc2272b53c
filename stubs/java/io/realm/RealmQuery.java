// Stand-in for Realm's io.realm.RealmQuery (Realm's native core does not load on the JVM under Robolectric).
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Filters the stored objects of one class. Field names may follow links, as in "installation.id".
 */
public class RealmQuery<E extends RealmObject> {

    private final List<E> matches;

    RealmQuery(Class<E> clazz) {
        matches = new ArrayList<>(Realm.<E>table(clazz).values());
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return keep(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return keep(fieldName, value);
    }

    private RealmQuery<E> keep(String fieldName, Object value) {
        matches.removeIf(object -> !Objects.equals(Realm.valueAt(object, fieldName), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }

    /**
     * Returns the first match, or null when nothing matches.
     */
    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * Returns the highest non-null value of the field, or null when there is none.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Number max(String fieldName) {
        Comparable max = null;
        for (E object : matches) {
            Comparable value = (Comparable) Realm.valueAt(object, fieldName);
            if (value != null && (max == null || value.compareTo(max) > 0)) {
                max = value;
            }
        }
        return (Number) max;
    }
}
