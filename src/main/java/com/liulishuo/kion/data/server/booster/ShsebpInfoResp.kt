/*
 * A nested directory of Categories, then Levels, then Pkgs, with counts at each level. putUserSP
 * stores the whole tree as one Gson JSON string under SPKeyEnum.ShsebpInfo, and getFromUserSP
 * reads it back. isBeijing is optional and defaults to null.
 */
package com.liulishuo.kion.data.server.booster

import com.google.gson.Gson
import com.liulishuo.kion.util.sp.SPKeyEnum
import com.liulishuo.kion.util.sp.SpStore
import java.io.Serializable

/**
 * 提分学习目录: categories, their levels and the levels' question packages. The last one loaded is
 * kept in the user's preferences.
 */
data class ShsebpInfoResp(
    val studentShsebpId: Int,
    val allQuestionsCompleted: Boolean,
    val categories: List<Categories>?,
    val isBeijing: Boolean? = null
) : Serializable {

    /**
     * currentLevel is a separate Levels object next to the levels list, and nothing here links it
     * to an entry of that list. hasLevels is its own flag, not worked out from levels.
     */
    data class Categories(
        val kind: String,
        val title: String,
        val desc: String?,
        val hasLevels: Boolean,
        val currentLevel: Levels?,
        val levels: List<Levels>?
    ) : Serializable {

        /**
         * level is a String, and the package, unlocked and completed counts are separate fields,
         * not counted from pkgs.
         */
        data class Levels(
            val level: String,
            val title: String,
            val tip: String?,
            val questionPkgCount: Int,
            val unlockedQuestionPkgCount: Int,
            val completedQuestionPkgCount: Int,
            val pkgs: List<Pkgs>?
        ) : Serializable {

            /**
             * locked, the counts and the two score forms come from the server per package; none is
             * computed here.
             */
            data class Pkgs(
                val id: String,
                val title: String,
                val titleEn: String?,
                val locked: Boolean,
                val questionCount: Int,
                val completedQuestionCount: Int,
                val scoreInt: Int,
                val displayScore: String
            ) : Serializable
        }
    }

    companion object {
        fun putUserSP(resp: ShsebpInfoResp) = SpStore.putUser(SPKeyEnum.ShsebpInfo, Gson().toJson(resp))

        /**
         * A missing or empty cached string returns null without calling Gson.
         */
        fun getFromUserSP(): ShsebpInfoResp? = SpStore.getUser(SPKeyEnum.ShsebpInfo, "")
            ?.takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, ShsebpInfoResp::class.java) }
    }
}
