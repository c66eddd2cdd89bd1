/*
 * Drives the location and path flow end to end against the test server: a fix simulated through
 * Robolectric's LocationManager reaches LocationService, the app, the local point table, the
 * server and the location tab's map. ShadowAMap records each marker and the last polyline the app
 * draws, and `drawn` reads them back. `Stand` gives the logged-in user's id, a fresh
 * MainActivity's fragments, and points uploaded as another user. Each test calls `login` before
 * `Stand.me` or `Stand.tabs`, because both read the session that login stores. Uploads run off the
 * main thread, so checks poll with `waitUntil`.
 */
package com.lanradex.appointment

import android.content.*
import android.location.*
import android.os.*
import android.view.*
import com.amap.api.maps.AMap
import com.amap.api.maps.model.*
import com.lanradex.appointment.TestSupport.app
import com.lanradex.appointment.TestSupport.login
import com.lanradex.appointment.TestSupport.server
import com.lanradex.appointment.TestSupport.startedActivity
import com.lanradex.appointment.TestSupport.unreachable
import com.lanradex.appointment.TestSupport.waitUntil
import com.lanradex.appointment.data.entity.LatlngPoint
import com.lanradex.appointment.data.source.DataSourceManager
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.service.LocationService
import com.lanradex.appointment.ui.bind.BindActivity
import com.lanradex.appointment.ui.location.LocationTabFragment
import com.lanradex.appointment.ui.main.MainActivity
import com.lanradex.appointment.ui.path.PathActivity
import com.lanradex.appointment.ui.path.PathTabFragment
import com.lanradex.common.util.DateUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.*
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.time.Duration

/**
 * The shadow replaces AMap's drawing calls in every test here, so `drawn` can cast the extracted
 * shadow to ShadowAMap.
 */
