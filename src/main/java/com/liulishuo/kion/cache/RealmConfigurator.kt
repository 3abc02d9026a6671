/*
 * Initialises Realm and sets a default kion.realm configuration at schema version 3, upgraded by
 * AnswerRealmMigration; it must run before any getDefaultInstance call.
 */
package com.liulishuo.kion.cache

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration

object RealmConfigurator {
    fun initRealm(context: Context) {
        Realm.init(context)

        val config = RealmConfiguration.Builder()
                .name("kion.realm")
                .schemaVersion(3)
                .migration(AnswerRealmMigration())
                .build()

        Realm.setDefaultConfiguration(config)
    }
}
