/*
 * Keeps a full-screen tinted overlay on activities in step with one global enabled flag. init or
 * setEyeProtectEnabled sets the flag, and updateEyeProtect adds or removes the overlay only when
 * its presence disagrees with it. onActivityResume reapplies the flag, so each activity catches up
 * when it resumes. The overlay is found by its fixed view id and removed from the
 * android.R.id.content group.
 */
package com.liulishuo.kion.base.misc

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.liulishuo.kion.base.R

object EyeProtectManager {

    /**
     * The view defaults to a lookup by the overlay id; when none is found, nothing happens.
     */
    private fun removeEyeProtectView(
        activity: Activity,
        view: View? = activity.findViewById(
            R.id.view_eye_protect
        )
    ) {
        view?.let {
            val contentView = activity.findViewById<View>(android.R.id.content)
            if (contentView is ViewGroup) {
                contentView.removeView(it)
            }
        }
    }

    private fun addEyeProtectView(activity: Activity) {
        // Removing first leaves at most one overlay with this id, even if one is already shown.
        removeEyeProtectView(activity)
        activity.addContentView(
            View(activity).apply {
                id = R.id.view_eye_protect
                setBackgroundColor(eyeProtectColor(activity))
            }, eyeProtectLayout()
        )
    }

    private fun hasEyeProtectView(activity: Activity): Boolean {
        return activity.findViewById<View>(R.id.view_eye_protect) != null
    }

    private fun eyeProtectColor(context: Context): Int = ContextCompat.getColor(
        context,
        R.color.eye_protect
    )

    private fun eyeProtectLayout(): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )


    /**
     * Shared by every activity; changing it through setEyeProtectEnabled updates only the activity
     * passed in.
     */
    private var eyeProtectEnabled = false

    private fun updateEyeProtect(activity: Activity) {
        if (eyeProtectEnabled && !hasEyeProtectView(activity)) {
            addEyeProtectView(activity)
        } else if (!eyeProtectEnabled && hasEyeProtectView(activity)) {
            removeEyeProtectView(activity)
        }
    }

    fun onActivityResume(activity: Activity) {
        updateEyeProtect(activity)

    }

    fun setEyeProtectEnabled(
        activity: Activity,
        enabled: Boolean
    ) {
        eyeProtectEnabled = enabled
        updateEyeProtect(activity)
    }

    /**
     * Unlike updateEyeProtect, this re-adds the overlay whenever enabled, replacing any existing
     * one.
     */
    fun showEyeProtectIfEnabled(activity: Activity) {
        if (eyeProtectEnabled) {
            addEyeProtectView(activity)
        }
    }

    fun isEyeProtectEnabled(): Boolean = eyeProtectEnabled

    /**
     * Only sets the flag; no activity changes until a later resume or update call.
     */
    fun init(enabled: Boolean) {
        eyeProtectEnabled = enabled
    }

}
