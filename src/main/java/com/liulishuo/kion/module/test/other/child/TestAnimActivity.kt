/*
 * Demo screen for animation helpers and for the two display modes of a reading-result layout. Two
 * buttons run a shake and a text-colour change, and a third toggles the result layout. The
 * `switched` flag records which mode is showing, so the layout's first `show` in `initView` and
 * that flag's starting value must agree for the toggle to alternate. From the start, the first tap
 * shows BOTH and the second returns to OriginOrRefAnswer.
 */
package com.liulishuo.kion.module.test.other.child

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.click
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.question.answer.ReadingResultMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ResultShowMode
import com.liulishuo.kion.util.shakeAnim
import com.liulishuo.kion.util.textColorChangeAnim
import com.liulishuo.kion.R

class TestAnimActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestAnimActivity::class.java))
        }
    }

    /**
     * False while the layout shows OriginOrRefAnswer (set in initView), true while it shows BOTH;
     * flipped once per toggle tap.
     */
    private var switched: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<AppCompatButton>(R.id.btnShake).click {
            it.shakeAnim {}
        }
        // The start colour is read from the edit text on every tap, not cached. The target is a
        // Long literal above Int.MAX_VALUE, so `toInt()` is needed to pass it as the Int colour
        // argument.
        findViewById<AppCompatButton>(R.id.btnColorChange).click {
            findViewById<AppCompatEditText>(R.id.editText).textColorChangeAnim(
                findViewById<AppCompatEditText>(R.id.editText).currentTextColor,
                0xFFF34127.toInt()
            )
        }
        // This initial mode must match `switched` being false; otherwise the first toggle tap
        // would show the mode already on screen.
        findViewById<ReadingResultMultiStatusLayout>(R.id.readingResultMultiStatusLayout).show(
            ReadingResultStatus.Result2(showMode = ResultShowMode.OriginOrRefAnswer)
        )
        findViewById<AppCompatButton>(R.id.btnSwitch).clickWithTrigger {
            // With `switched` false, the tap shows BOTH; with it true, the tap shows
            // OriginOrRefAnswer.
            if(switched){
                findViewById<ReadingResultMultiStatusLayout>(R.id.readingResultMultiStatusLayout).show(
                    ReadingResultStatus.Result2(showMode = ResultShowMode.OriginOrRefAnswer)
                )
            }else{
                findViewById<ReadingResultMultiStatusLayout>(R.id.readingResultMultiStatusLayout).show(
                    ReadingResultStatus.Result2(showMode = ResultShowMode.BOTH)
                )
            }
            // The flip comes after `show`, so the branch above always tests the mode currently
            // displayed.
            switched = !switched
        }
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("动画")
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_anim
}
