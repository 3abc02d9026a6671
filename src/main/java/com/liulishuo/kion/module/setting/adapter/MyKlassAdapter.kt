/*
 * Shows the user's classes in a RecyclerView, each row with its class and school name, and reports
 * a long-pressed row's class id through the callback.
 */
package com.liulishuo.kion.module.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.home.KlassesModel

/**
 * 我的班级: one row per class; a long press hands the class id to [callback] (to quit the class).
 */
class MyKlassAdapter(private val context: Context, private val callback: LongClickCallback) :
    RecyclerView.Adapter<MyKlassAdapter.ViewHolder>() {

    interface LongClickCallback {
        fun onItemLongClick(klassId: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvKlassName: TextView = view.findViewById(R.id.tvKlassName)
        val tvSchoolName: TextView = view.findViewById(R.id.tvSchoolName)
    }

    private val klasses = mutableListOf<KlassesModel.UserKlasse>()

    /**
     * The rows are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setData runs again.
     */
    fun setData(list: List<KlassesModel.UserKlasse>) {
        klasses.clear()
        klasses.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = klasses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_klass, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val klass = klasses[position].klass
        holder.tvKlassName.text = klass?.name
        holder.tvSchoolName.text = klass?.schoolName
        // The listener is set again on every bind, so a recycled row always reports the class it
        // now shows.
        holder.itemView.setOnLongClickListener {
            // With a null class or id the long press is still consumed, but the callback is not
            // called.
            klass?.id?.let { callback.onItemLongClick(it) }
            true
        }
    }
}
