package com.lanradex.appointment.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces around every item, in px, under the keys "left_decoration", "top_decoration",
 * "right_decoration" and "bottom_decoration"; a missing key is 0.
 */
class RecyclerViewSpacesItemDecoration(private val spaces: Map<String, Int>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(
            spaces["left_decoration"] ?: 0, spaces["top_decoration"] ?: 0,
            spaces["right_decoration"] ?: 0, spaces["bottom_decoration"] ?: 0
        )
    }
}
