/*
 * Measures how long Activity and fragment pages take to draw their first frame and, for pages that
 * load data, their final frame, then reports each result as a "ClientPagePerformance" message.
 * Lifecycle callbacks create one PagePerformance record per page in a shared map keyed by the page
 * object. The content-view and fragment view hooks wrap the page's view in a ThanosRootView. That
 * view's draw callbacks look up the record, stamp times and pass it to the collection handler.
 * register must run before any lifecycle or foreground events arrive, and a page's record must
 * exist before the hooks will wrap its view.
 */
package com.liulishuo.thanos.performance

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.liulishuo.thanos.performance.annotation.TrackPagePerformance
import com.liulishuo.thanos.performance.view.ThanosRootView
import com.liulishuo.thanossdk.FragmentEventDispatcher
import com.liulishuo.thanossdk.LifecycleDispatcher
import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.interfaces.ApplicationStateListener
import com.liulishuo.thanossdk.interfaces.IActivityLifeCycleListener
import com.liulishuo.thanossdk.interfaces.IFragmentLifeCycleListener
import com.liulishuo.thanossdk.interfaces.IRegister
import com.liulishuo.thanossdk.model.PagePerformanceStrategy
import com.liulishuo.thanossdk.utils.FeatureGate
import com.liulishuo.thanossdk.utils.FragmentUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.Thanos

