package com.lanradex.appointment.service

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.data.entity.LatlngPoint
import com.lanradex.appointment.data.entity.NotUploadedPoint
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.data.source.DataSourceManager
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.common.util.Logger
import com.lanradex.net.converter.JsonResponseConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Follows the device's location (GPS and network providers), stores each fix and uploads it.
 */
class LocationService : Service(), LocationListener {
    inner class LocalBinder : Binder() {
        val service: LocationService get() = this@LocationService
    }

    private val binder = LocalBinder()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val locationManager by lazy { getSystemService(LOCATION_SERVICE) as LocationManager }
    private var started = false
    var lastLocation: AMapLocation? = null

    override fun onCreate() {
        super.onCreate()
        startLocation()
    }

    // Permissions may be granted after onCreate, so each start or bind tries again.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startLocation()
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder {
        startLocation()
        return binder
    }

    private fun startLocation() {
        if (started) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            MyApplication.getInstance().isLocationFailed = true
            return
        }
        started = true
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (provider in locationManager.allProviders) {
                locationManager.requestLocationUpdates(provider, 10_000L, 0f, this)
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        val aMapLocation = AMapLocation(location)
        lastLocation = aMapLocation
        val app = MyApplication.getInstance()
        app.location = aMapLocation
        app.isLocationFailed = false
        EventBus.getDefault().post(aMapLocation)
        val userId = AccountManager.loginData?.userInfo?.id
        scope.launch {
            val address = try {
                Geocoder(app).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            }
            app.address = address?.locality
            app.fullAddress = address?.getAddressLine(0)
            if (userId == null) return@launch
            DataSourceManager.getLatlngPointDataSource(app).insert(listOf(LatlngPoint().apply {
                this.userId = userId
                lat = location.latitude
                lng = location.longitude
                accuracy = location.accuracy
                speed = location.speed
                time = location.time
            }))
            upload(userId, NotUploadedPoint().apply {
                this.userId = userId
                lat = location.latitude
                lng = location.longitude
                accuracy = location.accuracy
                speed = location.speed
                time = location.time
            })
        }
    }

    /**
     * Sends the point with the ones earlier uploads left behind; a failure keeps the new point for
     * the next upload.
     */
    private suspend fun upload(userId: String, point: NotUploadedPoint) {
        val dataSource = DataSourceManager.getNotUploadedPointDataSource(this)
        val pending = dataSource.findAll(userId)
        HttpUtil.postJson("/location/upload", JSON.toJSONString(pending + point),
            JsonResponseConverter(Resp::class.java), object : BaseCallback<Resp>() {
                override fun handleData(resp: Resp) {
                    if (resp.isSuccessful) {
                        if (pending.isNotEmpty()) scope.launch { dataSource.delete(pending) }
                    } else {
                        onError(Throwable(resp.msg))
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e("LocationService", "位置上传失败：${t.message}")
                    scope.launch { dataSource.insert(listOf(point)) }
                }
            })
    }

    override fun onDestroy() {
        locationManager.removeUpdates(this)
        scope.cancel()
        super.onDestroy()
    }
}
