package com.liulishuo.kion.module.question.booster

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.base.misc.ClickUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The booster tests' screen steps: waiting for a value, the next screen, a list's row. */

internal fun <T> await(what: String, tries: Int = 100, get: () -> T?): T {
    repeat(tries) {
        ShadowLooper.idleMainLooper()
        get()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

/** The paper list drops a tap within 500 ms of the last one (a clock that earlier tests also moved). */
internal fun pastFastClick() {
    ClickUtils.isFastClick()
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
}

internal fun next(): Intent = await("next screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

internal fun <A : Activity> open(cls: Class<A>, intent: Intent): A = Robolectric.buildActivity(cls, intent).setup().get()

/** Row [pos] of [rv], once the list holds it. */
internal fun row(rv: RecyclerView, pos: Int): View = await("row $pos") {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1080, rv.measuredHeight)
    rv.findViewHolderForAdapterPosition(pos)
}.itemView

/** A 16 kHz mono 16-bit WAV tone of [ms], loud enough to be scored as speech. */
internal fun speech(ms: Int): java.io.File = java.io.File.createTempFile("speech", ".wav").apply {
    val n = 16 * ms
    java.io.DataOutputStream(java.io.FileOutputStream(this)).use { o ->
        fun le(x: Int, b: Int) = repeat(b) { o.write(x shr (8 * it) and 0xff) }
        o.writeBytes("RIFF"); le(36 + 2 * n, 4); o.writeBytes("WAVEfmt "); le(16, 4); le(1, 2); le(1, 2)
        le(16000, 4); le(32000, 4); le(2, 2); le(16, 2); o.writeBytes("data"); le(2 * n, 4)
        repeat(n) { le((10000 * kotlin.math.sin(it * 0.12)).toInt(), 2) }
    }
    deleteOnExit()
}

/** The speaking bank's levelled category (LEVELS) opened from the category list, as started from [host]. */
internal fun openLevelledBank(host: Activity): org.robolectric.android.controller.ActivityController<com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity> {
    com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BoosterBankSpeakCategoryActivity.start(host)
    val categories = open(com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BoosterBankSpeakCategoryActivity::class.java, next())
    val levels = await("categories") { categories.categoryAdapter.data.indexOfFirst { it.kind == "LEVELS" }.takeIf { it >= 0 } }
    row(categories.findViewById(com.liulishuo.kion.R.id.recyclerView), levels).performClick()
    return Robolectric.buildActivity(com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity::class.java, next()).setup()
}

/** Sends the answer [option] to the one-part question [questionId] of [pkgId], as the question screen's view model sends it, and waits for its result. */
internal fun sendAnswer(bank: com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity, pkgId: String, questionId: String, option: Int) {
    val answer = com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq(bank.shsebpId.toString(), 0, pkgId, questionId).apply {
        answers.add(com.liulishuo.kion.data.server.booster.assignment.QuestionAnswerReq(questionId).apply {
            partAnswers.add(com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq("${questionId}p1", com.liulishuo.kion.data.server.booster.assignment.OptionAnswerReq(option)))
        })
    }
    var sent = false
    androidx.lifecycle.ViewModelProvider(bank).get(com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionBankViewModel::class.java)
        .submitAnswers(answer, { sent = true }, {})
    await("the answer sent") { sent.takeIf { it } }
}
