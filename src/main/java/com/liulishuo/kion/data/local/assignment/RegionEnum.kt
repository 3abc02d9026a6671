/*
 * Lists supported regions, each holding either a province (left) or a city (right) and a booster
 * support flag; for example QingDao is a city with booster support.
 */
package com.liulishuo.kion.data.local.assignment

import com.liulishuo.russell.internal.Either

enum class RegionEnum(val provinceOrCity: Either<ProvinceEnum, CityEnum>,val supportBooster:Boolean) {
    ShangHai(Either.left(ProvinceEnum.ShangHai),false),
    JiangSu(Either.left(ProvinceEnum.JiangSu),true),
    GuangZhou(Either.right(CityEnum.GuangZhou),false),
    BeiJing(Either.left(ProvinceEnum.BeiJing),true),
    QingDao(Either.right(CityEnum.QingDao),true),
    JiNan(Either.right(CityEnum.JiNan),false),
    LiaoCheng(Either.right(CityEnum.LiaoCheng),false)
}
