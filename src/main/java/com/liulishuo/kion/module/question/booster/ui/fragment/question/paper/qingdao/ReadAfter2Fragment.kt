/*
 * Runs a read-after question as a chain of statuses built on timeMachine: an intro with a spoken
 * clip, a preparation phase, a di step, recording start, a recording phase that submits a scoring
 * request, recording stop, and final answer submission. The intro shows the guide text and hides
 * the markdown view, and later blocks reverse that. All view lookups go through a cache owned by
 * this fragment, which is emptied when its view is destroyed.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.common.CommonMarkdownTextView
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base.ReadAfterPaperFragment

class ReadAfter2Fragment : ReadAfterPaperFragment() {
    // Caches view lookups until the fragment's view is destroyed.
    private var findViewCache: HashMap<Int, View?>? = null

    override fun initTimeStatus() {
        timeMachine.clearStatus()
            .buildBlockStatus(getString(R.string.status_question_intro)) {
                val guideTv = findCachedViewById(ViewIds.id.mGuideTv) as TextView
                guideTv.visibility = View.VISIBLE
                val mdTextView = findCachedViewById(ViewIds.id.mdTextView) as CommonMarkdownTextView
                mdTextView.visibility = View.GONE
                guideTv.setTextColor(ContextCompat.getColor(guideTv.context, R.color.colorTextBlack))
                guideTv.text = getString(R.string.qd_ra2_introduce)
                val uri = Uri.parse("asset:///qingdao/read_after_2_intro.mp3")
                playAudio(uri)
                // The tip duration is read from the same asset that is played, so the intro tip
                // lasts as long as the clip.
                showTips(getAudioDuration("asset:///qingdao/read_after_2_intro.mp3"), it.statusMsg)
            }
            .buildBlockStatus(getString(R.string.status_question_prepare)) {
                val guideTv = findCachedViewById(ViewIds.id.mGuideTv) as TextView
                guideTv.visibility = View.GONE
                val mdTextView = findCachedViewById(ViewIds.id.mdTextView) as CommonMarkdownTextView
                mdTextView.visibility = View.VISIBLE
                // 90000L is passed as the tip length, in the same unit that getAudioDuration
                // returns above.
                showTips(90000L, it.statusMsg)
            }
            .buildBlockStatus(getString(R.string.status_di)) {
                requestDiAnswer()
            }
            .buildBlockStatus(getString(R.string.status_start_record)) {
                val guideTv = findCachedViewById(ViewIds.id.mGuideTv) as TextView
                guideTv.visibility = View.GONE
                val mdTextView = findCachedViewById(ViewIds.id.mdTextView) as CommonMarkdownTextView
                mdTextView.visibility = View.VISIBLE
                showStartRecordStatus()
            }
            .buildBlockStatus(getString(R.string.status_recording)) {
                val taskId = questionVo.questionPartBean.id
                val scoreMeta = questionVo.questionPartBean.audioPart?.algorithmScoreMetadata?.scoreMeta
                // The safe-call chain yields null if audioPart, algorithmScoreMetadata or
                // scoreMeta is null, and then the !! throws a NullPointerException.
                submitAlgoResult(110000L, CommonAlgoVo(questionId, taskId, scoreMeta!!))
            }
            .buildBlockStatus(getString(R.string.status_stop_record)) {
                showStopRecordStatus()
            }
            .buildBlockStatus(getString(R.string.status_end)) {
                submitAnswers()
            }
    }

    private fun clearFindViewByIdCache() {
        findViewCache?.clear()
    }

    private fun findCachedViewById(id: Int): View? {
        // The map is created lazily on the first lookup.
        val cache = findViewCache ?: HashMap<Int, View?>().also { findViewCache = it }
        var found = cache[id]
        // A cached null looks the same as a missing entry, so ids that are not in the layout are
        // searched again on every call.
        if (found == null) {
            // Without a view, this returns null and caches nothing.
            val root = view ?: return null
            found = root.findViewById(id)
            cache[id] = found
        }
        return found
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops a recreated view from being handed views from the destroyed
        // hierarchy.
        clearFindViewByIdCache()
    }
}
