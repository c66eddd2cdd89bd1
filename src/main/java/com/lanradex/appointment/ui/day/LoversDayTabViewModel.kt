/*
 * Backs a screen that lists LoversDay entries from the server and shows them through two LiveData
 * fields: loversDays holds the list and loading shows whether a request is running. loadLoversDays
 * asks the server for the list. deleteLoversDay sends a delete request by id and, if it succeeds,
 * reloads the whole list from the server instead of removing the item locally. Each request sets
 * loading to true before it starts and sets it back to false in both its success and error
 * callbacks. onAddClick opens the add screen.
 */
package com.lanradex.appointment.ui.day

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.data.entity.LoversDay
import com.lanradex.appointment.data.entity.LoversDayResp
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.common.util.Logger
import com.lanradex.common.util.ToastUtils
import com.lanradex.common.util.UiUtils
import com.lanradex.net.converter.JsonResponseConverter

class LoversDayTabViewModel : BaseViewModel() {
    /**
     * Starts as an empty list, so observers get a non-null list before the first load finishes.
     */
    val loversDays = MutableLiveData<List<LoversDay>>().apply { value = emptyList() }
    val loading = MutableLiveData<Boolean>().apply { value = false }

    fun loadLoversDays() {
        loading.value = true
        HttpUtil.getRequest("/couple/loversday/query", JsonResponseConverter(LoversDayResp::class.java),
            object : BaseCallback<LoversDayResp>() {
                override fun handleData(resp: LoversDayResp) {
                    loading.value = false
                    if (resp.isSuccessful) {
                        // A successful response with null data becomes an empty list, so the list
                        // is never null.
                        loversDays.value = resp.data ?: emptyList()
                    } else {
                        // On failure the previous list stays as it was; the error is only logged,
                        // and no toast is shown as there is for a failed delete.
                        Logger.e("LoversDayTabViewModel", "纪念日列表获取失败：msg = ${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    loading.value = false
                    Logger.e("LoversDayTabViewModel", "纪念日列表获取失败：${t.message}")
                }

            })
    }

    fun deleteLoversDay(loversDay: LoversDay) {
        loading.value = true
        HttpUtil.getRequest(
            "/couple/loversday/delete?id=${loversDay.id}",
            JsonResponseConverter(Resp::class.java),
            object : BaseCallback<Resp>() {
                override fun handleData(resp: Resp) {
                    // When the delete succeeds, loading turns false here and then true again once
                    // loadLoversDays starts the reload.
                    loading.value = false
                    if (resp.isSuccessful) {
                        loadLoversDays()
                    } else {
                        ToastUtils.showShort("删除失败")
                        Logger.e("LoversDayTabViewModel", "纪念日删除失败：msg = ${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    loading.value = false
                    ToastUtils.showShort("删除失败")
                    Logger.e("LoversDayTabViewModel", "纪念日删除失败：${t.message}")
                }
            })
    }

    fun onAddClick(v: View) {
        // Navigator.openAddLoversDay takes an activity, so one is looked up from the clicked
        // view's context.
        val activity = UiUtils.getActivityByContext(v.context)
        Navigator.openAddLoversDay(activity)
    }
}
