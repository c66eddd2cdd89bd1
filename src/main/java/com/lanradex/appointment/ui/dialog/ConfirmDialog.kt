/*
 * Builds a modal confirm dialog with content text, an optional title and two buttons. Its setters
 * return this, so calls chain. The title and both buttons start hidden and appear only when their
 * setter is called. Tapping either button runs its stored listener, if any, and then dismisses the
 * dialog.
 */
package com.lanradex.appointment.ui.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanradex.appointment.R
import com.lanradex.common.util.UiUtils
import com.lanradex.widget.dialog.BaseDialog

class ConfirmDialog(activity: Activity) : BaseDialog<ConfirmDialog>(activity, R.layout.my_alert_dialog) {

    private val positiveButton = view.findViewById<TextView>(R.id.tvPositive)
    private val negativeButton = view.findViewById<TextView>(R.id.tvNegative)
    private val titleView = view.findViewById<TextView>(R.id.tvTitle)
    private val contentView = view.findViewById<TextView>(R.id.tvContent)

    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    init {
        negativeButton.visibility = View.GONE
        positiveButton.visibility = View.GONE
        titleView.visibility = View.GONE
        // The width is 80% of the screen, so 1080 px gives 864; the height wraps the content.
        setSize((UiUtils.getDisplayScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // One listener serves both buttons and compares the clicked view against them. dismiss()
        // runs after either branch, so a null listener still closes the dialog.
        val listener = View.OnClickListener {  v: View ->
            when(v) {
                negativeButton -> {
                    negativeListener?.onClick(v)
                }
                positiveButton -> {
                    positiveListener?.onClick(v)
                }
            }
            dismiss()
        }
        negativeButton.setOnClickListener(listener)
        positiveButton.setOnClickListener(listener)
    }

    fun setContent(content: CharSequence?): ConfirmDialog {
        contentView.text = content
        return this
    }

    /**
     * Calling this always shows the button, even with null text or a null listener.
     */
    fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener?): ConfirmDialog {
        negativeButton.text = text
        negativeListener = listener
        negativeButton.visibility = View.VISIBLE
        return this
    }

    fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener?): ConfirmDialog {
        positiveButton.text = text
        positiveListener = listener
        positiveButton.visibility = View.VISIBLE
        return this
    }

    fun setTitle(title: CharSequence?): ConfirmDialog {
        // A null or empty title hides the title row; any other text shows it.
        titleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        titleView.text = title
        return this
    }
}
