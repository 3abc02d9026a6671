package com.liulishuo.kion.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.liulishuo.thanossdk.FragmentEventDispatcher
import com.liulishuo.thanossdk.utils.FragmentUtils
import com.liulishuo.thanossdk.utils.TimeUtils
import org.greenrobot.eventbus.EventBus

/**
 * Base fragment with this order: initData in onCreate, layout inflation in onCreateView, then
 * initView and bindListeners once the view exists.
 */
abstract class BaseFragment : Fragment() {

    protected var rootView: View? = null

    protected abstract fun initData()

    protected abstract fun initView()

    abstract fun bindListeners()

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    /**
     * Define if use eventBus
     */
    open fun isEventBusEnabled():Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before EventBus registration, so no subscriber method is called before
        // data is set up.
        initData()
        // The isRegistered check avoids registering twice, which EventBus rejects.
        // isEventBusEnabled must return the same value here and in onDestroy, or the fragment
        // stays registered.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A layout id of 0 means the subclass never supplied a layout, so fail fast instead of
        // inflating nothing.
        if (getLayoutResId() == 0) {
            throw RuntimeException("You need implements getLayoutResId method and return the right layoutResId?")
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutResId(), container, false)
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
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindListeners()
    }
}
