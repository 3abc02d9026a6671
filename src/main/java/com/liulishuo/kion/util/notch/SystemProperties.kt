/*
 * Reads system properties by reflection on the hidden SystemProperties class. Its get method is
 * looked up once, when the object is first used, and both getters share it.
 */
package com.liulishuo.kion.util.notch

import java.lang.reflect.Method

/**
 *     desc   : 调起系统属性
 */
object SystemProperties {
    private val sysPropGetMethod: Method? = findGetMethod(getClass("android.os.SystemProperties"))

    private fun getClass(name: String): Class<*>? = try {
        Class.forName(name) ?: throw ClassNotFoundException()
    } catch (ex: ClassNotFoundException) {
        try {
            // If Class.forName fails, the system class loader is tried. A null result leaves the
            // method null, so each getter returns its fallback.
            ClassLoader.getSystemClassLoader().loadClass(name)
        } catch (ignored: ClassNotFoundException) {
            null
        }

    }

    private fun findGetMethod(sysPropCls: Class<*>?) = if (sysPropCls != null) try {
        sysPropCls.getMethod("get", String::class.java)
    } catch (ignored: Exception) {
        null
    } else null

    /**
     * Returns the trimmed value, or an empty string when the method is missing, the call throws or
     * the result is null.
     */
    operator fun get(key: String): String = try {
        sysPropGetMethod?.invoke(null, key) as String?
    } catch (e: Exception) {
        ""
    }?.trim() ?: ""

    /**
     * 属性不存在或为空时返回 [def]
     */
    operator fun get(key: String, def: String?): String? = try {
        val value = (sysPropGetMethod?.invoke(null, key) as String?)?.trim()
        // Values that are only whitespace trim to empty and so also yield def.
        if (value.isNullOrEmpty()) def else value
    } catch (e: Exception) {
        def
    }
}
