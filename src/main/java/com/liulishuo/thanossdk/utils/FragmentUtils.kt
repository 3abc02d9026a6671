/*
 * Tests whether an arbitrary object is an AndroidX Fragment and, if it is, returns its host
 * Activity. Any Throwable from the type check or the lookup is swallowed, so callers get null or
 * false instead of an exception.
 */
package com.liulishuo.thanossdk.utils

import android.app.Activity

import androidx.fragment.app.Fragment

internal object FragmentUtils {

    fun getActivityFrom(fragment: Any): Activity? {
        try {
            if (fragment is Fragment) {
                // This is null while the fragment is not attached to an activity.
                return fragment.activity
            }
        } catch (ignore: Throwable) {
            // Do nothing
        }
        try {
            if (fragment is Fragment) {
                return fragment.activity
            }
        } catch (ignore: Throwable) {
            // Do nothing
        }
        return null
    }

    fun isFragment(any: Any): Boolean {
        try {
            if (any is Fragment) {
                return true
            }
        } catch (ignore: Throwable) {
            // Do nothing
        }
        try {
            if (any is Fragment) {
                return true
            }
        } catch (ignore: Throwable) {
            // Do nothing
        }
        return false
    }
}
