/*
 * Shows a map tab that puts a marker on this device's location while the view model's
 * locationEnabled flag is true, and otherwise on the partner's stored location. Device fixes come
 * from EventBus (onLocation) or from MainActivity's LocationService when the tab becomes visible.
 * Both paths go through moveToLocation, which drops the fix unless the flag is true, and then
 * placeMarker, which replaces the marker after a 300 ms delay. Turning the flag off can open a
 * trial dialog or the pay screen instead, and most of those outcomes set the flag back to true.
 * String events for bind and unbind refresh the username, and MapView lifecycle calls are
 * forwarded by hand.
 */
package com.lanradex.appointment.ui.location

import android.os.Bundle
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.lanradex.appointment.AdHelper
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.databinding.LocationTabFragmentBinding
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.service.LocationService
import com.lanradex.appointment.ui.BaseBindingFragment
import com.lanradex.appointment.ui.dialog.ConfirmDialog
import com.lanradex.appointment.ui.main.MainActivity
import com.lanradex.widget.dialog.DialogEventObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationTabFragment : BaseBindingFragment<LocationTabViewModel, LocationTabFragmentBinding>() {

    override fun getViewModelClass() = LocationTabViewModel::class.java
    override fun getLayoutId() = R.layout.location_tab_fragment

    /**
     * Set in onActivityCreated; placeMarker dereferences it with !!, so markers can only be placed
     * after that point.
     */
    private var aMap: AMap? = null
    private var marker: Marker? = null

    /**
     * Null until the tab is first shown, because onHiddenChanged fetches it from MainActivity;
     * until then the observer's recentre is skipped.
     */
    private var locationService: LocationService? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.viewModel = viewModel

        // EventBus throws if the same subscriber registers twice, so the check keeps a second call
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // MapView needs onCreate with the saved state before its map is read on the next line.
        binding.mapView.onCreate(savedInstanceState)
        aMap = binding.mapView.map
        val uiSettings = aMap!!.uiSettings
        uiSettings.isZoomControlsEnabled = false

        // Runs on every value that is set, including the initial true from the view model's init,
        // so setting true is how the other branches return to following this device.
        viewModel.locationEnabled.observe(viewLifecycleOwner, Observer { locationEnabled ->
            if (locationEnabled) {
                locationService?.lastLocation?.let {
                    moveToLocation(it)
                }
            } else if (AccountManager.isTrialAvailable() && !MyApplication.getInstance().isLoggedIn) {
                if (AccountManager.appConfig?.showTrial == true) { // 试用会员
                    // Records whether either button ran, so onDismiss sets the flag back to true
                    // only when the dialog is closed without a choice.
                    var actionChosen = false
                    val dialog = ConfirmDialog(requireActivity())
                        .setContent("您可点击\"看视频\"获取免费体验资格，或点击\"开通会员\"解锁全部特权。")
                        .setNegativeButton("看视频") {
                            actionChosen = true
                            // On an unfinished ad, setting true makes this observer run again and
                            // recentre on this device. Otherwise the partner's stored location is
                            // shown, or the marker is cleared.
                            AdHelper.showRewardVideo(requireActivity(), "需要看完视频才能获取体验资格哦", 0L) {
                                if (it) {
                                    viewModel.locationEnabled.value = true
                                } else {
                                    val otherInfo = MyApplication.getInstance().otherHalfInfo
                                    val location = otherInfo?.location
                                    if (location != null) {
                                        placeMarker(location.lat, location.lng)
                                    } else {
                                        marker?.remove()
                                    }
                                }
                            }
                        }
                        .setPositiveButton("开通会员") {
                            actionChosen = true
                            Navigator.openPay(requireActivity())
                            viewModel.locationEnabled.value = true
                        }
                        .show()
                    dialog.registerEventObserver(object : DialogEventObserver {
                        override fun onDismiss() {
                            // Removing the observer first means a second dismiss callback cannot
                            // set the flag again.
                            dialog.unregisterAllEventObserver()
                            if (!actionChosen) {
                                viewModel.locationEnabled.value = true
                            }
                        }
                    })
                } else {
                    // With no trial offer, the pay screen opens and the flag is set back to true,
                    // so the map keeps following this device.
                    Navigator.openPay(requireActivity()) // 引导续费
                    viewModel.locationEnabled.value = true
                }
            } else {
                // With no partner info the current marker stays where it was; with partner info
                // but no location it is removed.
                val otherInfo = MyApplication.getInstance().otherHalfInfo
                if (otherInfo != null) {
                    val location = otherInfo.location
                    if (location != null) {
                        placeMarker(location.lat, location.lng)
                    } else {
                        marker?.remove()
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Events are plain strings; any other string is ignored.
     */
    @Subscribe
    fun onEvent(action: String) {
        when (action) {
            "com.lanradex.appointment.ACTION_ON_BOND" -> {
                viewModel.username.value = MyApplication.getInstance().otherHalfInfo?.username
            }
            "com.lanradex.appointment.ACTION_ON_UNBIND" -> {
                // After unbinding there is no partner to show, so following this device is turned
                // back on.
                viewModel.locationEnabled.value = true
                viewModel.username.value = null
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            binding.mapView.onResume()

            // 页面切换延迟更新
            binding.mapView.postDelayed({
                locationService ?: run {
                    val mainActivity = activity as? MainActivity
                    locationService = mainActivity?.locationService
                }

                locationService?.lastLocation?.let {
                    moveToLocation(it)
                }
            }, 300L)
        } else {
            binding.mapView.onPause()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocation(location: AMapLocation) {
        moveToLocation(location)
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
        // Reuses the hide and show handling, so resuming also runs the delayed recentre.
        onHiddenChanged(true)
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        onHiddenChanged(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    /**
     * The old marker is removed at once and the new one is added 300 ms later, together with a
     * camera move to zoom 16 on the same point.
     */
    private fun placeMarker(lat: Double, lng: Double) {
        marker?.remove()
        binding.mapView.postDelayed({
            val options = MarkerOptions()
            val latLng = LatLng(lat, lng)
            options.position(latLng)
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location))

            marker = aMap!!.addMarker(options)
            aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        }, 300L)
    }

    private fun moveToLocation(location: AMapLocation) {
        // A null value (not yet set) counts as disabled, just like false.
        if (viewModel.locationEnabled.value != true) return

        placeMarker(location.latitude, location.longitude)
    }
}
