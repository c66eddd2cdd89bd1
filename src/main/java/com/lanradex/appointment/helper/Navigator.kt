/*
 * Centralises screen navigation. Each open method builds an Intent for one screen, adds any
 * extras, and hands it to a start helper. Most helpers first ask AppHolder whether an activity of
 * the target class is already tracked, and skip the start if so, which keeps repeated calls from
 * opening a second copy. openMain always starts, and openLogin also finishes every other tracked
 * activity. Extras go under the constant keys below or under literal keys, so a receiving screen
 * has to read the same keys.
 */
package com.lanradex.appointment.helper

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.amap.api.maps.model.LatLng
import com.lanradex.appointment.ui.WebViewActivity
import com.lanradex.appointment.ui.appointment.AddPlanActivity
import com.lanradex.appointment.ui.appointment.SelectAddressActivity
import com.lanradex.appointment.ui.appointment.SelectCityActivity
import com.lanradex.appointment.ui.appointment.ShowLocationActivity
import com.lanradex.appointment.ui.bind.BindActivity
import com.lanradex.appointment.ui.bind.UnbindActivity
import com.lanradex.appointment.ui.day.AddLoversDayActivity
import com.lanradex.appointment.ui.feedback.FeedbackActivity
import com.lanradex.appointment.ui.help.HelpActivity
import com.lanradex.appointment.ui.login.LoginActivity
import com.lanradex.appointment.ui.main.MainActivity
import com.lanradex.appointment.ui.msg.MsgActivity
import com.lanradex.appointment.ui.path.PathActivity
import com.lanradex.appointment.ui.pay.PayActivity
import com.lanradex.appointment.ui.splash.SplashAdActivity
import com.lanradex.common.base.AppHolder

object Navigator {
    /**
     * Key for the user id String that openPath puts.
     */
    const val USER_ID_EXTRA = "user_id"
    /**
     * Key for the Long date that openPath puts.
     */
    const val DATE_EXTRA = "date"
    /**
     * Key for the LatLng that openShowLocation puts.
     */
    const val LAT_LNG_EXTRA = "latlng"

    fun openWebView(context: Context, url: String, title: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        // These keys are literals rather than constants, so renaming one means matching it
        // wherever it is read.
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        startIntentIfNotRunning(context, intent)
    }

    fun openLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        val isActivity = context is Activity
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!isActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startIntentIfNotRunning(context, intent)
        // Runs after the start request even when the start was skipped because a LoginActivity was
        // already tracked. Either way, all tracked activities except LoginActivity are finished.
        AppHolder.getInstance().finishAllWithout(LoginActivity::class.java.name)
    }

    fun openMain(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        val isActivity = context is Activity
        if (!isActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Unlike most open methods, this one starts MainActivity without checking AppHolder first.
        context.startActivity(intent)
    }

    fun openSplashAd(context: Context) {
        startClassIfNotRunning(context, SplashAdActivity::class.java)
    }

    fun openSelectCity(context: Activity, requestCode: Int) {
        val intent = Intent(context, SelectCityActivity::class.java)
        // The chosen result comes back to context's onActivityResult under requestCode. Nothing
        // comes back if the screen was already open, because then it is not started.
        startIntentForResultIfNotRunning(context, intent, requestCode)
    }

    fun openSelectAddress(context: Activity, requestCode: Int) {
        val intent = Intent(context, SelectAddressActivity::class.java)
        startIntentForResultIfNotRunning(context, intent, requestCode)
    }

    fun openBind(context: Context) {
        startClassIfNotRunning(context, BindActivity::class.java)
    }

    fun openUnbind(context: Context) {
        startClassIfNotRunning(context, UnbindActivity::class.java)
    }

    fun openMsg(context: Context) {
        startClassIfNotRunning(context, MsgActivity::class.java)
    }

    fun openPay(context: Activity) {
        startClassIfNotRunning(context, PayActivity::class.java)
    }

    fun openAddPlan(context: Context) {
        startClassIfNotRunning(context, AddPlanActivity::class.java)
    }

    fun openAddLoversDay(context: Context) {
        startClassIfNotRunning(context, AddLoversDayActivity::class.java)
    }

    fun openShowLocation(context: Context, latLng: LatLng) {
        val intent = Intent(context, ShowLocationActivity::class.java)
        intent.putExtra(LAT_LNG_EXTRA, latLng)
        startIntentIfNotRunning(context, intent)
    }

    fun openPath(context: Context, userId: String, date: Long) {
        val intent = Intent(context, PathActivity::class.java)
        intent.putExtra(USER_ID_EXTRA, userId)
        intent.putExtra(DATE_EXTRA, date)
        startIntentIfNotRunning(context, intent)
    }

    fun openFeedback(context: Context) {
        startClassIfNotRunning(context, FeedbackActivity::class.java)
    }

    fun openHelp(context: Context) {
        startClassIfNotRunning(context, HelpActivity::class.java)
    }

    /**
     * True only while AppHolder holds an activity registered under MainActivity's class name.
     */
    fun isMainActivityOpen(): Boolean {
        return AppHolder.getInstance().getActivity(MainActivity::class.java.name) != null
    }

    fun startIntentIfNotRunning(context: Context, intent: Intent) {
        // An implicit Intent has no component, so this helper never starts it.
        val className = intent.component?.className
        if (className != null) {
            // A tracked instance makes the call do nothing, and the caller gets no signal that the
            // start was skipped.
            if (AppHolder.getInstance().getActivity(className) == null) {
                context.startActivity(intent)
            }
        }
    }

    fun startIntentForResultIfNotRunning(
        activity: Activity,
        intent: Intent, requestCode: Int
    ) {
        val className = intent.component?.className
        if (className != null) {
            if (AppHolder.getInstance().getActivity(className) == null) {
                // The result is delivered to this activity's onActivityResult with requestCode.
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Builds a plain explicit Intent with no extras and no flags, for screens that need no input.
     */
    fun startClassIfNotRunning(context: Context, cls: Class<*>) {
        if (AppHolder.getInstance().getActivity(cls.name) == null) {
            context.startActivity(Intent(context, cls))
        }
    }
}
