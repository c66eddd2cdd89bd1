/*
 * Wraps RequestCallback so subclasses get only non-null data: the final onSuccess screens each
 * reply and passes the rest to handleData.
 */
package com.lanradex.appointment.net

import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.helper.Navigator
import com.lanradex.common.util.Logger
import com.lanradex.net.callback.RequestCallback
import okhttp3.Response

abstract class BaseCallback<T> : RequestCallback<T> {
    final override fun onSuccess(response: Response, data: T?) {
        if(data == null) {
            onError(Throwable("响应数据转换错误"))
        } else {
            // Only Resp bodies carry token flags. An expired token opens login and an invalid one
            // triggers a non-silent recheck, and neither of them reaches handleData.
            if(data is Resp) {
                if (data.isTokenExpired) {
                    Logger.d("NetCallback", "token过期了")
                    Navigator.openLogin(MyApplication.getInstance())
                    return
                }

                if (data.isTokenInvalid) {
                    HttpUtil.checkTokenExpires(false)
                    return
                }
            }
            handleData(data)
        }
    }

    abstract fun handleData(data: T)
}
