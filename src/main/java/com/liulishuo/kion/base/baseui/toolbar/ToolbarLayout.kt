/*
 * Wraps an inflated app bar holding a toolbar with left, centre and right text and icon slots,
 * configured mostly through chained setters that return this layout. The child views are looked up
 * once in init and kept in fields that every setter reuses. The built-in left navigation handlers
 * forward clicks to the ToolbarCallback stored by setup; until setup runs, those clicks do
 * nothing. Status-bar and keyboard handling go through an optional ImmersionBar kept from setup,
 * and the methods that touch it do nothing while it is null.
 */
package com.liulishuo.kion.base.baseui.toolbar

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.liulishuo.kion.base.R
import com.liulishuo.kion.base.misc.TouchAreaUtils

class ToolbarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Built-in click handlers read this at click time through a safe call, so a null value makes
     * the click a no-op, and a later setup still reaches listeners already attached.
     */
    internal var iToolbar: ToolbarCallback? = null
    private val appBarLayout: AppBarLayout
    private val toolbar: Toolbar
    private val tvLeft: AppCompatTextView
    private val ivLeft: AppCompatImageView
    private val tvCenter: AppCompatTextView
    private val tvRight: AppCompatTextView
    private val ivRight: AppCompatImageView
    /**
     * Only written here, through setCenterTitleChangeByWeb or directly; no method in this class
     * reads it.
     */
    var centerTitleChangeByWeb = true//标题是否随web变化而变化
    /**
     * Read each time a left nav icon is shown, so setExpandClickArea must run before showNavIcon,
     * showNavWhiteIcon or showLeftIconWithClick to affect them.
     */
    private var expandClickArea = true //扩大left Icon点击区域
    /**
     * Null until setup runs, and it may stay null after the second setup overload; every use goes
     * through a safe call.
     */
    private var immersionBar: ImmersionBar? = null

    init {
        // Inflating with this as root attaches the layout's views directly under this FrameLayout,
        // so the lookups below search that tree.
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_toolbar_layout, this)

        appBarLayout = view.findViewById(R.id.app_bar_layout)
        toolbar = view.findViewById(R.id.toolbar)

        tvLeft = view.findViewById(R.id.tv_nav_left)
        ivLeft = view.findViewById(R.id.iv_nav_left)

        tvCenter = view.findViewById(R.id.tv_nav_center)

        tvRight = view.findViewById(R.id.tv_nav_right)
        ivRight = view.findViewById(R.id.iv_nav_right)
    }

    fun onDestroy() {

    }

    fun setup(fragmentActivity: FragmentActivity, iToolbar: ToolbarCallback) {
        this.iToolbar = iToolbar
        // The first init applies the default configuration; the run block then registers toolbar
        // as the title bar, asks for dark status-bar font and calls init again so those settings
        // apply.
        this.immersionBar = ImmersionBar.with(fragmentActivity)
        immersionBar?.init()
        immersionBar?.run {
            titleBar(toolbar).statusBarDarkFont(true, 0.2F).init()
        }
    }

    fun setup(iToolbar: ToolbarCallback, immersionBar: ImmersionBar?) {
        // Keeps the caller's ImmersionBar without calling init, so its configuration is left to
        // the caller; a null here turns resetImmersionBar and keyboardEnable into no-ops.
        this.iToolbar = iToolbar
        this.immersionBar = immersionBar
    }

    //<editor-fold desc="沉浸式状态栏">
    private fun updateImmersionBar(enable: Boolean = true, keyboardMode: Int) {
        immersionBar?.run {
            // Calling init after keyboardEnable is what applies the new keyboard setting.
            keyboardEnable(enable, keyboardMode)
            init()
        }
    }

    /**
     * 开启键盘适配（软键盘模式 21）
     */
    fun resetImmersionBar() {
        updateImmersionBar(true, 21)
    }


    /**
     * 设置 Toolbar 背景透明
     */
    fun setBackgroundTransparent(): ToolbarLayout = setCustomBackground(Color.TRANSPARENT)


    //</editor-fold>

    fun setCustomBackground(@ColorInt color: Int): ToolbarLayout {
        val colorDrawable = ColorDrawable(color)
        // The same drawable goes on the toolbar and the app bar, and the color on this container
        // too, so no layer shows a different color; for example, Color.TRANSPARENT makes all three
        // see-through.
        toolbar.setBackground(colorDrawable)
        appBarLayout.background = colorDrawable
        this.setBackgroundColor(color)
        return this
    }

    /**
     * toolbar 操作按钮 设置
     */
    fun setLeftText(
        leftText: String, @ColorRes color: Int = 0, listener: OnClickListener? = null
    ): ToolbarLayout {
        // An empty string hides the view, but the color and listener are still applied; color 0
        // keeps the current text color, and a null listener keeps any existing handler.
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.text = leftText
            tvLeft.visibility = View.VISIBLE
        } else {
            tvLeft.visibility = View.GONE
        }
        if (color != 0) tvLeft.setTextColor(ContextCompat.getColor(tvLeft.context, color))
        if (listener != null) tvLeft.setOnClickListener(listener)
        return this
    }

    fun leftText(
        leftText: String, @DrawableRes leftDrawable: Int
    ): ToolbarLayout {
        // Unlike setLeftText, an empty string leaves the view untouched; the click always goes to
        // iToolbar, and leftDrawable is drawn at its intrinsic size on the left side.
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.text = leftText
            tvLeft.visibility = View.VISIBLE
            tvLeft.setOnClickListener { iToolbar?.onNavigationClick() }
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0)
        }
        return this
    }

    /**
     * Generates Java overloads taking one, two or three arguments.
     */
    @JvmOverloads
    fun centerTitle(
        centerTitle: String?, @ColorInt colorInt: Int = 0, textSize: Int = 0
    ): ToolbarLayout {
        // A null or empty title hides the view; colorInt 0 and textSize 0 keep the current values,
        // so a color whose int is 0 is ignored, and textSize is applied in scaled pixels.
        if (!TextUtils.isEmpty(centerTitle)) {
            tvCenter.visibility = View.VISIBLE
            tvCenter.text = centerTitle
        } else {
            tvCenter.visibility = View.GONE
        }
        if (colorInt != 0) tvCenter.setTextColor(colorInt)
        if (textSize != 0) tvCenter.textSize = textSize.toFloat()
        return this
    }

    fun setCenterTitleColor(@ColorInt colorInt: Int) {
        tvCenter.setTextColor(colorInt)
    }

    fun setCenterTitleChangeByWeb(change: Boolean): ToolbarLayout {
        centerTitleChangeByWeb = change
        return this
    }

    fun setRightText(
        rightText: String, listener: OnClickListener? = null
    ): ToolbarLayout {
        // Delegates with color and textSize 0, so both keep their current values.
        return setRightText(rightText, 0, 0, listener)
    }

    fun setRightText(
        rightText: String, @ColorRes color: Int = 0, listener: OnClickListener? = null
    ): ToolbarLayout {
        return setRightText(rightText, color, 0, listener)
    }

    fun setRightText(
        rightText: String, @ColorRes color: Int = 0, textSize: Int = 0, listener: OnClickListener? = null
    ): ToolbarLayout {
        // Unlike setLeftText, the listener is always set, so passing null removes a previous click
        // handler.
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.visibility = View.VISIBLE
            tvRight.text = rightText
        } else {
            tvRight.visibility = View.GONE
        }
        // color is a resource id resolved here, whereas centerTitle takes an already resolved
        // color int.
        if (color != 0) tvRight.setTextColor(ContextCompat.getColor(tvRight.context, color))
        if (textSize != 0) tvRight.textSize = textSize.toFloat()
        tvRight.setOnClickListener(listener)
        return this
    }

    fun setRightIcon(
        @DrawableRes drawableRes: Int, listener: OnClickListener
    ): ToolbarLayout {
        // Always shows the icon; setRightIconVisible(false) hides it again.
        ivRight.visibility = View.VISIBLE
        ivRight.setImageResource(drawableRes)
        ivRight.setOnClickListener(listener)
        return this
    }


    /**
     * Leaves the click listener untouched, so a previously set handler keeps firing.
     */
    fun setLeftIcon(@DrawableRes icon: Int): ToolbarLayout {
        ivLeft.visibility = View.VISIBLE
        ivLeft.setImageResource(icon)
        return this
    }

    fun setLeftIcon(
        @DrawableRes icon: Int, visible: Boolean, listener: OnClickListener
    ): ToolbarLayout {
        // Visibility comes from the flag, so the image and listener can be set on a hidden icon.
        setLeftIconVisible(visible)
        ivLeft.setImageResource(icon)
        ivLeft.setOnClickListener(listener)
        return this
    }

    fun showLeftIconWithClick(
        @DrawableRes drawableRes: Int
    ): ToolbarLayout {
        // The touch-area call runs before the icon is shown, and the click always goes to
        // iToolbar.
        if (expandClickArea) TouchAreaUtils.expandTouchArea(ivLeft)
        ivLeft.visibility = View.VISIBLE
        ivLeft.setImageResource(drawableRes)
        ivLeft.setOnClickListener { iToolbar?.onNavigationClick() }
        return this
    }


    /**
     * Same steps as showLeftIconWithClick, with the built-in selector_ic_back image.
     */
    fun showNavIcon(): ToolbarLayout {
        if (expandClickArea) TouchAreaUtils.expandTouchArea(ivLeft)
        ivLeft.visibility = View.VISIBLE
        ivLeft.setImageResource(R.drawable.selector_ic_back)
        ivLeft.setOnClickListener { iToolbar?.onNavigationClick() }
        return this
    }

    /**
     * The lambda replaces the iToolbar route, so onNavigationClick is not called for this icon.
     */
    fun showNavIcon(listener: (view: View) -> Unit): ToolbarLayout {
        if (expandClickArea) TouchAreaUtils.expandTouchArea(ivLeft)
        ivLeft.visibility = View.VISIBLE
        ivLeft.setImageResource(R.drawable.selector_ic_back)
        ivLeft.setOnClickListener(listener)
        return this
    }

    /**
     * Differs from showNavIcon only in the white back drawable.
     */
    fun showNavWhiteIcon(): ToolbarLayout {
        if (expandClickArea) TouchAreaUtils.expandTouchArea(ivLeft)
        ivLeft.visibility = View.VISIBLE
        ivLeft.setImageResource(R.drawable.selector_ic_white_back)
        ivLeft.setOnClickListener { iToolbar?.onNavigationClick() }
        return this
    }

    fun setExpandClickArea(expandClickArea: Boolean): ToolbarLayout {
        this.expandClickArea = expandClickArea
        return this
    }

    fun setLeftIconVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden icon gives up its space in the layout.
        ivLeft.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLeftImageViewColorFilter(@ColorInt color: Int) {
        // SRC_IN keeps the icon's shape and fills it with color; the filter stays on the view when
        // later images are set.
        ivLeft.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    fun setRightIconVisible(visible: Boolean) {
        ivRight.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * 左上 取消按钮控制
     */
    fun showCancelText(listener: OnClickListener): ToolbarLayout {
        // Compound drawables are left as they are, so an icon set earlier by leftText stays beside
        // the text; showCancelTextNoIcon clears them.
        tvLeft.text = "取消"
        tvLeft.visibility = View.VISIBLE
        tvLeft.setOnClickListener(listener)
        return this
    }

    fun showCancelText(): ToolbarLayout {
        tvLeft.text = "取消"
        tvLeft.visibility = View.VISIBLE
        // The click goes to iToolbar, the same as the default nav icons.
        tvLeft.setOnClickListener { iToolbar?.onNavigationClick() }
        return this
    }

    fun showCancelTextNoIcon(listener: OnClickListener): ToolbarLayout {
        tvLeft.text = "取消"
        tvLeft.visibility = View.VISIBLE
        // Removes all four compound drawables, including any left icon set by leftText.
        tvLeft.setCompoundDrawables(null, null, null, null)
        tvLeft.setOnClickListener(listener)
        return this
    }

    fun setCenterTitleColor2(
        @ColorRes color: Int = R.color.colorTextBlack, listener: OnClickListener?
    ): ToolbarLayout {
        // Defaults to R.color.colorTextBlack when only a listener is passed by name.
        tvCenter.setTextColor(ContextCompat.getColor(context, color))
        tvCenter.setOnClickListener(listener)
        // setOnClickListener(null) does not clear clickability on its own, so the flag is set to
        // match whether a listener exists.
        tvCenter.isClickable = listener != null
        return this
    }

    fun keyboardEnable(enable: Boolean = true) {
        // Calls the single-argument keyboardEnable without a keyboard mode, unlike
        // resetImmersionBar, which passes 21; does nothing while immersionBar is null.
        immersionBar?.run {
            keyboardEnable(enable)
            init()
        }
    }


}
