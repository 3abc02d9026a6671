/*
 * Maps a purchase flag and a tested flag to a Booster learning state, and each state carries a
 * display title. NoPurchaseNoTest, PurchasedNoTest and SetSail share one title string, and the
 * other two states share the second.
 */
package com.liulishuo.kion.module.home.fragment.second.vo

enum class BoosterLearningStatusEnum (val title: String) {
    NoPurchaseNoTest("\u51b2\u523a\u9ad8\u5206"),
    NoPurchaseButTested("\u8003\u8bd5\u62a5\u544a"),
    PurchasedNoTest("\u51b2\u523a\u9ad8\u5206"),
    PurchasedAndTested("\u8003\u8bd5\u62a5\u544a"),
    SetSail("\u51b2\u523a\u9ad8\u5206");

    companion object {
        /**
         * 根据是否购买 和 是否检测过 计算 Booster学习状态枚举
         *
         * @param purchased 是否购买
         * @param tested 是否检测过
         * @return 学习状态枚举
         */
        fun resolveStatus(purchased: Boolean, tested: Boolean): BoosterLearningStatusEnum {
            return if (!purchased) {
                when (tested) {
                    false -> NoPurchaseNoTest
                    else -> NoPurchaseButTested
                }
            } else {
                // Purchased users resolve to PurchasedNoTest or SetSail, so resolveStatus(true,
                // true) returns SetSail.
                when (tested) {
                    false -> PurchasedNoTest
                    else -> SetSail
                }
            }
        }
    }
}
