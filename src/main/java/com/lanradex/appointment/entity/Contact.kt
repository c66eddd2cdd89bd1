package com.lanradex.appointment.entity

class Contact {
    var name = ""
    var phones = mutableListOf<String>()
}
