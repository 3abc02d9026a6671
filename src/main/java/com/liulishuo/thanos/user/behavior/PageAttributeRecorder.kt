/*
 * Queues a page attribute under the canonical class name of the given object, but only while page
 * events are enabled.
 */
@file:JvmName("PageAttributeRecorder")

package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.utils.FeatureGate

fun putAttribute(aClass: Any?, key: String?, value: String?) {
    if (FeatureGate.isClientPageEventAllowed() && aClass != null) {
        val name = aClass.javaClass.canonicalName
        PageEventCollector.putAttribute(name, key, value)
    }
}
