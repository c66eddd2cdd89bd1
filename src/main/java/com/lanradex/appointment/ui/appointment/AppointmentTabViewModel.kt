/*
 * Holds the plan list and a loading flag for the appointment tab, and fetches or deletes plans
 * with HttpUtil GET requests. loadPlans replaces the list with the server's response. deletePlan
 * changes the list only indirectly, by calling loadPlans after a successful delete. Each request
 * sets the loading flag to true when it starts, and every success, failure and error callback sets
 * it back to false.
 */
package com.lanradex.appointment.ui.appointment

import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.data.entity.AppointmentPlan
import com.lanradex.appointment.data.entity.AppointmentPlanResp
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.common.util.Logger
import com.lanradex.common.util.ToastUtils
import com.lanradex.common.util.UiUtils
import com.lanradex.net.converter.JsonResponseConverter

class AppointmentTabViewModel : BaseViewModel() {

    val plansLiveData = MutableLiveData<List<AppointmentPlan>>()

    val loadingLiveData = MutableLiveData<Boolean>()

    init {
        // Starting values are set so that bound views see an empty list and no loading instead of
        // null.
        plansLiveData.value = emptyList()
        loadingLiveData.value = false
    }

    fun deletePlan(plan : AppointmentPlan){

        loadingLiveData.value = true

        HttpUtil.getRequest(
            "/couple/appointmentplan/delete?id=${plan.id}",
            JsonResponseConverter(Resp::class.java),
            object : BaseCallback<Resp>() {

                override fun handleData(resp: Resp) {
                    loadingLiveData.value = false
                    if (resp.isSuccessful) {
                        // The list is fetched again rather than edited locally, so loading goes
                        // from false back to true right away.
                        loadPlans()

                    } else{
                        // On failure the current list is left unchanged, and the user sees a toast
                        // as well as the log entry.
                        ToastUtils.showShort("删除失败")
                        Logger.e("AppointmentTabViewModel","约会计划删除失败：msg = ${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    loadingLiveData.value = false
                    ToastUtils.showShort("删除失败")
                    Logger.e("AppointmentTabViewModel","约会计划删除失败：${t.message}")
                }
            }
        )
    }

    fun openAppointmentPage(view: View) {
        // Navigation needs an Activity, so it is taken from the clicked view's context.
        val activity: Activity = UiUtils.getActivityByContext(view.context)
        Navigator.openAddPlan(activity)
    }

    fun loadPlans() {
        loadingLiveData.value = true
        HttpUtil.getRequest(
            "/couple/appointmentplan/query",
            JsonResponseConverter(AppointmentPlanResp::class.java),
            object : BaseCallback<AppointmentPlanResp>() {

                override fun handleData(resp: AppointmentPlanResp) {
                    loadingLiveData.value = false
                    if (resp.isSuccessful) {
                        // A successful response with null data becomes an empty list, which clears
                        // the rows.
                        plansLiveData.value = resp.data?: emptyList()
                    } else {
                        // A failed query keeps the previous list and, unlike a failed delete,
                        // shows no toast.
                        Logger.e("AppointmentTabViewModel","约会列表获取失败：msg = ${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    loadingLiveData.value = false
                    Logger.e("AppointmentTabViewModel","约会列表获取失败：${t.message}")
                }
            }
        )
    }
}
