/*
 * Groups device and input checks: whether certain apps can be reached, phone number masking and
 * validation, and a heuristic emulator test. It also sends a push through PushManager. Only
 * pushToUser changes shared state, the PushManager sequence counter.
 */
package com.lanradex.appointment.helper

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager

import com.lanradex.appointment.jpush.PushManager
import com.lanradex.common.util.SystemUtils

import java.util.Locale

object DeviceChecker {
    /**
     * 判断是否安装微信
     */
    fun isWeChatInstalled(context: Context): Boolean {
        return SystemUtils.isAppInstalled(context, "com.tencent.mm")
    }

    /**
     * 判断是否安装支付宝
     */
    fun isAlipayInstalled(context: Context): Boolean {
        // Checks availability by whether any activity can handle this scheme, not by package name.
        // An app that declares no handler for it counts as absent.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    /**
     * Keeps the first three characters and everything from index 7 on, e.g. "13812345678" becomes
     * "138****5678". The input needs at least 7 characters, or substring throws.
     */
    fun maskPhone(phone: String): String {
        return phone.substring(0, 3) +
                "****" +
                phone.substring(7)
    }

    /**
     * 验证手机号
     */
    fun isValidPhone(phone: String?): Boolean {
        phone?.let {
            // Requires exactly 11 digits, starting with 1 and then 3, 5, 6, 7, 8 or 9. For example
            // "13812345678" passes, while "12812345678" and "1381234567" fail.
            return it.isNotEmpty() && it.matches(Regex("^1[356789]\\d{9}$"))
        }
        return false
    }

    /**
     * 推送给指定用户
     * @param userId    要推送用户的uid
     */
    fun pushToUser(context: Context, userId: String) {
        val message = PushManager.PushMessage()
        message.type = 3
        // The shared counter is raised before send, so each call passes a sequence number one
        // higher than the last.
        PushManager.sequence++
        message.userId = userId
        message.needsAck = true
        PushManager.getInstance().send(context.applicationContext, PushManager.sequence, message)
    }

    /**
     * 判断是否是模拟器
     */
    fun isEmulator(context: Context): Boolean {
        // Checks run in order, and the first match returns true: build strings, then operator
        // name, then dial support, then light sensor. Only a device that passes all of them and
        // reports a light sensor returns false. Any exception also counts as an emulator.
        try {
            //是否支持打电话
            val intent = Intent()
            intent.data = Uri.parse("tel:123456")
            intent.action = Intent.ACTION_DIAL
            // Computed first but only consulted after the build and operator checks.
            val hasCallPhone = intent.resolveActivity(context.packageManager) != null
            //产品名
            val fingerprint = Build.FINGERPRINT
            if (fingerprint.startsWith("generic")
                || fingerprint.lowercase(Locale.ROOT)
                    .contains("vbox")
                || fingerprint.lowercase(Locale.ROOT)
                    .contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("MuMu")
                || Build.MODEL.contains("virtual")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT
            ) {
                return true
            }
            //运营商名
            val operatorName =
                    (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
            if (operatorName.lowercase(Locale.ROOT) == "android") {
                return true
            }
            // 不能打电话
            if (!hasCallPhone) {
                return true
            }
            // 检测Sensor是否支持
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            // A missing sensor service or a missing light sensor falls through to the final return
            // true.
            if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
                return false
            }
        } catch (e: Exception) {
            return true
        }
        return true
    }
}
