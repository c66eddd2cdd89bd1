/*
 * Server response whose data holds a list of plans, or null.
 */
package com.lanradex.appointment.data.entity

class AppointmentPlanResp : Resp() {
    var data: List<AppointmentPlan>? = null
}
