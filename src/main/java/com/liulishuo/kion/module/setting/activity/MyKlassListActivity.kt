/*
 * Lists the user's classes with a fixed spacing between items. The list is fetched from
 * AssignmentRepository on every resume and delivered to KlassListObserver on the main thread.
 * MultiStatusLayout starts in its loading state and sends retries through KlassRetryCallback. A
 * long press records the action and opens a confirmation dialog whose choice
 * DeleteKlassDialogListener handles. The companion lets those helper classes reach the private
 * loader and null-safe accessor, while onSucceedGetKlasses hands a list to the adapter.
 */
package com.liulishuo.kion.module.setting.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.customview.statusview.MultiStatusLayout
import com.liulishuo.kion.data.server.home.KlassesModel
import com.liulishuo.kion.module.login.activity.JoinKlassCodeActivity
import com.liulishuo.kion.module.setting.adapter.MyKlassAdapter
import com.liulishuo.kion.network.service.AssignmentRepository
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.recyclerview.decoration.LinearSpacingItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers

class MyKlassListActivity : BaseActivity(), MyKlassAdapter.LongClickCallback {
    companion object {
        /**
         * Starts the screen with no extras, which matches the empty parseIntent.
         */
        fun start(con: Context) = con.startActivity(Intent(con, MyKlassListActivity::class.java))

        /**
         * Lets code outside the class reach the private getKlasses and userKlassesOrEmpty.
         */
        fun reloadKlasses(activity: MyKlassListActivity) {
            activity.getKlasses()
        }

        /**
         * This delegates to the private member, so a model with null userKlasses yields an empty
         * list rather than null.
         */
        fun userKlassesOrEmpty(activity: MyKlassListActivity, klassesModel: KlassesModel) = activity.userKlassesOrEmpty(klassesModel)
    }

    override val layoutResId: Int
        get() = R.layout.activity_my_klass_list

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {

    }

    /**
     * The adapter is null until initView creates it, and onSucceedGetKlasses quietly skips updates
     * while it is still null.
     */
    private var adapter: MyKlassAdapter? = null
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CommonPressTextView>(ViewIds.tvJoinKlass).clickWithTrigger {
            JoinKlassCodeActivity.start(this, 1)
            umsAction(UmsAction.CLICK_JOIN_CLASS)
        }
        adapter = MyKlassAdapter(this, this)
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(LinearSpacingItemDecoration.newBuilder()
                .withSpacing(16.dpToPx())
                .withOrientation(1)
                .withIncludeEdge(false).build())
        // Nested scrolling is switched off so the list does not join a parent's nested-scroll
        // handling.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        recyclerView.adapter = adapter
        val multiStatusLayout = findViewById<MultiStatusLayout>(ViewIds.multiStatusLayout)
        // Only the loading state is set here; the request itself is issued from onResume.
        multiStatusLayout.showLoading()
        multiStatusLayout.setMultiStatusListener(KlassRetryCallback(this))
    }

    private fun getKlasses() {
        // Results are observed on the main thread so the observer can update views; no subscribeOn
        // is set here, so upstream work runs wherever the repository schedules it.
        AssignmentRepository.getKlasses()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(KlassListObserver(this))
    }

    fun onSucceedGetKlasses(list: List<KlassesModel.UserKlasse>) {
        adapter?.setData(list)
    }

    private fun userKlassesOrEmpty(klassesModel: KlassesModel): List<KlassesModel.UserKlasse> {
        // A null userKlasses becomes an empty list, so callers always receive a list.
        return klassesModel.userKlasses ?: emptyList()
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.centerTitle("我的班级")
    }

    override fun onResume() {
        super.onResume()
        // Fetching again on every resume refreshes the list after the user returns from
        // JoinKlassCodeActivity or any other screen.
        getKlasses()
    }

    override fun onItemLongClick(klassId: String) {
        // The long press is tracked with the class id before the dialog opens, so it is recorded
        // whether or not the user confirms.
        UmsManager.trackActionWithPairs(UmsAction.CLICK_DELETE_CLASS, *arrayOf(Pair("class_id", klassId)))
        // The exit itself is left to DeleteKlassDialogListener, which receives this activity and
        // the class id.
        DialogUtil.showAlertDialog(this, "退出班级", "退出后，你将不再收到该班级的作业。", DeleteKlassDialogListener(this, klassId))
    }
}
