/*
 * Initializes Realm and sets the default configuration, schema version 0, which deletes the stored
 * database instead of migrating when the schema changes; must run before DatabaseUtils.get().
 */
package com.torrito.dekaservice;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class TorritoRest {

    public static void init(Application app){
        Realm.init(app);
        final RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(0)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(configuration);
    }

}
