/*
 * Builds a path that locates a view in its window, together with a page id taken from fragment
 * tags on the way up. getViewPath climbs from the view through each ViewGroup parent and prepends
 * one segment per level: the class name, a bracketed position and an optional resource name. The
 * position is chosen by parent type: adapter position, recycler position, pager item, or index
 * among like siblings.
 */
package com.liulishuo.thanos.user.behavior

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.liulishuo.kion.R
import com.liulishuo.thanossdk.utils.ThanosErrorHandler

/**
 * to get full path of a view, like this:
 * /MainWindow/[class name][index]#[id]/[class name][index]#[id]...
 * results: pair<path, page id of the enclosing fragment>
 */
object ViewPathResolver {
    private const val cacheSize : Int = 255
    private const val NO_POSITION : Int = -1

    private val classNameCache : ClassNameCache = ClassNameCache(cacheSize)

    /**
     * Walks the class chain upward and returns true if any canonical name equals classname. It
     * returns false at Object or at a class with no canonical name, such as an anonymous class.
     */
    private fun hasSuperclassNamed(target: Any,
                                   classname: String
    ): Boolean {
        var target : Class<*> = target.javaClass
        while (true) {
            if (target.canonicalName == null) {
                return false
            }

            if (target.canonicalName == classname) {
                return true
            }

            if (target == Any::class.java) {
                return false
            }

            target = target.superclass!!
        }
    }

    private fun describePager(view: ViewPager): String {
        return "[" + view.currentItem + "]"
    }

