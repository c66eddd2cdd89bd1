/*
 * Holds the path tab's title, seeded with the bound partner's username or null when there is none,
 * and sends the bind button to the bind screen.
 */
package com.lanradex.appointment.ui.path

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.common.util.UiUtils

class PathTabViewModel: BaseViewModel() {
    val title: MutableLiveData<String> = MutableLiveData()
    init {
        title.value= MyApplication.getInstance().otherHalfInfo?.username
    }
    fun onBindClick(v: View) {
        Navigator.openBind(UiUtils.getActivityByContext(v.context))
    }
}
