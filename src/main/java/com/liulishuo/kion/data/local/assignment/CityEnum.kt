/*
 * Each city pairs a six-digit code string with its display name.
 */
package com.liulishuo.kion.data.local.assignment

enum class CityEnum(val code: String, val cityName: String) {
    GuangZhou("440100", "广州"),
    QingDao("370200", "青岛"),
    JiNan("370100", "济南"),
    LiaoCheng("371500", "聊城")
}