    private fun describeAdapterViewPosition(view: View, parent: ViewGroup?): String {
        val position = (parent as AdapterView<*>).getPositionForView(view)
        if (parent is ExpandableListView) {
            val expandablePosition = parent.getExpandableListPosition(position)
            val itemType = ExpandableListView.getPackedPositionType(expandablePosition)
            if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                return "[group:" + ExpandableListView.getPackedPositionGroup(expandablePosition) +
                        ",child:" + ExpandableListView.getPackedPositionChild(expandablePosition) +
                        "]"
            } else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                return "[group:" + ExpandableListView.getPackedPositionGroup(expandablePosition) + "]"
            } else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_NULL) {
                // Neither child nor group means a header or footer, and footers are counted from
                // the first footer. For example, count 10 with 2 footers and position 9 gives 9 -
                // 8 = 1, so "[footer:1]".
                return if (position < parent.headerViewsCount) {
                    "[header:$position]"
                } else {
                    "[footer:" + (position - (parent.count - parent.footerViewsCount)) + "]"
                }
            }
        }
        return "[$position]"
    }

    private fun describeRecyclerPosition(view: View, parent: ViewGroup?): String {
        return "[" + getRecyclerPosition(view, parent) + "]"
    }

    private fun getRecyclerPosition(view: View, parent: ViewGroup?): Int {
        // Returns NO_POSITION when the parent is not a usable RecyclerView, which
        // describeRecyclerPosition prints as "[-1]".
        if (Utils.isRecyclerViewAvailable() && parent is RecyclerView) {
            return if (Utils.isChildPositionAvailable()) {
                parent.getChildAdapterPosition(view)
            } else {
                parent.getChildPosition(view)
            }
        }
        return NO_POSITION
    }

    /**
     * When the view carries a Fragment under the fragment tag key, returns "/<fragment
     * class><viewIndex>" and, if the page id tag holds a String, that id. Otherwise it returns an
     * empty string and null.
     */
    private fun getFragmentInfo(view: View, viewIndex: String): Pair<String, String?> {
        val builder = StringBuilder()
        val fragment = view.getTag(R.id.thanos_tag_key_fragment)
        var pageIdStr : String?= null
        if (fragment != null && fragment is Fragment) {
            builder.append("/")
                    .append(fragment.javaClass.canonicalName)
                    .append(viewIndex)
            val pageIdStrTemp = view.getTag(R.id.thanos_tag_key_page_id)
            if(pageIdStrTemp != null && pageIdStrTemp is String) {
                pageIdStr = pageIdStrTemp
            }
        }
        return Pair(builder.toString(),pageIdStr)
    }

    /**
     * A view with a resource name always gets 0. Otherwise the view's index is the count of
     * earlier siblings whose class chain matches the cached name for its class. For example, with
     * children TextView, ImageView, TextView and no ids, the last one gets 1 if the cache yields
     * its canonical name.
     */
    private fun findIndexAmongSiblings(parent: ViewGroup?, view: View): Int {
        if (parent == null) {
            return NO_POSITION
        }
        val viewId = getViewResourceName(parent.context.applicationContext, view)
        if (!TextUtils.isEmpty(viewId)) {
            return 0
        }
        val classname: String = classNameCache.get(view.javaClass)
        var count = 0
        for (i in 0 until parent.childCount) {
            val sibling = parent.getChildAt(i)
            if (hasSuperclassNamed(sibling, classname)) {
                val otherId = getViewResourceName(parent.context.applicationContext, sibling)
                if (viewId == null || viewId == otherId) {
                    if (sibling === view) {
                        return count
                    }
                    count++
                }
            }
        }
        return NO_POSITION
    }

    /**
     * Example: a Button named ok, whose LinearLayout parent has a non-ViewGroup parent, gives
     * "/MainWindow/android.widget.Button[0]#ok". The topmost ViewGroup adds no segment of its own.
     */
    fun getViewPath(view: View): Pair<String, String?> {
        var target: View = view
        var parent = target.parent
        val builder = StringBuilder()
        var pageId : String? = null
        while (parent != null && parent is ViewGroup) {
            val childIndex = if (parent is AdapterView<*>) {
                describeAdapterViewPosition(target, parent)
            } else if (Utils.isRecyclerViewInstance(parent)) {
                describeRecyclerPosition(target, parent)
            } else if (Utils.isViewPagerInstance(parent)) {
                describePager(parent as ViewPager)
            } else {
                val index = findIndexAmongSiblings(parent, target)
                "[" + (if (index == NO_POSITION) "-" else index.toString()) + "]"
            }

            val subBuilder = StringBuilder()
                    .append("/")
                    .append(target.javaClass.canonicalName)
                    .append(childIndex)

            val viewId = getViewResourceName(parent.context.applicationContext, target)
            if (viewId != null) {
                subBuilder.append("#").append(viewId)
            }

            // Segments are prepended, so the finished path reads from the root down to the view.
            builder.insert(0,subBuilder)

            // On a match the loop ends after this segment, so neither this view's fragment info
            // nor any ancestor is added.
            if ("android:content" == viewId) {
                break
            }

            // Fragment info is placed just above the tagged view's segment. pageId is overwritten
            // at each tagged level, so the outermost one wins, even when its id is null.
            val fragmentInfo = getFragmentInfo(target, childIndex)
            if (!TextUtils.isEmpty(fragmentInfo.first)) {
                builder.insert(0, fragmentInfo.first)
                pageId = fragmentInfo.second
            }

            target = parent
            parent = parent.parent
        }

        builder.insert(0, getWindowRootPath())

        return Pair(builder.toString(), pageId)
    }

    private fun getViewResourceName(context: Context, view: View): String? {
        val viewId = view.id
        // -1 is View.NO_ID, so a view without an id has no resource name.
        if (-1 == viewId) {
            return null
        }

        var viewIdStr: String? = null
        try {
            viewIdStr = context.resources.getResourceEntryName(viewId)
        } catch (e: Exception) {
            // An id with no resource entry makes the lookup throw. The error is reported and null
            // is returned, so the segment gets no # part.
            ThanosErrorHandler.handleException("ViewUtils", e)
        }
        return viewIdStr
    }

    private fun getWindowRootPath() : String{
        return "/" + "MainWindow"
    }
}
