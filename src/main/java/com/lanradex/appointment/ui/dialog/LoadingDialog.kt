/*
 * A titleless dialog that cannot be cancelled and shows one line of text. show(message) sets the
 * text and then displays the dialog; setMessage alone updates a dialog that is already showing.
 */
package com.lanradex.appointment.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView
import com.lanradex.appointment.R

class LoadingDialog(activity: Activity) : Dialog(activity) {
    private val messageView: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.loading_dialog)
        setCancelable(false)
        messageView = findViewById(R.id.tvMessage)
    }

    fun setMessage(message: String) {
        messageView.text = message
    }

    fun show(message: String) {
        setMessage(message)
        show()
    }
}
