package com.lanradex.appointment.data.entity

import com.alibaba.fastjson.annotation.JSONField

class Goods {
    var id: Int? = null
    var name: String? = null
    var nowPrice: String? = null
    var originalPrice: String? = null
    var effectiveDays: Int? = null
    /**
     * The selection on the pay screen, never sent or read as JSON.
     */
    @field:JSONField(serialize = false, deserialize = false)
    var checked = false
}
