package com.lanradex.appointment.entity

import com.alibaba.fastjson.annotation.JSONField

class WxPayAppOrderResult {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    @field:JSONField(name = "package")
    var packageValue: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
