/*
 * Lists the levels of one booster category, highlighting the user's current level and marking
 * levels that have no unlocked package. `launch` passes the current level code and a serialized
 * `Categories`, and `parseIntent` restores them. `initToolbar` adds a right icon whose click goes
 * to `TipDialogClickListener`. `initView` attaches scroll listeners and fills the list with
 * `category.levels`. `SwitchLevelAdapter.convert` works out each row's lock state and styling from
 * that category and `currentLevel`, then hands row clicks to `SwitchLevelClickListener2`.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.base.view.dpToPxFloat
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp.Categories
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp.Categories.Levels
import com.liulishuo.kion.util.recyclerview.decoration.LinearSpacingItemDecoration
import kotlinx.android.synthetic.main.activity_booster_switch_level.*

class BoosterSwitchLevelActivity : BaseActivity() {

  companion object {
    const val EXTRA_CURRENT_LEVEL = "SHSEBP_CURRENT_LEVEL"
    const val EXTRA_CATEGORY = "SHSEBP_CATEGORY"
    /**
     * `Categories` goes through `putExtra` as a `Serializable`, matching the
     * `getSerializableExtra` read in `parseIntent`. Request code 100 applies only when the context
     * is an `Activity`.
     */
    fun launch(context: Context, currentLevel: String, category: Categories) {
      val intent = Intent(context, BoosterSwitchLevelActivity::class.java).apply {
        putExtra(EXTRA_CURRENT_LEVEL, currentLevel)
        putExtra(EXTRA_CATEGORY, category)
      }
      if (context is Activity) {
        context.startActivityForResult(intent, 100)
      } else {
        context.startActivity(intent)
      }
    }
  }

  private lateinit var currentLevel: String
  private lateinit var category: Categories

  override val layoutResId: Int
    get() = R.layout.activity_booster_switch_level

  override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    // A missing category extra makes this cast throw, since null cannot be cast to non-null
    // `Categories`.
    category = intent.getSerializableExtra(EXTRA_CATEGORY) as Categories
    currentLevel = intent.getStringExtra(EXTRA_CURRENT_LEVEL)!!
  }

  override fun initToolbar(toolbarLayout: ToolbarLayout) {
    toolbarLayout.apply {
      setCustomBackground(Color.TRANSPARENT)
      // Inside `apply`, `this` is the toolbar layout, so the listener receives both the toolbar
      // and the activity.
      setRightIcon(
          R.drawable.ic_toolbar_all_level,
          TipDialogClickListener(
              this, this@BoosterSwitchLevelActivity
          )
      )
      showNavIcon()
    }
  }

  override fun initView(savedInstanceState: Bundle?) {

    nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(ScrollToTopListener(this))

    // 125 dp converted to pixels; on a density-2 screen this is 250f. `ScrollColorListener` uses
    // it as its scroll threshold.
    val threshold = 125f.dpToPxFloat()
    nestedScrollView.setOnScrollChangeListener(ScrollColorListener(this, threshold))

    recyclerView.setHasFixedSize(true)
    recyclerView.layoutManager = LinearLayoutManager(this)
    // Orientation 1 is vertical. This gives 16 dp gaps between rows and none before the first or
    // after the last row.
    recyclerView.addItemDecoration(LinearSpacingItemDecoration.newBuilder().withOrientation(1)
        .withIncludeEdge(false).withSpacing(16.dpToPx()).build())
    val adapter = SwitchLevelAdapter()
    recyclerView.adapter = adapter
    adapter.setNewData(category.levels)
  }

  inner class SwitchLevelAdapter : BaseQuickAdapter<Levels, SwitchLevelAdapter.ViewHolder>(
      R.layout.item_pkgs_level_v2
  ) {

    /**
     * Lets listeners that hold only the adapter reach the enclosing activity.
     */
    internal val activity: BoosterSwitchLevelActivity
      get() = this@BoosterSwitchLevelActivity

    override fun convert(helper: ViewHolder, item: Levels?) {
      if (item == null) {
        return
      }
      // a level stays locked unless at least one of its packages is unlocked
      var lock = true
      // A null or empty `pkgs` leaves the level locked. Packages with locked flags [true, false]
      // unlock it.
      item.pkgs?.forEach {
        if (!it.locked) {
          lock = false
        }
      }
      helper.apply {
        levelQuestionTitle.text = category.title
        levelQuestionType.apply {
          text = item.title
          // Level "A" gets an orange badge, and every other level gets a yellow one.
          setSolid(if (item.level == "A") {
            ContextCompat.getColor(context, R.color.main_orange)
          } else {
            ContextCompat.getColor(context, R.color.main_yellow)
          })
        }
        levelQuestionContent.text = category.desc
        levelLock.visibility = if (lock) View.VISIBLE else View.GONE
        // Only the row whose level equals `currentLevel` gets the green-stroked background. Other
        // rows are reset explicitly because recycled views keep their old background.
        if (currentLevel == item.level) {
          itemView.setBackgroundResource(R.drawable.bg_white_with_stroke_green_with_16dp)
        } else {
          itemView.setBackgroundResource(R.drawable.bg_white_with_16dp)
        }
        // Locked rows are disabled, yet the click listener is still set and receives the `lock`
        // flag along with the level.
        itemView.isEnabled = !lock
        itemView.setOnClickListener(SwitchLevelClickListener2(this@SwitchLevelAdapter, lock, item))
      }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
      val levelQuestionTitle: TextView = itemView.findViewById(R.id.levelQuestionTitle)
      val levelQuestionType: SuperTextView = itemView.findViewById(R.id.levelQuestionType)
      val levelQuestionContent: TextView = itemView.findViewById(R.id.levelQuestionContent)
      val levelLock: AppCompatImageView = itemView.findViewById(R.id.levelLock)
    }
  }
}
