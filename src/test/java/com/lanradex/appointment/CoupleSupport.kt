package com.lanradex.appointment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.*
import com.alibaba.fastjson.*
import com.lanradex.appointment.TestSupport.login
import com.lanradex.appointment.TestSupport.server
import com.lanradex.appointment.jpush.PushMsg
import okhttp3.*
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** Helpers of the tests: the other users' devices, VIP, the screen's text. */

/** The server stand-in called from another device, holding [token] where given; a JSON body where given, else a form. */
fun api(token: String?, path: String, vararg p: Pair<String, Any>, json: String? = null): JSONObject {
    val body = json?.toRequestBody("application/json".toMediaType())
        ?: FormBody.Builder().apply { p.forEach { add(it.first, it.second.toString()) } }.build()
    val req = Request.Builder().url(server.baseUrl() + path).apply { token?.let { header("token", it) } }.post(body).build()
    return OkHttpClient().newCall(req).execute().use { JSON.parseObject(it.body!!.string()) }
}

/** [phone] logs in on another device (registering a new number), ending [phone]'s earlier sessions, the app's too. */
fun token(phone: String): String = api(null, "/login/app/phone", "username" to phone, "code" to TestSupport.requestCode(phone))
    .getJSONObject("data").getJSONObject("tokenInfo").getString("token")

fun phone(n: Int) = "159720%05d".format(n)

fun uid(phone: String) = server.userId(phone)!!

/** Makes [phone] a VIP, ordering with [t]: the order is paid only by the test's own markPaid call. */
fun vip(phone: String, t: String = token(phone)) =
    server.markPaid(api(t, "/pay/order", "goodsId" to 1, "payMethod" to 0).getJSONObject("data").getString("orderId"))

/** Logs [phone] in as a VIP. */
fun loginVip(phone: String) {
    vip(phone)
    login(phone)
}

/** [a] asks, [b] agrees: a couple on the server. Gives b's token. */
fun couple(a: String, b: String): String {
    val tb = token(b)
    api(token(a), "/couple/bind", "username" to b)
    api(tb, "/couple/agree", "id" to server.messages(uid(b)).last().getString("id"))
    return tb
}

fun View.texts(): List<String> = if (visibility != View.VISIBLE) emptyList() else when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun View.tap(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }[0].performClick()

fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

fun dialogText() = dialog()?.texts().orEmpty().joinToString()

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun ListView.rows() = (0 until adapter.count).map { adapter.getView(it, null, this) }

/** The actions and push messages posted on the EventBus. */
class Seen {
    val all = java.util.Vector<String>()

    @Subscribe
    fun on(action: String) { all += action }

    @Subscribe
    fun on(msg: PushMsg) { all += "push " + msg.msgType }
}

fun seen() = Seen().also { EventBus.getDefault().register(it) }

const val ACTION = "com.lanradex.appointment.ACTION_ON_"
