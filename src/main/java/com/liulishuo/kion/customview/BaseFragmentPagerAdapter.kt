/*
 * Base for fragment pager adapters that ignore saved pager state, so saved fragment states are
 * dropped and pages are created again through the adapter.
 */
package com.liulishuo.kion.customview

import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class BaseFragmentPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {
        // 不恢复已保存的状态
    }
}
