// A small in-memory stand-in for Realm (io.realm), written for this project; it is not Realm's code.
// It keeps only the classes and members this app calls, so the data layer runs on the JVM.
package io.realm;

/**
 * Settings of one store; the builder checks them as Realm does, and an in-memory store needs none
 * of them afterwards. Each configuration object has its own in-memory store: every
 * Realm.getInstance(config) with the same object sees the same data, and nothing is written to disk.
 */
public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException(
                        "Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            return this;
        }

        /**
         * Name, version and migration are dropped, so no migration ever runs, unlike Realm.
         */
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
