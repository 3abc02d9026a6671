/*
 * Base fragment with a fixed setup order. onCreate calls onPreInit, then onInit, then
 * initArguments when arguments exist, then registers with the default EventBus if enabled.
 * onCreateView inflates getLayoutResId() into rootView, and onViewCreated then calls initView and
 * bindListeners. onDestroy clears disposables and unregisters.
 */
package com.liulishuo.kion.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.liulishuo.thanossdk.FragmentEventDispatcher
import com.liulishuo.thanossdk.utils.FragmentUtils
import com.liulishuo.thanossdk.utils.TimeUtils
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import java.util.UUID

abstract class DisposableFragment : TrackableFragment() {

    /**
     * Cleared, not disposed, in onDestroy, so the container stays usable afterwards.
     */
    val disposables = CompositeDisposable()

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    /**
     * Combines the class name, instance hash code and a random UUID, so each instance gets its own
     * id.
     */
    private val thanos_random_page_id_fragment_sakurajiang =
        javaClass.name + "#" + hashCode() + "#" + UUID.randomUUID().toString()


    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    /**
     * Define if use eventBus
     */
    open fun isEventBusEnabled(): Boolean {
        return false
    }

    open fun onPreInit(savedInstanceState: Bundle?) {
    }

    open fun onInit() {
    }

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initArguments(arguments: Bundle)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreInit(savedInstanceState)
        // Runs before initArguments, so argument values are not yet read here.
        onInit()
        arguments?.also { arguments: Bundle ->
            initArguments(arguments)
        }
        // The isRegistered check skips a second register; isEventBusEnabled must return the same
        // value in onDestroy for the unregister to happen.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (getLayoutResId() == 0) {
            throw RuntimeException("You need implements getLayoutResId method and return the right layoutResId?")
        }
        rootView = inflater.inflate(getLayoutResId(), container, false)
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
        disposables.clear()
        super.onDestroy()
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        bindListeners()
    }

    abstract fun bindListeners()
}
