package com.lanradex.appointment.jpush

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.common.util.Logger
import com.lanradex.net.converter.JsonResponseConverter
import org.greenrobot.eventbus.EventBus

/**
 * Type 2 binds or deletes the push alias; type 3 has the server push to a user.
 */
class PushManager private constructor() {
    class PushMessage {
        var type = 0
        var userId: String? = null
        var needsAck = false
        var alias: String? = null
        var isBind = false
    }

    private var initialized = false

    fun send(context: Context, sequence: Int, message: PushMessage) {
        if (!initialized) {
            initialized = true
            JPushInterface.init(context.applicationContext, object : JPushInterface.Listener {
                override fun onMessage(msgType: String, content: String?) {
                    EventBus.getDefault().post(PushMsg(msgType, content))
                }
            })
        }
        when (message.type) {
            2 -> if (message.isBind) JPushInterface.setAlias(context, sequence, message.alias)
                 else JPushInterface.deleteAlias(context, sequence)
            3 -> HttpUtil.postForm("/push/send",
                mapOf("userId" to message.userId!!, "type" to message.type, "content" to ""),
                JsonResponseConverter(Resp::class.java), object : BaseCallback<Resp>() {
                    override fun handleData(resp: Resp) {
                        if (!resp.isSuccessful) Logger.e("PushManager", "推送失败：${resp.msg}")
                    }

                    override fun onError(t: Throwable) {
                        Logger.e("PushManager", "推送失败：${t.message}")
                    }
                })
        }
    }

    companion object {
        var sequence = 0
        private val instance = PushManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
