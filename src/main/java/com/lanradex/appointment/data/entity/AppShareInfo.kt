/*
 * Share settings from the app config: WeChat app id, link and description.
 */
package com.lanradex.appointment.data.entity

class AppShareInfo {
    var wxAppId: String? = null
    var url: String? = null
    var description: String? = null
}
