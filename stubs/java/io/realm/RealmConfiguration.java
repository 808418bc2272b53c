// Stand-in for Realm's io.realm.RealmConfiguration (Realm's native core does not load on the JVM under Robolectric).
package io.realm;

/**
 * Names the one in-memory database. It has no schema file, so there is nothing to version or migrate.
 */
public class RealmConfiguration {

    public static class Builder {

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
