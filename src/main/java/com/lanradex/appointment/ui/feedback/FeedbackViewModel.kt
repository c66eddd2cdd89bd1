/*
 * Checks and submits the feedback text held in content. onSubmitClick tests in this order: text
 * over 100 characters is rejected, text that is non-empty is posted as a form with the app version
 * and channel, and anything else is rejected as empty. submitting is true while the request is
 * running. Both outcomes, success or failure, are published to feedbackResult as an Event wrapping
 * a Boolean.
 */
package com.lanradex.appointment.ui.feedback

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.entity.Event
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.common.util.Logger
import com.lanradex.common.util.ToastUtils
import com.lanradex.net.converter.JsonResponseConverter

class FeedbackViewModel : BaseViewModel() {
    val content = MutableLiveData<String>()
    val submitting = MutableLiveData<Boolean>()
    val feedbackResult = MutableLiveData<Event<Boolean>>()

    fun onSubmitClick(v: View) {
        when {
            (content.value?.length ?: 0) > 100 -> {
                ToastUtils.showShort("字数超过限制")
                return
            }
            // Both null and "" fail this test and fall through to the else branch.
            content.value?.isNotEmpty() == true -> {
                submitting.value = true
                val params = HashMap<String, Any>()
                params["version"] = AccountManager.getVersion()
                params["channel"] = AccountManager.getChannel()
                // content.value was non-null when this branch was chosen.
                params["content"] = content.value!!
                HttpUtil.postForm(
                    "/feedback/add",
                    params,
                    JsonResponseConverter(Resp::class.java),
                    object : BaseCallback<Resp>() {
                        override fun handleData(resp: Resp) {
                            submitting.value = false
                            // The response's isSuccessful flag is published as is, so the screen
                            // shows a toast for both success and failure.
                            feedbackResult.value = Event(resp.isSuccessful)
                            Logger.d("FeedbackViewModel", "反馈结果：${resp.msg}")
                        }

                        override fun onError(t: Throwable) {
                            submitting.value = false
                            // A network error is reported to the screen the same way as an
                            // unsuccessful response.
                            feedbackResult.value = Event(false)
                            Logger.d("FeedbackViewModel", "反馈失败：${t.message}")
                        }
                    })
            }
            else -> {
                ToastUtils.showShort("反馈内容不能为空")
            }
        }
    }
}
