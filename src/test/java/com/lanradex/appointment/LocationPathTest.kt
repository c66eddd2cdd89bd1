package com.lanradex.appointment

import android.content.ComponentName
import android.location.Location
import android.location.LocationManager
import com.lanradex.appointment.TestSupport.app
import com.lanradex.appointment.TestSupport.login
import com.lanradex.appointment.TestSupport.server
import com.lanradex.appointment.TestSupport.waitUntil
import com.lanradex.appointment.data.source.DataSourceManager
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.service.LocationService
import com.lanradex.appointment.ui.location.LocationTabFragment
import com.lanradex.appointment.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lanradex.appointment.TestSupport.startedActivity
import com.lanradex.appointment.data.entity.LatlngPoint
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.bind.BindActivity
import com.lanradex.appointment.ui.path.PathActivity
import com.lanradex.appointment.ui.path.PathTabFragment
import com.lanradex.common.util.DateUtils
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import org.junit.Before
import org.junit.Test
import com.lanradex.common.base.AppHolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions

@Config(shadows = [ShadowAMap::class])
class LocationPathTest : AppTest() {
    private fun couple(a: String, b: String) = Stand.couple(a, b)

    @Before
    fun forgetActivities() = Stand.forgetActivities()

    private fun fix(lat: Double, lng: Double, time: Long = System.currentTimeMillis()) =
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; this.time = time
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })

    /** The service as the splash starts it, handed to MainActivity's bindService. */
    private fun startService(): LocationService {
        TestSupport.grantPermissions()
        val service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LocationService::class.java), service.onBind(null))
        return service
    }

    @Test
    fun fixReachesDatabaseServerAndTab() {
        login("13700000001")
        val uid = AccountManager.loginData!!.userInfo!!.id!!
        val service = startService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fix(30.5, 114.3)
        waitUntil { server.points(uid).isNotEmpty() }
        assertEquals(30.5, service.lastLocation!!.latitude, 0.0)
        assertEquals(114.3, app.location!!.longitude, 0.0)
        val stored = runBlocking { DataSourceManager.getLatlngPointDataSource(app).findTodayList(uid) }
        assertEquals(listOf(30.5), stored.map { it.lat })
        val tab = main.supportFragmentManager.findFragmentByTag("tab_location") as LocationTabFragment
        waitUntil { drawn(tab.binding.mapView.map).markers.isNotEmpty() }
        assertEquals(LatLng(30.5, 114.3), drawn(tab.binding.mapView.map).markers.last())
        bottomBar(tab.binding.root, 2).performClick()
        assertEquals(BindActivity::class.java, startedActivity())
    }

    @Test
    fun failedUploadIsKeptAndSentWithTheNext() {
        login("13700000002")
        val uid = AccountManager.loginData!!.userInfo!!.id!!
        startService()
        val pending = DataSourceManager.getNotUploadedPointDataSource(app)
        val url = HttpUtil::class.java.getDeclaredField("baseUrl").apply { isAccessible = true }
        url.set(HttpUtil, "http://127.0.0.1:1")
        fix(1.0, 2.0)
        waitUntil { runBlocking { pending.findAll(uid) }.size == 1 }
        url.set(HttpUtil, server.baseUrl())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        fix(3.0, 4.0)
        waitUntil { server.points(uid).size == 2 && runBlocking { pending.findAll(uid) }.isEmpty() }
        assertEquals(listOf(1.0, 3.0), server.points(uid).map { it.getDouble("lat") })
    }

    @Test
    fun vipSeesPartnersStoredLocation() {
        couple("13700000003", "13700000004")
        Stand.call(Stand.token("13700000004"), "/location/upload", json = """[{"lat":31.2,"lng":121.5,"time":1}]""")
        Stand.vip("13700000003")
        login("13700000003")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = main.supportFragmentManager.findFragmentByTag("tab_location") as LocationTabFragment
        waitUntil { tab.viewModel.username.value == "13700000004" }
        assertEquals(View.GONE, bottomBar(tab.binding.root, 2).visibility)
        bottomBar(tab.binding.root, 0).performClick()
        waitUntil { drawn(tab.binding.mapView.map).markers.lastOrNull() == LatLng(31.2, 121.5) }
    }

    @Test
    fun pathTabOpensOwnPathAndBind() {
        login("13700000005")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = main.supportFragmentManager.findFragmentByTag("tab_path") as PathTabFragment
        assertEquals(View.GONE, tab.binding.partnerPath.visibility)
        tab.binding.myPath.performClick()
        val path = shadowOf(app).nextStartedActivity
        assertEquals(AccountManager.loginData!!.userInfo!!.id, path.getStringExtra("user_id"))
        assertEquals(tab.binding.calendarView.date, path.getLongExtra("date", 0))
        bottomBar(tab.binding.root, 2).performClick()
        assertEquals(BindActivity::class.java, startedActivity())
    }

    @Test
    fun ownDayDrawsStartEndAndLineWithinDayBounds() {
        login("13700000006")
        val uid = AccountManager.loginData!!.userInfo!!.id!!
        val day = DateUtils.getStartOfDay(System.currentTimeMillis())
        val times = listOf(day - 1000, day, day + 3_600_000, day + 86_399_000, day + 86_400_000)
        val source = DataSourceManager.getLatlngPointDataSource(app)
        runBlocking { source.insert(times.mapIndexed { i, t -> LatlngPoint().apply { userId = uid; lat = i + 10.0; lng = 100.0; time = t } }) }
        assertEquals(listOf(day, day + 3_600_000, day + 86_399_000), runBlocking { source.findTodayList(uid) }.map { it.time })
        val path = openPath(uid, day + 43_200_000)
        waitUntil { path.viewModel.loading.value == false }
        assertEquals("我的轨迹", path.viewModel.title.value)
        val map = drawn(path.binding.mapView.map)
        assertEquals(listOf(LatLng(11.0, 100.0), LatLng(13.0, 100.0)), map.markers)
        assertEquals(listOf(11.0, 12.0, 13.0), map.line!!.map { it.latitude })
    }

    @Test
    fun partnersOnePointPathHasOnlyAStart() {
        couple("13700000007", "13700000008")
        val day = DateUtils.getStartOfDay(System.currentTimeMillis())
        Stand.call(Stand.token("13700000008"), "/location/upload", json = """[{"lat":5.0,"lng":6.0,"time":${day + 1000}}]""")
        login("13700000007")
        val path = openPath(Stand.server.userId("13700000008"), day)
        waitUntil { path.viewModel.loading.value == false }
        assertEquals("TA的轨迹", path.viewModel.title.value)
        assertEquals(listOf(LatLng(5.0, 6.0)), drawn(path.binding.mapView.map).markers)
        assertEquals(1, drawn(path.binding.mapView.map).line!!.size)
    }

    @Test
    fun pathClosesOnMissingUserOrDate() {
        assertTrue(openPath(null, 1L).isFinishing)
        assertTrue(openPath("1", 0L).isFinishing)
    }

    private fun openPath(user: String?, date: Long) = Robolectric.buildActivity(PathActivity::class.java,
        Intent(app, PathActivity::class.java).putExtra("user_id", user).putExtra("date", date)).setup().get()
}

