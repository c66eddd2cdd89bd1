/*
 * Runs the partner-binding screen. onBindClick, called from a view, checks the input against a
 * series of guards and, once they pass, calls requestBind to post the entered phone to the bind
 * endpoint. The guards are: no current partner, a valid phone, not the user's own number, and a
 * membership or trial check. The phone LiveData holds the input and supplies the request value.
 * Results reach the UI only through LiveData: a loading flag, plus Event wrappers for success,
 * membership-required and error messages.
 */
package com.lanradex.appointment.ui.bind

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.AdHelper
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.entity.Event
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.DeviceChecker
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.appointment.ui.dialog.ConfirmDialog
import com.lanradex.common.util.Logger
import com.lanradex.common.util.ToastUtils
import com.lanradex.common.util.UiUtils
import com.lanradex.net.converter.JsonResponseConverter

class BindViewModel: BaseViewModel() {
    val phone = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val vipRequiredEvent = MutableLiveData<Event<Unit>>()
    val errorEvent = MutableLiveData<Event<String>>()
    val bindSuccessEvent = MutableLiveData<Event<Unit>>()
    /**
     * Computed once when the ViewModel is built, so it does not follow later changes to
     * otherHalfInfo.
     */
    val hasPartner = MutableLiveData<Boolean>().apply { value = MyApplication.getInstance().otherHalfInfo != null }

    fun onBindClick(v: View) {
        val activity = UiUtils.getActivityByContext(v.context)
        // Reads the application state directly rather than hasPartner, so a partner set after
        // construction still blocks binding.
        if (MyApplication.getInstance().otherHalfInfo != null) {
            ConfirmDialog(activity).setContent("请先与当前对象解除关系再绑定新对象")
                    .setCancelable(false)
                    .setPositiveButton("确定", null)
                    .show()
            return
        }

        // Format is checked before the self-check, so only well-formed numbers are compared with
        // the account phone.
        if (!DeviceChecker.isValidPhone(phone.value)) {
            ToastUtils.showShort("手机号码不正确")
            return
        }

        if (AccountManager.phone == phone.value) {
            ToastUtils.showShort("不能绑定自己")
            return
        }

        // Only accounts that need membership and have not used their trial land here. Every branch
        // returns, so binding from here can only start from the dialog's video button.
        if (AccountManager.isVipRequired() && !AccountManager.hasUsedTrial) {
            if (MyApplication.getInstance().canWatchAd) {
                ConfirmDialog(activity)
                        .setContent("您可点击\"看视频\"获取免费体验资格，或点击\"开通会员\"解锁全部特权。")
                        .setNegativeButton("看视频") {
                            AdHelper.showRewardVideo(activity, "需要看完视频才能获取体验资格哦", -1L) { success ->
                                if (!success) {
                                    requestBind()
                                }
                            }
                        }
                        .setPositiveButton("开通会员") {
                            Navigator.openPay(activity)
                        }
                        .show()
            } else {
                // When no ad can be shown, the user goes straight to payment with no dialog.
                Navigator.openPay(activity)
            }
            return
        }

        requestBind()
    }

    fun requestBind() {
        // Set before the request. Each callback path resets it to false, so observers see exactly
        // one true/false pair per request.
        loading.value = true
        val form = HashMap<String, Any>()
        // The !! throws if phone was never set. onBindClick's validation runs first, but
        // requestBind is public and does no check of its own.
        form["username"] = phone.value!!
        HttpUtil.postForm("/couple/bind", form, JsonResponseConverter(Resp::class.java), object: BaseCallback<Resp>() {
            override fun onError(t: Throwable) {
                loading.value = false
                Logger.e("BindViewModel", "定位请求发送失败：${t.message}")
                errorEvent.value = Event("绑定请求发送失败了")
            }

            override fun handleData(resp: Resp) {
                loading.value = false
                // There are three outcomes: success, code 307 which raises vipRequiredEvent, and
                // any other code, whose server message is forwarded as an error.
                if (resp.isSuccessful) {
                    bindSuccessEvent.value = Event(Unit)
                    // Clearing the field after success means a repeat tap fails phone validation
                    // instead of resending the same number.
                    phone.value = ""  // 清空数据
                } else if (resp.code == 307) {
                    vipRequiredEvent.value = Event(Unit)
                } else {
                    errorEvent.value = Event(resp.msg)
                }
            }

        })
    }
}
