/*
 * Opens the class list, clears the row's hint, and stores the clicked flag in user-scoped SpStore.
 * updateMyClassView reads that flag to keep the hint hidden afterwards.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.SettingItemView
import com.liulishuo.kion.module.setting.activity.MyKlassListActivity
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class MyClassClickListener(
    private val fragment: HomeThirdTabFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 打开我的班级页面
        fragment.context?.let { MyKlassListActivity.start(it) }
        // Cleared at once because updateMyClassView only reruns from fillView or on a class-count
        // event.
        fragment.requireView().findViewById<SettingItemView>(R.id.myClassView).showRightText("")

        // 更新sp中的点击状态
        SpStore.putUser(SPKeyEnum.KeyViewMyClassClicked, true)
        ViewClickReporter.reportClick(v)
    }
}
