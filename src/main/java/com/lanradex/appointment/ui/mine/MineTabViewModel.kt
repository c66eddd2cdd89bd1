/*
 * View model for the "mine" tab. It holds LiveData for the account name, busy and loading flags, a
 * status message and a relationship label, and handles clicks bound from the layout. Each handler
 * finds the hosting Activity from the clicked View's context, then opens a screen, shows a confirm
 * dialog or sends a WeChat share. Deleting the account and logging out both remove auto-login and
 * clear the session before opening login. Deletion waits for a successful server reply; logout
 * does not wait.
 */
package com.lanradex.appointment.ui.mine

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.DeviceChecker
import com.lanradex.appointment.helper.ImageUtils
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.appointment.ui.dialog.ConfirmDialog
import com.lanradex.common.util.ToastUtils
import com.lanradex.common.util.UiUtils
import com.lanradex.net.converter.JsonResponseConverter

class MineTabViewModel : BaseViewModel() {

    /**
     * Progress text for account deletion. It is set when the request starts and set back to null
     * on every outcome, success or failure.
     */
    val statusMessage = MutableLiveData<String>()
    /**
     * Read once when the view model is built; nothing in this class updates it afterwards.
     */
    val accountLabel = MutableLiveData<String>().apply {
        value = AccountManager.getAccountName()
    }

    val isBusy = MutableLiveData<Boolean>().apply {
        value = false
    }

    val isLoading = MutableLiveData<Boolean>().apply {
        value = false
    }

    val relationshipLabel = MutableLiveData<String>().apply {
        value = "情侣关系"
    }


