/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory replacement. The store as a migration sees it: through its schema. */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
