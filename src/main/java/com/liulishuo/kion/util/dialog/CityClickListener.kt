/*
 * Handles the confirm click of a city picker dialog: it reads the province and city indices from
 * the Ref.IntRef cells at click time, so it sees the latest values written to them. If that city
 * has a code, it optionally updates the profile's city code and passes indices and city to
 * doneBlock; the dialog is dismissed either way.
 */
package com.liulishuo.kion.util.dialog

import android.app.Dialog
import android.view.View
import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import kotlin.jvm.internal.Ref

/**
 * 市点击的回调监听器
 */
internal class CityClickListener(
    private val updateProfile: Boolean, // 是否更新Profile
    private val doneBlock: (provinceIndex: Int, cityIndex: Int, cityResp: BoosterExamCitiesResp.DataResp.CityResp) -> Unit,
    private val resp: BoosterExamCitiesResp?,
    private val provinceIndex: Ref.IntRef,
    private val cityIndex: Ref.IntRef,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null response, list or entry gives no city, but an index out of range still throws
        // from List.get.
        val cityResp = resp?.data?.get(provinceIndex.element)?.cities?.get(cityIndex.element)
        cityResp?.cityCode?.also {
            // 如果需要更新Profile，则调用更新
            if (updateProfile) {
                RegionChooseDialogHelper.updateCityCode(it)
            }
            doneBlock.invoke(provinceIndex.element, cityIndex.element, cityResp)
        }
        dialog.dismiss()
        ViewClickReporter.reportClick(v)
    }
}
