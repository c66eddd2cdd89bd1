package com.lanradex.appointment.jpush

class PushMsg(val msgType: String, val content: String?)
