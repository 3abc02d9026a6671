/*
 * A test screen whose only action is a button that fills a text view with the string returned by
 * CacheManager's cache toJson(); it reads no intent extras and loads no data.
 */
package com.liulishuo.kion.activity.test.assignment

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.data.cache.CacheManager

class TestAssignmentAsyncTaskActivity : BaseActivity() {
    companion object {
        /**
         * Builds an intent with no extras, which is why parseIntent has nothing to read.
         */
        fun lanuch(context: Context) {
            val intent = Intent(context, TestAssignmentAsyncTaskActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val layoutResId: Int
        get() = R.layout.test_assignment_async_tas

    override fun parseIntent(intent: Intent) {

    }

    override fun initToolbar() {
        toolbarLayout?.setTitle("测试异步提交答案")
        toolbarLayout?.hideBottomLine()
    }

    override fun initView() {
        findViewById<Button>(R.id.btnShowCache).setOnClickListener {
            val tvShow = findViewById<TextView>(R.id.tvCacheShow)
            // The cache is read at tap time, not when the view is built, so each tap shows its
            // current contents.
            tvShow.text = CacheManager.getCache().toJson()
        }
    }

    override fun initData() {
    }
}
