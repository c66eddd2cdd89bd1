/*
 * Robolectric tests of the couple features: the main screen's tabs, sending and agreeing to bind
 * requests, picking a contact, unbinding, push messages and the unread mark. The app under test
 * plays one user, while api and token act for the other user on the server, and login switches the
 * app to another phone within a test. DeviceContacts answers the contacts queries made by the bind
 * screen, and tests wait with waitUntil for HTTP and EventBus results to arrive.
 */
package com.lanradex.appointment

import android.Manifest.permission.READ_CONTACTS
import android.app.Activity
import android.content.*
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.lanradex.appointment.TestSupport.app
import com.lanradex.appointment.TestSupport.login
import com.lanradex.appointment.TestSupport.server
import com.lanradex.appointment.TestSupport.startedActivity
import com.lanradex.appointment.TestSupport.unreachable
import com.lanradex.appointment.TestSupport.waitUntil
import com.lanradex.appointment.data.entity.OtherHalfInfo
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.DeviceChecker
import com.lanradex.appointment.ui.bind.*
import com.lanradex.appointment.ui.main.*
import com.lanradex.appointment.ui.msg.MsgActivity
import com.lanradex.appointment.ui.pay.PayActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf

/** The device's contacts: one contact with a bad number, then [number] as written by hand. */
class DeviceContacts : ContentProvider() {
    override fun onCreate() = true
    /**
     * Paths whose first segment is data get the phone rows, "12" first and then number; any other
     * path gets one contact with _ID 1.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        if (uri.pathSegments[0] == "data") MatrixCursor(arrayOf(Phone.NUMBER)).apply { addRow(arrayOf("12")); addRow(arrayOf(number)) }
        else MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME)).apply { addRow(arrayOf("1", "TA")) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    /**
     * A test sets this before registering the provider; it is shared through the companion object.
     */
    companion object { var number = "" }
}

/** Main screen, bind, messages and agreeing, unbind, push; two users one after the other. */
class CoupleTest : AppTest() {
    private fun main() = buildActivity(MainActivity::class.java).setup().get()

    /**
     * Types the phone and presses tvLocate, which runs the bind checks.
     */
    private fun bindTo(act: BindActivity, phone: String) {
        act.binding.etPhone.setText(phone)
        act.binding.tvLocate.performClick()
    }

    /**
     * Opens UnbindActivity, checks that the partner's phone is shown, confirms in the dialog, then
     * waits for the screen to finish and for the success toast.
     */
    private fun unbind(partner: String) {
        val act = buildActivity(UnbindActivity::class.java).setup().get()
        val root = act.window.decorView
        assertTrue(partner in root.texts())
        root.tap("解除关系")
        dialog()!!.tap("确定解除")
        waitUntil { act.isFinishing }
        assertEquals("关系解除成功", toast())
    }

    @Test
    fun mainScreenSwitchesTabs() {
        login(phone(1))
        val screen = buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // Gives the tags of the fragments that are not hidden.
        fun shown() = main.supportFragmentManager.fragments.filter { !it.isHidden }.map { it.tag }
        val root = main.window.decorView
        waitUntil { shown() == listOf("tab_location") && "对象当前位置" in root.texts() }
        // The view tagged 3 selects the appointment tab.
        root.findViewWithTag<View>("3").performClick()
        waitUntil { shown() == listOf("tab_appointment") && "约会计划墙" in root.texts() }
        // an unknown index hides every tab and keeps the title
        main.viewModel.selectedTab.value = 7
        waitUntil { shown().isEmpty() }
        assertTrue("约会计划墙" in root.texts())
        shadowOf(app).clearNextStartedActivities()
        root.tap("消息")
        assertEquals(MsgActivity::class.java, startedActivity())
        // Back on the main screen starts the home screen instead of closing the app.
        main.onBackPressed()
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        // a destroyed main screen lets go of the location service
        screen.destroy()
        assertTrue(main in shadowOf(app).unboundServiceConnections)
    }

    @Test
    fun bindRequestIsAgreedFromMessages() {
        val (a, b) = phone(2) to phone(3)
        // token(b) registers b on the server so that a can bind to b.
        token(b)
        // a must be a VIP, or else the bind goes to payment, as bindChecksRunInOrder shows.
        loginVip(a)
        bindTo(buildActivity(BindActivity::class.java).setup().get(), b)
        waitUntil { "尽快同意" in dialogText() }
        assertEquals(1, server.messages(uid(b)).size)

        login(b)
        val seen = seen()
        val lv = buildActivity(MsgActivity::class.java).setup().get().binding.messageList
        // Opening the inbox marks the message as read: status 1 on the server and a MSG_READ
        // action on the EventBus.
        waitUntil { lv.adapter.count == 1 && ACTION + "MSG_READ" in seen.all }
        assertEquals(1, server.messages(uid(b))[0].getIntValue("status"))
        val row = lv.rows()[0]
        assertTrue(row.texts().containsAll(listOf(a, "同意")))
        // Agreeing makes a the partner of b, and the row's label changes.
        row.tap("同意")
        waitUntil { server.partnerOf(uid(b)) == uid(a) && "已同意" in lv.rows()[0].texts() }
    }

