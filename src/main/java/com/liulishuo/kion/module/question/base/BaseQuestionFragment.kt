package com.liulishuo.kion.module.question.base

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.liulishuo.kion.R
import com.liulishuo.kion.base.BaseApplication
import com.liulishuo.kion.common.timemachine.TimeMachine
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.module.question.base.vo.IAnswerVo
import com.liulishuo.kion.module.question.base.vo.IQuestionVo
import com.liulishuo.lingoplayer.LingoAudioPlayer

abstract class BaseQuestionFragment<Q : IQuestionVo, A : IAnswerVo> : BaseFragment() {
    private val anchorList = mutableListOf<IAnchor>()

    protected val lingoAudioPlayer by lazy { LingoAudioPlayer(BaseApplication.application) }

    protected val timeMachine by lazy {
        TimeMachine(this.lifecycle).apply {
            // Stop any playing audio when the time machine fires
            addTimeListener { _: TimeVo ->
                if (lingoAudioPlayer.isPlaying) {
                    lingoAudioPlayer.stop()
                }
            }
        }
    }

    /**
     * The root container is prepared before the unique view is added into it.
     */
    override fun initStartView(view: View?) {
        initRootContainer()
        initUniqueView()
    }

    override fun flow(view: View?) {
        // Answering starts before practice.
        super.flow(view)
        startAnswer()
        startPractice()
    }

    override fun getLayoutResId(): Int = R.layout.base_question_fragment

    protected open fun initUniqueView() {
        // Without an area view, the subclass layout is inflated straight into the root container.
        // The default id of -1 is not a layout, so subclasses must override either
        // getUniqueLayoutId or getAreaView.
        if (getAreaView() == null) {
            View.inflate(requireContext(), getUniqueLayoutId(), getRootContainer())
        } else {
            val areaViewLocate = find<View>(R.id.area_view)

            // ConstraintSet links views by id, so the wrapper gets a generated one before any
            // constraints are set.
            val layout = ConstraintLayout(requireContext()).apply {
                id = View.generateViewId()

                addView(getAreaView(), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            }

            getRootContainer()
                    ?.run {
                        addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                        ConstraintSet().apply {
                            // Cloning first keeps the constraints of the root's existing children.
                            // applyTo then changes only what is connected here.
                            clone(this@run)

                            // Pinning all four edges to the R.id.area_view placeholder makes the
                            // wrapper take the placeholder's bounds.
                            connect(layout.id, ConstraintSet.START, areaViewLocate.id, ConstraintSet.START)
                            connect(layout.id, ConstraintSet.TOP, areaViewLocate.id, ConstraintSet.TOP)
                            connect(layout.id, ConstraintSet.END, areaViewLocate.id, ConstraintSet.END)
                            connect(layout.id, ConstraintSet.BOTTOM, areaViewLocate.id, ConstraintSet.BOTTOM)

                            // getAreaView() is called again here, so an override must return the
                            // same instance every time.
                            constrainWidth(getAreaView()?.id ?: -1, ConstraintSet.MATCH_CONSTRAINT)
                            constrainHeight(getAreaView()?.id ?: -1, ConstraintSet.MATCH_CONSTRAINT)

                            connect(getAreaView()?.id ?: -1, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                            connect(getAreaView()?.id ?: -1, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                            connect(getAreaView()?.id ?: -1, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                            connect(getAreaView()?.id ?: -1, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                        }.applyTo(this)
                    }
        }
    }

    protected open fun getUniqueLayoutId(): Int = -1

    protected open fun getAreaView(): View? = null

    protected open fun getRootContainer(): ConstraintLayout? = find(R.id.root_container)

    protected open fun startAnswer() {

    }

    protected open fun startPractice() {

    }

    protected open fun initRootContainer() {

    }

    open fun onLearningReportLoaded(report: Report) {

    }

    override fun onAnswerVoCollected(answerVo: A) {
        super.onAnswerVoCollected(answerVo)
    }

    override fun getNecessaryAudioList(): NecessaryAudioListData? {
        return super.getNecessaryAudioList()
    }

    /**
     * Anchors are appended without clearing, so a second call adds another six.
     */
    override fun setUpAnchors() {
        anchorList.apply {
            add(Anchor().initPage(true).playingCompleteForwarder3 { learningReportAction() })
            add(Anchor().playingCompleteForwarder2 { practiceAction() })
            add(Anchor().initExcellentAnswer(true, {}, {}).playingCompleteForwarder { answerAction() })
            add(Anchor().initGoodAnswer(true, {}, {}).playingCompleteForwarder { answerAction() })
            add(Anchor().initNormalAnswer(true).playingCompleteForwarder { answerAction() })
            add(Anchor().initWrongAnswer(true, {}, {}).playingCompleteForwarder { answerAction() })
        }
    }

    protected open fun answerAction() {

    }

    protected open fun practiceAction() {

    }

    protected open fun learningReportAction() {

    }

    /**
     * This returns the backing list itself, so changes by callers alter this fragment's anchors.
     */
    open fun getAnchorList(): MutableList<IAnchor> = anchorList
}
