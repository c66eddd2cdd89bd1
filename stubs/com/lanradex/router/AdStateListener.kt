// Stand-in for the ad SDK (a service that can't be had).
package com.lanradex.router

interface AdStateListener {
    fun onClicked()

    fun onDismiss()

    fun onShow()
}
