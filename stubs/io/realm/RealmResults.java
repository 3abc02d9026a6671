/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory
 * replacement. The objects a query found, taken when it ran. */
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Can be changed like any ArrayList, unlike Realm's results, which throw
 * UnsupportedOperationException.
 */
public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm, List<E> found) {
        super(found);
        this.realm = realm;
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean deleted = false;
        for (E object : this) {
            deleted |= realm.store.delete(object);
        }
        clear();
        return deleted;
    }
}
