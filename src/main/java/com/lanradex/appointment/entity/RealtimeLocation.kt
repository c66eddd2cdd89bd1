package com.lanradex.appointment.entity

class RealtimeLocation {
    var lat = 0.0
    var lng = 0.0
    var address: String? = null
    var time = 0L
}
