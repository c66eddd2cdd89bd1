package com.lanradex.appointment.entity

/**
 * WeChat's pay result code: 0 paid, -1 error, -2 cancelled.
 */
class WXPayResult(val code: Int)