@Config(shadows = [ShadowAMap::class])
class LocationPathTest : AppTest() {
    /**
     * The fix goes through the shadow LocationManager, so every listener registered for GPS gets
     * it the way it would get a real fix.
     */
    private fun fix(lat: Double, lng: Double) = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply {
            // Both clocks are set to now rather than left at zero, so the fix carries the current
            // time.
            latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })

    /** The service as the splash starts it, handed to MainActivity's bindService. */
    private fun startService(): LocationService {
        // Permissions are granted before `create()`, which is where the service may ask for
        // location updates.
        TestSupport.grantPermissions()
        val service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1).get()
        // Any later `bindService` for this component, such as MainActivity's, receives this
        // instance's binder, so the test and the screen share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LocationService::class.java), service.onBind(null))
        return service
    }

    /**
     * Midnight at the start of today by DateUtils, which day-bound tests use as the base for their
     * offsets.
     */
    private fun day() = DateUtils.getStartOfDay(System.currentTimeMillis())

    @Test
    fun fixReachesDatabaseServerAndTabsOfferOwnPathAndBind() {
        // The login comes first because `Stand.me` reads the session that it stores.
        login("13700000001")
        val uid = Stand.me()
        val service = startService()
        val tabs = Stand.tabs()
        val tab = tabs.findFragmentByTag("tab_location") as LocationTabFragment
        fix(30.5, 114.3)
        // The upload is asynchronous, so the test polls the server before it checks any of the
        // copies.
        waitUntil { server.points(uid).isNotEmpty() }
        assertEquals(30.5, service.lastLocation!!.latitude, 0.0)
        assertEquals(114.3, app.location!!.longitude, 0.0)
        // The whole time range is queried, so this shows that exactly one row was stored for the
        // single fix.
        assertEquals(listOf(30.5), runBlocking { DataSourceManager.getLatlngPointDataSource(app).findList(uid, 0, Long.MAX_VALUE) }.map { it.lat })
        // Only the newest marker is compared, because earlier markers may already have been drawn
        // from older positions.
        waitUntil { drawn(tab.binding.mapView.map).markers.lastOrNull() == LatLng(30.5, 114.3) }
        // Index 2 of the bottom row is the bind button, which opens BindActivity when the user has
        // no partner.
        bottomBar(tab.binding.root, 2).performClick()
        assertEquals(BindActivity::class.java, startedActivity())
        val pathTab = tabs.findFragmentByTag("tab_path") as PathTabFragment
        // With no partner, the path tab hides its partner button.
        assertEquals(View.GONE, pathTab.binding.partnerPath.visibility)
        pathTab.binding.myPath.performClick()
        // `nextStartedActivity` pops the newest start, which is the PathActivity that the tap
        // above opened.
        val path = shadowOf(app).nextStartedActivity
        assertEquals(uid, path.getStringExtra("user_id"))
        // The path screen gets the day that the calendar currently shows, not a day that the test
        // chose.
        assertEquals(pathTab.binding.calendarView.date, path.getLongExtra("date", 0))
    }

    @Test
    fun failedUploadIsKeptAndSentWithTheNext() {
        login("13700000002")
        val uid = Stand.me()
        startService()
        // This table holds the points whose upload failed, keyed by user.
        val pending = DataSourceManager.getNotUploadedPointDataSource(app)
        // While the server is out of reach, the first fix must land in the table of points that
        // were not uploaded.
        unreachable {
            fix(1.0, 2.0)
            waitUntil { runBlocking { pending.findAll(uid) }.size == 1 }
        }
        // Advances the main looper's clock by ten seconds, so the second fix arrives at a later
        // time than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        fix(3.0, 4.0)
        // A single successful upload must carry both points and empty the table.
        waitUntil { server.points(uid).size == 2 && runBlocking { pending.findAll(uid) }.isEmpty() }
        // The point that was kept is sent ahead of the new one: lat 1.0 first, then 3.0.
        assertEquals(listOf(1.0, 3.0), server.points(uid).map { it.getDouble("lat") })
    }

    @Test
    fun vipSeesPartnersStoredLocation() {
        // `Stand.upload` always sends lng 121.5, so that is the longitude the partner's marker is
        // expected to have.
        couple("13700000003", "13700000004")
        Stand.upload("13700000004", 31.2, 1)
        // VIP is granted before the login, so the session that login loads is already a VIP one.
        vip("13700000003")
        login("13700000003")
        val tab = Stand.tabs().findFragmentByTag("tab_location") as LocationTabFragment
        // The partner's name arriving shows that the couple data has loaded before the tab is
        // checked.
        waitUntil { tab.viewModel.username.value == "13700000004" }
        // When the user has a partner, the bind button is hidden.
        assertEquals(View.GONE, bottomBar(tab.binding.root, 2).visibility)
        bottomBar(tab.binding.root, 0).performClick()
        // The stored point (31.2, 121.5) is drawn, even though no fix was simulated in this test.
        waitUntil { drawn(tab.binding.mapView.map).markers.lastOrNull() == LatLng(31.2, 121.5) }
    }

    @Test
    fun ownDayDrawsStartEndAndLineWithinDayBounds() {
        login("13700000006")
        val uid = Stand.me()
        val day = day()
        // The times probe the day bounds: 1 s before midnight, midnight, one hour later, the last
        // second of the day, and the next midnight, with lats 10 to 14 in that order.
        val times = listOf(day - 1000, day, day + 3_600_000, day + 86_399_000, day + 86_400_000)
        val source = DataSourceManager.getLatlngPointDataSource(app)
        runBlocking { source.insert(times.mapIndexed { i, t -> LatlngPoint().apply { userId = uid; lat = i + 10.0; time = t } }) }
        // `subList(1, 4)` keeps midnight up to the last second, so the start bound is inclusive
        // and the next midnight is excluded.
        assertEquals(times.subList(1, 4), runBlocking { source.findTodayList(uid) }.map { it.time })
        // The path is opened at noon of that day (43 200 000 ms after midnight), so the screen has
        // to reduce the time to its day on its own.
        val path = openPath(uid, day + 43_200_000)
        waitUntil { path.viewModel.loading.value == false }
        assertEquals("我的轨迹", path.viewModel.title.value)
        val map = drawn(path.binding.mapView.map)
        // The start and end markers are the first (11.0) and last (13.0) in-day points, and the
        // polyline runs through all three.
        assertEquals(listOf(11.0, 13.0), map.markers.map { it.latitude })
        assertEquals(listOf(11.0, 12.0, 13.0), map.line!!.map { it.latitude })
    }

    @Test
    fun partnersOnePointPathHasOnlyAStart() {
        couple("13700000007", "13700000008")
        // The point is stamped 1 s after midnight, so it falls inside today.
        Stand.upload("13700000008", 5.0, day() + 1000)
        login("13700000007")
        val path = openPath(server.userId("13700000008"), day())
        waitUntil { path.viewModel.loading.value == false }
        assertEquals("TA的轨迹", path.viewModel.title.value)
        // A single point gets only a start marker, and the polyline still receives that one point.
        assertEquals(listOf(LatLng(5.0, 121.5)), drawn(path.binding.mapView.map).markers)
        assertEquals(1, drawn(path.binding.mapView.map).line!!.size)
    }

    @Test
    fun pathClosesOnMissingUserOrDate() {
        // A null user id and a date of 0 each make the path screen finish during setup.
        assertTrue(openPath(null, 1L).isFinishing)
        assertTrue(openPath("1", 0L).isFinishing)
    }

    /**
     * `setup()` runs create through resume, so a screen that rejects its extras is already
     * finishing when this returns.
     */
    private fun openPath(user: String?, date: Long) = Robolectric.buildActivity(PathActivity::class.java,
        Intent(app, PathActivity::class.java).putExtra("user_id", user).putExtra("date", date)).setup().get()
}

