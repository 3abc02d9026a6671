/*
 * Handles clicks on the fetch button: asks the activity's view model for the product list, shows
 * the result's string form in tvResponse, and reports the click.
 */
package com.liulishuo.kion.module.test.other.child.retrofit

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.kion.AppResources.ViewIds
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RetrofitClickListener(private val activity: TestRetrofitActivity) :
  View.OnClickListener {
  override fun onClick(v: View) {
    activity.testRetrofitViewModel.getProductList({
      activity.findViewById<AppCompatTextView>(ViewIds.tvResponse).text = it.toString()
    }) {

    }
    ViewClickReporter.reportClick(v)
  }
}
