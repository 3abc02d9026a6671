package com.liulishuo.kion.module.question.booster

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.kion.AppTest
import com.liulishuo.kion.R
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BoosterBankSpeakCategoryActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity
import com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist.BoosterPaperListActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest.BoosterPaperQuestionVoiceTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The rules the booster jobs rest on: what stays locked unpaid, where a paper resumes. */
@RunWith(RobolectricTestRunner::class)
class BoosterRulesTest {

    @Before
    fun signedInUnpaid() {
        AppTest.reset()
        AppTest.signIn("13800001205", "kion1234")
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The screen the booster tab's page sits on: what starts each job's first screen. */
    private val host by lazy { Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get() }


    private fun papers(): ViewPager2 {
        BoosterPaperListActivity.start(host, "1205")
        val pager = open(BoosterPaperListActivity::class.java, next()).findViewById<ViewPager2>(R.id.viewPager2)
        await("papers") { pager.adapter?.itemCount?.takeIf { it == 2 } }
        return pager
    }

    @Test
    fun aLockedPkgOfTheSpeakingBankOpensNothingUnpaid() {
        BoosterBankSpeakCategoryActivity.start(host)
        val categories = open(BoosterBankSpeakCategoryActivity::class.java, next())
        val speaking = await("categories") { categories.categoryAdapter.data.indexOfFirst { it.kind == "SPEAKING" }.takeIf { it >= 0 } }
        row(categories.findViewById(R.id.recyclerView), speaking).performClick()
        val level = open(BoosterBankSpeakingCategoryHasLevelActivity::class.java, next())
        row(level.findViewById(R.id.recyclerView), 0).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aLockedMockPaperOpensNothingUnpaid() {
        val pager = papers()
        pastFastClick()
        row(pager.getChildAt(0) as RecyclerView, 1).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPaperLeftPartWayOffersToResumeWhereItStopped() {
        BoosterAnswerManager.insertOrUpdateLastPosition("u1205_m1", "q7", 2, 1)
        val pager = papers()
        pastFastClick()
        row(pager.getChildAt(0) as RecyclerView, 0).performClick()
        val dialog = await("resume dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(dialog.findViewById<TextView>(R.id.tvTitle).text.contains("第3大题"))
        dialog.findViewById<View>(R.id.stvPositive).performClick()
        val voice = next()
        assertEquals(BoosterPaperQuestionVoiceTestActivity::class.java.name, voice.component?.className)
        assertTrue(voice.getBooleanExtra("key_is_continue", false))
    }
}
