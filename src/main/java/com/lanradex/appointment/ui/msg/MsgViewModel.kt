/*
 * Loads up to 50 messages from page 1 on the server and publishes them. It then stores them in the
 * local message source and marks all of them read, both on the server and locally, posting
 * ACTION_ON_MSG_READ. If the server fails, the locally stored copy is published instead. agree
 * accepts a bind request and updates its status in memory, in the published list and in storage.
 * All database work runs on the app executor through io.
 */
package com.lanradex.appointment.ui.msg

import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.data.entity.Msg
import com.lanradex.appointment.data.entity.MsgResp
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.data.source.DataSourceManager
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.common.util.Logger
import com.lanradex.common.util.ToastUtils
import com.lanradex.net.converter.JsonResponseConverter
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus

class MsgViewModel : BaseViewModel() {
    /**
     * handleData sets value directly, while io work uses postValue because it runs off the main
     * thread.
     */
    val messages = MutableLiveData<List<Msg>>()

    private val dataSource by lazy { DataSourceManager.getMsgDataSource(MyApplication.getInstance()) }

    /** Runs database work off the main thread. */
    private fun io(block: suspend () -> Unit) {
        // runBlocking turns the suspend block into a blocking call on an executor thread; an
        // exception thrown inside stays on that thread and never reaches the caller.
        MyApplication.getInstance().executor.execute { runBlocking { block() } }
    }

    /**
     * Shows the server's newest messages and keeps them locally; without the server the local
     * copy is shown.
     */
    fun loadMessages() {
        HttpUtil.getRequest("/msg/list?page=1&size=50", JsonResponseConverter(MsgResp::class.java),
            object : BaseCallback<MsgResp>() {
                override fun handleData(resp: MsgResp) {
                    if (resp.isSuccessful) {
                        val list = resp.data?.records ?: emptyList()
                        messages.value = list
                        // The save is not awaited; the list is published before it finishes.
                        io { dataSource.saveAll(list) }
                        // Runs only after a successful load; a failed load leaves read state
                        // unchanged.
                        markAllRead()
                    } else {
                        Logger.e("MsgViewModel", "消息获取失败：${resp.msg}")
                        showLocal()
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e("MsgViewModel", "消息获取失败：${t.message}")
                    showLocal()
                }
            })
    }

    private fun showLocal() = io { messages.postValue(dataSource.findAll()) }

    private fun markAllRead() {
        HttpUtil.postForm("/msg/read", mapOf("id" to 0), JsonResponseConverter(Resp::class.java),
            object : BaseCallback<Resp>() {
                override fun handleData(resp: Resp) {
                    if (resp.isSuccessful) {
                        // Local flags change only after the server accepts; the event follows
                        // without waiting for the database.
                        io { dataSource.markAllRead() }
                        EventBus.getDefault().post("com.lanradex.appointment.ACTION_ON_MSG_READ")
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e("MsgViewModel", "消息已读失败：${t.message}")
                }
            })
    }

    /** Agrees to a bind request; the couple then exists on the server, which pushes "2" to both. */
    fun agree(msg: Msg) {
        HttpUtil.postForm("/couple/agree", mapOf("id" to msg.id), JsonResponseConverter(Resp::class.java),
            object : BaseCallback<Resp>() {
                override fun handleData(resp: Resp) {
                    if (resp.isSuccessful) {
                        // Changes the shared Msg in place, then reassigns the same list so
                        // observers fire and the row rebinds to show 已同意.
                        msg.status = 2
                        messages.value = messages.value
                        // The stored copy is updated too, so the local fallback also shows the
                        // request as agreed.
                        io { dataSource.updateStatus(msg.id, 2) }
                        ToastUtils.showShort("已同意绑定")
                    } else {
                        ToastUtils.showShort(resp.msg)
                    }
                }

                override fun onError(t: Throwable) {
                    ToastUtils.showShort("操作失败")
                }
            })
    }
}
