// Stand-in for the maker's widget library (not served): a list adapter whose rows are view holders.
package com.lanradex.widget.listview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class BaseListAdapter<T>(context: Context) : BaseAdapter() {
    private val items = ArrayList<T>()

    fun refresh(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    abstract fun createViewHolder(position: Int): BaseViewHolder<T>

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    @Suppress("UNCHECKED_CAST")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val old = convertView?.tag as? BaseViewHolder<T>
        val holder = old ?: createViewHolder(position)
        val view = if (old != null) convertView!! else holder.createView().also { it.tag = holder }
        holder.onBind(items[position], position)
        return view
    }
}
