/*
 * Tests the pay screen: choosing goods, paying through WeChat, polling the order until it is paid
 * or the poll gives up, price texts across day bounds, cancel paths, and the VIP gates in front of
 * the partner features. WeChat is made present by `installWeChat` together with
 * ShadowWXApiImplComm. `payAndAnswer` takes the pay request that the app sent, lets the test act
 * on the order on the server side, and posts the result event that WeChat's pay entry would post.
 * `payScreen` logs in, loads the app config and waits for the goods list before it returns.
 */
package com.lanradex.appointment

import android.content.pm.*
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanradex.appointment.TestSupport.app
import com.lanradex.appointment.TestSupport.login
import com.lanradex.appointment.TestSupport.startedActivity
import com.lanradex.appointment.TestSupport.waitUntil
import com.lanradex.appointment.data.entity.Goods
import com.lanradex.appointment.entity.WXPayResult
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.location.LocationTabFragment
import com.lanradex.appointment.ui.path.PathTabFragment
import com.lanradex.appointment.ui.pay.PayActivity
import org.greenrobot.eventbus.*
import org.junit.Assert.*
import org.junit.*
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import android.content.*
import org.robolectric.shadows.*

/** WeChat's app is a device: here it counts as installed; the test reads the request it gets and answers. */
@Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
class ShadowWXApiImplComm {
    // The method is static in the SDK class, so the shadow keeps it in a companion object marked
    // `@JvmStatic`.
    companion object {
        @JvmStatic
        @Implementation
        fun validateAppSignatureForPackage(context: Context, pkg: String, check: Boolean) = true
    }
}

/** WeChat's app as the SDK looks for it: installed, naming its pay screen. */
fun installWeChat() = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
    // The app package and its application info both use WeChat's package name, which is the
    // package the SDK looks up.
    packageName = "com.tencent.mm"
    applicationInfo = ApplicationInfo().apply {
        packageName = "com.tencent.mm"
        // This meta-data entry names a pay screen, so the SDK sees an install that supports pay.
        metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry") }
    }
})

/**
 * The shadow applies to every test here, so WeChat counts as valid whenever it is installed.
 */
@Config(shadows = [ShadowWXApiImplComm::class])
class PayTest : AppTest() {
    private fun payScreen(phone: String, weChat: Boolean = true): PayActivity {
        login(phone)
        HttpUtil.fetchAppConfig(true)
        // The config must be loaded before the pay screen opens, so the test waits for it.
        waitUntil { AccountManager.appConfig != null }
        if (weChat) installWeChat()
        val pay = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        // The list cells exist only once the goods have loaded.
        waitUntil { pay.viewModel.goodsList.value!!.isNotEmpty() }
        return pay
    }

    // A RecyclerView creates its child views only during layout, so the test measures and lays it
    // out on a 1000×2000 box before reading the children.
    private fun cells(pay: PayActivity) = pay.binding.root.findViewById<RecyclerView>(R.id.recyclerView).let { r ->
        r.measure(0, 0); r.layout(0, 0, 1000, 2000); (0 until r.childCount).map { r.getChildAt(it) as ViewGroup }
    }

