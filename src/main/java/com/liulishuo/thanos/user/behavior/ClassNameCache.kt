/*
 * LruCache keyed by class that fills a miss with the class's canonical name, which can be null.
 */
package com.liulishuo.thanos.user.behavior

import android.util.LruCache

class ClassNameCache(size: Int) : LruCache<Class<*>, String>(size) {

    override fun create(klass: Class<*>): String? {
        return klass.canonicalName
    }
}