/** The tab's bottom row: partner, own, bind. */
fun bottomBar(root: View, i: Int): View = ((root as ViewGroup).getChildAt(root.childCount - 1) as ViewGroup).getChildAt(i)

/** Acting on the server stand-in as another device would, to set up couples, VIPs and partner data. */
object Stand {
    val server get() = TestSupport.server

    fun token(phone: String): String = call(null, "/login/app/phone", mapOf("username" to phone, "code" to TestSupport.requestCode(phone)))
        .getJSONObject("data").getJSONObject("tokenInfo").getString("token")

    fun call(token: String?, path: String, form: Map<String, String> = emptyMap(), json: String? = null): JSONObject {
        val body = json?.toRequestBody("application/json".toMediaType())
            ?: FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(server.baseUrl() + path).post(body).apply { token?.let { header("token", it) } }
        return OkHttpClient().newCall(request.build()).execute().use { JSON.parseObject(it.body!!.string()) }
    }

    fun couple(a: String, b: String) {
        val tb = token(b)
        call(token(a), "/couple/bind", mapOf("username" to b))
        val msg = call(tb, "/msg/list").getJSONObject("data").getJSONArray("records").getJSONObject(0)
        call(tb, "/couple/agree", mapOf("id" to msg.getString("id")))
    }

    /** AppHolder is static: activities of earlier tests would keep Navigator from starting new ones. */
    fun forgetActivities() = (AppHolder::class.java.getDeclaredField("activities").apply { isAccessible = true }
        .get(null) as MutableList<*>).clear()

    fun vip(phone: String) = server.markPaid(call(token(phone), "/pay/order", mapOf("goodsId" to "1", "payMethod" to "0"))
        .getJSONObject("data").getString("orderId"))
}

fun drawn(map: AMap): ShadowAMap = Shadow.extract(map)

/** Records what the app draws on the served map, whose renderer does not run here. */
@Implements(AMap::class)
class ShadowAMap {
    @RealObject lateinit var real: AMap
    val markers = mutableListOf<LatLng>()
    var line: List<LatLng>? = null

    @Implementation fun addMarker(o: MarkerOptions): Marker = direct().addMarker(o).also { markers += o.position }
    @Implementation fun addPolyline(o: PolylineOptions): Polyline = direct().addPolyline(o).also { line = o.points }
    @Implementation fun clear() = direct().clear().also { markers.clear(); line = null }
    private fun direct() = reflector(Direct::class.java, real)

    @ForType(AMap::class)
    interface Direct {
        @org.robolectric.util.reflector.Direct fun addMarker(o: MarkerOptions): Marker
        @org.robolectric.util.reflector.Direct fun addPolyline(o: PolylineOptions): Polyline
        @org.robolectric.util.reflector.Direct fun clear()
    }
}
