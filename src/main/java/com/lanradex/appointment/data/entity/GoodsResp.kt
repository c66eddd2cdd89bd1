/*
 * Server response whose data holds a list of goods, or null.
 */
package com.lanradex.appointment.data.entity

class GoodsResp : Resp() {
    var data: List<Goods>? = null
}
