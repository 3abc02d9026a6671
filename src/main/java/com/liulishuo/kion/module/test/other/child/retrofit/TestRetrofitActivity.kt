/*
 * Test screen for a network request: it gets its view model through the viewModels delegate, and
 * initView attaches RetrofitClickListener to the fetch button, which calls that view model and
 * writes the response into tvResponse.
 */
package com.liulishuo.kion.module.test.other.child.retrofit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import com.liulishuo.kion.R
import com.liulishuo.kion.AppResources.ViewIds
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout

class TestRetrofitActivity : BaseActivity() {

  /**
   * The view model is created lazily on first access and survives configuration changes; it is
   * internal so that RetrofitClickListener can reach it.
   */
  internal val testRetrofitViewModel by viewModels<TestRetrofitViewModel>()

  companion object {
    fun start(context: Context) {
      context.startActivity(Intent(context, TestRetrofitActivity::class.java))
    }
  }

  override val layoutResId: Int
    get() = R.layout.activity_test_retrofit

  override fun initView(savedInstanceState: Bundle?) {
    findViewById<AppCompatButton>(ViewIds.btnGetData).setOnClickListener(RetrofitClickListener(this))
  }

  override fun initToolbar(toolbarLayout: ToolbarLayout) {
    toolbarLayout.apply {
      showNavIcon()
      centerTitle("Retrofit测试")
    }
  }
}
