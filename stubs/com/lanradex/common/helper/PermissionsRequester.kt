// Stand-in for the maker's common library (not served): runtime permission requests.
package com.lanradex.common.helper

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionsRequester(private val activity: Activity) {
    fun interface Callback {
        fun onRequestResult(refusedPermissions: List<String>)
    }

    private var callback: Callback? = null
    private var requested: List<String> = emptyList()

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun hasPermissions(permissions: List<String>) = permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Requests the permissions not yet granted; with none missing the callback gets an empty list. */
    fun checkAndRequest(permissions: List<String>) {
        requested = permissions.filter { !hasPermissions(listOf(it)) }
        if (requested.isEmpty()) {
            callback?.onRequestResult(requested)
        } else {
            ActivityCompat.requestPermissions(activity, requested.toTypedArray(), REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        callback?.onRequestResult(permissions.filterIndexed { i, _ ->
            grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED
        })
    }

    fun onActivityResult(requestCode: Int) {
        if (requestCode == REQUEST_CODE) callback?.onRequestResult(requested.filter { !hasPermissions(listOf(it)) })
    }

    private companion object {
        const val REQUEST_CODE = 0x3A7
    }
}
