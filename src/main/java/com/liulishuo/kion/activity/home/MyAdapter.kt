/*
 * Shows one TraceItem per row: convert writes a host and its per-IP timings into item_text_view,
 * and getResult joins every item's toString.
 */
package com.liulishuo.kion.activity.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R

class MyAdapter : BaseQuickAdapter<TraceItem, BaseViewHolder>(R.layout.item_debug_network) {

    fun getResult(): String {
        // Uses joinToString's default ", " separator; returns an empty string when data is empty.
        return data.map { it.toString() }
                .joinToString()
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: TraceItem?) {
        item?.let { traceItem ->
            helper?.let { viewHolder ->
                val tv = viewHolder.getView<View>(R.id.item_text_view) as TextView
                // A host with two results gives the host, a blank line, then two lines of DNS
                // time, IP and connect time.
                tv.text = traceItem.host + "\n\n" + traceItem.ipResults.map {dns->
                    "dns " + dns.dnsTimeInMs + "ms \t" + dns.ip + "  " + dns.connectTimeInMs + "ms"
                }.joinToString(separator = "\n")
            }
        }
    }

}
