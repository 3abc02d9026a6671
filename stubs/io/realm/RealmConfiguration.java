/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory
 * replacement. Names a store (a file in the files folder) and its schema version and migration. */
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File directory;
    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public String getPath() {
        return new File(directory, name).getPath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {
        private final File directory = Realm.directory;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            if (!Realm.initialized) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            // Null or empty names are kept here, while Realm's builder throws
            // IllegalArgumentException for them.
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Negative versions are kept here, while Realm's builder throws
            // IllegalArgumentException for them.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
