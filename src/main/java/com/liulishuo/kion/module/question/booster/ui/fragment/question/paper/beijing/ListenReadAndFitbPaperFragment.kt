/*
 * Runs one timed listen-and-fill-in-the-blanks question. It shows a zoomable stem picture and a
 * stem layout that is filled after a posted TextHoleInflater runs, then steps through eight states
 * in a fixed order. Guide states play an asset audio, show a tip timed to that audio's length, and
 * advance when playback finishes. The reading and answering states are countdowns that advance
 * when their timers end. The last state saves the text of every blank in editTexts, in list order,
 * and then submits.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.liulishuo.kion.R
import com.liulishuo.kion.customview.MaterialHintEditText
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.WordHoleAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_read_and_fitb.vo.ListenAndFITBQuestionVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_read_and_fitb.vo.ListenAndFitbAnswerChecker
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment

import io.realm.RealmList

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_bj_booster_paper_listen_read_and_fitb.*

class ListenReadAndFitbPaperFragment : BaseRecordAnswerFragment<ListenAndFITBQuestionVo, ListenAndFitbAnswerChecker>() {

    // Blanks placed in the stem; their text is saved as the answer
    internal val editTexts: MutableList<EditText> = ArrayList()

    // Inflates a blank with no parent, so it gets its layout params from whatever view it is added
    // to. The given text becomes the floating hint, not the content. The blank is not added to
    // editTexts here.
    internal fun newFitbEditText(text: String): EditText {
        val editText = LayoutInflater.from(context).inflate(R.layout.layout_fitb_material_et, null) as MaterialHintEditText
        editText.materialHint = text
        editText.setAutoResingEnable(true)
        return editText
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_bj_booster_paper_listen_read_and_fitb

    override fun initView(rootView: Bundle?) {
        super.initView(rootView)

        // The same URL is passed as both arguments of showImageView.
        val pictureUrl = getPicturePath(questionVo.pictureId)
        mScaleImageStem.autoHideKeyboard = true
        mScaleImageStem.showImageView(pictureUrl, pictureUrl)

        // Uses a safe call, so nothing happens if the scroll view is missing from the layout.
        mScrollView?.fullScroll(View.FOCUS_UP)

        // Clears the stem views before posting the inflater, so a second initView does not leave
        // stale blanks next to the new ones.
        mStemRootLL.removeAllViews()
        mStemRootLL.post(TextHoleInflater(this))
    }

    // clearStatus runs first so a repeated call does not append states twice. The order of the
    // buildBlockStatus calls is the order in which nextStatus walks the states.
    override fun initTimeStatus() {
        timeMachine
            .clearStatus()
            .buildBlockStatus("题目") {
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextBlack))
                mGuideTv.text = getString(R.string.bj_lr_fitb_guide_title)
                mGuideTv.visibility = View.VISIBLE
                // The stem stays hidden during the title and intro states and first appears in the
                // first guide state.
                mScaleImageStem.visibility = View.INVISIBLE
                mStemRootLL.visibility = View.INVISIBLE

                // onFinishBlock is empty because the audio callback advances the state. The tip
                // lasts as long as the audio, so both end together.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = getAudioDuration("asset:///beijing/listen_and_fitb_title.mp3"),
                        tips = it.statusMsg,
                        onFinishBlock = {}
                    )
                )

                playAudio(Uri.parse("asset:///beijing/listen_and_fitb_title.mp3")) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("题目说明") {
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextGray))
                mGuideTv.text = getString(R.string.bj_lr_fitb_guide_introduce)
                mGuideTv.visibility = View.VISIBLE
                mScaleImageStem.visibility = View.INVISIBLE
                mStemRootLL.visibility = View.INVISIBLE

                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = getAudioDuration("asset:///beijing/listen_and_fitb_intro.mp3"),
                        tips = it.statusMsg,
                        onFinishBlock = {}
                    )
                )

                playAudio(Uri.parse("asset:///beijing/listen_and_fitb_intro.mp3")) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("引导语") {
                // No color is set here, so the text keeps the gray set by the previous state when
                // the states run in order.
                mGuideTv.text = getString(R.string.bj_lr_fitb_guide_tip_1)
                mGuideTv.visibility = View.VISIBLE
                mScaleImageStem.visibility = View.VISIBLE
                mStemRootLL.visibility = View.VISIBLE

                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = getAudioDuration("asset:///beijing/listen_and_fitb_guide_overview.mp3"),
                        tips = it.statusMsg,
                        onFinishBlock = {}
                    )
                )

                playAudio(Uri.parse("asset:///beijing/listen_and_fitb_guide_overview.mp3")) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("阅题准备") {
                // A pure countdown of algorithmTimeout (60 000 ms). It plays no audio and changes
                // no views, so the previous state's layout stays on screen.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = algorithmTimeout,
                        tips = it.statusMsg,
                        onFinishBlock = {
                            timeMachine.nextStatus()
                        }
                    )
                )
            }
            .buildBlockStatus("播放原声") {
                // The guide text is removed, not just made invisible, so the stem can take its
                // space while the recording plays.
                mGuideTv.visibility = View.GONE
                mScaleImageStem.visibility = View.VISIBLE
                mStemRootLL.visibility = View.VISIBLE

                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = getAudioDurationById(questionVo.audioId),
                        tips = it.statusMsg,
                        onFinishBlock = {}
                    )
                )

                // This state is timed by getAudioDurationById and advanced by the end of playback,
                // like the asset-based states.
                playAudio(Uri.parse(getAudioUriString(questionVo.audioId))) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("引导语") {
                mGuideTv.text = getString(R.string.bj_lr_fitb_guide_tip_2)
                mGuideTv.visibility = View.VISIBLE
                mScaleImageStem.visibility = View.VISIBLE
                mStemRootLL.visibility = View.VISIBLE

                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = getAudioDuration("asset:///beijing/listen_and_fitb_guide_input.mp3"),
                        tips = it.statusMsg,
                        onFinishBlock = {}
                    )
                )

                playAudio(Uri.parse("asset:///beijing/listen_and_fitb_guide_input.mp3")) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("答题") {
                mGuideTv.visibility = View.GONE
                mScaleImageStem.visibility = View.VISIBLE
                mStemRootLL.visibility = View.VISIBLE

                // The answering window is scoreTimeout (90 000 ms). Only the timer's finish leads
                // to the end state.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = scoreTimeout,
                        tips = it.statusMsg,
                        onFinishBlock = {
                            timeMachine.nextStatus()
                        }
                    )
                )
            }
            .buildBlockStatus(getString(R.string.status_end)) {
                // The answer is stored under the question id. submitAnswers is called afterwards,
                // so the saved part is there when submission starts.
                saveAnswer(questionVo.questionId,
                    PartAnswerRealm().apply {
                        // Only the first part is used. With no parts, partId falls back to an
                        // empty string.
                        this.partId = questionVo.parts.getOrNull(0)?.id ?: ""
                        this.wordHoleAnswer = WordHoleAnswerRealm().apply {
                            this.words = RealmList<String>().apply {
                                // Each blank gives one word, trimmed of surrounding spaces, in
                                // editTexts order. An untouched blank gives an empty entry, so the
                                // word count always equals the blank count. For example, blanks
                                // reading " cat " and "" give ["cat", ""].
                                addAll(editTexts.map { it.text.toString().trim() })
                            }
                        }
                    })
                submitAnswers()
            }
    }

    // When content is null, or has no audioTextPictureQuestion, both ids fall back to empty
    // strings and parts falls back to an empty list.
    override fun buildQuestion(questionRemote: QuestionBean): ListenAndFITBQuestionVo {
        val remote = questionRemote.content
        return ListenAndFITBQuestionVo(
            questionId = questionRemote.id,
            pictureId = remote?.audioTextPictureQuestion?.pictureId ?: "",
            audioId = remote?.audioTextPictureQuestion?.audioId ?: "",
            parts = remote?.parts ?: emptyList()
        )
    }

    // The checker is built without any data from the question.
    override fun buildAnswer(questionRemote: QuestionBean): ListenAndFitbAnswerChecker {
        return ListenAndFitbAnswerChecker()
    }

    // 90 * 1000L is evaluated as Long, giving 90 000 ms.
    override val scoreTimeout: Long = 90 * 1000L

    override val algorithmTimeout: Long = 60 * 1000L

    // Only delegates to the base class and adds no cleanup of its own.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
