/*
 * Abstract ViewModel base that can also observe lifecycles; getString resolves string resources
 * through the application instance, so subclasses need no Context.
 */
package com.lanradex.appointment.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import com.lanradex.appointment.MyApplication

abstract class BaseViewModel : ViewModel(), DefaultLifecycleObserver {
    fun getString(resId: Int): String = MyApplication.getInstance().getString(resId)
}
