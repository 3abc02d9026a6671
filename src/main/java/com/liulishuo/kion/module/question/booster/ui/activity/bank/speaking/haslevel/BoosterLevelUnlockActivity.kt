/*
 * Shows a screen announcing an unlocked level, built from a level code and a display name passed
 * as intent extras. `launch` packs both extras. `parseIntent` reads them back into `lateinit`
 * fields, so it has to run before `initView` reads `name`. `initView` then shows the name and
 * hands the activity to `LevelUnlockClickListener` for the button's click.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import kotlinx.android.synthetic.main.activity_booster_level_unlock.*

class BoosterLevelUnlockActivity : BaseActivity() {

  companion object {
    const val EXTRA_LEVEL = "SHSEBP_LEVEL"
    const val EXTRA_NAME = "SHSEBP_NAME"
    /**
     * Uses `startActivityForResult` with request code 100 only when the context is an `Activity`,
     * because a plain `Context` cannot receive a result.
     */
    fun launch(context: Context, level: String, name: String) {
      val intent = Intent(context, BoosterLevelUnlockActivity::class.java).apply {
        putExtra(EXTRA_LEVEL, level)
        putExtra(EXTRA_NAME, name)
      }
      if (context is Activity) {
        context.startActivityForResult(intent, 100)
      } else {
        context.startActivity(intent)
      }
    }
  }

  internal lateinit var level: String
  private lateinit var name: String

  override val layoutResId: Int
    get() = R.layout.activity_booster_level_unlock

  override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    // The `!!` throws `NullPointerException` if an extra is missing, so callers must start this
    // screen through `launch`.
    level = intent.getStringExtra(EXTRA_LEVEL)!!
    name = intent.getStringExtra(EXTRA_NAME)!!
  }

  override fun initToolbar(toolbarLayout: ToolbarLayout) {
  }

  @SuppressLint("SetTextI18n")
  override fun initView(savedInstanceState: Bundle?) {
    toNextPkgTip.text = name

    // The listener receives the activity itself, which gives it access to `level` and the
    // activity's other members.
    toNextPkgBtn.setOnClickListener(LevelUnlockClickListener(this))
  }
}
