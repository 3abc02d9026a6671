/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory replacement. Marks a model class. */
package io.realm;

public interface RealmModel {
}