/** The tab's bottom row: partner, own, bind. */
fun bottomBar(root: View, i: Int): View = ((root as ViewGroup).getChildAt(root.childCount - 1) as ViewGroup).getChildAt(i)

/**
 * Works only while ShadowAMap is one of the active shadows; otherwise the extracted shadow is of
 * another type.
 */
fun drawn(map: AMap): ShadowAMap = Shadow.extract(map)

/** Records what the app draws on the served map, whose renderer does not run here. */
@Implements(AMap::class)
class ShadowAMap {
    // Robolectric fills in the map object being shadowed, and `direct()` uses it to reach the real
    // methods.
    @RealObject lateinit var real: AMap
    // Marker positions in the order they were added; the list is never cleared, so it spans the
    // whole test.
    val markers = mutableListOf<LatLng>()
    // Each new polyline replaces this, so it holds the points of the last line only.
    var line: List<LatLng>? = null

    // The real `addMarker` still runs and returns its Marker, and only then is the position
    // recorded.
    @Implementation fun addMarker(o: MarkerOptions): Marker = direct().addMarker(o).also { markers += o.position }
    @Implementation fun addPolyline(o: PolylineOptions): Polyline = direct().addPolyline(o).also { line = o.points }
    // The reflector calls AMap's own code past this shadow, so the intercepted methods do not call
    // themselves again.
    private fun direct() = reflector(Real::class.java, real)

    @ForType(AMap::class)
    interface Real {
        // `@Direct` marks a call to the real implementation rather than the shadowed one.
        @Direct fun addMarker(o: MarkerOptions): Marker
        @Direct fun addPolyline(o: PolylineOptions): Polyline
    }
}

/** The own user, the main screen's tabs, and partners' points sent from their devices. */
object Stand {
    /**
     * Throws if no one is logged in, since every step of the chain is non-null asserted.
     */
    fun me() = AccountManager.loginData!!.userInfo!!.id!!

    /**
     * Each call builds and sets up a new MainActivity, so fragments from earlier calls are not
     * reused.
     */
    fun tabs() = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager

    /**
     * Posts one point as the user with that phone, using that user's token.
     */
    fun upload(phone: String, lat: Double, time: Long) =
        api(token(phone), "/location/upload", json = """[{"lat":$lat,"lng":121.5,"time":$time}]""")
}
