/*
 * Writes each reported province and city index into the given Ref.IntRef cells, so their readers
 * see the latest selection; names, county values and both lists go unused.
 */
package com.liulishuo.kion.util.dialog

import com.zyyoona7.picker.a.b_2
import kotlin.jvm.internal.Ref

internal class CityPickerListener(
    private val provinces: List<*>?,
    private val cities: List<*>?,
    private val provinceIndexRef: Ref.IntRef,
    private val cityIndexRef: Ref.IntRef
) :
    b_2<String> {
    override fun a(
        provinceIndex: Int,
        provinceName: String?,
        cityIndex: Int,
        cityName: String?,
        countyIndex: Int,
        countyName: String?
    ) {
        provinceIndexRef.element = provinceIndex
        cityIndexRef.element = cityIndex
    }
}
