/*
 * Holds the main screen's state: the selected tab index, a message, and whether unread messages
 * exist. queryUnreadCount sets hasUnread from the server's count. queryCouple refreshes the
 * app-wide partner info and posts bind or unbind actions on EventBus when the partner changes;
 * LoversDayTabFragment listens for these. Server and network failures are only logged.
 */
package com.lanradex.appointment.ui.main

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.data.entity.MsgUnreadCountResp
import com.lanradex.appointment.data.entity.OtherHalfInfoResp
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.common.util.Logger
import com.lanradex.common.util.UiUtils
import com.lanradex.net.converter.JsonResponseConverter
import org.greenrobot.eventbus.EventBus

class MainViewModel : BaseViewModel() {
    val selectedTab = MutableLiveData<Int>()
    val message = MutableLiveData<String>()
    val hasUnread = MutableLiveData<Boolean>()

    // Each tab view carries its index ("0".."4") as its tag.
    fun onTabClick(v: View) {
        // A tag of "2" selects index 2; a missing or non-numeric tag throws while parsing.
        selectedTab.value = v.tag.toString().toInt()
    }

    fun onMsgClick(v: View) {
        Navigator.openMsg(UiUtils.getActivityByContext(v.context))
    }

    fun queryUnreadCount() {
        HttpUtil.getRequest("/msg/unread/count", JsonResponseConverter(MsgUnreadCountResp::class.java),
            object : BaseCallback<MsgUnreadCountResp>() {
                override fun handleData(resp: MsgUnreadCountResp) {
                    if (resp.isSuccessful) {
                        // A null count is treated as 0, so hasUnread becomes false; a count of 3
                        // makes it true.
                        hasUnread.value = (resp.data ?: 0) > 0
                    } else {
                        Logger.e("MainViewModel", "未读消息数获取失败：${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e("MainViewModel", "未读消息数获取失败：${t.message}")
                }
            })
    }

    fun queryCouple() {
        HttpUtil.getRequest("/couple/query", JsonResponseConverter(OtherHalfInfoResp::class.java),
            object : BaseCallback<OtherHalfInfoResp>() {
                override fun handleData(resp: OtherHalfInfoResp) {
                    if (!resp.isSuccessful) {
                        Logger.e("MainViewModel", "对象信息获取失败：${resp.msg}")
                        return
                    }
                    val app = MyApplication.getInstance()
                    // The previous value is read before it is overwritten so the change can be
                    // detected.
                    val old = app.otherHalfInfo
                    app.otherHalfInfo = resp.data
                    // A new or different partner is announced, and so is one that has gone; the
                    // same one is not.
                    if (resp.data != null && (old == null || resp.data?.id != old.id)) {
                        // Old null and new id 5 post BOND. Old 5 and new 7 post BOND again. Old 5
                        // and new null post UNBIND. Both null post nothing.
                        EventBus.getDefault().post("com.lanradex.appointment.ACTION_ON_BOND")
                    } else if (resp.data == null && old != null) {
                        EventBus.getDefault().post("com.lanradex.appointment.ACTION_ON_UNBIND")
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e("MainViewModel", "对象信息获取失败：${t.message}")
                }
            })
    }
}
