// Stand-in for the ad SDK (a service that can't be had): no ads are served and no video is ever finished.
package com.lanradex.router

import android.app.Activity
import android.view.ViewGroup

object AdSdk {
    fun loadSplash(activity: Activity, container: ViewGroup, height: Int, id: Long): SplashAd? = null

    fun loadInterstitial(activity: Activity, id: Long) = InstlAd()

    /** onClose gets whether the video was watched to the end. */
    fun showRewardVideo(activity: Activity, id: Long, onClose: (finished: Boolean) -> Unit) = onClose(false)
}