    /**
     * Asks for confirmation first, then calls /user/delete. Local account data is cleared only
     * when the response reports success.
     */
    fun deleteAccount(v: View) {
        val activity = UiUtils.getActivityByContext(v.context)
        ConfirmDialog(activity)
                .setContent("确认彻底销毁账号吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("消除", object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        // Set before the request is sent, so the progress text shows while the
                        // network call runs.
                        statusMessage.value = "正在销毁..."

                        HttpUtil.getRequest(
                                "/user/delete",
                                JsonResponseConverter(Resp::class.java),
                                object : BaseCallback<Resp>() {
                                    override fun handleData(resp: Resp) {
                                        // A failed flag takes the else branch, which shows the
                                        // same failure toast as a network error in onError.
                                        if (resp.isSuccessful) {
                                            AccountManager.clearUserData()
                                            val id = AccountManager.loginData?.userInfo?.id
                                            if (id != null) {
                                                // Notifies DeviceChecker only if loginData still
                                                // holds a user id at this point.
                                                DeviceChecker.pushToUser(activity, id)
                                            }
                                            // 移除自动登录信息
                                            MMKV.defaultMMKV().remove("auto_login")
                                            // 清除会话
                                            AccountManager.clearSession()
                                            // The session is already cleared, but the progress
                                            // text stays up for 1000 ms more. After that the text
                                            // is cleared, the toast shows and login opens.
                                            v.postDelayed(object : Runnable {
                                                override fun run() {
                                                    statusMessage.value = null
                                                    ToastUtils.showShort("账号已销毁")
                                                    Navigator.openLogin(activity)
                                                }
                                            }, 1000)

                                        } else {
                                            statusMessage.value = null
                                            ToastUtils.showShort("账号销毁失败")
                                        }
                                    }

                                    override fun onError(t: Throwable) {
                                        // Clearing the message here keeps a network failure from
                                        // leaving the progress text on screen.
                                        statusMessage.value = null
                                        ToastUtils.showShort("账号销毁失败")
                                    }

                                })


                    }
                }).show()
    }

    fun openFeedback(v: View) {
        Navigator.openFeedback(UiUtils.getActivityByContext(v.context))
    }

    fun openHelp(v: View) {
        Navigator.openHelp(UiUtils.getActivityByContext(v.context))
    }

    fun openPrivacyPolicy(v: View) {
        Navigator.openWebView(UiUtils.getActivityByContext(v.context), "http://pages.example/publichtml/app/policy.html", "隐私政策")
    }

    fun onAccountClick(v: View) {
        // Without a partner this opens the bind screen. Otherwise it opens unbind.
        if (MyApplication.getInstance().otherHalfInfo == null) {
            Navigator.openBind(UiUtils.getActivityByContext(v.context))
        } else {
            Navigator.openUnbind(UiUtils.getActivityByContext(v.context))
        }
    }

    fun openUserAgreement(v: View) {
        Navigator.openWebView(
            UiUtils.getActivityByContext(v.context),
            "http://pages.example/publichtml/app/agreement.html",
            "用户协议"
        )
    }

    /**
     * Same confirm-dialog pattern as deleteAccount, but the button labels come from string
     * resources and the click is handled by LogoutListener.
     */
    fun confirmLogout(v: View) {
        val activity = UiUtils.getActivityByContext(v.context)
        ConfirmDialog(activity).setContent("确认退出当前账号吗？")
            .setNegativeButton(getString(R.string.cancel), null)
            .setPositiveButton(getString(R.string.ok), LogoutListener(v, activity))
            .show()
    }

    /**
     * Local logout does not wait for the server. It fires /logout while the token is still
     * stored, clears auto-login and the session, and opens login at once.
     */
    private class LogoutListener(val view: View, val activity: Activity) : View.OnClickListener {
        /**
         * The user id is read and /logout is started before clearSession, so both act on the
         * account that is logging out.
         */
        override fun onClick(v: View?) {
            val id = AccountManager.loginData?.userInfo?.id
            if (id != null) {
                DeviceChecker.pushToUser(view.context, id)
            }
            HttpUtil.getRequest("/logout", JsonResponseConverter(Resp::class.java), LogoutCallback())
            // 移除自动登录信息
            MMKV.defaultMMKV().remove("auto_login")
            // 清除会话信息
            AccountManager.clearSession()
            Navigator.openLogin(activity)
        }

        /**
         * The /logout result is ignored, because the local state is cleared right after the
         * request is sent.
         */
        class LogoutCallback : BaseCallback<Resp>() {
            override fun handleData(resp: Resp) {

            }

            override fun onError(t: Throwable) {

            }

        }
    }

    /**
     * Builds a WeChat webpage message from the app's share info and sends it to a chat.
     */
    fun shareApp(v: View) {
        val appShareInfo = MyApplication.getInstance().getShareInfo()
        // A null share info or a null wxAppId both show the "not yet listed" toast and stop. After
        // this check appShareInfo is smart-cast to non-null, but wxAppId still needs !! below.
        if (appShareInfo?.wxAppId == null) {
            ToastUtils.showShort("“${AccountManager.getAppName()}”暂未上架，无法分享")
            return
        }

        val activity = UiUtils.getActivityByContext(v.context)
        val wxApi = WXAPIFactory.createWXAPI(activity, appShareInfo.wxAppId!!, false)
        val webPage = WXWebpageObject()
        webPage.webpageUrl = appShareInfo.url
        val msg = WXMediaMessage(webPage)
        // Kotlin string templates print null as "null". If loginData or username is missing, the
        // title starts with the text "null".
        msg.title = "${AccountManager.loginData?.userInfo?.username}邀请你注册“${AccountManager.getAppName()}”"
        msg.description = appShareInfo.description
        // The launcher icon is decoded and passed through ImageUtils.compressBitmap to use as the
        // share thumbnail.
        msg.thumbData = ImageUtils.compressBitmap(
            BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher),
            true
        )
        val req = SendMessageToWX.Req()
        // The current epoch milliseconds are appended, so each request carries a different
        // transaction string.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        // WXSceneSession sends the message to a WeChat chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession
        wxApi.sendReq(req)

    }

}
