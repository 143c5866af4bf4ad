/*
 * Realm schema migration: a database still at schema version 0 gains a long lastVisitTime field on
 * HBCategory.
 */
package com.huaban.android.vendors

import io.realm.DynamicRealm
import io.realm.RealmMigration

class HBMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        if (oldVersion == 0L) {
            schema.get("HBCategory")
                    .addField("lastVisitTime", java.lang.Long.TYPE)
        }
    }
}
