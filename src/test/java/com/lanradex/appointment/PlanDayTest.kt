/*
 * Tests appointment plans and lovers' days through MainActivity's tabs and their add screens, with
 * data placed and read through the server's API. Most tests set up a couple first, because adding
 * is refused without a partner. `choose` runs a screen that returns a result: it builds the screen
 * from the started intent, lets the test act on it, and sends the result back to the screen that
 * asked. The helpers `tap`, `rows`, `texts`, `dialog`, `toast` and `idle` find views by their text
 * and read the UI state.
 */
package com.lanradex.appointment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.lanradex.appointment.TestSupport.app
import com.lanradex.appointment.TestSupport.login
import com.lanradex.appointment.TestSupport.startedActivity
import com.lanradex.appointment.TestSupport.waitUntil
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.ui.appointment.*
import com.lanradex.appointment.ui.day.AddLoversDayActivity
import com.lanradex.appointment.ui.main.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf

/** Appointment plans, adding one with its place, lovers' days; a couple of two users. */
class PlanDayTest : AppTest() {
    /**
     * The tab is picked by its view tag, and the controller is returned, so tests can also pause
     * and resume the activity.
     */
    private fun main(tab: String) = buildActivity(MainActivity::class.java).setup().also {
        it.get().window.decorView.findViewWithTag<View>(tab).performClick()
        idle()
    }

    /**
     * Every plan has the same place, so only the time and remark differ.
     */
    private fun addPlan(token: String, time: Long, remark: String) = api(token, "/couple/appointmentplan/add",
        "time" to time, "address" to "西湖", "lat" to 30.25, "lng" to 120.15, "remark" to remark)

    /**
     * The query runs under the logged-in user's token, so it returns what that user's couple sees.
     */
    private fun query(what: String = "appointmentplan") =
        api(AccountManager.getToken()!!, "/couple/$what/query").getJSONArray("data")

