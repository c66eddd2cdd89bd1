/*
 * Named date with a server id; date stays 0 until it is set.
 */
package com.lanradex.appointment.data.entity

class LoversDay {
    var id: Int? = null
    var name: String? = null
    var date = 0L
}
