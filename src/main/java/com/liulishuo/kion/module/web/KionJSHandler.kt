/*
 * Carries out native actions that a web page asks for through the JS bridge: closing the host
 * activity, returning auth data, building and toggling an exit-confirm dialog, configuring the
 * toolbar, logging out and deep-link navigation. At construction it registers an inner
 * LifecycleObserver on the fragment. Pages register active and suspend callback models, and their
 * method names go back through onInvokeJs: the suspend name on the fragment's ON_PAUSE, the active
 * name whenever the host calls onSupportVisible. Most actions do nothing when activity is null.
 * backPressShowDialog must run before showDialog, because showDialog uses the lateinit dialog it
 * creates.
 */
package com.liulishuo.kion.module.web

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.brick.util.JsonSafeHelper
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.view.getScreenWidth
import com.liulishuo.kion.module.web.jsmodel.AuthDataModel
import com.liulishuo.kion.module.web.jsmodel.CallbackError
import com.liulishuo.kion.module.web.jsmodel.NavBarConfigModel
import com.liulishuo.kion.module.web.jsmodel.OnActiveJSCallbackModel
import com.liulishuo.kion.module.web.jsmodel.OnSuspendJSCallbackModel
import com.liulishuo.kion.module.web.jsmodel.navigate.NavigateParamModel
import com.liulishuo.kion.util.DeepLinkNavigator
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.session.UserSession
import org.json.JSONObject
import java.net.URISyntaxException

class KionJSHandler(private val activity: Activity?,private val fragment: Fragment, private val toolbarLayout: ToolbarLayout?) {
    /**
     * Becomes true only when backPressShowDialog has built exitConfirmDialog with a non-null
     * activity.
     */
    var hasAlert: Boolean = false
    /**
     * Receives the method names to run in the page; while it is null, the visibility and pause
     * callbacks are silently dropped.
     */
    var onInvokeJs: OnInvokeJSCallback? = null
    private val interactionLifecycleImpl = InteractionLifecycleImpl()

    /**
     * Assigned only in backPressShowDialog. Calling showDialog before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var exitConfirmDialog:AlertDialog

    private var closeOnBack: Boolean = false

    init {
        // Registering in init ties the observer to the fragment's lifecycle from construction on,
        // so every ON_PAUSE reaches InteractionLifecycleImpl.onPause.
        fragment.lifecycle.addObserver(interactionLifecycleImpl)
    }
    /**
     * 关闭当前web界面
     */
    fun closeWebView() {
        activity?.finish()
    }
    /**
     * 获取基本的信息
     */
    fun getAuthData(): AuthDataModel {
        // The fields are, in order, the app version, the fixed "KION" tag, the device id (null
        // when there is no activity), the session token and the user id.
        return AuthDataModel(
                ContextHelper.getAppVersion(activity),
                "KION",
                activity?.let { ContextHelper.getDeviceId(it) },
                UserSession.getToken(),
                UserSession.getUserId())
    }

    /**
     * 弹出提示框
     */
    fun backPressShowDialog(model: JSONObject) {
        // The four dialog texts come from the page's JSON under these keys.
        val title = JsonSafeHelper.getString(model, "title")
        val content = JsonSafeHelper.getString(model, "content")
        val positiveText = JsonSafeHelper.getString(model, "positiveText")
        val navigateText = JsonSafeHelper.getString(model, "navigateText")
        activity?.let {
            exitConfirmDialog = DialogUtil.showAlertDialog(
                it
                , title
                , content
                , positiveText
                , navigateText
                , null
                , false
                , ActivityFinishListener(it))
            hasAlert = true
        }
    }


    fun onSupportVisible() {
        // Sends the registered active-callback method name each time the host reports visibility.
        // Nothing is sent if no model was set or onInvokeJs is null.
        interactionLifecycleImpl.onResumeJSCallback?.let {
            onInvokeJs?.invoke(it.methodName!!)
        }
    }

    /**
     * 退出登录
     */
    fun logout() {
        KionApplicationContext.logoutAndLaunchLogin()
    }


    fun showDialog() {
        // Acts as a toggle: a dialog that is showing is dismissed; otherwise it is shown and
        // widened.
        if(exitConfirmDialog.isShowing){
            exitConfirmDialog.dismiss()
        }else{
            exitConfirmDialog.show()

            val screenWidth = exitConfirmDialog.context.getScreenWidth()

            exitConfirmDialog.window?.let{
                val attributes = it.attributes
                // The width is set after show(). On a screen 1080 px wide, (1080 * 0.9).toInt()
                // gives 972 px.
                attributes.width = (screenWidth * 0.9).toInt()
                it.attributes = attributes
            }
        }
    }

    /**
     * 配置导航栏
     */
    fun configNavBar(model: NavBarConfigModel?) {
        model?.let {
            // Normalises a null closeOnBack to false, so later checks only ever see true or false.
            it.closeOnBack = it.closeOnBack == true

            toolbarLayout?.let {
                // The page's title replaces the toolbar title only when the toolbar allows it
                // through centerTitleChangeByWeb.
                if(it.centerTitleChangeByWeb){
                    it.centerTitle(model.title)
                }
               if(model.closeOnBack==true){
               }
               //右上角分享按钮文字
               if(model.hasShareBtn==true){
                   it.setRightText("分享")
               }else{
                   // A hasShareBtn of either null or false lands here and clears the right-side
                   // text.
                   it.setRightText("")
               }
            }
        }
    }



    fun setOnActiveJSCallback(model: OnActiveJSCallbackModel?) {
        // Replaces any earlier model; passing null removes it, so onSupportVisible then sends
        // nothing.
        interactionLifecycleImpl.onResumeJSCallback = model
    }

    fun setOnSuspendJSCallback(model: OnSuspendJSCallbackModel?) {
        interactionLifecycleImpl.onPauseJSCallback = model
    }

    /**
     * A null model or a null activity makes this do nothing; otherwise DeepLinkNavigator routes
     * the model, using the activity as context.
     */
    @Throws(URISyntaxException::class)
    fun <T> navigate(model: NavigateParamModel<T>?) {
        if (model != null) {
            val validBrowseContext = activity
            if (validBrowseContext != null) {
                DeepLinkNavigator.navigate(validBrowseContext, model)
            }
        }
    }


    /**
     * Implemented by the bridge host. Within this class, only invoke is called, always with a
     * method name the page registered.
     */
    interface OnInvokeJSCallback {
        fun invoke(methodName: String)
        fun callback(callbackMethodName: String, error: CallbackError, vararg params: Any)
    }

    /**
     * Declared inner so its callbacks can read the outer onInvokeJs.
     */
    inner class InteractionLifecycleImpl : LifecycleObserver {
        var onResumeJSCallback: OnActiveJSCallbackModel? = null
        var onPauseJSCallback: OnSuspendJSCallbackModel? = null

        @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
        fun onResume() {
        }

        @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            // Both null checks guard the forced unwraps below, so a pause with no model or no
            // method name is ignored.
            if (null != onPauseJSCallback && onPauseJSCallback!!.methodName != null) {
                onInvokeJs?.invoke(onPauseJSCallback!!.methodName!!)
            }
        }
    }
}
