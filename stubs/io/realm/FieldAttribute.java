/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory replacement. Attributes of a field added by a migration. */
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
