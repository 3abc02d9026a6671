/*
 * Maps province codes to provinces, falling back to Invalid.
 */
package com.liulishuo.kion.data.local.assignment

enum class ProvinceEnum(val provinceCode: String, val provinceName: String) {
    Invalid("",""),
    ShangHai("310000", "上海省"),
    JiangSu("320000", "江苏省"),
    GuangDong("440000","广东省"),
    BeiJing("110000","北京");

    companion object {
        /**
         * Null, empty or unmatched codes all yield Invalid; for example "320000" gives JiangSu,
         * while "999999" gives Invalid.
         */
        fun build(provinceCode: String?): ProvinceEnum {
            if (provinceCode == null || provinceCode.isEmpty()) {
                return Invalid
            }

            return values().firstOrNull { enum ->
                enum.provinceCode == provinceCode
            } ?: Invalid
        }
    }
}
