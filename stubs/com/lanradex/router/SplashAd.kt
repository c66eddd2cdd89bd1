// Stand-in for the ad SDK (a service that can't be had): AdSdk never gives a splash ad.
package com.lanradex.router

interface SplashAd {
    fun show(onFinished: () -> Unit)

    fun destroy()

    fun onActivityResume()

    fun onActivityStop()
}
