// Stand-in for the maker's common library (not served): a repeating timer.
package com.lanradex.common.base.entity

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

/** Calls onTick every period ms after delay ms; on the main thread when onMainThread. */
abstract class AbstractTimer(private val onMainThread: Boolean) {
    private val handler = Handler(Looper.getMainLooper())
    private var timer: Timer? = null

    fun start(delay: Long, period: Long) {
        stop()
        timer = Timer(true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    if (onMainThread) handler.post { onTick() } else onTick()
                }
            }, delay, period)
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
        handler.removeCallbacksAndMessages(null)
    }

    abstract fun onTick()
}
