// Stand-in for Umeng analytics (its served jars fail verification here): events are only logged.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String, label: String?) {
        Log.d("MobclickAgent", "$eventId: $label")
    }
}
