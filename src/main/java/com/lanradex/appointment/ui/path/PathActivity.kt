/*
 * Shows one user's track for one day on an AMap map view. onCreate reads the user id and date from
 * the intent and closes at once if either is missing. It then sets up the map and observes the
 * view model: loading shows or hides a dialog. Each pathPoints emission clears the map and redraws
 * the shaded circle, and when the list is non-empty it also draws the route with its endpoint
 * markers and fits the camera to it. The activity's lifecycle callbacks are passed on to the
 * MapView, which needs them to render and to release its resources.
 */
package com.lanradex.appointment.ui.path

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.LatlngPoint
import com.lanradex.appointment.databinding.PathActivivtyBinding
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.ui.BaseBindingActivity
import com.lanradex.appointment.ui.dialog.LoadingDialog
import com.lanradex.common.util.UiUtils

class PathActivity : BaseBindingActivity<PathViewModel, PathActivivtyBinding>() {
    /**
     * Kept so the drawing helpers can reach the map. It is set in onCreate before any observer is
     * registered, which the !! calls below rely on.
     */
    private var aMap: AMap? = null
    private val loadDialog: LoadingDialog by lazy { LoadingDialog(this) }
    override fun getLayoutId(): Int {
          return R.layout.path_activivty
    }
    override fun getViewModelClass(): Class<PathViewModel> {
          return PathViewModel::class.java
    }
    override fun isTranslucentStatus(): Boolean {
          return true
    }
    override fun isLoginRequired(): Boolean {
          return false
    }
    /**
     * Redrawn on every refresh at zIndex 50, below the route polyline at 53, so the route always
     * stays on top of the shade.
     */
    private fun drawCircle() {
        aMap!!.addCircle( CircleOptions().center(LatLng(39.984059, 116.307771)) .radius(6371000.0).fillColor(Color.argb(30, 0,  0,  0)) .strokeWidth(0.0f).zIndex(50.0f) )
    }

    private fun addEndpointMarker(isStart: Boolean, latLng: LatLng) {
        val res: Int = if (isStart) R.drawable.ic_start_point else R.drawable.ic_end_point

        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        markerOptions.icon(BitmapDescriptorFactory.fromResource(res))
        aMap!!.addMarker(markerOptions)
    }

    /**
     * For points A, B, C, A gets the start marker and C the end marker, and all three go into the
     * polyline and the bounds. A single point gets only the start marker, because index 0 is
     * tested first.
     */
    private fun drawPath(list: List<LatlngPoint>) {
        val latLngList = ArrayList<LatLng>()
        val latLngBoundsBuilder = LatLngBounds.Builder()
        list.forEachIndexed { index, latlngPoint ->
            val latLng = latlngPoint.toLatLng()
            if (index == 0) {
                addEndpointMarker(true, latLng)
            } else if (index == list.size - 1) {
                addEndpointMarker(false, latLng)
            }
            latLngList.add(latLng)
            latLngBoundsBuilder.include(latLng)
        }
        val polyline = aMap!!.addPolyline(
            PolylineOptions().addAll(latLngList).width(UiUtils.dp2pxF(3f)).color(0xFFE93129.toInt()).setDottedLine(true)
        )

        polyline.zIndex = 53f
        // Fits the camera to the bounds of every point with 40dp of padding. drawPath is only
        // called with a non-empty list, so the bounds always have at least one point.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), UiUtils.dp2px(40f)))
    }

   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        // A missing user extra becomes an empty string and a missing date becomes 0. Both are
        // caught by the check below.
        viewModel.userId = intent.getStringExtra(Navigator.USER_ID_EXTRA) ?: ""
        viewModel.date = intent.getLongExtra(Navigator.DATE_EXTRA, 0L)
        if (viewModel.userId.isEmpty() || viewModel.date <= 0) {
            finish()
            return
        }
        // Compares against the logged-in user's id. With no login the right side is null, so the
        // other-user title is chosen.
        viewModel.title.value = if (viewModel.userId == AccountManager.loginData?.userInfo?.id) "我的轨迹" else "TA的轨迹"
        binding.back.setOnClickListener {
            finish()
        }

        // The MapView must receive onCreate with the saved state before its map is read.
        binding.mapView.onCreate(savedInstanceState)
        // 初始化高德地图
        val aMap = binding.mapView.map
        this.aMap = aMap


        val uiSettings = aMap.uiSettings
        uiSettings.isZoomControlsEnabled = false


        // Shown before the observers are set up, so it stays visible until loading first reports a
        // value other than true.
        loadDialog.show("加载中...")
        viewModel.loading.observe(this, Observer {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        })
        viewModel.pathPoints.observe(this, Observer {
            // Clearing removes the previous markers, polyline and circle, so repeated emissions
            // don't stack overlays.
            aMap.clear()
            drawCircle()
            if (it.isNotEmpty()) {
                drawPath(it)
            }
        })

        viewModel.loadPath()
    }

    override fun onDestroy() {
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

     override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        binding.mapView.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }
}
