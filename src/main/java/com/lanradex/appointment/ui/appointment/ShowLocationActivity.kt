/*
 * Shows an AMap map with a single marker at the LatLng passed in the intent, centered at zoom
 * level 16. The activity forwards each of its lifecycle callbacks to the MapView so the map
 * creates, pauses, resumes, saves and releases itself in step with the screen.
 */
package com.lanradex.appointment.ui.appointment

import android.os.Bundle
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.lanradex.appointment.R
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.ui.BaseActivity
import com.lanradex.appointment.ui.initTopBar

class ShowLocationActivity : BaseActivity() {
    private lateinit var mapView: MapView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_location_activity)
        initTopBar("约会地点")
        mapView = findViewById(R.id.mapView)!!
        // The map view gets each lifecycle callback from the activity, as on PathActivity.
        mapView.onCreate(savedInstanceState)
        // Without the extra the screen finishes at once. mapView is already initialized and
        // created at this point, so the later onDestroy can still call mapView.onDestroy.
        val latLng = intent.getParcelableExtra<LatLng>(Navigator.LAT_LNG_EXTRA) ?: return finish()
        val aMap = mapView.map
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.addMarker(MarkerOptions().position(latLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)))
        // Zoom 16 frames the marker closely; moveCamera jumps straight there without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }

    /**
     * The map is released before the activity's own teardown.
     */
    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * The map writes its state into the same bundle before the superclass saves the rest.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }
}
