// Stand-in for Realm 0.8x io.realm.RealmQuery (see Realm): filters the rows of one stored class by
// their fields' values, read by name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        // Values are compared with Objects.equals in this stub, so an Integer value never matches
        // a long field, whereas Realm's typed equalTo overloads compare by the field's type.
        rows.removeIf(row -> !Objects.equals(read(row, fieldName), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        rows.removeIf(row -> same(read(row, fieldName), value));
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        rows.removeIf(row -> !(read(row, fieldName) instanceof Number) || ((Number) read(row, fieldName)).longValue() <= value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    /** The rows in the order of the field's values. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> {
            Comparable x = (Comparable) read(a, fieldName);
            Comparable y = (Comparable) read(b, fieldName);
            int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            return sortOrder == Sort.DESCENDING ? -order : order;
        });
        return new RealmResults<>(sorted);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean same(Object field, Object value) {
        if (field instanceof Number && value instanceof Number) return ((Number) field).longValue() == ((Number) value).longValue();
        return Objects.equals(field, value);
    }

    static Object read(Object row, String fieldName) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName + " in " + row.getClass().getName());
    }
}
