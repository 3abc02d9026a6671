/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory
 * replacement. The base of model classes; an object found through a query is the stored one. */
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        // Needs no transaction here; Realm throws IllegalStateException outside one.
        store.delete(this);
    }

    public final boolean isManaged() {
        return store != null;
    }
}
