/*
 * Server app settings: trial switch, names, payment switches and share details, all nullable.
 */
package com.lanradex.appointment.data.entity

class AppConfig {
    var showTrial: Boolean? = null
    var vipName: String? = null
    var appName: String? = null
    var wechatPay: Boolean? = null
    var alipay: Boolean? = null
    var shareInfo: AppShareInfo? = null
}
