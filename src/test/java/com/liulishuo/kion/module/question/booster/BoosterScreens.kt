/*
 * Top-level helpers the booster tests share to step through screens under Robolectric, where no
 * started activity runs by itself. next takes the intent recorded on the shadow application, open
 * builds and sets up the activity for it, and follow does both after checking the class. await
 * polls up to its tries with 50 ms sleeps, and nextAfterSteps moves the clock for up to a minute,
 * both idling the main looper on each try. withTimedSteps pauses the Choreographer around a block
 * so that animation-timed steps advance only as the clock moves. The remaining helpers chain these
 * into longer paths through the paper list and the levelled bank.
 */
package com.liulishuo.kion.module.question.booster

import android.app.Activity
import android.content.Intent
import android.view.View
import com.liulishuo.kion.AppTest
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.base.misc.ClickUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The booster tests' screen steps: waiting for a value, the next screen, a list's row. */

internal fun <T> await(what: String, tries: Int = 100, get: () -> T?): T {
    // With the default 100 tries and 50 ms sleeps, await gives up after about 5 s of wall time
    // plus looper work; a null from get means not yet.
    repeat(tries) {
        ShadowLooper.idleMainLooper()
        get()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

/** The paper list drops a tap within 500 ms of the last one (a clock that earlier tests also moved). */
internal fun pastFastClick() {
    // Calling isFastClick records this moment as the last tap, and moving the clock 600 ms then
    // clears the 500 ms window, so the test's next tap counts whatever earlier tests left.
    ClickUtils.isFastClick()
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
}

/**
 * nextStartedActivity removes the intent it returns, so a second call waits for a later screen.
 */
internal fun next(): Intent = await("next screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

/**
 * setup runs create, start, post-create, resume and visible, so the returned activity is on
 * screen.
 */
internal fun <A : Activity> open(cls: Class<A>, intent: Intent): A = Robolectric.buildActivity(cls, intent).setup().get()

/** The next screen, which must be of [cls], opened. */
internal fun <A : Activity> follow(cls: Class<A>): A = next().let {
    org.junit.Assert.assertEquals(cls.name, it.component?.className)
    open(cls, it)
}

/** A question's steps are timed by animations: while [block] runs, their frames wait for the clock that the test moves. */
internal fun <T> withTimedSteps(block: () -> T): T {
    // The finally unpauses even when the block throws, so later tests run with live frames.
    org.robolectric.shadows.ShadowChoreographer.setPaused(true)
    try { return block() } finally { org.robolectric.shadows.ShadowChoreographer.setPaused(false) }
}

/**
 * The next screen started while the timed steps run on, the clock moving [stepMs] a round; fails after
 * a minute. [screen], until it finishes, is checked readable at each step, then [each] runs on it.
 */
internal fun nextAfterSteps(stepMs: Long, screen: Activity? = null, each: () -> Unit = {}): Intent {
    // The limit is wall time, not looper time: with 20 ms sleeps, roughly 3000 rounds fit in a
    // minute, so a 1000 ms step covers far more app time than that.
    val end = System.currentTimeMillis() + 60000
    while (true) {
        check(System.currentTimeMillis() < end) { "timed out waiting for the next screen" }
        ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS); Thread.sleep(20)
        // When screen is null, null == false is false, so both the readability check and each are
        // skipped.
        if (screen?.isFinishing == false) { AppTest.readable(screen); each() }
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
    }
}

/** Row [pos] of [rv], once the list holds it. */
internal fun row(rv: RecyclerView, pos: Int): View = await("row $pos") {
    // Measures the list 1080 px wide and at most 4000 px tall, then lays it out, so only rows
    // within that height get view holders; a row beyond stays null until await times out.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1080, rv.measuredHeight)
    rv.findViewHolderForAdapterPosition(pos)
}.itemView


/** The speaking bank's levelled category (LEVELS) opened from the category list, as started from [host]. */
internal fun openLevelledBank(host: Activity): org.robolectric.android.controller.ActivityController<com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity> {
    // Returns the controller rather than the activity, so a test can pause and resume the bank
    // screen.
    com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BoosterBankSpeakCategoryActivity.start(host)
    val categories = open(com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BoosterBankSpeakCategoryActivity::class.java, next())
    val levels = await("categories") { categories.categoryAdapter.data.indexOfFirst { it.kind == "LEVELS" }.takeIf { it >= 0 } }
    row(categories.findViewById(com.liulishuo.kion.R.id.recyclerView), levels).performClick()
    return Robolectric.buildActivity(com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity::class.java, next()).setup()
}

/** Sends the answer [option] to the one-part question [questionId] of [pkgId], as the question screen's view model sends it, and waits for its result. */
internal fun sendAnswer(bank: com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity, pkgId: String, questionId: String, option: Int) {
    // One answer with one part, whose id is the question id followed by p1; the bank's package id
    // goes in as a string and the second argument is 0.
    val answer = com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq(bank.shsebpId.toString(), 0, pkgId, questionId).apply {
        answers.add(com.liulishuo.kion.data.server.booster.assignment.QuestionAnswerReq(questionId).apply {
            partAnswers.add(com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq("${questionId}p1", com.liulishuo.kion.data.server.booster.assignment.OptionAnswerReq(option)))
        })
    }
    var sent = false
    // Uses the view model scoped to the bank screen; only the success callback sets sent, so a
    // failed submit ends in await's timeout.
    androidx.lifecycle.ViewModelProvider(bank).get(com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionBankViewModel::class.java)
        .submitAnswers(answer, { sent = true }, {})
    await("the answer sent") { sent.takeIf { it } }
}

/** The paper list started for [shsebpId], swiped to its third paper, whose cover opens the voice test for [assignmentId]; the test is passed on. */
internal fun startThirdPaper(host: Activity, shsebpId: String, assignmentId: String) {
    com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist.BoosterPaperListActivity.start(host, shsebpId)
    val pager = open(com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist.BoosterPaperListActivity::class.java, next())
        .findViewById<androidx.viewpager2.widget.ViewPager2>(com.liulishuo.kion.R.id.viewPager2)
    // The third paper exists only once the adapter holds three items.
    await("papers") { pager.adapter?.itemCount?.takeIf { it == 3 } }
    pager.setCurrentItem(2, false)
    val rv = pager.getChildAt(0) as RecyclerView
    pastFastClick()
    // The pager's inner RecyclerView is measured with zero specs and laid out at 1000 by 1000 so
    // that position 2 gets a view holder to click.
    await("its cover") { rv.measure(0, 0); rv.layout(0, 0, 1000, 1000); rv.findViewHolderForAdapterPosition(2) }.itemView.performClick()
    val voice = next()
    org.junit.Assert.assertEquals(assignmentId, voice.getStringExtra("key_student_assignment_id"))
    open(com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest.BoosterPaperQuestionVoiceTestActivity::class.java, voice)
        .findViewById<com.liulishuo.kion.customview.VoiceTestStatusView>(com.liulishuo.kion.R.id.view_voice_test).eventCallBack!!.jumpToAssignmentActivity()
}