    @Test
    fun pickedContactBindsAtOnce() {
        val (a, b) = phone(16) to phone(17)
        token(b)
        loginVip(a)
        // The number is written with a dash and spaces; its digits 15972000017 equal phone(17), so
        // the bind must still reach b.
        DeviceContacts.number = "159-7200 0017"
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val act = buildActivity(BindActivity::class.java).setup().get()
        act.binding.btnPickContact.performClick()
        // Picking a contact first asks for READ_CONTACTS alone.
        val asked = shadowOf(act).lastRequestedPermission
        assertArrayEquals(arrayOf(READ_CONTACTS), asked.requestedPermissions)
        shadowOf(app).grantPermissions(READ_CONTACTS)
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        val pick = shadowOf(act).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The result points at contact 1; its "12" row is not a valid phone, yet the bind still
        // reaches b.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(pick.data, "1")))
        waitUntil { server.messages(uid(b)).size == 1 }
    }

    @Test
    fun unbindEndsTheCouple() {
        val (a, b) = phone(4) to phone(5)
        // couple gives b's token, which is used here to add one lovers' day.
        api(couple(a, b), "/couple/loversday/add", "name" to "相识", "date" to 0)
        login(a)
        val seen = seen()
        val days = main().supportFragmentManager.findFragmentByTag("tab_lovers_day")!!.requireView()
            .findViewById<ListView>(R.id.lv)
        waitUntil { app.otherHalfInfo != null && days.adapter.count == 1 }
        unbind(b)
        assertNull(server.partnerOf(uid(a)))
        assertTrue(ACTION + "UNBIND" in seen.all)
        assertNull(app.otherHalfInfo)
        // the tabs update: the couple's days are gone
        waitUntil { days.adapter.count == 0 }
    }

    @Test
    fun pushesReachTheMainScreen() {
        val (a, b) = phone(6) to phone(7)
        val tb = token(b)
        login(a)
        val seen = seen()
        val main = main()
        // Waits for the first unread check to finish before b sends a request.
        waitUntil { main.viewModel.hasUnread.value == false }
        api(tb, "/couple/bind", "username" to a)
        // b's request arrives as push type 1 and sets the unread mark.
        waitUntil { main.viewModel.hasUnread.value == true && "push 1" in seen.all }
        api(AccountManager.getToken()!!, "/couple/agree", "id" to server.messages(uid(a))[0].getString("id"))
        // Agreeing with the app's own token brings a BOND action and fills in the partner info.
        waitUntil { app.otherHalfInfo?.id == uid(b) && ACTION + "BOND" in seen.all }
        DeviceChecker.pushToUser(main, uid(a))
        waitUntil { "push 3" in seen.all }
        // the partner ends the couple on the other device: "2" again, and every tab hears of it
        api(tb, "/couple/unbind", "id" to app.otherHalfInfo!!.coupleId!!)
        waitUntil { app.otherHalfInfo == null && ACTION + "UNBIND" in seen.all }
    }

    @Test
    fun unreadMarkFollowsTheInbox() {
        val (a, b) = phone(8) to phone(9)
        val tb = token(b)
        login(a)
        api(tb, "/couple/bind", "username" to a)
        val main = main()
        waitUntil { main.viewModel.hasUnread.value == true }
        buildActivity(MsgActivity::class.java).setup()
        // Opening the inbox clears the unread mark.
        waitUntil { main.viewModel.hasUnread.value == false }
        // b's inbox is empty: the empty image shows
        login(b)
        val msg = buildActivity(MsgActivity::class.java).setup().get()
        waitUntil { (msg.binding.root as ViewGroup).getChildAt(2).visibility == View.VISIBLE }
    }

    @Test
    fun bindChecksRunInOrder() {
        val (a, b) = phone(10) to phone(11)
        token(b)
        login(a)
        val act = buildActivity(BindActivity::class.java).setup().get()
        // A set partner stops the bind before any check of the number.
        app.otherHalfInfo = OtherHalfInfo()
        act.binding.tvLocate.performClick()
        assertTrue("请先与当前对象解除关系再绑定新对象" in dialogText())
        app.otherHalfInfo = null
        // A bad number and the user's own number are each refused with a toast.
        for ((p, tip) in listOf("1234" to "手机号码不正确", a to "不能绑定自己")) {
            bindTo(act, p)
            assertEquals(tip, toast())
        }
        // a valid number from a non-VIP goes to payment and sends nothing
        shadowOf(app).clearNextStartedActivities()
        bindTo(act, b)
        assertEquals(PayActivity::class.java, startedActivity())
        assertNotEquals(true, act.viewModel.loading.value)
    }

    @Test
    fun serverAnswersOfBindAndUnbind() {
        val (a, b) = phone(12) to phone(13)
        val tb = couple(a, b)
        // A third user, made a VIP, sends the following binds.
        loginVip(phone(14))
        val act = buildActivity(BindActivity::class.java).setup().get()
        // 307: the number has no user yet
        bindTo(act, phone(15))
        waitUntil { "下载APP注册" in dialogText() }
        // a server refusal is shown in the activity's words
        bindTo(act, a)
        waitUntil { "你的对象被别人绑定了" in dialogText() }
        // a request that never reaches the server says so as well
        unreachable {
            bindTo(act, phone(15))
            waitUntil { "绑定请求发送失败了" in dialogText() }
        }
        // 317: the partner ended the couple first; it counts as ended here too
        login(a)
        // queryCouple loads a's partner into app.otherHalfInfo.
        MainViewModel().queryCouple()
        waitUntil { app.otherHalfInfo != null }
        // b ends the couple on the server first, and unbind(b) in the app must still end in
        // success.
        api(tb, "/couple/unbind", "id" to app.otherHalfInfo!!.coupleId!!)
        unbind(b)
    }
}
