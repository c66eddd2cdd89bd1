/*
 * Payload of an order response: order id, payment body string and payment method code.
 */
package com.lanradex.appointment.data.entity

class OrderData {
    var orderId: String? = null
    var paymentBody: String? = null
    var payMethod: Int? = null
}
