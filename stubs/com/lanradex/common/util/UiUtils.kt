// Stand-in for the maker's common library (not served): screen sizes and activity helpers.
package com.lanradex.common.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import com.lanradex.common.base.AppHolder

object UiUtils {
    /** The activity a context wraps; for other contexts the top activity. */
    fun getActivityByContext(context: Context): Activity {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return AppHolder.topActivity
    }

    fun getDisplayScreenWidth() = Resources.getSystem().displayMetrics.widthPixels

    fun getDisplayScreenHeight() = Resources.getSystem().displayMetrics.heightPixels

    fun dp2pxF(dp: Float) = dp * Resources.getSystem().displayMetrics.density

    fun dp2px(dp: Float) = (dp2pxF(dp) + 0.5f).toInt()

    /** Sends the app to the background by opening the home screen. */
    fun showDesktop(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
