// Stand-in for Realm 0.8x io.realm.Realm (not served for this build: the served Realm needs its
// bytecode plugin and native core): one in-memory store per process, shared by every instance
// that getDefaultInstance hands out. Objects are kept as they are copied in (by their @PrimaryKey
// field, a later copy replacing an earlier one), queried with RealmQuery, and live until the
// process ends; transactions only mark where changes are made.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static final Realm DEFAULT = new Realm();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (tables) {
            List<E> rows = new ArrayList<>();
            for (Object row : table(clazz)) rows.add(clazz.cast(row));
            return new RealmQuery<>(rows);
        }
    }

    /** Stores the objects, each replacing a stored one of the same primary key. */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects == null) return stored;
        synchronized (tables) {
            for (E object : objects) {
                List<Object> table = table(object.getClass());
                Object key = primaryKey(object);
                int index = -1;
                for (int i = 0; key != null && i < table.size(); i++) {
                    if (key.equals(primaryKey(table.get(i)))) index = i;
                }
                if (index >= 0) table.set(index, object); else table.add(object);
                stored.add(object);
            }
        }
        return stored;
    }

    /** A plain list of the objects, which stays usable once the instance is closed. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(object);
        return copies;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    @Override
    public void close() {
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private static Object primaryKey(Object object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return RealmQuery.read(object, field.getName());
            }
        }
        return null;
    }
}