internal object PagePerformCollection : PageHookInterface, IActivityLifeCycleListener,
    IFragmentLifeCycleListener, ApplicationStateListener, IRegister {

  /**
   * Receives each finished record; because it is nullable, a null handler makes reporting silently
   * skip.
   */
  private var mHandler: CollectionHandler? = DefaultCollectionHandler()

  /**
   * Maps the page object (an Activity or a fragment) to its record in progress; keys stay
   * referenced until removed on destroy or, for fragments, after reporting.
   */
  private val mWatchingElement = mutableMapOf<Any, PagePerformance>()

  interface CollectionHandler {
    fun collectionFinish(element: Any, bean: PagePerformance)
  }

  class DefaultCollectionHandler : CollectionHandler {
    override fun collectionFinish(element: Any, bean: PagePerformance) {
      ThanosSelfLog.logDebug(TAG) { "collectionFinish is called, data = $bean" }
      // The record is encoded and placed inside a Thanos envelope whose common properties come
      // from the lambda argument that sendMessage supplies.
      ThanosApiManager.getApi().sendMessage({
        Thanos.Builder()
            .common_property(it)
            .message_name("ClientPagePerformance")
            .message_bytes(bean.toClientPagePerformance().encode().run {
              (ByteString.of(*this))
            })
            .build().encode()
      })
    }
  }

  private const val TAG = "PagePerformCollection"

  val drawCallBack: ThanosRootView.DrawCallBack = RootViewDrawListener()

  /**
   * Caches the annotation check by class name, so reflection runs at most once per class under the
   * ANNOTATION strategy.
   */
  private val mPageAnnotationRecords = mutableMapOf<String, Boolean>()

  /**
   * Returns true only when the feature gate allows it and the strategy is DEFAULT, or is
   * ANNOTATION and the class carries TrackPagePerformance; a null strategy gives false.
   */
  private fun checkStrategy(element: Any): Boolean {
    if (FeatureGate.isClientPagePerformanceAllowed().not()) {
      return false
    }
    var result = false
    ThanosApiManager.getApi().getPagePerformanceStrategy()?.let {
      when (it) {
        PagePerformanceStrategy.ANNOTATION -> {
          val key = element.javaClass.name
          mPageAnnotationRecords[key]?.let {
            result = it
          } ?: run {
            val annotation =
              element.javaClass.getAnnotation(TrackPagePerformance::class.java)
            if (annotation != null) {
              result = true
            }
            mPageAnnotationRecords[key] = result
          }
        }
        PagePerformanceStrategy.DEFAULT -> {
          result = true
        }
      }
    }
    return result
  }

  /**
   * Activities keep their record until activityOnDestroyExit, while fragments lose theirs right
   * after reporting, so a later draw of that fragment finds nothing and reports nothing.
   */
  private fun removeIfNotNeed(element: Any) {
    if (element is Activity) {
      return
    }
    mWatchingElement.remove(element)
  }

  /**
   * Only sets the flag; if the element is not watched, nothing happens.
   */
  internal fun finishLoad(element: Any) {
    val data = mWatchingElement[element]
    data?.dataLoaded = true
  }

  private fun isLayoutView(v: View): Boolean {
    // A String tag such as "layoutMain" gives true, while a null or non-String tag gives false;
    // the hooks below leave such views unwrapped.
    return (v.tag as? String)?.startsWith("layout") ?: false
  }

  // Current time in microseconds
  private fun getCurrentTime(): Long {
    // Scales the millisecond clock, so 1_500 ms becomes 1_500_000 µs; the resolution is still one
    // millisecond.
    return System.currentTimeMillis() * 1000
  }

  private fun addWatchingElement(element: Any, time: Long, pageId: String?) {
    // A null pageId becomes an empty string, and an existing record for the same key is replaced.
    // needLoadData is true only for ThanosDataLoadable pages while loading is not disabled.
    mWatchingElement[element] = PagePerformance(
        pageId = pageId.orEmpty(),
        createTime = time,
        needLoadData = element is ThanosDataLoadable && ThanosApiManager.getApi().isLoadDataDisabled().not()
    )
  }

  override fun state(isInForeground: Boolean) {
    // Moving to the background flags every record in progress; returning to the foreground does
    // not clear the flag.
    if (isInForeground.not()) {
      mWatchingElement.values.forEach {
        it.appOnBackground = true
      }
    }
  }

  override fun register() {
    if (FeatureGate.isClientPagePerformanceAllowed()) {
      LifecycleDispatcher.addListener(this)
      FragmentEventDispatcher.addListener(this)
      ThanosApiManager.getApi().setListener(this)
    }
  }

/*==================================================================================================
=                                        PageHookInterface Implementation                          =
==================================================================================================*/

  override fun onSetContentView(activity: Activity, layoutId: Int): Boolean {
    // The activity must already be watched (see activityOnCreateEnter) and pass the strategy;
    // false tells the caller that content was not set here.
    if (mWatchingElement.containsKey(activity).not() || checkStrategy(activity).not()) {
      return false
    }
    ThanosSelfLog.logDebug(TAG) { "onSetContentView layout is called" }
    val root = ThanosRootView(activity, activity)
    // The root is passed only so layout params are generated; attachToRoot is false, so the child
    // can be added to the root or used on its own.
    val child = LayoutInflater.from(activity).inflate(layoutId, root, false)
    // If the layout's own root is a ThanosRootView or is layout-tagged, it becomes the content
    // directly and the new wrapper is dropped.
    if (child !is ThanosRootView && isLayoutView(child).not()) {
      root.addView(child)
      activity.setContentView(root)
    } else {
      activity.setContentView(child)
    }
    return true
  }

/*==================================================================================================
=                                        PageHookInterface Implementation                          =
==================================================================================================*/

  override fun onSetContentView(activity: Activity, clientView: View): View {
    // An already wrapped view only gets its host filled in, which avoids wrapping it twice.
    if (clientView is ThanosRootView) {
      if (clientView.host == null) {
        clientView.host = activity
      }
      return clientView
    }
    if (mWatchingElement.containsKey(activity).not()
        || isLayoutView(clientView) || checkStrategy(activity).not()) {
      return clientView
    }
    ThanosSelfLog.logDebug(TAG) { "onSetContentView view is called" }
    // The wrapper hosts the activity, so its draw callbacks find the activity's record.
    return ThanosRootView(activity, activity).apply {
      addView(clientView)
    }
  }

/*==================================================================================================
=                                        Fragment Listener                                         =
==================================================================================================*/

  override fun fragmentOnCreateEnter(
    fragment: Any,
    time: Long,
    pageId: String?,
  ) {
    super.fragmentOnCreateEnter(fragment, time, pageId)
    ThanosSelfLog.logDebug(TAG) { "onFragmentCreate is called, fragment is $fragment" }
    // A fragment is recorded only if it passes the strategy and its activity can be found. Its
    // pageId joins parent and child: activity "home" and fragment "list" give "home#list", and an
    // unwatched activity gives "null#list".
    if (checkStrategy(fragment).not()) {
      return
    }
    val activity = FragmentUtils.getActivityFrom(fragment)
    if (activity != null) {
      val parentElement = mWatchingElement[activity]?.pageId
      addWatchingElement(
          element = fragment,
          time = time,
          pageId = "$parentElement#$pageId"
      )
    }
  }

  override fun fragmentOnCreateViewExit(
    fragment: Any,
    time: Long,
    pageId: String?,
    fragmentView: View?,
  ): View? {
    if (fragmentView is ThanosRootView) {
      if (fragmentView.host == null) {
        fragmentView.host = fragment
      }
      return fragmentView
    }
    // If the view still sits inside a ThanosRootView, it is detached from that wrapper and the
    // wrapper is removed from its own parent, so the view can be wrapped again without already
    // having a parent.
    val parentView = fragmentView?.parent
    val parents = parentView?.parent
    if (parentView is ThanosRootView) {
      parentView.removeView(fragmentView)
      if (parents is ViewGroup) {
        parents.removeView(parentView)
      }
    }

    // No strategy check is needed here, because a fragment is only in the map if it passed the
    // check at creation.
    if (fragmentView == null || mWatchingElement.containsKey(fragment).not()
        || isLayoutView(fragmentView)) {
      return fragmentView
    }
    ThanosSelfLog.logDebug(TAG) { "onFragmentCreateView view is called" }
    val lp = fragmentView.layoutParams
    return if (fragmentView is ThanosRootView) {
      fragmentView
    } else {
      ThanosRootView(fragmentView.context, fragment).apply {
        // -1 is MATCH_PARENT in both directions, so the fragment view fills the wrapper; the
        // wrapper then takes over the view's original params so the container lays it out as
        // before.
        addView(fragmentView, FrameLayout.LayoutParams(-1, -1))
        if (lp != null) {
          layoutParams = lp
        }
      }
    }


  }

  override fun fragmentOnDestroyEnter(
    fragment: Any,
    time: Long,
    pageId: String?,
  ) {
    super.fragmentOnDestroyEnter(fragment, time, pageId)
    // Dropping the record keeps a destroyed fragment from being reported.
    mWatchingElement.remove(fragment)
  }

/*==================================================================================================
=                                        Activity Listener                                         =
==================================================================================================*/

  override fun activityOnCreateEnter(activity: Activity, time: Long, pageId: String?) {
    super.activityOnCreateEnter(activity, time, pageId)
    ThanosSelfLog.logDebug(TAG) { "PagePerformCollection.onActivityCreate is called" }
    addWatchingElement(activity, time, pageId)
  }

  override fun activityOnDestroyExit(activity: Activity, time: Long, pageId: String?) {
    super.activityOnDestroyExit(activity, time, pageId)
    mWatchingElement.remove(activity)
  }


  /**
   * didAppearTime is always stamped; for pages with no data to load, this first frame ends the
   * measurement, while other pages wait for the final frame.
   */
  private fun onFirstFrameDraw(element: Any, view: ThanosRootView, data: PagePerformance) {
    data.didAppearTime = getCurrentTime()
    if (data.needLoadData.not()) {
      view.finishDraw()
      removeIfNotNeed(element)
      mHandler?.collectionFinish(element, data)
    }
  }

  /**
   * Stamps the end of display and reports; reached through the root view's final-draw callback.
   */
  private fun onFinalFrameDraw(element: Any, view: ThanosRootView, data: PagePerformance) {
    data.finishedDisplayTime = getCurrentTime()
    view.finishDraw()
    removeIfNotNeed(element)
    mHandler?.collectionFinish(element, data)
  }

  internal class RootViewDrawListener : ThanosRootView.DrawCallBack {

    override fun onFirstDraw(view: ThanosRootView, element: Any) {
      ThanosSelfLog.logDebug(TAG) {
        "rootView onFirstDraw . element name is $element"
      }
      // Views whose element has no record, because it was never watched or was already removed,
      // are ignored.
      val data = mWatchingElement[element] ?: return
      onFirstFrameDraw(element, view, data)
    }

    override fun onFinalDraw(view: ThanosRootView, element: Any) {
      ThanosSelfLog.logDebug(TAG) {
        "rootView onFinalDraw . element name is $element"
      }
      val data = mWatchingElement[element] ?: return
      onFinalFrameDraw(element, view, data)
    }

    override fun onNotDrawAnything(view: ThanosRootView, element: Any) {
      ThanosSelfLog.logDebug(TAG) {
        "rootView onNotDrawAnything . element name is $element"
      }
      // Stops draw tracking without stamping or reporting; the record stays in the map.
      view.finishDraw()
    }

  }
}
