package com.lanradex.appointment.entity

class AliPayResult(rawResult: Map<String, String>?) {
    val resultStatus = rawResult?.get("resultStatus")
    val result = rawResult?.get("result")
    val memo = rawResult?.get("memo")
}
