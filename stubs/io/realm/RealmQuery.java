/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory
 * replacement. Conditions on field values, joined by and(), checked over the stored objects of one class. */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> modelClass;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> modelClass) {
        this.realm = realm;
        this.modelClass = modelClass;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> and() {
        return this;
    }

    private RealmQuery<E> addEqual(String fieldName, Object value) {
        Realm.field(modelClass, fieldName);
        conditions.add(object -> Objects.equals(Realm.read(object, fieldName), value));
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : realm.store.all(modelClass)) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                found.add(object);
            }
        }
        // Results are taken once here; Realm's results update themselves as the data changes on
        // looper threads.
        return new RealmResults<>(realm, found);
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }
}
