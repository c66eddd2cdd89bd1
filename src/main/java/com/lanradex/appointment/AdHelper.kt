package com.lanradex.appointment

import android.app.Activity
import android.view.ViewGroup
import com.lanradex.common.util.ToastUtils
import com.lanradex.router.AdSdk
import com.lanradex.router.InstlAd
import com.lanradex.router.SplashAd

object AdHelper {
    fun loadSplashAd(activity: Activity, container: ViewGroup, height: Int, id: Long): SplashAd? =
        AdSdk.loadSplash(activity, container, height, id)

    fun loadInterstitial(activity: Activity, id: Long): InstlAd? = AdSdk.loadInterstitial(activity, id)

    /** callback gets true when the video was not watched to the end; tip is then shown. */
    fun showRewardVideo(activity: Activity, tip: String, id: Long, callback: (Boolean) -> Unit) {
        AdSdk.showRewardVideo(activity, id) { finished ->
            if (!finished) ToastUtils.showShort(tip)
            callback(!finished)
        }
    }
}
