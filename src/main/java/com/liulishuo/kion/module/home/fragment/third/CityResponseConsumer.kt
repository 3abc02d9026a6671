/*
 * Stores each exam-cities response through BoosterExamCitiesResp.putDefaultSP, then finds the
 * user's exam city in it and shows "province city" on the fragment's student-city row.
 */
package com.liulishuo.kion.module.home.fragment.third

import com.liulishuo.kion.R
import com.liulishuo.kion.customview.SettingItemView
import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.functions.Consumer

/**
 * 缓存城市信息 + 更新用户所选的城市
 */
class CityResponseConsumer(
    private val fragment: HomeThirdTabFragment
) :
    Consumer<BoosterExamCitiesResp> {

    override fun accept(t: BoosterExamCitiesResp) {
        BoosterExamCitiesResp.putDefaultSP(t)
        // When findExamCity returns null the row keeps its current text.
        UserSession.findExamCity(t)?.let {
            fragment.requireView().findViewById<SettingItemView>(R.id.studentCityView)
                .showRightText("${it.province} ${it.city}")
        }
    }
}
