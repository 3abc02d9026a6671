/*
 * Debug screen that drives one WaveformView by hand: slider moves change its amplitude, and a
 * button returns it to idle.
 */
package com.liulishuo.kion.module.test.other.child

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.SeekBar
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.customview.WaveformView

/**
 * Debug screen for WaveformView: the slider sets the amplitude, the button returns it to idle.
 */
class TestWaveformViewActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestWaveformViewActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_waveform_view

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle("Waveform")
        toolbarLayout.showNavIcon()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val waveformView = findViewById<WaveformView>(R.id.waveformView)
        findViewById<SeekBar>(R.id.seekBarAmplitude).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The slider's integer progress becomes the amplitude as is, so the amplitude
                // range is the slider's range. fromUser is ignored, so progress set from code also
                // moves the waveform.
                waveformView.setAmplitude(progress.toDouble())
            }

            // Only progress changes matter, so touch start and stop are left empty.
            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // setIdle leaves the slider where it is, so the next slider move sets an amplitude again.
        findViewById<Button>(R.id.btnIdle).setOnClickListener { waveformView.setIdle() }
    }
}
