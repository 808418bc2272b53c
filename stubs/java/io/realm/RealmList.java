// Stand-in for Realm's io.realm.RealmList (Realm's native core does not load on the JVM under Robolectric).
package io.realm;

import java.util.ArrayList;

/**
 * A plain list; Jackson builds it with the no-arg constructor and Parcels write it as a List.
 * Realm.copyToRealmOrUpdate stores its elements along with the object holding it.
 */
public class RealmList<E> extends ArrayList<E> {
}
