/*
 * Uses reflection at class load to record whether the AndroidX RecyclerView and ViewPager classes
 * are present, and whether RecyclerView has getChildAdapterPosition(View). The answers are kept in
 * companion flags. ViewPathResolver reads these flags to choose how to describe a view's position,
 * and the setters let callers replace the detected values.
 */
package com.liulishuo.thanos.user.behavior

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

class Utils {

    companion object {

        private var recyclerViewAvailable = true

        private var childPositionAvailable = true

        private var viewPagerAvailable = true

        init {
            // 检测RecyclerView
            try {
                var clazz = Class.forName("androidx.recyclerview.widget.RecyclerView")
                clazz.getDeclaredMethod("getChildAdapterPosition", View::class.java)
            } catch (e: ClassNotFoundException) {
                // A missing class clears both RecyclerView flags, because the method cannot exist
                // without its class.
                recyclerViewAvailable = false
                childPositionAvailable = false
            } catch (e: NoSuchMethodException) {
                // The class was found but the method was not, so only the position flag drops, and
                // ViewPathResolver falls back to getChildPosition.
                childPositionAvailable = false
            } catch (e: Exception) {
            }

            // 检测ViewPager
            try {
                Class.forName("androidx.viewpager.widget.ViewPager")
            } catch (e: ClassNotFoundException) {
                viewPagerAvailable = false
            } catch (e: Exception) {
            }
        }

        fun isChildPositionAvailable(): Boolean {
            return childPositionAvailable
        }

        fun isViewPagerAvailable(): Boolean {
            return viewPagerAvailable
        }

        fun isRecyclerViewAvailable(): Boolean {
            return recyclerViewAvailable
        }

        fun  setChildPositionAvailable(available : Boolean) {
            childPositionAvailable = available
        }

        fun setViewPagerAvailable(available: Boolean) {
            viewPagerAvailable = available
        }

        fun setRecyclerViewAvailable(available: Boolean) {
            recyclerViewAvailable = available
        }

        fun isViewPagerInstance(instance: Any?): Boolean {
            // The flag is checked first, so the type check is skipped once the class was found
            // missing.
            return isViewPagerAvailable() && instance != null && instance is ViewPager
        }

        fun isRecyclerViewInstance(instance: Any?): Boolean {
            return isRecyclerViewAvailable() && instance != null && instance is RecyclerView
        }
    }
}
