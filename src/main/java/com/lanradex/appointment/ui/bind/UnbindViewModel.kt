/*
 * Confirms and performs removal of the current partner. onUnbindClick shows a confirmation dialog,
 * and its positive button posts the stored couple id to the unbind endpoint. The unbinding flag
 * stays true while the request is in flight. On success it fires unbindSuccessEvent, clears the
 * application's partner info and posts a string on the default EventBus. Failures only toast and
 * log.
 */
package com.lanradex.appointment.ui.bind

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.entity.Event
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.appointment.ui.dialog.ConfirmDialog
import com.lanradex.common.util.Logger
import com.lanradex.common.util.ToastUtils
import com.lanradex.common.util.UiUtils
import com.lanradex.net.converter.JsonResponseConverter
import org.greenrobot.eventbus.EventBus

class UnbindViewModel :BaseViewModel() {
    val unbinding = MutableLiveData<Boolean>()
    /**
     * Read once when the ViewModel is built. It is null when no partner is recorded.
     */
    val partnerName = MutableLiveData<String?>().apply { value = MyApplication.getInstance().otherHalfInfo?.username }
    val unbindSuccessEvent = MutableLiveData<Event<Unit>>()
    val relationLabel = MutableLiveData<String>().apply { value = "情侣关系" }

    fun onUnbindClick(v: View) {
        val activity = UiUtils.getActivityByContext(v.context)

        ConfirmDialog(activity)
                .setContent("解除关系后将无法查看对方位置、约会计划、纪念日等信息，确认解除吗？")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton("确定解除") {
                    unbinding.value = true
                    val form = HashMap<String, Any>()
                    // Both !! throw if the partner info or its coupleId is null when confirmed.
                    // UnbindActivity only checks for a partner in onCreate.
                    form["id"] = MyApplication.getInstance().otherHalfInfo!!.coupleId!!
                    HttpUtil.postForm("/couple/unbind", form, JsonResponseConverter(Resp::class.java), object: BaseCallback<Resp>() {
                        override fun onError(t: Throwable) {
                            unbinding.value = false
                            ToastUtils.showShort("解除关系失败")
                            Logger.e("UnbindViewModel", "解绑失败：${t.message}")
                        }

                        override fun handleData(resp: Resp) {
                            unbinding.value = false
                            // LiveData setValue notifies active observers synchronously, so
                            // UnbindActivity's finish is triggered before otherHalfInfo is set to
                            // null.
                            if (resp.isSuccessful || resp.code == 317) {
                                // 317 同样视为解除成功
                                unbindSuccessEvent.value = Event(Unit)
                                MyApplication.getInstance().otherHalfInfo = null
                                // Subscribers receive a plain String and must compare it with this
                                // exact action text.
                                EventBus.getDefault().post("com.lanradex.appointment.ACTION_ON_UNBIND")
                            } else {
                                // On failure the partner info is kept and no event fires, so the
                                // screen stays open for another try.
                                ToastUtils.showShort("解除关系失败")
                                Logger.e("UnbindViewModel", "解绑失败：${resp.msg}")
                            }
                        }
                    })
                }
                .show()
    }
}
