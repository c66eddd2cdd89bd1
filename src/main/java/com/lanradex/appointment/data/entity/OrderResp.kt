package com.lanradex.appointment.data.entity

/**
 * Server response whose data field holds the OrderData of one order.
 */
class OrderResp: Resp() {
    var data: OrderData? = null
}
