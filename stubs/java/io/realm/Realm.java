// Stand-in for Realm's io.realm.Realm: an in-memory database (the real library's native core does not load on the JVM under Robolectric).
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One in-memory database shared by all instances. Objects are kept per class in insertion order,
 * keyed by their @PrimaryKey (or by themselves without one). Stored objects link to stored objects;
 * callers get detached deep copies through copyFromRealm. Writes need a transaction.
 */
public class Realm {

    /**
     * All configurations share these tables, unlike Realm, where each configuration has its own
     * file and data.
     */
    private static final Map<Class<?>, Map<Object, Object>> TABLES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static boolean inTransaction;

    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Nothing to load or open: the data lives in memory.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        // This throws even after init, unlike Realm, where init sets a default configuration that
        // getDefaultInstance then uses.
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        return new Realm(defaultConfiguration);
    }

    /**
     * Empties the database.
     */
    public static void deleteRealm(RealmConfiguration configuration) {
        // Every table is cleared whatever the configuration, even while instances are open, unlike
        // Realm, which deletes only that configuration's files and throws while one is open.
        TABLES.clear();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // This only marks the instance, and later calls on it still work, unlike Realm, which
        // throws IllegalStateException on a closed instance.
        closed = true;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores a deep copy of the object, with the objects it links to, replacing stored objects
     * that have the same primary keys in place. Returns the stored object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        return copyAll(objects, true);
    }

    /**
     * Returns a detached deep copy, which callers may edit and keep.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Any object is copied, stored or not, unlike Realm, which throws IllegalArgumentException
        // for an object it does not manage.
        return copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        return copyAll(objects, false);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        for (Object object : new ArrayList<>(table(clazz).values())) {
            remove((RealmObject) object);
        }
    }

    /**
     * Removes a stored object; links to it become null and lists drop it.
     */
    static void remove(RealmObject object) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        Map<Object, Object> table = table(object.getClass());
        Object stored = key != null ? table.remove(valueAt(object, key.getName()))
                : table.values().removeIf(value -> value == object) ? object : null;
        if (stored == null) {
            return;
        }
        try {
            for (Map<Object, Object> t : TABLES.values()) {
                for (Object owner : t.values()) {
                    for (Field field : fields(owner.getClass())) {
                        Object value = field.get(owner);
                        if (value == stored) {
                            field.set(owner, null);
                        } else if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(element -> element == stored);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> Map<Object, E> table(Class<?> clazz) {
        return (Map<Object, E>) TABLES.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    /**
     * Reads a field, or a path of fields through links; a null link gives null.
     */
    static Object valueAt(Object object, String path) {
        try {
            for (String name : path.split("\\.")) {
                if (object == null) {
                    return null;
                }
                object = field(object.getClass(), name).get(object);
            }
            return object;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private <E extends RealmObject> List<E> copyAll(Iterable<E> objects, boolean toRealm) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(copy(object, toRealm, copies));
        }
        return copied;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E source, boolean toRealm, Map<Object, Object> copies) {
        if (source == null || copies.containsKey(source)) {
            return (E) copies.get(source);
        }
        try {
            Class<?> clazz = source.getClass();
            Field key = primaryKey(clazz);
            Map<Object, Object> table = table(clazz);
            // A class without @PrimaryKey gets a fresh key, so copyToRealmOrUpdate adds a new
            // object each time, unlike Realm, which throws IllegalArgumentException for such a
            // class.
            Object id = key != null ? key.get(source) : new Object();
            Object target = toRealm && table.containsKey(id) ? table.get(id) : newInstance(clazz);
            copies.put(source, target);
            for (Field field : fields(clazz)) {
                field.set(target, copyValue(field.get(source), toRealm, copies));
            }
            if (toRealm) {
                table.put(id, target);
            }
            return (E) target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object copyValue(Object value, boolean toRealm, Map<Object, Object> copies) {
        if (value instanceof RealmObject) {
            return copy(value, toRealm, copies);
        } else if (value instanceof List) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (List<?>) value) {
                list.add(copyValue(element, toRealm, copies));
            }
            return list;
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    private static Object newInstance(Class<?> clazz) throws ReflectiveOperationException {
        Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * The stored fields: declared non-static fields without @Ignore, up to RealmObject.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No stored field '" + name + "' in " + clazz.getSimpleName());
    }
}
