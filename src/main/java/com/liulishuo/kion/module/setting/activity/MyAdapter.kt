/*
 * Shows one TraceItem per row: the host, a blank line, then one line per IP giving DNS time,
 * address and connect time. getResult joins every item's toString with the default ", " separator.
 */
package com.liulishuo.kion.module.setting.activity

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.R

class MyAdapter : BaseQuickAdapter<TraceItem, BaseViewHolder>(R.layout.item_debug_network) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TraceItem?) {
        // A null item leaves the row's text unchanged.
        item?.let {
            helper.getView<TextView>(R.id.item_text_view).text =
                it.host + "\n\n" + it.ipResults.joinToString(separator = "\n") { result ->
                    "dns ${result.dnsTimeInMs}ms \t${result.ip}  ${result.connectTimeInMs}ms"
                }
        }
    }

    fun getResult(): String {
        return data.joinToString {
            it.toString()
        }
    }
}
