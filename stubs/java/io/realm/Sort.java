// Stand-in for Realm's io.realm.Sort (Realm's native core does not load on the JVM under Robolectric).
package io.realm;

public enum Sort {
    ASCENDING
}
