/*
 * Shows every level of one category as a card in a flex container, using the category and current
 * level that start puts into the Intent. A card is dimmed, shows a lock and is disabled when its
 * packages count as locked. The card whose level equals the current level gets a highlighted
 * border, and clicks go to a LevelSelectClickListener for that level. The internal helpers track
 * scroll direction from successive offsets, and an AllLevelScrollListener built with this activity
 * is attached to the scroll view.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_all_level.*

class BoosterAllLevelActivity : BaseActivity() {

    // Holds the last offset passed to setScrollDirections.
    private var lastScrollY = 0
    // Set to 1 after a downward move and -1 after an upward move, and 0 until the first move; an
    // unchanged offset leaves it as it was.
    private var scrollDirection = 0

    private lateinit var category: ShsebpInfoResp.Categories
    private lateinit var currentLevel: String

    // isScrollUp is true only when the offset has not grown and the last real move was upward. For
    // example, lastScrollY 100, direction -1 and scrollY 100 give true.
    internal fun isScrollUp(scrollY: Int) = scrollY <= lastScrollY && scrollDirection == -1
    internal fun isScrollDown(scrollY: Int) = scrollY >= lastScrollY && scrollDirection == 1

    // Records the direction of change, then stores the offset. For example, 100 then 80 sets -1,
    // and a following 80 keeps -1 because equal offsets leave the direction alone.
    internal fun setScrollDirections(scrollY: Int) {
        if (scrollY > lastScrollY) {
            scrollDirection = 1
        }
        if (scrollY < lastScrollY) {
            scrollDirection = -1
        }
        lastScrollY = scrollY
    }

    /**
     * 绑定View事件
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Builds one card per level, in list order; a null levels list leaves the container empty.
        // A level counts as locked when all its packages are locked, when its package list is
        // empty (all returns true for an empty list) or when pkgs is null.
        category.levels?.forEach { t ->
            val lock = t.pkgs?.all { it.locked } ?: true
            // Inflating with attachToRoot false returns the CardView itself, which is then added
            // to the container explicitly.
            val view = LayoutInflater.from(this).inflate(R.layout.item_pkgs_level, flexBox, false) as CardView
            flexBox.addView(view)
            view.findViewById<TextView>(R.id.levelQuestionTitle).apply {
                text = category.title
                if (lock) {
                    setTextColor(Color.parseColor("#717877"))
                } else {
                    setTextColor(Color.parseColor("#0A2623"))
                }
            }
            view.findViewById<SuperTextView>(R.id.levelQuestionType).apply {
                text = t.title
                // Level "A" gets the orange badge, and every other level value gets yellow.
                setSolid(if (t.level == "A") {
                    ContextCompat.getColor(context, R.color.main_orange)
                } else {
                    ContextCompat.getColor(context, R.color.main_yellow)
                })
                this.alpha = if (lock) 0.5f else 1f
            }
            view.findViewById<TextView>(R.id.levelQuestionContent).apply {
                text = category.desc
                if (lock) {
                    setTextColor(Color.parseColor("#717877"))
                } else {
                    setTextColor(Color.parseColor("#0A2623"))
                }
            }
            view.findViewById<AppCompatImageView>(R.id.levelLock).isVisible = lock

            // A disabled card does not perform clicks, so the listener set below fires only for
            // unlocked levels.
            view.isEnabled = !lock
            // Only an exact string match with the level passed in is highlighted; other cards keep
            // the layout's default background.
            if (currentLevel == t.level) {
                view.setBackgroundResource(R.drawable.bg_white_with_stroke_yellow_with_16dp)
            }
            view.setOnClickListener(LevelSelectClickListener(t, this))
        }
        nestedScrollView.setScrollViewListener(AllLevelScrollListener(this))

    }

    // Both lateinit fields are filled here, and initView reads them. Reading them before this runs
    // throws, and the category extra must deserialize as ShsebpInfoResp.Categories, which start
    // supplies.
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        category = intent.getSerializableExtra(EXTRA_CATEGORY) as ShsebpInfoResp.Categories
        currentLevel = intent.getStringExtra(EXTRA_CURRENT_LEVEL)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.setBackgroundTransparent()
        // The right icon opens tips through AllLevelTipClickListener, which is given the toolbar
        // and this activity.
        toolbarLayout.setRightIcon(R.drawable.ic_toolbar_tips, AllLevelTipClickListener(toolbarLayout, this))
        toolbarLayout.setLeftText("")
        toolbarLayout.showNavWhiteIcon()
        // The title is drawn as white left text, which matches the white navigation icon on the
        // transparent toolbar.
        toolbarLayout.setLeftText("全部等级", Color.WHITE)
    }

    override val layoutResId: Int
        get() = R.layout.activity_all_level

    companion object {

        /**
         * These extra keys are shared by start and parseIntent; renaming one side breaks intents
         * built by the other.
         */
        const val EXTRA_CURRENT_LEVEL = "SHSEBP_CURRENT_LEVEL"
        const val EXTRA_CATEGORY = "SHSEBP_CATEGORY"


        /**
         * From an Activity the screen is opened for a result with request code 100; any other
         * context starts it plainly, so no result comes back.
         */
        fun start(context: Context, currentLevel: String, category: ShsebpInfoResp.Categories) {
            val intent = Intent(context, BoosterAllLevelActivity::class.java).apply {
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

}
