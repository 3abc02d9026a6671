package com.liulishuo.kion.base.baseui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.liulishuo.kion.base.fragment.TrackableFragment
import com.liulishuo.thanossdk.FragmentEventDispatcher
import com.liulishuo.thanossdk.utils.FragmentUtils
import com.liulishuo.thanossdk.utils.TimeUtils
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * Base fragment with this order: initData in onCreate, layout inflation in onCreateView, then
 * initView and bindListeners once the view exists.
 */
abstract class BaseFragment : TrackableFragment() {

    protected var rootView: View? = null

    val compositeDisposable = CompositeDisposable()

    private val thanos_random_page_id_fragment_sakurajiang =
        javaClass.name + "#" + hashCode() + "#" + UUID.randomUUID().toString()

    protected abstract fun initData()

    protected abstract fun initView(savedInstanceState: Bundle?)

    open fun bindListeners() {
    }

    /**
     * Reads the fragment arguments; runs before initData, and only when there are arguments.
     */
    open fun parseIntent(bundle: Bundle) {
    }

    /**
     * Registers the LiveEventBus observers; runs in onCreate after initData.
     */
    open fun initLiveEventBus() {
    }

    /** Puts fragment into the container containerId of this fragment's view, replacing what it held. */
    fun replaceFragment(containerId: Int, fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    /** Runs in onCreate before the arguments are read and initData runs. */
    open fun beforeParentInitOnCreate(savedInstanceState: Bundle?) {
    }

    @get:LayoutRes
    protected abstract val layoutResId: Int

    /**
     * Define if use eventBus
     */
    open val enableEventBus: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeParentInitOnCreate(savedInstanceState)
        // initData runs before EventBus registration, so no subscriber method is called before
        // data is set up.
        arguments?.let { parseIntent(it) }
        initData()
        // The isRegistered check avoids registering twice, which EventBus rejects.
        // enableEventBus must have the same value here and in onDestroy, or the fragment
        // stays registered.
        if (enableEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initLiveEventBus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A layout id of 0 means the subclass never supplied a layout, so fail fast instead of
        // inflating nothing.
        if (layoutResId == 0) {
            throw RuntimeException("You need implements getLayoutResId method and return the right layoutResId?")
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(layoutResId, container, false)
        // rootView always keeps the inflated view, even when the dispatcher's result is returned
        // instead.
        return if (FragmentUtils.isFragment(this)) {
            FragmentEventDispatcher.dispatchViewCreated(
                this,
                TimeUtils.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang,
                rootView
            )
        } else rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        if (enableEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        bindListeners()
    }
}