    /**
     * The appointment tab is the fragment registered under the tag "tab_appointment".
     */
    private fun planTab(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("tab_appointment") as AppointmentTabFragment

    private fun pickTime(add: Activity) {
        add.findViewById<View>(R.id.tvTime).performClick()
        // Two dialogs open in turn, and each is confirmed with OK.
        repeat(2) { // date, then time
            dialog()!!.tap("OK")
            idle()
        }
    }

    /** Taps [view], lets [pick] choose on the screen it opens and hands the result back. */
    private fun <A : Activity> choose(from: Activity, view: Int, cls: Class<A>, pick: (A) -> Unit) {
        from.findViewById<View>(view).performClick()
        // The request for a result that this tap recorded gives the intent to build the next
        // screen from.
        val req = shadowOf(from).nextStartedActivityForResult
        val screen = buildActivity(cls, req.intent).setup().get()
        pick(screen)
        // The picked screen's result code and data go back to `from` as if that screen had
        // finished.
        shadowOf(from).receiveResult(req.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun plansShowWhoAndRemarkAndOpenThePlace() {
        // The token returned here posts as the partner, as the row that names the partner as
        // sender shows.
        val tb = couple(phone(101), phone(102))
        addPlan(tb, 1_900_000_000_000, "带伞")
        login(phone(101))
        // An empty remark is shown as the "none" text in the row.
        addPlan(AccountManager.getToken()!!, 1_900_000_100_000, "")
        val main = main("3").get()
        val lv = planTab(main).binding.lv
        waitUntil { lv.adapter.count == 2 }
        // The partner's plan is the earlier of the two, and it comes first.
        val (theirs, mine) = lv.rows()
        assertTrue(theirs.texts().containsAll(listOf("来自：对象", "备注：带伞", "西湖", "查看地点")))
        // Only the partner's plan offers a link to view the place.
        assertTrue(mine.texts().containsAll(listOf("来自：我自己", "备注：无")) && "查看地点" !in mine.texts())
        // Earlier starts are cleared, so the next pop is the place screen.
        shadowOf(app).clearNextStartedActivities()
        theirs.tap("查看地点")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(120.15, intent.getParcelableExtra<LatLng>(Navigator.LAT_LNG_EXTRA)!!.longitude, 1e-9)
        // The place screen stays open when its intent carries a LatLng.
        assertFalse(buildActivity(ShowLocationActivity::class.java, intent).setup().get().isFinishing)
        mine.tap("删除")
        dialog()!!.tap("确定")
        waitUntil { lv.adapter.count == 1 }
        // Deleting the own plan leaves only the partner's plan on the server.
        assertEquals("带伞", query().getJSONObject(0).getString("remark"))
        main.window.decorView.tap("添加约会计划")
        assertEquals(AddPlanActivity::class.java, startedActivity())
    }

    @Test
    fun refusedDeleteKeepsTheList() {
        val tb = couple(phone(103), phone(104))
        addPlan(tb, 1_900_000_000_000, "a")
        addPlan(tb, 1_900_000_100_000, "b")
        login(phone(103))
        val tab = planTab(main("3").get())
        val lv = tab.binding.lv
        // a second now: the start's loads (one more on ACTION_ON_BOND) are back
        val settled = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > settled && tab.viewModel.loadingLiveData.value == false }
        assertEquals(2, lv.adapter.count)
        // The partner deletes the first plan on the server, so the tap below tries to delete a
        // plan that no longer exists.
        api(tb, "/couple/appointmentplan/delete", "id" to query().getJSONObject(0).getString("id"))
        lv.rows()[0].tap("删除")
        dialog()!!.tap("确定")
        waitUntil { toast() == "删除失败" }
        // A failed delete leaves both rows in place.
        assertEquals(2, lv.adapter.count)
    }

    @Test
    fun planAddedThroughAddressAndCityScreens() {
        couple(phone(105), phone(106))
        login(phone(105))
        // With a known location and address, the address screen can offer the current place as its
        // first row.
        app.location = AMapLocation("gps").apply { latitude = 39.9; longitude = 116.4 }
        app.address = "天安门"
        val add = buildActivity(AddPlanActivity::class.java).setup().get()
        pickTime(add)
        choose(add, R.id.tvAddress, SelectAddressActivity::class.java) { select ->
            select.findViewById<EditText>(R.id.etSearch).setText("广场")
            // Item 1 of the city list is 上海, which the next line checks on the address screen.
            choose(select, R.id.tvCity, SelectCityActivity::class.java) { it.findViewById<ListView>(R.id.lv).performItemClick(null, 1, 1) }
            assertEquals("上海", select.findViewById<TextView>(R.id.tvCity).text.toString())
            val places = select.findViewById<ListView>(R.id.lv)
            assertEquals("当前位置：天安门", places.adapter.getItem(0))
            // Picking the current-location row makes its address and coordinates the plan's place.
            places.performItemClick(null, 0, 0)
        }
        add.findViewById<EditText>(R.id.etRemark).setText("看升旗")
        add.window.decorView.tap("保存")
        waitUntil { add.isFinishing }
        val plan = query().getJSONObject(0)
        // The saved plan has the current location's address and latitude, not anything from the
        // search text.
        assertEquals(listOf("天安门", "看升旗", "39.9"), listOf("address", "remark", "lat").map { plan.getString(it) })
    }

    @Test
    fun refusedAdds() {
        // No couple is set up, so the server refuses the add.
        login(phone(107))
        val add = buildActivity(AddPlanActivity::class.java).setup().get()
        val root = add.window.decorView
        root.tap("保存")
        assertEquals("请选择约会时间", toast())
        pickTime(add)
        root.tap("保存")
        assertEquals("请选择约会地点", toast())
        add.findViewById<View>(R.id.tvAddress).performClick()
        // Hands back a place without opening the address screen.
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("address", "西湖").putExtra("lat", 30.25).putExtra("lng", 120.15))
        // without a partner the server refuses it; the screen stays
        root.tap("保存")
        // The refusal comes from the server, so the test waits for the toast.
        waitUntil { toast() == "请先绑定对象" }
        assertFalse(add.isFinishing)
        // A lovers' day with no name is refused before it is sent.
        buildActivity(AddLoversDayActivity::class.java).setup().get().window.decorView.tap("保存")
        assertEquals("请输入纪念日名称", toast())
    }

    @Test
    fun loversDaysAddedAndDeleted() {
        couple(phone(108), phone(109))
        login(phone(108))
        val ctl = main("4")
        val tab = ctl.get().supportFragmentManager.findFragmentByTag("tab_lovers_day")!!.requireView()
        val lv = tab.findViewById<ListView>(R.id.lv)
        // The hidden progress bar shows that the first load is done.
        waitUntil { tab.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        shadowOf(app).clearNextStartedActivities()
        tab.tap("添加纪念日")
        // The add screen is built from the intent that the tab's add button started.
        val add = buildActivity(AddLoversDayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.etName).setText("相识")
        add.window.decorView.tap("保存")
        waitUntil { add.isFinishing }
        // Pausing and resuming the activity is what makes the list show the new day.
        ctl.pause().resume()
        waitUntil { lv.adapter.count == 1 }
        // The new day appears with its name and the label for today.
        assertTrue(lv.rows()[0].texts().containsAll(listOf("相识", "就是今天")))
        lv.rows()[0].tap("删除")
        dialog()!!.tap("确定")
        waitUntil { lv.adapter.count == 0 }
        // The deletion reached the server, so no lovers' day is left there.
        assertEquals(0, query("loversday").size)
    }
}
