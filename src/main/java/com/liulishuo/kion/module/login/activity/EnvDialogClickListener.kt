/*
 * On click, lists every AppEnv by its apiMode in a dialog, lets EnvChoiceListener handle the pick,
 * and reports the click.
 */
package com.liulishuo.kion.module.login.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.liulishuo.kion.R
import com.liulishuo.kion.base.config.AppEnv
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class EnvDialogClickListener internal constructor(internal val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(activity, R.style.AlertDialogStyleCommon)
        // Item positions follow AppEnv.values() order, which EnvChoiceListener uses to map the
        // index back.
        builder.setItems(AppEnv.values().map { it.apiMode }.toTypedArray(), EnvChoiceListener(this)).create().show()
        ViewClickReporter.reportClick(v)
    }
}
