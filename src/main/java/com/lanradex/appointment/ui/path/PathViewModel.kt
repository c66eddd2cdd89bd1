/*
 * Loads one day's track points for a user and publishes them through LiveData for the path screen.
 * Callers set userId and date, then call loadPath, which sets loading to true and back to false
 * once the points arrive or the request fails. The logged-in user's own points come from the local
 * data source on an IO coroutine, and any other user's points are requested over HTTP.
 */
package com.lanradex.appointment.ui.path

import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.data.entity.LatlngPoint
import com.lanradex.appointment.data.entity.TractPointResp
import com.lanradex.appointment.data.source.DataSourceManager
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.common.util.DateUtils
import com.lanradex.common.util.Logger
import com.lanradex.net.converter.JsonResponseConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PathViewModel : BaseViewModel() {
    var userId = ""
    /**
     * Any time inside the wanted day, in milliseconds.
     */
    var date = 0L
    val title = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val pathPoints = MutableLiveData<List<LatlngPoint>>()

    /**
     * The own path comes from the local database, the partner's from the server.
     */
    fun loadPath() {
        loading.value = true
        val start = DateUtils.getStartOfDay(date)
        // Last second of that day
        val end = start + 1000 * 60 * 60 * 24 - 1000
        if (userId == AccountManager.loginData?.userInfo?.id) {
            CoroutineScope(Dispatchers.IO).launch {
                // This uses postValue because the block runs on an IO thread.
                pathPoints.postValue(DataSourceManager.getLatlngPointDataSource(MyApplication.getInstance())
                    .findList(userId, start, end))
                loading.postValue(false)
            }
            return
        }
        HttpUtil.getRequest("/location/track?userId=$userId&start=$start&end=$end",
            JsonResponseConverter(TractPointResp::class.java), object : BaseCallback<TractPointResp>() {
                override fun handleData(resp: TractPointResp) {
                    loading.value = false
                    if (resp.isSuccessful) {
                        // A successful answer without data clears the path.
                        pathPoints.value = resp.data ?: emptyList()
                    } else {
                        // On a failure answer, pathPoints keeps its old value.
                        Logger.e("PathViewModel", "轨迹获取失败：${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    loading.value = false
                    Logger.e("PathViewModel", "轨迹获取失败：${t.message}")
                }
            })
    }
}
