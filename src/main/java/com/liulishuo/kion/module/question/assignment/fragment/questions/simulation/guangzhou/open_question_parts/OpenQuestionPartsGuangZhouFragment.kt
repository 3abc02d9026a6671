/*
 * Runs a timed, audio-led question-and-answer screen: it builds a fixed script of status flows and
 * updates the layout each time the answer status view moves to the next flow. initView fills the
 * four-row question list, registers the status callback and only then calls makeFlows, so
 * statusList is built after the views and questionVo are ready. The script plays title,
 * instruction and lead-in audio (status 3), holds a 15-second reading pause (status 4) and plays
 * the main audio (status 5). For each part it then plays the part's audio and queues recording
 * steps. dealStatusCallBack reads the status and its extra to choose between the guide text, the
 * full list and the single-question container.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.open_question_parts

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.oqp.OqpQuestion
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.oqp.OqpQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.util.MediaUtils
import kotlinx.android.synthetic.main.fragment_open_question_parts_guang_zhou.*

/**
 * 广州-问答题
 */
class OpenQuestionPartsGuangZhouFragment :
		BaseSimulationQuestionFragment<OqpQuestionVo, OqpQuestion>() {

	// Holds the fixed four rows that list every question at once; shown during the lead-in and the
	// reading pause.
	private var mAllQuestionRootView: LinearLayout? = null
	// One reused row that is refilled with the current part while that part's audio plays.
	private var mSingleQuestionRootView: LinearLayout? = null

	override fun getUniqueLayoutId(): Int =
		 R.layout.fragment_open_question_parts_guang_zhou

	override fun initView(savedInstanceState: Bundle?) {
		super.initView(savedInstanceState)

		mAllQuestionRootView = requireView().findViewById(R.id.ll_all_question)
		mSingleQuestionRootView = requireView().findViewById(R.id.ll_question_single)
		// Rows are matched to parts by position, and the shown number is the index plus
		// QUESTION_INDEX_OFFSET, so index 0 shows "7." and index 3 shows "10.". getOrNull leaves
		// the content null for any row that has no matching part.
		intArrayOf(
			R.id.view_question_0,
			R.id.view_question_1,
			R.id.view_question_2,
			R.id.view_question_3
		).map { view ->
			mAllQuestionRootView?.findViewById<LinearLayout>(view)
		}.forEachIndexed { index, viewGroup ->
			val questionText = questionVo.questionParts.getOrNull(index)?.audioPart?.ask?.text
			viewGroup?.let { fillQuestionUI(it, "${index + QUESTION_INDEX_OFFSET}.", questionText) }
		}

		answerStatusView?.addStatusCallBack { _, newStatus -> dealStatusCallBack(newStatus) }

		makeFlows()
	}

	private fun makeFlows() {
		// 试题说明
		this.statusList.add(
			toStatusFlow(
				3,
				duration = MediaUtils.readAssetDuration(_mActivity, TITLE_AUDIO_URI),
				text = "题目",
				filePath = TITLE_AUDIO_URI,
				extra = 1
			)
		)
		this.statusList.add(
			toStatusFlow(
				3,
				duration = MediaUtils.readAssetDuration(_mActivity, INSTRUCTION_AUDIO_URI),
				text = "题目说明",
				filePath = INSTRUCTION_AUDIO_URI,
				extra = 2
			)
		)
		this.statusList.add(
			toStatusFlow(
				3,
				duration = MediaUtils.readAssetDuration(_mActivity, PREPARE_AUDIO_URI),
				text = "引导语",
				filePath = PREPARE_AUDIO_URI,
				extra = 3
			)
		)
		this.statusList.add(
			toStatusFlow(
				4,
				duration = 15000L,
				text = "阅题准备",
				filePath = PREPARE_AUDIO_URI,
				extra = 4
			)
		)

		// 播放原声
		val audioId = questionVo.audioTextPictureQuestionContent.audioId
		// The duration is used twice below, once for each play of the clip.
		val playAudioDuration = getAudioDurationById(audioId)
		val playAudioVo = getAudioUriString(audioId)
		// The clip is played twice with a silence between, so the duration is twice the clip plus
		// 1000 ms; for a 4000 ms clip that is 9000 ms. extra is Unit, so the callback's Int check
		// fails and the full list stays as status 4 left it.
		this.statusList.add(
			toStatusFlow(
				5,
				duration = playAudioDuration * 2 + 1000L,
				text = "播放原声",
				filePath = getConcatUriString(
					playAudioVo,
					getSilenceUriString(),
					playAudioVo
				),
				extra = Unit
			)
		)

		questionVo.questionParts
			.forEachIndexed { index, part ->
				val partAudioId = part.audioPart?.ask?.audioId
				val listenAudio = getAudioUriString(partAudioId)
				val audioDuration = getAudioDurationById(partAudioId)
				// extra carries the part index so the status-5 handler can show this part alone in
				// the single-question row.
				this.statusList.add(
					toStatusFlow(
						5,
						duration = audioDuration * 2 + 1000L,
						text = "播放原声",
						filePath = getConcatUriString(
							listenAudio,
							getSilenceUriString(),
							listenAudio
						),
						extra = index
					)
				)

				this.statusList.add(getStatusStartRecord())
				// Each part records for SCORE_DURATION_MS. The !! chain throws while the flows are
				// built if a part lacks audioPart or any of its score metadata.
				this.statusList.add(
					getStatusRecording(
						recordDuration = SCORE_DURATION_MS,
						audioQuestionPartVo = CommonAlgoVo(
							answerVo.questionId,
							part.id,
							part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
						)
					)
				)
				this.statusList.add(getStatusStopRecord())
				this.statusList.add(getStatusRecordBlock())
			}

		this.statusList.add(getStatusEnd())
		this.statusList.add(getStatusEnd())
	}

	private fun fillQuestionUI(container: ViewGroup, number: String?, content: String?) {
		container.findViewById<TextView>(R.id.tv_number).text = number
		container.findViewById<TextView>(R.id.tv_content).text = content
	}

	private fun dealStatusCallBack(newStatus: EAudioAnswerStatusView.StatusFlow?) {
		// Any status other than 3, including a null status, hides the guide text.
		if (newStatus?.status != 3) {
			if (tvGuide.visibility == View.VISIBLE) {
				tvGuide.visibility = View.GONE
			}
		}

		when (newStatus?.status) {
			4 -> {
				// 阅题准备，展示全部题目列表
				mAllQuestionRootView?.visibility = View.VISIBLE
				mSingleQuestionRootView?.visibility = View.GONE
			}
			5 -> {
				// Only part playback carries an Int extra.
				if (newStatus.extra is Int) {
					// 播放序号为 extra 的题目
					mAllQuestionRootView?.visibility = View.GONE
					mSingleQuestionRootView?.visibility = View.VISIBLE
					val questionIndex = newStatus.extra as Int
					val textContent = questionVo.questionParts.getOrNull(questionIndex)
						?.audioPart?.ask?.text
					mSingleQuestionRootView?.let {
						fillQuestionUI(
							it,
							"${questionIndex + QUESTION_INDEX_OFFSET}.",
							textContent
						)
					}
				}
			}
			3 -> {
				// Only the title step (extra 1) uses black text, and the other guide steps use
				// gray.
				val textColor = when (newStatus.extra) {
					1 -> R.color.colorTextBlack
					else -> R.color.colorTextGray
				}
				tvGuide.setTextColor(ContextCompat.getColor(tvGuide.context, textColor))

				when (newStatus.extra) {
					1 -> {
						tvGuide.isVisible = true
						tvGuide.text = getString(R.string.gz_oqp_guide_title)
						// The title fades in from 0.25 to full alpha over 300 ms, and the other
						// guide steps appear without animation.
						ObjectAnimator.ofFloat(tvGuide, "alpha", 0.25f, 1f)?.apply {
							duration = 300L
						}?.start()
						mAllQuestionRootView?.visibility = View.GONE
						mSingleQuestionRootView?.visibility = View.GONE
					}
					2 -> {
						tvGuide.isVisible = true
						tvGuide.text = getString(R.string.gz_oqp_guide_introduce)
						mAllQuestionRootView?.visibility = View.GONE
						mSingleQuestionRootView?.visibility = View.GONE
					}
					// The lead-in step shows the full question list under the guide text before
					// the reading pause begins.
					3 -> {
						tvGuide.isVisible = true
						tvGuide.text = getString(R.string.gz_oqp_guide_prepare)
						mAllQuestionRootView?.visibility = View.VISIBLE
						mSingleQuestionRootView?.visibility = View.GONE
					}
					4 -> {
						tvGuide.isVisible = false
						mAllQuestionRootView?.visibility = View.VISIBLE
						mSingleQuestionRootView?.visibility = View.GONE
					}
				}
			}
		}
	}

	// The !! calls throw if the remote content, its audioTextPictureQuestion or its parts are
	// null.
	override fun buildQuestion(questionRemote: QuestionBean): OqpQuestionVo =
		OqpQuestionVo(questionRemote.content!!.audioTextPictureQuestion!!, questionRemote.content.parts!!)

	// The answer starts out holding only the question id.
	override fun buildAnswer(questionRemote: QuestionBean): OqpQuestion = OqpQuestion(questionRemote.id)

	override fun umsInitPage(): UmsPage? = UmsPage.PAGE_OPEN_QUESTION_PARTS_GUANG_ZHOU

	companion object {
		private const val TITLE_AUDIO_URI = "asset:///guangzhou/oqp_guide_title.mp3"
		private const val INSTRUCTION_AUDIO_URI = "asset:///guangzhou/oqp_guide_ins.mp3"
		private const val PREPARE_AUDIO_URI = "asset:///guangzhou/oqp_guide_duration_15s.mp3"
		private const val SCORE_DURATION_MS: Long = 8000 // 每题录音时长 毫秒
		private const val QUESTION_INDEX_OFFSET = 7 // 问题展示编号序号偏移
	}
}
