/*
 * Shows a chunking practice card and switches its content according to the ChunkingStatus given to
 * show(). show() applies a few common resets and then hands off to one method per status. Each of
 * these methods sets texts, picks visible children through setViewVisible, starts audio on
 * lingoAudioPlayer with a listener that carries the status's finishBlock, and updates the chunk
 * list adapter. initView must run before any status that plays audio or changes the chunk list,
 * because the player and the view model are lateinit. The inner adapter holds the chunk cells and
 * sizes them to fill the screen width. For DOWN it splits a chunk into its children, and for UP it
 * merges them back.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.textview.MultiColorTextView
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.data.server.chunking.SrChunkLevelEnum
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewModel
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.lingoplayer.LingoAudioPlayer
import kotlin.math.roundToLong
import me.jessyan.autosize.utils.ScreenUtils

class SRChunkingLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * Gap in px after a Chunk or Sentence cell, and after a sub cell whose next cell is a Chunk or
     * Sentence; resizeChunkingWidth also subtracts it when sharing out the row width.
     */
    private val chunkingMargin = 10.dpToPx()
    /**
     * Gap in px between consecutive SubChunk or Word cells.
     */
    private val subChunkingMargin = 2.dpToPx()
    /**
     * Set only by initView; any play method called before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var lingoAudioPlayer: LingoAudioPlayer
    /**
     * Read only by the adapter's setDownData, to look up the chunk being split.
     */
    private lateinit var chunkingViewModel: ChunkingViewModel

    /**
     * Kotlin runs property initializers and init blocks top to bottom, so this inflate has to stay
     * above the findViewById properties that follow.
     */
    init {
        // 先加载布局，再查找子view
        LayoutInflater.from(context).inflate(R.layout.view_ra_chunking, this)
    }

    private val tvGuide: TextView = findViewById(R.id.tvGuide)
    private val circleDotView1: View = findViewById(R.id.circleDotView1)
    private val circleDotView2: View = findViewById(R.id.circleDotView2)
    private val circleDotView3: View = findViewById(R.id.circleDotView3)
    private val constraintLayout: ConstraintLayout = findViewById(R.id.constraintLayout)
    /**
     * Besides playing audio, this button is disabled by show() while the status is Recording or
     * ReadAllSentenceRecordingSentence.
     */
    internal val ivAudio: AnimatorImageView = findViewById(R.id.ivAudio)
    private val ivFace: AppCompatImageView = findViewById(R.id.ivFace)
    private val tvSentence: MultiColorTextView = findViewById(R.id.tvSentence)
    private val chunkingRecyclerView: RecyclerView = findViewById(R.id.chunkingRecyclerView)
    /**
     * Tip button that showRepeatTips shows or hides; tapping it reveals tvChunkText.
     */
    internal val stvViewTip: SuperTextView = findViewById(R.id.stvViewTip)
    internal val tvChunkText: AppCompatTextView = findViewById(R.id.tvChunkText)

    /**
     * The list order gives each dot its index for startCircleDotAnimator; index 2, the last one,
     * restarts the whole countdown.
     */
    internal val circleDotList: List<View> = listOf(circleDotView1, circleDotView2, circleDotView3)

    /**
     * Snapshot of constraintLayout's direct children taken once at construction, plus the three
     * dots. setViewVisible can only toggle views held here, so views added to the layout later are
     * never affected.
     */
    private val viewList: List<View> = mutableListOf<View>().apply {
        with(constraintLayout) {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                add(view)
            }
        }
        addAll(circleDotList)
    }.toList()

    /**
     * Assigned in the second init block below, before any status is shown.
     */
    private lateinit var chunkingCellAdapter: ChunkingCellAdapter
    /**
     * Set to true when the tip button is tapped and reset to false by
     * showChunkingResultPlayingAudioMy. While it is true, showRepeatTips keeps showing the chunk
     * text instead of the tip.
     */
    internal var viewTipClicked = false

    /**
     * Has to come after the chunkingRecyclerView initializer, because it sets that view's adapter.
     */
    init {
        initChunkingRecyclerView(context)
    }

    /**
     * Lays the cells out in one horizontal row. Cell widths are not measured from content; they
     * come from resizeChunkingWidth.
     */
    private fun initChunkingRecyclerView(context: Context) {
        chunkingCellAdapter = ChunkingCellAdapter(context)
        chunkingRecyclerView.adapter = chunkingCellAdapter
        chunkingRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * A null path returns before anything plays or any listener is added, so finishBlock is not
     * handed on in that case. Otherwise playback starts first, and then
     * ChunkingAudioFinishListener is registered with this layout and finishBlock.
     */
    internal fun playAudioWithCountDownAnimator(audioFilePath: String? = null, finishBlock: () -> Unit) {
        audioFilePath ?: return
        ivAudio.playAudio(lingoAudioPlayer, audioFilePath)
        lingoAudioPlayer.addListener(
            ChunkingAudioFinishListener(this, finishBlock)
        )
    }

    /**
     * Tapping ivAudio replays the same path. Here the ChunkingAudioDoneListener is added before
     * playback starts, unlike in playAudioWithCountDownAnimator.
     */
    private fun playSingleAudio(originalAudioFilePath: String?, finishBlock: () -> Unit) {
        ivAudio.setOnClickListener { ivAudio.playAudio(lingoAudioPlayer, originalAudioFilePath) }

        lingoAudioPlayer.addListener(
            ChunkingAudioDoneListener(this, finishBlock)
        )
        ivAudio.playAudio(lingoAudioPlayer, originalAudioFilePath)
    }

    /**
     * [SRChunkingLayout] 中view的可见性设置
     * 规则:
     * 0:传入0个,全部不可见
     * 1:传入1个,将其可见,其余不可见
     * 2:传入n个,将包含的可见,其余不可见
     */
    private fun setViewVisible(vararg views: View) {
        // `in` works by equality, which for views means the same instance. A passed view that is
        // not in viewList is ignored, and every listed view not passed is hidden. For example,
        // setViewVisible() with no arguments hides them all.
        viewList.forEach {
            if (it in views) {
                it.isVisible = true
            } else {
                it.isVisible = false
            }
        }
    }

    /**
     * An index outside 0..2 does nothing. The dot fades from its current alpha to 0 over a third
     * of the total duration; for example, 3000 ms gives 1000 ms per dot.
     */
    fun startCircleDotAnimator(index: Int, duration: Long) {
        val circleDot = circleDotList.getOrNull(index) ?: return
        // Starting at the last index restarts the countdown. Each dot's listener is cleared before
        // cancel so the old ChunkAnimatorListener gets no callbacks from the cancel, and then all
        // dots return to full opacity.
        if (index == circleDotList.size - 1) {
            circleDotList.forEach {
                it.animate().setListener(null)
                it.animate().cancel()
                it.alpha = 1f
            }
        }

        // ViewPropertyAnimator is shared per view and keeps its listener, which is why
        // startCircleDotAnimator clears it for a restart. Dividing by 3f before roundToLong gives
        // rounded milliseconds; for example, 1000 / 3f gives 333.
        circleDot.animate().setDuration((duration / 3f).roundToLong())
            .setInterpolator(LinearInterpolator())
            .alpha(0f)
            .setListener(
                ChunkAnimatorListener(this, circleDot, index, duration)
            ).start()
    }

    /**
     * Must be called before show() for any status that plays audio or changes the chunk list.
     */
    fun initView(lingoAudioPlayer: LingoAudioPlayer, chunkingViewModel: ChunkingViewModel) {
        this.lingoAudioPlayer = lingoAudioPlayer
        this.chunkingViewModel = chunkingViewModel
        ivAudio.bindLingoAudioPlayer(lingoAudioPlayer)
    }

    /**
     * The resets before the when apply to every status: the card becomes visible, the background
     * and guide text are set, and ivAudio is enabled again. None then hides the whole card.
     * Recording only disables ivAudio and leaves the children's visibility as it was. A status
     * with no branch gets only these resets.
     */
    fun show(chunkingStatus: ChunkingStatus) {
        isVisible = true
        constraintLayout.setBackgroundResource(R.drawable.shape_round34_white)
        tvGuide.text = chunkingStatus.guideText
        ivAudio.isEnabled = true
        when {
            chunkingStatus is ChunkingStatus.None -> {
                isVisible = false
            }
            chunkingStatus is ChunkingStatus.PrepareSentence -> {
                showPrepareSentence(chunkingStatus)
            }
            chunkingStatus is ChunkingStatus.ReadAllSentencePlayingAudio -> {
                showReadAllSentencePlayingAudio(chunkingStatus)
            }
            chunkingStatus is ChunkingStatus.ReadAllSentencePlayingAudioDotAnimator -> {
                showReadAllSentencePlayingAudioDotAnimator(chunkingStatus)
            }
            chunkingStatus is ChunkingStatus.ReadAllSentenceRecordingSentence -> {
                showReadAllSentenceMarkResultRecordingSentence(chunkingStatus)
            }
            chunkingStatus is ChunkingStatus.ChunkingResultFirst -> {
                showChunkingResultFirst(chunkingStatus)
            }
            chunkingStatus is ChunkingStatus.ChunkingResultPlayingAudioMy -> {
                showChunkingResultPlayingAudioMy(chunkingStatus)
            }
            chunkingStatus is ChunkingStatus.ChunkingResultPlayingAudioOriginal -> {
                showChunkingResultPlayingAudioOriginal(chunkingStatus)
            }
            chunkingStatus is ChunkingStatus.ChunkingResultPlayingAudioNeedChunking -> {
                showChunkingResultPlayingAudioNeedChunking(chunkingStatus)
            }
            chunkingStatus is ChunkingStatus.ChunkingResultPlayingAudioNeedChunkingCombined -> {
                showChunkingResultPlayingAudioNeedChunkingCombined(chunkingStatus)
            }
            chunkingStatus is ChunkingStatus.Recording -> {
                ivAudio.isEnabled = false
            }
        }
    }

    /**
     * Shows the sentence as plain text and starts the dot countdown from the last dot with a 3000
     * ms total, so each dot takes 1000 ms.
     */
    private fun showPrepareSentence(chunkingStatus: ChunkingStatus.PrepareSentence) {
        tvGuide.text = chunkingStatus.guideText
        tvSentence.text = chunkingStatus.sentence
        startCircleDotAnimator(circleDotList.size - 1, 3000)
        setViewVisible(tvGuide, tvSentence, circleDotView1, circleDotView2, circleDotView3)
    }

    /**
     * The sentence is drawn from per-word scores, and ivFace's selected state follows passed().
     * Audio starts immediately, and a ChunkingAudioEndListener carrying the whole status is
     * registered. Tapping ivAudio replays the file without adding another listener.
     */
    private fun showReadAllSentencePlayingAudio(chunkingStatus: ChunkingStatus.ReadAllSentencePlayingAudio) {
        val markWordScoreBean = chunkingStatus.markWordScoreBean
        tvGuide.text = chunkingStatus.guideText
        tvSentence.showText(markWordScoreBean.wordsScore)
        ivFace.isSelected = markWordScoreBean.passed()
        ivAudio.playAudio(lingoAudioPlayer, chunkingStatus.audioFilePath)
        ivAudio.setOnClickListener {
            ivAudio.playAudio(lingoAudioPlayer, chunkingStatus.audioFilePath)
        }
        lingoAudioPlayer.addListener(
            ChunkingAudioEndListener(this, chunkingStatus)
        )
        setViewVisible(tvGuide, tvSentence, ivFace, ivAudio)
    }

    /**
     * Each tap of ivAudio goes through playAudioWithCountDownAnimator again, so it plays and also
     * registers a new finish listener with the same finishBlock.
     */
    private fun showReadAllSentencePlayingAudioDotAnimator(chunkingStatus: ChunkingStatus.ReadAllSentencePlayingAudioDotAnimator) {
        tvSentence.text = chunkingStatus.sentence
        ivAudio.setOnClickListener {
            playAudioWithCountDownAnimator(chunkingStatus.audioFilePath, chunkingStatus.finishBlock)
        }
        playAudioWithCountDownAnimator(chunkingStatus.audioFilePath, chunkingStatus.finishBlock)
        setViewVisible(tvGuide, ivAudio, tvSentence, circleDotView1, circleDotView2, circleDotView3)
    }

    /**
     * show() has just enabled ivAudio, so it is disabled again here while the sentence is being
     * recorded.
     */
    private fun showReadAllSentenceMarkResultRecordingSentence(chunkingStatus: ChunkingStatus.ReadAllSentenceRecordingSentence) {
        ivAudio.isEnabled = false
        tvSentence.text = chunkingStatus.sentence
        setViewVisible(tvGuide, ivAudio, tvSentence)
    }

    /**
     * setNewData also takes a copy of the list and recomputes the cell widths. The indicator goes
     * to the first focused chunk; with no focused chunk it receives null.
     */
    private fun showChunkingResultFirst(chunkingStatus: ChunkingStatus.ChunkingResultFirst) {
        chunkingCellAdapter.setNewData(chunkingStatus.chunkingResultVoList)
        val focusedChunk = chunkingStatus.chunkingResultVoList.find { it.srResponseChunkInfo.isFocused }
        chunkingCellAdapter.updateIndicatorPosition(focusedChunk)
        setViewVisible(ivAudio, chunkingRecyclerView)
    }

    /**
     * The highlight rule depends on the state. UP, END and NEXT dim the focused chunk and light
     * the others. DOWN lights every chunk and splices them in place of their parent. COMBINED and
     * REPEATED light only the focused chunk. Then "my" audio plays, the indicator is cleared, and
     * the repeat tips appear when the current or previous state is REPEATED.
     */
    private fun showChunkingResultPlayingAudioMy(
        chunkingStatus: ChunkingStatus.ChunkingResultPlayingAudioMy
    ) {
        setViewVisible(ivAudio, chunkingRecyclerView)
        // Reset here so that, when the previous state is not REPEATED, showRepeatTips offers the
        // tip button again instead of the revealed text.
        viewTipClicked = false
        when (chunkingStatus.stateEnum) {
            SentenceRepeatBotResp.StateEnum.UP, SentenceRepeatBotResp.StateEnum.END, SentenceRepeatBotResp.StateEnum.NEXT -> {
                chunkingStatus.chunkingResultVoList.forEach {
                    it.srResponseChunkInfo.highlight = !it.srResponseChunkInfo.isFocused
                }
                chunkingCellAdapter.notifyItemChanged(chunkingStatus.chunkingResultVoList)
            }
            SentenceRepeatBotResp.StateEnum.DOWN -> {
                chunkingStatus.chunkingResultVoList.forEach {
                    it.srResponseChunkInfo.highlight = true
                }
                // setDownData does not notify the list itself. The notifyDataSetChanged in
                // updateIndicatorPosition, a few lines below, redraws the spliced cells.
                chunkingCellAdapter.setDownData(chunkingStatus.chunkingResultVoList)
            }
            SentenceRepeatBotResp.StateEnum.COMBINED -> {
                chunkingStatus.chunkingResultVoList.forEach {
                    it.srResponseChunkInfo.highlight = it.srResponseChunkInfo.isFocused
                }
                chunkingCellAdapter.notifyItemChanged(chunkingStatus.chunkingResultVoList)
            }
            SentenceRepeatBotResp.StateEnum.REPEATED -> {
                chunkingStatus.chunkingResultVoList.forEach {
                    it.srResponseChunkInfo.highlight = it.srResponseChunkInfo.isFocused
                }
                chunkingCellAdapter.notifyItemChanged(chunkingStatus.chunkingResultVoList)
            }
        }
        playSingleAudio(chunkingStatus.audioFilePath, chunkingStatus.finishBlock)
        chunkingCellAdapter.updateIndicatorPosition(null)
        if (chunkingStatus.stateEnum == SentenceRepeatBotResp.StateEnum.REPEATED || chunkingStatus.preStateEnum == SentenceRepeatBotResp.StateEnum.REPEATED) {
            showRepeatTips(chunkingStatus.preStateEnum, chunkingStatus.chunkingResultVoList)
        }
    }

    /**
     * Only DOWN plays the chunks one after another from index 0; every other state plays the
     * single file at audioFilePath.
     */
    private fun showChunkingResultPlayingAudioOriginal(chunkingStatus: ChunkingStatus.ChunkingResultPlayingAudioOriginal) {
        when (chunkingStatus.stateEnum) {
            SentenceRepeatBotResp.StateEnum.UP,
            SentenceRepeatBotResp.StateEnum.COMBINED,
            SentenceRepeatBotResp.StateEnum.NEXT,
            SentenceRepeatBotResp.StateEnum.END,
            SentenceRepeatBotResp.StateEnum.REPEATED -> {
                playSingleAudio(chunkingStatus.audioFilePath, chunkingStatus.finishBlock)
            }
            SentenceRepeatBotResp.StateEnum.DOWN -> {
                playAudioList(0, chunkingStatus.chunkingResultVoList, chunkingStatus.finishBlock)
            }
        }
    }

    private fun showRepeatTips(
        preStateEnum: SentenceRepeatBotResp.StateEnum?,
        chunkingResultVoList: List<ChunkingResultVo>
    ) {
        val chunkingText = buildString {
            chunkingResultVoList.filter { it.srResponseChunkInfo.highlight }
                .forEach { chunk ->
                    append(chunk.chunkingBean.text).append(" ")
                }
        }
        tvChunkText.text = chunkingText
        // After a REPEATED state the tip button stays hidden. The chunk text is hidden only when
        // the first unfocused chunk is graded HIGH, and it is shown otherwise, including when
        // there is no unfocused chunk.
        if (preStateEnum == SentenceRepeatBotResp.StateEnum.REPEATED) {
            val unfocusedChunk = chunkingResultVoList.find { !it.srResponseChunkInfo.isFocused }
            if (unfocusedChunk?.srResponseChunkInfo?.gradeEnum == SentenceRepeatBotResp.GradeEnum.HIGH) {
                stvViewTip.isVisible = false
                tvChunkText.isVisible = false
            } else {
                stvViewTip.isVisible = false
                tvChunkText.isVisible = true
            }
        } else {
            // For any other previous state, including the null passed from the NeedChunking
            // screen, the earlier tap decides whether the revealed text or the tip button shows.
            if (viewTipClicked) {
                stvViewTip.isVisible = false
                tvChunkText.isVisible = true
            } else {
                stvViewTip.isVisible = true
                tvChunkText.isVisible = false
            }
        }
        // Each call replaces the listener, so a tap always reveals the text built in the latest
        // call.
        stvViewTip.setOnClickListener {
            viewTipClicked = true

            tvChunkText.isVisible = true
            // fillAfter keeps the view fully opaque after the 500 ms fade-in ends.
            tvChunkText.startAnimation(AlphaAnimation(0f, 1f).apply {
                duration = 500
                fillAfter = true
            })

            tvChunkText.text = chunkingText
            // Alpha is set back to 1 after the view is hidden, so the next time the tip is made
            // visible it does not stay transparent.
            stvViewTip.animate().alpha(0f).setDuration(500L).setInterpolator(LinearInterpolator()).withEndAction {
                stvViewTip.isVisible = false
                stvViewTip.alpha = 1f
            }.start()
        }
    }

    /**
     * The dots stay visible for the countdown. REPEATED, NEXT and DOWN light only the focused
     * chunk, by id; REPEATED also shows the tips with a null previous state. UP merges the focused
     * chunk's children back into it. The focused chunk's own audio is played.
     */
    private fun showChunkingResultPlayingAudioNeedChunking(chunkingStatus: ChunkingStatus.ChunkingResultPlayingAudioNeedChunking) {
        setViewVisible(ivAudio, chunkingRecyclerView, circleDotView1, circleDotView2, circleDotView3)

        when (chunkingStatus.stateEnum) {
            SentenceRepeatBotResp.StateEnum.REPEATED, SentenceRepeatBotResp.StateEnum.NEXT, SentenceRepeatBotResp.StateEnum.DOWN -> {
                chunkingStatus.chunkingResultVoList.find { it.srResponseChunkInfo.isFocused }?.srResponseChunkInfo?.id?.let {
                    chunkingCellAdapter.highlightChunking(it)
                }
                if (chunkingStatus.stateEnum == SentenceRepeatBotResp.StateEnum.REPEATED) {
                    showRepeatTips(null, chunkingStatus.chunkingResultVoList)
                }
            }

            SentenceRepeatBotResp.StateEnum.UP -> {
                chunkingCellAdapter.setUpData(chunkingStatus.chunkingResultVoList)
            }
            else -> {}
        }

        // With no focused chunk, or a null path, this is null, and playAudioWithCountDownAnimator
        // then returns without playing.
        val audioUrl = chunkingStatus.chunkingResultVoList.find {
            it.srResponseChunkInfo.isFocused
        }?.chunkingBean?.audioFilePath

        ivAudio.setOnClickListener {
            playAudioWithCountDownAnimator(audioUrl, chunkingStatus.finishBlock)
        }

        // 播放音频 + 开启动画
        playAudioWithCountDownAnimator(audioUrl, chunkingStatus.finishBlock)
        chunkingCellAdapter.updateIndicatorPosition(chunkingStatus.chunkingResultVoList.find { it.srResponseChunkInfo.isFocused })
    }

    /**
     * Every chunk is lit before playback, and the chunks then play one by one from the first.
     */
    private fun showChunkingResultPlayingAudioNeedChunkingCombined(chunkingStatus: ChunkingStatus.ChunkingResultPlayingAudioNeedChunkingCombined) {
        chunkingStatus.chunkingResultVoList.forEach { it.srResponseChunkInfo.highlight = true }
        chunkingCellAdapter.notifyItemChanged(chunkingStatus.chunkingResultVoList)

        playAudioList(0, chunkingStatus.chunkingResultVoList, chunkingStatus.finishBlock)

        // 显示音频播放按钮和chunking列表
        setViewVisible(ivAudio, chunkingRecyclerView)
    }

    /**
     * An index outside the list returns at once, so an empty list plays nothing. A
     * ChunkingAudioAdvanceListener carrying this index, the list and finishBlock is added before
     * playback. The indicator then moves to the chunk being played.
     */
    fun playAudioList(playingIndex: Int, chunkingResultVoList: List<ChunkingResultVo>, finishBlock: () -> Unit) {
        val chunkResultVo = chunkingResultVoList.getOrNull(playingIndex) ?: return
        lingoAudioPlayer.addListener(
            ChunkingAudioAdvanceListener(this, playingIndex, chunkingResultVoList, finishBlock)
        )
        val audioFilePath = chunkResultVo.chunkingBean.audioFilePath
        // A tap replays only the current chunk, not the rest of the list.
        ivAudio.setOnClickListener {
            // 重新播放当前音频
            ivAudio.playAudio(lingoAudioPlayer, audioFilePath)
        }
        ivAudio.playAudio(lingoAudioPlayer, audioFilePath)
        chunkingCellAdapter.updateIndicatorPosition(chunkResultVo)
    }

    /**
     * Inner, so it can read the layout's margins and chunkingViewModel. Items are changed in
     * place: resizeChunkingWidth writes each item's width and marginEnd, and convert applies them.
     */
    inner class ChunkingCellAdapter(val context: Context) : BaseQuickAdapter<ChunkingResultVo, ChunkingCellAdapter.ViewHolder>(R.layout.item_chunking_cell) {
        /**
         * Holds a copy of the last non-null list passed to setNewData.
         */
        private val firstChunkingResultVoList = mutableListOf<ChunkingResultVo>()

        /**
         * Applies the width and end margin stored on the item, picks the background and icon from
         * the grade, draws highlighted cells at full alpha and others at 0.2, and shows the
         * indicator only on the cell at indicatorPosition.
         */
        override fun convert(helper: ViewHolder, item: ChunkingResultVo?) {
            item ?: return
            helper.itemView.run {
                val layoutParams = layoutParams as RecyclerView.LayoutParams
                layoutParams.width = item.width
                layoutParams.marginEnd = item.marginEnd
                requestLayout()
            }

            helper.ivChunkIcon?.run {
                when (item.srResponseChunkInfo.gradeEnum) {
                    SentenceRepeatBotResp.GradeEnum.HIGH -> {
                        setBackgroundResource(R.drawable.shape_round6_green1)
                        setImageResource(R.drawable.ic_grade_high)
                    }
                    SentenceRepeatBotResp.GradeEnum.MID -> {
                        setBackgroundResource(R.drawable.shape_round6_blue)
                        setImageResource(R.drawable.ic_grade_mid)
                    }
                    SentenceRepeatBotResp.GradeEnum.LOW -> {
                        setBackgroundResource(R.drawable.shape_round6_red)
                        setImageResource(R.drawable.ic_grade_low)
                    }
                    // A null grade leaves the icon's background and image untouched here.
                    null -> {}
                }

                if (item.srResponseChunkInfo.highlight) {
                    alpha = 1f
                } else {
                    alpha = 0.2f
                }
            }

            // A value of -1 matches no position, so no cell shows the indicator.
            if (indicatorPosition == helper.adapterPosition) {
                helper.ivIndicator?.isVisible = true
            } else {
                helper.ivIndicator?.isVisible = false
            }
        }

        /**
         * Starts at 0, so the first cell shows the indicator until updateIndicatorPosition runs.
         */
        private var indicatorPosition = 0

        /**
         * Screen width in px minus the chunk_margin dimension. It is read once, when the adapter
         * is created.
         */
        private val widthTotal = ScreenUtils.getScreenSize(context)[0] - context.resources.getDimensionPixelSize(R.dimen.chunk_margin)

        /**
         * Word items are counted in neither total but take the sub width. For example, with only 4
         * subchunks and widthTotal 1000 px, each gets (1000 - 2 × 3) / 4 = 248.5, stored as 248.
         * toInt drops the fraction, so the row can end a few px short of widthTotal.
         */
        private fun resizeChunkingWidth() {
            val realList = data
            // 大chunking的个数
            val chunkCount = realList.filter { it.srChunkLevelEnum == SrChunkLevelEnum.Chunk || it.srChunkLevelEnum == SrChunkLevelEnum.Sentence }.size
            // 子chunking的个数
            val subChunkCount = realList.filter { it.srChunkLevelEnum == SrChunkLevelEnum.SubChunk }.size

            var chunkingWidth = 0f
            var subChunkingWidth = 0f

            // Only Chunk, Sentence and SubChunk items are counted; Word items take the widths
            // derived from these counts. Example with widthTotal 1000 px, chunkingMargin 10 px,
            // subChunkingMargin 2 px: 3 chunks alone give (1000 - 20) / 3 = 326.67; 2 chunks plus
            // 3 subchunks give chunk (1000 - 20) / 3 = 326.67 and sub (326.67 - 4) / 3 = 107.56.
            when {
                chunkCount == 0 && subChunkCount == 0 -> {
                    // no op
                }
                // n cells in a row have n - 1 gaps between them.
                chunkCount != 0 && subChunkCount == 0 -> {
                    // 只有大chunking
                    chunkingWidth = (widthTotal - chunkingMargin * (chunkCount - 1)).toFloat() / chunkCount
                }
                chunkCount == 0 -> {
                    // 只有子chunking
                    subChunkingWidth = (widthTotal - subChunkingMargin * (subChunkCount - 1)).toFloat() / subChunkCount
                }
                else -> {
                    // 两者都有，先得到一个chunking的宽度（大chunking的个数要多算一个）
                    chunkingWidth = (widthTotal - chunkingMargin * chunkCount).toFloat() / (chunkCount + 1)

                    // 子chunking平分一个大chunking的宽度
                    subChunkingWidth = (chunkingWidth - subChunkingMargin * (subChunkCount - 1)) / subChunkCount
                }
            }

            // This is -1 for an empty list, so no item is taken as the last one.
            val lastIndex = realList.size - 1
            // 重编chunking宽度
            realList.forEachIndexed { index, chunkingResultVo ->
                when (chunkingResultVo.srChunkLevelEnum) {
                    SrChunkLevelEnum.Sentence, SrChunkLevelEnum.Chunk -> {
                        // Sentence按Chunk处理
                        chunkingResultVo.width = chunkingWidth.toInt()
                    }
                    SrChunkLevelEnum.SubChunk, SrChunkLevelEnum.Word -> {
                        chunkingResultVo.width = subChunkingWidth.toInt()
                    }
                }

                // 重编chunking间隔
                if (index == lastIndex) {
                    // 最后一项没有间隔
                    chunkingResultVo.marginEnd = 0
                } else {
                    when (chunkingResultVo.srChunkLevelEnum) {
                        SrChunkLevelEnum.Sentence, SrChunkLevelEnum.Chunk -> {
                            chunkingResultVo.marginEnd = chunkingMargin
                        }
                        SrChunkLevelEnum.SubChunk, SrChunkLevelEnum.Word -> {
                            chunkingResultVo.marginEnd = subChunkingMargin

                            // If there is no next item, the value is null and the check is false.
                            // For example, [Chunk, Sub, Sub, Chunk] gets end margins 10, 2, 10, 0
                            // dp, so a wide gap marks each group boundary.
                            if (realList.getOrNull(index + 1)?.srChunkLevelEnum.let { it == SrChunkLevelEnum.Sentence || it == SrChunkLevelEnum.Chunk }) {
                                // 如果下一项是大Chunking，则本项使用大Chunking的间隔
                                chunkingResultVo.marginEnd = chunkingMargin
                            }
                        }
                    }
                }
            }
        }

        /**
         * Items are matched by srResponseChunkInfo.id, and the matches take on the given focus,
         * grade and highlight. Adapter items that are not in the list keep their values, and
         * listed items with no match are not added. The whole list is redrawn at the end.
         */
        fun notifyItemChanged(chunkingResultVoList: List<ChunkingResultVo>) {
            chunkingResultVoList.forEach {
                data.forEachIndexed { _, chunk ->
                    if (chunk.srResponseChunkInfo.id == it.srResponseChunkInfo.id) {
                        chunk.srResponseChunkInfo.run {
                            isFocused = it.srResponseChunkInfo.isFocused
                            gradeEnum = it.srResponseChunkInfo.gradeEnum
                            highlight = it.srResponseChunkInfo.highlight
                        }
                    }
                }
            }

            notifyDataSetChanged()
        }

        /**
         * 1. 找到需要放松的chunking
         * 2. 找到放松的chunking对应原始的chunking
         * 3. 找到原始chunking在cellRecyclerView中的位置
         * 4. 将原始的chunking移除列表
         * 5. 将放松后的chunking按顺序插入到列表中
         * 6. 重置宽度和间隔
         */
        fun setDownData(chunkingResultVoList: List<ChunkingResultVo>) {
            // Requires at least one focused item in the list, since first throws otherwise. The
            // view model's result for the focused id is matched against each cell's
            // chunkingBean.id, and a null result leaves the list unchanged. For example, [A, B, C]
            // with parent B and new [b1, b2] becomes [A, b1, b2, C].
            if (data.isEmpty()) {
                setNewData(chunkingResultVoList)
            } else {
                val focusedChunkingResultVo = chunkingResultVoList.first { it.srResponseChunkInfo.isFocused }
                val parentRes = chunkingViewModel.findChildChunk(focusedChunkingResultVo.srResponseChunkInfo.id)
                parentRes ?: return
                var removeIndex = 0
                // If several items match, the last match wins.
                data.forEachIndexed { index, chunkingResultVo ->
                    if (chunkingResultVo.chunkingBean.id == parentRes.id) {
                        removeIndex = index
                    }
                }
                data.removeAt(removeIndex)
                var insertIndex = removeIndex
                chunkingResultVoList.forEach {
                    // Tagging each child with the parent id is what lets setUpData find and remove
                    // them later.
                    it.srResponseChunkInfo.parentChunkId = parentRes.id
                    data.add(insertIndex, it)
                    insertIndex++
                }
                resizeChunkingWidth()
            }
        }

        /**
         * 移除parentChunkId为当前focus chunking的子chunking，并将该chunking插回原位置
         */
        fun setUpData(chunkingResultVoList: List<ChunkingResultVo>) {
            // The focused chunk's id is used as the parent id. All cells tagged with it are
            // removed, and the focused chunk goes back at the first child's position. For example,
            // [A, b1, b2, C] with focused B becomes [A, B, C]. If no children are found, nothing
            // is inserted.
            if (data.isEmpty()) {
                setNewData(chunkingResultVoList)
            } else {
                val focusedChunkingResultVo = chunkingResultVoList.firstOrNull {
                    it.srResponseChunkInfo.isFocused
                } ?: return

                focusedChunkingResultVo.srResponseChunkInfo.highlight = true
                val parentChunkId = focusedChunkingResultVo.srResponseChunkInfo.id

                var replaceIndex = -1
                // return@loop leaves the forEachIndexed at the first match, so replaceIndex is the
                // position of the first child.
                run loop@{
                    data.forEachIndexed { index, chunkingResultVo ->
                        if (chunkingResultVo.srResponseChunkInfo.parentChunkId == parentChunkId) {
                            replaceIndex = index
                            return@loop
                        }
                    }
                }

                val iterator = data.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.srResponseChunkInfo.parentChunkId == parentChunkId) {
                        // The index is read before removal, so it is the position the item had
                        // when it was removed.
                        val removeIndex = data.indexOf(next)
                        iterator.remove()
                        notifyItemRemoved(removeIndex)
                    }
                }

                if (replaceIndex >= 0) {
                    data.add(replaceIndex, focusedChunkingResultVo)
                }

                resizeChunkingWidth()
                notifyDataSetChanged()
            }
        }

        /**
         * indicatorPosition becomes -1 when no item's id equals the given id. That hides every
         * indicator, so passing null clears it unless some item's id is itself null.
         */
        fun updateIndicatorPosition(chunkingResultVo: ChunkingResultVo?) {
            val chunkId = chunkingResultVo?.srResponseChunkInfo?.id
            indicatorPosition = data.indexOfFirst {
                it.srResponseChunkInfo.id == chunkId
            }
            notifyDataSetChanged()
        }

        /**
         * The copy is taken only for a non-null list. resizeChunkingWidth runs after
         * super.setNewData so that it measures the new data.
         */
        override fun setNewData(chunkingResultVoList: List<ChunkingResultVo>?) {
            chunkingResultVoList?.let {
                firstChunkingResultVoList.clear()
                firstChunkingResultVoList.addAll(it)
            }

            super.setNewData(chunkingResultVoList)
            resizeChunkingWidth()
        }

        /**
         * Only items whose id equals chunkId are lit, and all others are dimmed.
         */
        fun highlightChunking(chunkId: String) {
            data.forEach { it.srResponseChunkInfo.highlight = it.srResponseChunkInfo.id == chunkId }
            notifyDataSetChanged()
        }

        /**
         * Both views are nullable, and convert reaches them with safe calls, so an item layout
         * without them is skipped rather than failing.
         */
        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val ivChunkIcon: AppCompatImageView? = itemView.findViewById(R.id.ivChunkIcon)
            val ivIndicator: AppCompatImageView? = itemView.findViewById(R.id.ivIndicator)
        }
    }
}
