// Stand-in for the ad SDK (a service that can't be had): an interstitial with nothing to show.
package com.lanradex.router

class InstlAd {
    private var listener: AdStateListener? = null

    fun setAdStateListener(listener: AdStateListener) {
        this.listener = listener
    }

    /** Shows nothing: reports shown, then dismissed. */
    fun show() {
        listener?.onShow()
        listener?.onDismiss()
    }

    fun destroy() {
        listener = null
    }
}
