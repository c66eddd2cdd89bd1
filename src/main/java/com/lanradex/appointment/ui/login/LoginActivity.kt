/*
 * Logs in by phone number and SMS code. One button asks the server to send a code to a valid
 * number. The other passes the phone and the code to HttpUtil.login; on success it stores an
 * auto-login flag, opens the main screen and closes. On first launch a policy dialog that cannot
 * be cancelled must be accepted, and the choice is kept in the default MMKV store.
 */
package com.lanradex.appointment.ui.login

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import com.tencent.mmkv.MMKV
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.helper.DeviceChecker
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseActivity
import com.lanradex.common.util.ToastUtils
import com.lanradex.net.converter.JsonResponseConverter

class LoginActivity : BaseActivity() {
    override fun isLoginRequired() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        val etPhone = findViewById<EditText>(R.id.etPhone)!!
        val etCode = findViewById<EditText>(R.id.etCode)!!
        // Limits input to 11 characters; DeviceChecker.isValidPhone still decides whether the
        // number is valid.
        etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))

        findViewById<View>(R.id.btnCode)!!.setOnClickListener {
            val phone = etPhone.text.toString()
            if (!DeviceChecker.isValidPhone(phone)) {
                ToastUtils.showShort("手机号码不正确")
                return@setOnClickListener
            }
            // No token exists yet, so the token check is skipped.
            HttpUtil.postForm("/login/app/code", mapOf("username" to phone), JsonResponseConverter(Resp::class.java),
                object : BaseCallback<Resp>() {
                    override fun handleData(resp: Resp) {
                        ToastUtils.showShort(if (resp.isSuccessful) "验证码已发送" else resp.msg)
                    }

                    override fun onError(t: Throwable) {
                        ToastUtils.showShort("验证码发送失败")
                    }
                }, true)
        }

        findViewById<View>(R.id.btnLogin)!!.setOnClickListener {
            val phone = etPhone.text.toString()
            if (!DeviceChecker.isValidPhone(phone)) {
                ToastUtils.showShort("手机号码不正确")
                return@setOnClickListener
            }
            // The callback gets a success flag and a message; its third argument is ignored here.
            HttpUtil.login(phone, etCode.text.toString()) { ok, msg, _ ->
                if (ok) {
                    // auto_login is only ever written here, and only as true.
                    MMKV.defaultMMKV().encode("auto_login", true)
                    Navigator.openMain(this)
                    finish()
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        }

        // The policy is shown until agreed once; refusing closes the app.
        if (!MMKV.defaultMMKV().decodeBool("policy_agreed")) {
            val dialog = PolicyDialog(this)
            // Agreement is saved, so the dialog does not return. Refusing leaves the flag unset,
            // so the dialog appears again on the next launch.
            dialog.listener = { ok ->
                if (ok) MMKV.defaultMMKV().encode("policy_agreed", true) else finish()
            }
            dialog.setCancelable(false).show()
        }
    }
}
