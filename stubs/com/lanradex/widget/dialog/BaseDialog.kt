// Stand-in for the maker's widget library (not served): a dialog showing one inflated layout.
package com.lanradex.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.annotation.LayoutRes

/** Setters return this as T so subclasses can chain their own calls. */
@Suppress("UNCHECKED_CAST")
open class BaseDialog<T>(private val activity: Activity, @LayoutRes layoutRes: Int) {
    val view: View = LayoutInflater.from(activity).inflate(layoutRes, null)
    private val dialog = Dialog(activity)
    private val observers = ArrayList<DialogEventObserver>()

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setOnDismissListener { ArrayList(observers).forEach { it.onDismiss() } }
    }

    fun setSize(width: Int, height: Int) {
        dialog.window?.setLayout(width, height)
    }

    fun show(): T {
        if (!activity.isFinishing) dialog.show()
        return this as T
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setCancelable(cancelable: Boolean): T {
        dialog.setCancelable(cancelable)
        return this as T
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): T {
        dialog.setCanceledOnTouchOutside(cancel)
        return this as T
    }

    fun registerEventObserver(observer: DialogEventObserver) {
        observers.add(observer)
    }

    fun unregisterAllEventObserver() {
        observers.clear()
    }
}
