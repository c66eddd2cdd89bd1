/*
 * Holds the map tab's state: locationEnabled chooses between following this device and showing the
 * partner, and username holds the bound partner's name. Both are set in init. The enable and
 * disable handlers write only when the value changes, because setting a MutableLiveData always
 * notifies observers, even with an equal value.
 */
package com.lanradex.appointment.ui.location

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.ui.BaseViewModel
import com.lanradex.common.util.UiUtils

class LocationTabViewModel : BaseViewModel() {

    val locationEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val username: MutableLiveData<String?> = MutableLiveData()

    init {
        locationEnabled.value = true
        username.value = MyApplication.getInstance().otherHalfInfo?.username
    }

    fun onBindClick(v: View) {
        val activity = UiUtils.getActivityByContext(v.context)
        Navigator.openBind(activity)
    }

    fun disableLocation(v: View) {
        if (locationEnabled.value == true) {
            locationEnabled.value = false
        }
    }

    fun enableLocation(v: View) {
        if (locationEnabled.value == false) {
            locationEnabled.value = true
        }
    }
}
