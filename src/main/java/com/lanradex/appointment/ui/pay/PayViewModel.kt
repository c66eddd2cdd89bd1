/*
 * Runs the VIP purchase screen. It loads the goods list, creates an order on the server with a
 * chosen payment method, and launches the Alipay or WeChat SDK. It then polls the order status and
 * refreshes the stored user info before emitting a success or failure event. The order data that
 * purchaseVip emits through orderEvent is what startPayment expects. WeChat results come back
 * through EventBus into onWXPayResult, which uses pendingOrderId as state shared with
 * payWithWeChat. The poll counters are reset for each purchase and read by PayStatusCallback. A
 * separate one-second timer posts randomly generated masked-number notices once goods are loaded.
 */
package com.lanradex.appointment.ui.pay

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.Goods
import com.lanradex.appointment.data.entity.GoodsResp
import com.lanradex.appointment.data.entity.OrderData
import com.lanradex.appointment.data.entity.OrderResp
import com.lanradex.appointment.data.entity.StringResp
import com.lanradex.appointment.data.entity.UserInfoResp
import com.lanradex.appointment.entity.AliPayResult
import com.lanradex.appointment.entity.Event
import com.lanradex.appointment.entity.WXPayResult
import com.lanradex.appointment.entity.WxPayAppOrderResult
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.DeviceChecker
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.appointment.ui.dialog.ConfirmDialog
import com.lanradex.common.base.entity.AbstractTimer
import com.lanradex.common.util.Logger
import com.lanradex.common.util.ToastUtils
import com.lanradex.common.util.UiUtils
import com.lanradex.net.converter.JsonResponseConverter
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PayViewModel : BaseViewModel() {

    val hintText = MutableLiveData<String>().apply {
        value = "${AccountManager.getVipName()}会员，立马号码定位TA的位置。"
    }
    val loadingText = MutableLiveData<String>()
    /**
     * Starts as an empty list, so the loop in purchaseVip and the size check in onTick do not see
     * null before fetchGoods succeeds; fetchGoods replaces it only with a non-empty list.
     */
    val goodsList = MutableLiveData<List<Goods>>().apply { value = listOf() }
    /**
     * Carries the server's OrderData, whose payMethod, orderId and paymentBody are what
     * startPayment dispatches on.
     */
    val orderEvent = MutableLiveData<Event<OrderData>>()
    val paySuccessEvent = MutableLiveData<Event<Unit>>()
    val payFailEvent = MutableLiveData<Event<Unit>>()

    /**
     * Retry budgets for PayStatusCallback: unpaid results allow 10 re-queries and unsuccessful
     * responses allow 3; both are reset by purchaseVip.
     */
    var unpaidQueryCount = 0
    var errorQueryCount = 0
    /**
     * Set by startPayment after any dispatch, including an unknown payMethod; it is never read in
     * this class.
     */
    var paymentStarted = false
    /**
     * Holds the order only for WeChat payments, because their result arrives later through
     * onWXPayResult; it is cleared on every terminal outcome so a late WXPayResult triggers no
     * query.
     */
    private var pendingOrderId = ""

    private var tickCount = 0
    var tickInterval = 0

    /**
     * 跑马灯文字
     */
    val noticeText = MutableLiveData<String>()

    private val noticeTimer = object : AbstractTimer(true) {

        override fun onTick() {
            // Trace with tickInterval chosen as 7: tick 1 posts because the interval is 0, and
            // tickCount is not incremented because of short-circuiting; tick 2 posts (0 % 7);
            // ticks 3 to 8 skip; tick 9 posts (7 % 7). After that a notice appears every 7 ticks.
            if (tickInterval == 0 || tickCount++ % tickInterval == 0) {
                val secondDigits = arrayOf(3, 5, 6, 7, 8, 9)
                val digitIndex = Random().nextInt(secondDigits.size)
                val secondDigit = secondDigits[digitIndex]

                val vipList = goodsList.value
                // Until fetchGoods delivers goods there is nothing to name, so no notice is
                // posted.
                if (vipList != null && vipList.isNotEmpty()) {
                    val vipIndex = Random().nextInt(vipList.size)
                    val vip = vipList[vipIndex]
                    // Builds an 11-character masked number: "1", a digit from secondDigits,
                    // one random digit, "****", then four random digits, e.g. "17" + "3" + "****"
                    // + "5208".
                    val content = "用户1$secondDigit${rd()}****${rd()}${rd()}${rd()}${rd()}" +
                            "刚刚开通了${vip.name}会员"
                    noticeText.value = content
                }
            }

            // nextInt(10) + 5 gives 5 to 14, never 0, so this loop body runs once on the first
            // tick and the interval then stays fixed.
            while (tickInterval == 0) {
                tickInterval = Random().nextInt(10) + 5
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // EventBus throws when an already-registered subscriber is registered again, so a repeated
        // onCreate would fail without this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        noticeTimer.start(0, 1000)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregistering releases the bus's reference to this ViewModel, and stopping the timer
        // ends the noticeText updates.
        EventBus.getDefault().unregister(this)

        noticeTimer.stop()
    }

    fun fetchGoods() {
        loadingText.value = "加载中..."

        val url = "/goods/app/list?appId=${AccountManager.getAppId()}"
        HttpUtil.getRequest(url, JsonResponseConverter(GoodsResp::class.java),
            object : BaseCallback<GoodsResp>() {
                override fun handleData(resp: GoodsResp) {
                    loadingText.value = null

                    // Pre-checking the first item gives purchaseVip a default selection. On
                    // failure the previous list stays in place.
                    if (resp.isSuccessful && resp.data?.isNotEmpty() == true) {
                        resp.data?.get(0)?.checked = true
                        goodsList.value = resp.data
                    } else {
                        Logger.e("SelectVipViewModel", "会员商品获取失败：${resp.msg}, size = ${resp.data?.size}")
                    }
                }

                override fun onError(t: Throwable) {
                    loadingText.value = null
                    Logger.e("SelectVipViewModel", "会员商品获取失败：${t.message}")
                    ToastUtils.showShort(R.string.server_access_fail_try_later)
                }
            })
    }

    fun purchaseVip(view: View) {
        MobclickAgent.onEvent(MyApplication.getInstance(), "click_open_vip", AccountManager.getAppChannel())

        // -1 is the sentinel for no selection, and only the first checked goods is used.
        var goodsId = -1
        for (goods in goodsList.value!!) {
            if (goods.checked) {
                goodsId = goods.id!!
                break
            }
        }
        if (goodsId == -1) {
            // 未选中任何会员类型
            ConfirmDialog(UiUtils.getActivityByContext(view.context))
                .setContent("请选择会员类型")
                .setPositiveButton("确定", null)
                .show()
            return
        }

        unpaidQueryCount = 0
        errorQueryCount = 0

        loadingText.value = "正在生成订单..."

        val requestParams = JSONObject()
        requestParams["appChannel"] = AccountManager.getAppChannel()
        requestParams["goodsId"] = goodsId

        // 0 means Alipay and 1 means WeChat, matching startPayment. Both enabled and both
        // installed picks at random; both enabled with only Alipay installed, or neither
        // installed, gives 0; only WeChat enabled gives 1; neither enabled gives 0.
        var payMethod: Int
        if (AccountManager.isWeChatPayEnabled() && AccountManager.isAlipayPayEnabled()) {
            val context = view.context
            if (DeviceChecker.isWeChatInstalled(context) && DeviceChecker.isAlipayInstalled(context)) {
                payMethod = if (Random().nextBoolean()) 0 else 1
            } else {
                payMethod = if (DeviceChecker.isWeChatInstalled(context)) 1 else 0
            }
        } else {
            payMethod = if (AccountManager.isWeChatPayEnabled()) 1 else 0
        }

        requestParams["payMethod"] = payMethod

        HttpUtil.postForm(
            "/pay/order",
            requestParams,
            JsonResponseConverter(OrderResp::class.java),
            object : BaseCallback<OrderResp>() {
                override fun handleData(resp: OrderResp) {
                    loadingText.value = null

                    if (resp.isSuccessful && resp.data != null) {
                        // The server echoes its own payMethod in OrderData. startPayment uses that
                        // value, not the local variable.
                        orderEvent.value = Event(resp.data!!)
                    } else {
                        Logger.e("PayViewModel", "下单失败：${resp.msg}")
                        ToastUtils.showShort(R.string.order_create_fail_try_later)
                        MobclickAgent.onEvent(MyApplication.getInstance(), "place_order_fail", "下单失败")
                    }
                }

                override fun onError(t: Throwable) {
                    loadingText.value = null
                    Logger.e("PayViewModel", "下单失败：${t.message}")
                    ToastUtils.showShort(R.string.order_create_fail_try_later)
                    MobclickAgent.onEvent(MyApplication.getInstance(), "place_order_fail", "下单失败")
                }
            })
    }

    fun startPayment(activity: Activity, orderData: OrderData) {
        // Both the SDK payload and the order id are required; without either, no SDK is launched
        // and paymentStarted stays unchanged.
        if (TextUtils.isEmpty(orderData.paymentBody) || TextUtils.isEmpty(orderData.orderId)) {
            ToastUtils.showShort(R.string.order_create_fail_try_later)
            return
        }

        if (orderData.payMethod == 0) {
            this.payWithAlipay(activity, orderData.orderId!!, orderData.paymentBody!!)
        } else if (orderData.payMethod == 1) {
            this.payWithWeChat(activity, orderData.orderId!!, orderData.paymentBody!!)
        } else {
            ToastUtils.showShort("支付失败")
        }
        paymentStarted = true
    }

    /**
     * 支付宝支付
     */
    private fun payWithAlipay(activity: Activity, orderId: String, payData: String) {
        loadingText.value = "支付中..."

        val executor = MyApplication.getInstance().executor
        executor.execute {
            val task = PayTask(activity)
            val payRes = AliPayResult(task.payV2(payData, true))
            if ("9000" == payRes.resultStatus) {
                queryPayStatus(orderId)
            } else {
                queryPayStatus(orderId, true)
                val resultStatus = payRes.resultStatus
                val errorInfo: String
                when (resultStatus) {
                    "6001" -> {
                        errorInfo = "用户取消支付"
                        Logger.e("SelectVipViewModel", "订单支付失败，用户取消")
                        MobclickAgent.onEvent(
                            MyApplication.getInstance(), "cancel_pay",
                            "支付宝_" + AccountManager.getAppChannel()
                        )
                    }
                    "6002" -> {
                        errorInfo = "支付失败"
                        Logger.e("SelectVipViewModel", "订单支付失败，网络错误")
                        MobclickAgent.onEvent(MyApplication.getInstance(), "pay_fail", "支付宝_网络错误")
                    }
                    "5000" -> {
                        errorInfo = "支付失败"
                        Logger.e("SelectVipViewModel", "订单支付失败，重复请求")
                        MobclickAgent.onEvent(MyApplication.getInstance(), "pay_fail", "支付宝_重复请求")
                    }
                    "4000" -> {
                        errorInfo = "支付失败"
                        Logger.e(
                            "SelectVipViewModel",
                            "订单支付失败，" + payRes.memo + "，" + payRes.result
                        )
                        MobclickAgent.onEvent(MyApplication.getInstance(), "pay_fail", "支付宝_code4000")
                    }
                    "其它" -> {
                        errorInfo = "支付失败"
                        Logger.e("SelectVipViewModel", "订单支付失败，其它支付错误")
                        MobclickAgent.onEvent(MyApplication.getInstance(), "pay_fail", "支付宝_未知错误")
                    }
                    else -> {
                        errorInfo = "支付失败"
                        Logger.e("SelectVipViewModel", "订单支付失败，未知错误")
                        MobclickAgent.onEvent(MyApplication.getInstance(), "pay_fail", "支付宝_未知错误")
                    }
                }

                // This code runs on an executor thread, and MutableLiveData.setValue must be
                // called on the main thread, so the update is posted to the UI thread.
                activity.runOnUiThread { loadingText.value = null }

                ToastUtils.showShort(errorInfo)
            }
        }
    }

    /**
     * 微信支付
     */
    private fun payWithWeChat(activity: Activity, orderId: String, payData: String) {
        pendingOrderId = orderId

        loadingText.value = "支付中..."

        try {
            val wxPayData = JSON.parseObject(payData, WxPayAppOrderResult::class.java)

            val app = MyApplication.getInstance()
            app.registerWxApi(wxPayData.appid)

            val wxApi = WXAPIFactory.createWXAPI(activity, wxPayData.appid)
            val req = PayReq()
            req.appId = wxPayData.appid
            req.partnerId = wxPayData.partnerid
            req.prepayId = wxPayData.prepayid
            req.packageValue = wxPayData.packageValue
            req.nonceStr = wxPayData.noncestr
            req.timeStamp = wxPayData.timestamp
            req.sign = wxPayData.sign
            val pay = wxApi.sendReq(req)
            if (pay) {
                // 调起支付界面成功
                Logger.d("PayViewModel", "微信支付调起成功")
            } else {
                // 调起支付界面失败
                loadingText.value = null
                pendingOrderId = ""
                ToastUtils.showShort("支付失败")
                Logger.e("PayViewModel", "微信支付调起失败")
                MobclickAgent.onEvent(MyApplication.getInstance(), "place_order_fail", "微信支付调起失败")
            }
        } catch (e: Exception) {
            pendingOrderId = ""
            loadingText.value = null
            Logger.e("PayViewModel", "微信支付数据解析异常：" + e.message)
            ToastUtils.showShort("支付失败")
            MobclickAgent.onEvent(MyApplication.getInstance(), "place_order_fail", "微信支付调起失败")
        }
    }

    /**
     * silent defaults to false, so only the non-"9000" Alipay path issues a query whose reply is
     * ignored.
     */
    private fun queryPayStatus(orderId: String?, silent: Boolean = false) {
        val requestParams = JSONObject()
        requestParams["orderId"] = orderId
        HttpUtil.postForm(
            "/pay/order/status",
            requestParams,
            JsonResponseConverter(StringResp::class.java), PayStatusCallback(silent, orderId)
        )
    }

    /**
     * Decides each poll result: it finishes, retries after a one-second sleep on the executor, or
     * gives up. Each retry issues a new query with a new non-silent callback, while the counters
     * live on the outer ViewModel.
     */
    private inner class PayStatusCallback(private val silent: Boolean, private val orderId: String?) :
        BaseCallback<StringResp>() {
        override fun handleData(resp: StringResp) {
            if (silent) {
                return
            }

            if (resp.isSuccessful && resp.data != null) {
                // On a paid order the user info is refreshed first, so the stored login data
                // reflects the purchase before paySuccessEvent fires; fetchUserInfo clears
                // loadingText.
                if (resp.data == "success") {
                    pendingOrderId = ""
                    fetchUserInfo(Runnable {
                        paySuccessEvent.value = Event(Unit)
                    })
                } else if (resp.data == "closed" || resp.data == "refund") {
                    pendingOrderId = ""
                    loadingText.value = null
                    ToastUtils.showShort("支付取消")
                } else if (resp.data == "unpaid" && unpaidQueryCount < 10) {
                    // 重新查询
                    val executor = MyApplication.getInstance().executor
                    executor.execute {
                        Thread.sleep(1000)
                        unpaidQueryCount++
                        queryPayStatus(orderId)
                    }
                } else {
                    pendingOrderId = ""
                    loadingText.value = null
                    Logger.e("PayViewModel", "支付结果查询次数已达上限")
                    payFailEvent.value = Event(Unit)
                }
            } else {
                // An unsuccessful or empty response is retried up to 3 times. After that the user
                // info is refreshed before payFailEvent fires.
                if (errorQueryCount < 3) {
                    val executor = MyApplication.getInstance().executor
                    executor.execute {
                        Thread.sleep(1000)
                        errorQueryCount++
                        queryPayStatus(orderId)
                    }
                } else {
                    pendingOrderId = ""
                    loadingText.value = null
                    Logger.e("PayViewModel", "支付结果查询失败：" + resp.msg)
                    fetchUserInfo(Runnable { payFailEvent.value = Event(Unit) })
                }
            }
        }

        /**
         * A transport error ends polling at once without retrying, unlike an unsuccessful
         * response.
         */
        override fun onError(t: Throwable) {
            if (silent) {
                return
            }

            pendingOrderId = ""
            loadingText.value = null
            Logger.e("PayViewModel", "支付结果查询失败：${t.message}")
            payFailEvent.value = Event(Unit)
        }
    }

    /**
     * On success it writes the fresh user info into the stored login data and runs the runnable.
     * An unsuccessful response or an error logs the user out instead, so the runnable and its
     * event never run.
     */
    private fun fetchUserInfo(runnable: Runnable) {
        HttpUtil.getRequest(
            "/user/info",
            JsonResponseConverter(UserInfoResp::class.java),
            object : BaseCallback<UserInfoResp>() {
                override fun handleData(resp: UserInfoResp) {
                    loadingText.value = null

                    if (resp.isSuccessful) {
                        val loginData = AccountManager.loginData
                        loginData?.userInfo = resp.data
                        AccountManager.saveLoginData(loginData!!)

                        runnable.run()
                    } else {
                        logout()
                    }
                }

                override fun onError(t: Throwable) {
                    loadingText.value = null
                    logout()
                }
            })
    }

    /**
     * Calls DeviceChecker.pushToUser when a user id is known, turns off the "auto_login" flag in
     * MMKV, and opens the login screen.
     */
    private fun logout() {
        val loginData = AccountManager.loginData

        val userId = loginData?.userInfo?.id
        if (userId != null) {
            DeviceChecker.pushToUser(MyApplication.getInstance(), userId)
        }

        MMKV.defaultMMKV().encode("auto_login", false)

        Navigator.openLogin(MyApplication.getInstance())
    }

    /**
     * Code -2 is treated as a cancel and ends here. Every other code only triggers a status query,
     * so the server's status, not the WeChat result code, decides success or failure.
     */
    @Subscribe
    fun onWXPayResult(result: WXPayResult) {
        // -2: 用户取消
        if (result.code == -2) {
            ToastUtils.showShort("用户取消支付")
            loadingText.value = null
            MobclickAgent.onEvent(
                MyApplication.getInstance(),
                "cancel_pay",
                "微信_" + AccountManager.getAppChannel()
            )
            return
        }

        if (pendingOrderId.isNotEmpty()) {
            queryPayStatus(pendingOrderId)
        }
    }

    /**
     * Returns one random digit from 0 to 9 for the masked numbers in the notices.
     */
    private fun rd(): Int {
        return Random().nextInt(10)
    }
}
