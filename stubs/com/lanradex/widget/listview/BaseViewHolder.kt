// Stand-in for the maker's widget library (not served).
package com.lanradex.widget.listview

import android.view.View

interface BaseViewHolder<T> {
    fun createView(): View

    fun onBind(item: T, position: Int)
}
