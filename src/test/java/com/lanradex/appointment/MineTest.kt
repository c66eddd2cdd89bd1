/*
 * Tests the Mine tab hosted in a plain AppCompatActivity, the screens that its rows open, feedback
 * sending and its limits, and the help and web pages. `openMineTab` commits the fragment and idles
 * the main looper before the test reads any views. `startedScreens` drains every activity start
 * recorded so far and returns them oldest first. The tests call it once first to clear earlier
 * starts, so the next call returns only the screens opened in between. The WeChat shadow together
 * with `installWeChat` lets sharing reach WeChat's request.
 */
package com.lanradex.appointment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanradex.appointment.TestSupport.app
import com.lanradex.appointment.TestSupport.login
import com.lanradex.appointment.TestSupport.server
import com.lanradex.appointment.TestSupport.waitUntil
import com.lanradex.appointment.data.entity.AppConfig
import com.lanradex.appointment.data.entity.OtherHalfInfo
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.WebViewActivity
import com.lanradex.appointment.ui.bind.BindActivity
import com.lanradex.appointment.ui.bind.UnbindActivity
import com.lanradex.appointment.ui.feedback.FeedbackActivity
import com.lanradex.appointment.ui.help.HelpActivity
import com.lanradex.appointment.ui.mine.MineTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Mine tab as MainActivity hosts it: in an activity's fragment manager. */
fun openMineTab(): MineTabFragment {
    // A bare activity is enough as the host, because the fragment only needs a fragment manager
    // and a content container.
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    return MineTabFragment().also {
        // `commitNow` attaches the fragment synchronously, so its binding exists when this
        // returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        // Running the main looper's queue delivers the work posted during creation, such as
        // LiveData updates, before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Every activity started since the last call, in order, with the intents' titles where given. */
fun startedScreens(): List<Pair<Class<*>, String?>> = generateSequence { shadowOf(app).nextStartedActivity }
    .mapNotNull { i -> i.component?.let { Class.forName(it.className) to i.getStringExtra("title") } }.toList().asReversed()

/**
 * The shadow makes the WeChat SDK's signature check pass, so sharing can go on to start WeChat.
 */
@Config(shadows = [ShadowWXApiImplComm::class])
class MineTest : AppTest() {
    // The rows are the children of the root's first child: index 1 holds the masked phone, 2 the
    // relationship row, and 3 a view that shows while busy.
    private fun rows(f: MineTabFragment) = (f.binding.root as ViewGroup).getChildAt(0) as ViewGroup

    @Test
    fun mineTabShowsAccountAndOpensItsPages() {
        login("13700001234")
        val mine = openMineTab()
        val b = mine.binding
        // The middle four digits are masked: 137 stays, four stars follow, and 1234 ends it.
        assertEquals("137****1234", (rows(mine).getChildAt(1) as TextView).text)
        mine.viewModel.isBusy.value = true
        waitUntil { rows(mine).getChildAt(3).visibility == View.VISIBLE }
        // Drains the screens started while the tab was set up, so the next call returns only the
        // four taps below.
        startedScreens()
        listOf(b.feedbackButton, b.helpText, b.privacyPolicyText, b.userAgreementText).forEach { it.performClick() }
        // Only the two web pages carry a title extra, so the other two pair with null.
        assertEquals(listOf(FeedbackActivity::class.java to null, HelpActivity::class.java to null,
            WebViewActivity::class.java to "隐私政策", WebViewActivity::class.java to "用户协议"), startedScreens())
        HttpUtil.fetchAppConfig(true)
        // Sharing needs `shareInfo` from the app config, so the test waits for the fetch before it
        // taps share.
        waitUntil { AccountManager.appConfig?.shareInfo != null }
        installWeChat()
        b.shareText.performClick()
        // WeChat gets the web page to share in a chat, titled with the user's invitation
        val req = shadowOf(app).nextStartedActivity.extras!!
        // Scene 0 is the value that this request is expected to carry.
        assertEquals(listOf("13700001234邀请你注册“情侣约会”", "https://app.service.example/share", 0),
            listOf(req["_wxobject_title"], req["_wxwebpageobject_webpageUrl"], req["_wxapi_sendmessagetowx_req_scene"]))
        // No toast means the share did not fall back to the message shown when sharing is
        // unavailable.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun relationshipRowOpensBindWithoutPartnerElseUnbind() {
        login("13700001235")
        val row = rows(openMineTab()).getChildAt(2)
        // Drains earlier starts, so the result lists only the two taps.
        startedScreens()
        row.performClick()
        // Once partner info is present, the same row opens the unbind screen instead.
        app.otherHalfInfo = OtherHalfInfo()
        row.performClick()
        assertEquals(listOf(BindActivity::class.java, UnbindActivity::class.java), startedScreens().map { it.first })
    }

    @Test
    fun shareWithoutShareInfoOnlyTellsTheUser() {
        // The config has an app name but no `shareInfo`, so sharing shows a toast that names the
        // app.
        AccountManager.saveAppConfig(AppConfig().apply { appName = "情侣约会" })
        openMineTab().binding.shareText.performClick()
        assertEquals("“情侣约会”暂未上架，无法分享", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackIsSentAndClosesTheScreen() {
        login("13700001236")
        val fb = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // 100 characters is accepted, while 101 is refused in the next test, so the limit is 100.
        val text = "好".repeat(100)
        fb.binding.etContent.setText(text)
        fb.binding.btnSubmit.performClick()
        waitUntil { fb.isFinishing }
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        // `single` fails if this user sent the feedback more than once or not at all.
        val sent = server.feedback().single { it.getString("userId") == server.userId("13700001236") }
        // The feedback carries the app version and the channel "official" along with the text.
        assertEquals(listOf(text, AccountManager.getVersion(), "official"),
            listOf(sent.getString("content"), sent.getString("version"), sent.getString("channel")))
    }

    @Test
    fun feedbackRefusesEmptyAndOverlongText() {
        login("13700001237")
        val fb = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        fb.binding.btnSubmit.performClick()
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast())
        fb.binding.etContent.setText("好".repeat(101))
        fb.binding.btnSubmit.performClick()
        assertEquals("字数超过限制", ShadowToast.getTextOfLatestToast())
        // Both refusals leave the screen open and do not start a submission.
        assertFalse(fb.isFinishing || fb.viewModel.submitting.value == true)
    }

    @Test
    fun helpAndWebPagesShowAndGoBack() {
        login("13700001238")
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        help.findViewById<View>(R.id.ivBack)!!.performClick()
        assertTrue(help.isFinishing)
        // The web screen is built from the intent that Navigator started, so it gets the URL and
        // title extras it carries.
        Navigator.openWebView(help, "http://pages.example/help.html", "帮助")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("帮助", web.findViewById<TextView>(R.id.tvTitle)!!.text)
        // ShadowWebView records the last URL that was loaded.
        assertEquals("http://pages.example/help.html", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        web.findViewById<View>(R.id.ivBack)!!.performClick()
        assertTrue(web.isFinishing)
    }
}
