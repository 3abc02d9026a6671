/*
 * Shows the signed-in user's classes in a list that is reloaded on every resume, after a retry and
 * after the user quits a class. The list comes from KlassApi.getKlasses; applications whose status
 * is DENIED are dropped, the remaining count is saved in UserManager, and a toast appears if
 * anything was dropped. Long-pressing a row opens a confirm dialog, and confirming calls
 * KlassApi.quitKlass and then reloads the list. Every subscription's Disposable is added to
 * compositeDisposable. initView must run before onResume, because it creates the adapter and shows
 * the loading state that the first load replaces.
 */
package com.liulishuo.kion.activity.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import com.liulishuo.brick.util.DimensionUtils
import com.liulishuo.kion.R
import com.liulishuo.kion.activity.login.JoinKlassCodeActivity
import com.liulishuo.kion.adapter.home.HomeKlassAdapter
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.UmsLogger
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.statusview.some.MultiStatusListener
import com.liulishuo.kion.data.server.home.ApplicationStatusEnum
import com.liulishuo.kion.data.server.home.KlassesModel
import com.liulishuo.kion.ext.setThrottledClickListener
import com.liulishuo.kion.network.api.KlassApi
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.network.transformer.ResponseTransformer
import com.liulishuo.kion.util.DialogUtil
import com.liulishuo.kion.util.ToastUtil
import com.liulishuo.kion.util.recyclerview.decoration.RecyclerDividerBuilder
import com.liulishuo.kion.util.user.UserManager
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_my_klass_list.*
import okhttp3.ResponseBody

/**
 * Description: 我的班级列表
 */

class MyKlassListActivity : BaseActivity(), HomeKlassAdapter.LongClickCallback {

    /**
     * Stays null until initView runs; it is then replaced only as a whole data list in
     * onSucceedGetKlasses.
     */
    private var adapter: HomeKlassAdapter? = null

    override val layoutResId: Int
        get() = R.layout.activity_my_klass_list

    override fun parseIntent(intent: Intent) {
    }

    override fun initToolbar() {
        toolbarLayout?.let {
            it.reset()
            it.setTitle("我的班级")
        }
    }

    override fun initView() {
        tvJoinKlass.setThrottledClickListener {
            // Takes no result here; a class joined on that screen shows up because onResume
            // reloads the list on return.
            JoinKlassCodeActivity.launch(this, 1)
            trackAction(UmsAction.CLICK_JOIN_CLASS)
        }

        adapter = HomeKlassAdapter(this, this)

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            RecyclerDividerBuilder.builder()
                .marginStart(DimensionUtils.dp(16f))
                .height(1)
                .hasEdge(false)
                .build()
        )
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        recyclerView.adapter = adapter

        // The loading state stays until the first getKlasses call, made from onResume, reaches
        // showSuccess or showError.
        multiStatusLayout.showLoading()
        multiStatusLayout.setMultiStatusListener(RetryListener())
    }

    override fun onResume() {
        super.onResume()
        // Loads on every resume, not just once, so the list is fresh after returning from any
        // other screen.
        getKlasses()
    }

    override fun onItemLongClick(klassId: String) {
        UmsLogger.track(UmsAction.CLICK_DELETE_CLASS, "class_id" to klassId)

        DialogUtil.showAlertDialog(this, "退出班级", "退出后，你将不再收到该班级的作业。", object : DialogUtil.CallBackListener {
            override fun onClickPositive(dialog: DialogInterface) {
                dialog.dismiss()
                // On success the whole list is fetched again rather than the row being removed
                // locally. A failure reaches the empty onError after ErrorHandler, and the list is
                // left as it was.
                KlassApi.quitKlass(klassId)
                    .compose(ResponseTransformer.transform(this@MyKlassListActivity))
                    .compose(ErrorHandler.handleError())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ResponseBody> {
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable.add(d)
                        }

                        override fun onSuccess(t: ResponseBody) {
                            getKlasses()
                        }

                        override fun onError(e: Throwable) {
                        }
                    })

                // Runs right after the quit request is sent, without waiting for its result;
                // option "1" marks confirm and "0" marks cancel.
                this@MyKlassListActivity.track(
                    UmsAction.SELECT_DELETE_CLASS_ALERT,
                    "class_id" to klassId,
                    "option" to "1"
                )
            }

            override fun onClickNegative(dialog: DialogInterface) {
                this@MyKlassListActivity.track(
                    UmsAction.SELECT_DELETE_CLASS_ALERT,
                    "class_id" to klassId,
                    "option" to "0"
                )
            }
        })
    }

    private fun getKlasses() {
        // Unlike quitKlass, this chain uses neither ResponseTransformer nor ErrorHandler. Any
        // error switches the layout to its error view, and from there RetryListener can load
        // again.
        KlassApi.getKlasses()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<KlassesModel> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onSuccess(klassesModel: KlassesModel) {
                    multiStatusLayout.showSuccess(true)

                    val usableClasses = filterKClassByDenied(klassesModel)
                    UserManager.setKlassCount(usableClasses.size)

                    // Elvis binds tighter than >, so this is (total or 0) > usable count. For
                    // example, 3 classes with 1 denied gives 3 > 2, so the toast is shown; a null
                    // list gives 0 > 0, which is false.
                    val hasDeniedClasse = klassesModel.userKlasses?.size ?: 0 > usableClasses.size
                    onSucceedGetKlasses(usableClasses, hasDeniedClasse)

                }

                override fun onError(e: Throwable) {
                    multiStatusLayout.showError()
                }
            })
    }

    /**
     * A null userKlasses yields an empty list, so the saved class count becomes 0.
     */
    private fun filterKClassByDenied(klassesModel: KlassesModel): List<KlassesModel.UserKlasse> =
        klassesModel.userKlasses?.filter { it.applicationStatusEnum != ApplicationStatusEnum.DENIED } ?: emptyList()

    /**
     * Shows loading again before reloading, so the error view is replaced while the request runs.
     */
    inner class RetryListener : MultiStatusListener.SimpleMultiStatusListener() {
        override fun onRetry() {
            multiStatusLayout.showLoading()
            getKlasses()
        }
    }

    /**
     * The toast is decided per load, so it appears again on every resume while a denied
     * application remains.
     */
    fun onSucceedGetKlasses(userKlasseList: List<KlassesModel.UserKlasse>, hasDeniedKclass: Boolean) {
        if (hasDeniedKclass) {
            ToastUtil.show("你有班级申请被拒绝")
        }
        adapter?.data = userKlasseList
    }

    companion object {
        /**
         * Passes no extras, which is why parseIntent reads nothing.
         */
        fun launch(context: Context) {
            val intent = Intent(context, MyKlassListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
