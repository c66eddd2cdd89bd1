// Stand-in for the maker's common library (not served): short toasts on the application context.
package com.lanradex.common.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.lanradex.common.base.AppHolder

object ToastUtils {
    fun showShort(text: CharSequence) {
        val show = { Toast.makeText(AppHolder.application, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }

    fun showShort(@StringRes resId: Int) = showShort(AppHolder.application.getText(resId))
}