    // The buy control is the root's last child.
    private fun purchase(pay: PayActivity) = (pay.binding.root as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()

    /** Buys; WeChat gets the request, [wechat] acts on the order, and WXPayEntryActivity would post its answer. */
    private fun payAndAnswer(pay: PayActivity, code: Int, wechat: (orderId: String) -> Unit = {}) {
        purchase(pay)
        var req: Intent? = null
        // The pay request is the activity start sent to WeChat, so the test polls until one
        // appears.
        waitUntil { req = shadowOf(app).nextStartedActivity; req != null }
        // The order id is the prepay id with the "wx" prefix removed, and `wechat` receives it
        // before the result is posted.
        wechat(req!!.getStringExtra("_wxapi_payreq_prepayid")!!.removePrefix("wx"))
        // Posting the result here replaces the event that WeChat's pay entry would post; code 0 is
        // success and -2 is cancel in these tests.
        EventBus.getDefault().post(WXPayResult(code))
    }

    @Test
    fun selectedGoodsPaidThroughWeChatMakesVip() {
        val pay = payScreen("13800000001")
        // The first cell is selected by default, and tapping another moves the selection to it.
        assertEquals(listOf(true, false, false), cells(pay).map { it.isSelected })
        cells(pay)[1].performClick()
        assertEquals(listOf(false, true, false), cells(pay).map { it.isSelected })
        waitUntil { pay.viewModel.noticeText.value?.contains("会员") == true }
        // The server marks the order paid, so the poll that follows finds it settled.
        payAndAnswer(pay, 0) { TestSupport.server.markPaid(it) }
        waitUntil(15_000) { pay.isFinishing }
        // The new VIP expiry is more than 89 days ahead, which is 89 × 86 400 000 = 7 689 600 000
        // ms.
        assertTrue(AccountManager.loginData!!.userInfo!!.vipExpires!! > System.currentTimeMillis() + 89 * 86_400_000L)
    }

    @Test
    fun priceTextsAcrossDayBounds() {
        val pay = payScreen("13800000002")
        // The values sit on both sides of each bound: 89/90, 179/180, 364/365, and 36500/36501,
        // with null as the no-days case.
        val days = listOf(null, 89, 90, 179, 180, 364, 365, 36500, 36501)
        pay.viewModel.goodsList.value = days.map { d -> Goods().apply { id = 1; name = "N"; nowPrice = "9"; effectiveDays = d } }
        val adapter = pay.binding.root.findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        val texts = days.indices.map { i ->
            val cell = adapter.createViewHolder(pay.binding.root as ViewGroup, 0).also { adapter.bindViewHolder(it, i) }.itemView as ViewGroup
            (cell.getChildAt(0) as TextView).text.toString() + " " + (cell.getChildAt(1) as TextView).text
        }
        assertEquals(listOf("N 9元/月", "N 9元/月", "N 9元/季", "N 9元/季", "N 9元/半年", "N 9元/半年", "N 9元/年",
            "9元/N 9元/年", "9元/N 0元/月"), texts)
    }

    @Test
    fun pollingStopsAfterTenUnpaidOrThreeErrors() {
        val pay = payScreen("13800000003")
        // The order is never marked paid, so each poll answers unpaid until the count reaches ten
        // and the screen closes.
        payAndAnswer(pay, 0)
        waitUntil(30_000) { pay.isFinishing }
        assertEquals(10, pay.viewModel.unpaidQueryCount)
        // Logs in another user only to keep that user's session for the switch below.
        login("13800000004")
        val other = AccountManager.loginData!!
        // Logs the first user back in, so this payment starts under the original session.
        val pay2 = payScreen("13800000003")
        // The session changes while paying: the order is then unknown to the server.
        payAndAnswer(pay2, 0) { AccountManager.saveLoginData(other) }
        waitUntil(20_000) { pay2.isFinishing }
        // After three failed queries the poll stops and the screen closes.
        assertEquals(3, pay2.viewModel.errorQueryCount)
    }

    @Test
    fun alipayFailureAndWeChatCancelStayAndBackCancels() {
        // WeChat is not installed, so this purchase fails with a failure toast and the loading
        // text cleared.
        val pay = payScreen("13800000005", weChat = false)
        purchase(pay)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" && pay.viewModel.loadingText.value == null }
        installWeChat()
        // With WeChat present, a result of -2 shows the cancel toast and the screen stays open.
        payAndAnswer(pay, -2)
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast())
        assertEquals(null, pay.viewModel.loadingText.value)
        val cancels = mutableListOf<String>()
        // The subscriber collects every String event on the bus, which catches the cancel action
        // that the back press posts.
        EventBus.getDefault().register(object { @Subscribe fun on(a: String) { cancels += a } })
        pay.onBackPressed()
        assertEquals(listOf("com.lanradex.appointment.ACTION_ON_CANCEL_PAY"), cancels)
        // After the cancel, the reward-video trial is available.
        assertTrue(app.canViewRewardVideoAdTrial())
    }

    @Test
    fun partnerGatesStopNonVipAndPassVip() {
        couple("13800000006", "13800000007")
        login("13800000006")
        val tabs = Stand.tabs()
        val path = tabs.findFragmentByTag("tab_path") as PathTabFragment
        val location = tabs.findFragmentByTag("tab_location") as LocationTabFragment
        // The gates depend on the path tab's data and the app config, so the test waits for both
        // first.
        waitUntil { path.viewModel.title.value != null && AccountManager.appConfig != null }
        bottomBar(location.binding.root, 0).performClick()
        // Declining the dialog behind the partner button leaves location enabled on the location
        // tab.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvNegative).performClick()
        assertEquals(true, location.viewModel.locationEnabled.value)
        path.binding.partnerPath.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvNegative).performClick()
        // Declining on the path gate shows the video-trial toast and opens nothing.
        assertEquals("需要看完视频才能获取体验资格哦", ShadowToast.getTextOfLatestToast())
        assertEquals(null, startedActivity())
        path.binding.partnerPath.performClick()
        // Accepting instead opens the pay screen.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvPositive).performClick()
        assertEquals(PayActivity::class.java, startedActivity())
        vip("13800000006", AccountManager.getToken()!!)
        // Logs in again so the session that the gate reads carries the new VIP status.
        login("13800000006")
        path.binding.partnerPath.performClick()
        // As a VIP, the partner path opens directly for the partner's id.
        assertEquals(TestSupport.server.userId("13800000007"), shadowOf(app).nextStartedActivity.getStringExtra("user_id"))
    }
}
