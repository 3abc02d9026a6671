/*
 * Each constant pairs a name used in code with its preference key string. The strings are all
 * distinct, snake-case values. Two constants must never share a string, or they would read and
 * write the same stored entry, and changing a string loses access to values saved under the old
 * one.
 */
package com.liulishuo.kion.util.sp

/**
 * Keys of the values kept in SharedPreferences (see SpStore).
 */
enum class SPKeyEnum(val key: String) {
    AuthenticationResult("authentication_result"),
    BankListenCategory("bank_listen_category"),
    BoosterExamCities("booster_exam_cities"),
    BoosterUnlockGuide("booster_unlock_guide"),
    HasShowSRChunkingGuide("has_show_s_r_chunking_guide"),
    KeyEyeProtectEnable("eye_protect_enable"),
    KeyLastShowTime("last_show_time"),
    KeyLastShowVersion("last_show_version"),
    KeyViewMyClassClicked("view_my_class_clicked"),
    LoginUserMobile("login_user_mobile"),
    NewestPrivacyPolicy("newest_privacy_policy"),
    ShsebpInfo("shsebp_info"),
    ShsebpSku("shsebp_sku"),
    ShsebpSummary("shsebp_summary")
}
