// Stand-in for Realm's io.realm.RealmObject (Realm's native core does not load on the JVM under Robolectric).
package io.realm;

/**
 * Base of the stored classes. Their declared fields, except static and @Ignore ones, are stored.
 */
public abstract class RealmObject {

    /**
     * Removes the stored object with this one's primary key (or this very object) inside a transaction.
     */
    public void deleteFromRealm() {
        Realm.remove(this);
    }
}
