/*
 * Hosts five tab fragments in one container and shows one at a time, driven by the view model's
 * selectedTab value, whose observer also sets the matching title in message. On creation it binds
 * LocationService, registers with EventBus for string actions and push messages, binds the push
 * alias and queries unread and couple data. initTabs must run before the observer is added,
 * because showTab dereferences every fragment slot.
 */
package com.lanradex.appointment.ui.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.databinding.MainActivityBinding
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.jpush.PushManager
import com.lanradex.appointment.jpush.PushMsg
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.service.LocationService
import com.lanradex.appointment.ui.BaseBindingActivity
import com.lanradex.appointment.ui.BaseFragment
import com.lanradex.appointment.ui.appointment.AppointmentTabFragment
import com.lanradex.appointment.ui.day.LoversDayTabFragment
import com.lanradex.appointment.ui.location.LocationTabFragment
import com.lanradex.appointment.ui.mine.MineTabFragment
import com.lanradex.appointment.ui.path.PathTabFragment
import com.lanradex.common.util.Logger
import com.lanradex.common.util.UiUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseBindingActivity<MainViewModel, MainActivityBinding>(), ServiceConnection{
    /**
     * Slot order is the tab index used by selectedTab and the title mapping: 0 mine, 1 path, 2
     * location, 3 appointment, 4 lovers day.
     */
    private val tabFragments = arrayOfNulls<BaseFragment>(5)

    private fun initTabs(savedInstanceState: Bundle?) {
        // A fresh start creates and adds all five fragments in one transaction; after recreation
        // the FragmentManager already holds them, so they are found again by the same tags instead
        // of being added twice.
        if (savedInstanceState == null){
            tabFragments[0] = MineTabFragment()
            tabFragments[1] = PathTabFragment()
            tabFragments[2] = LocationTabFragment()
            tabFragments[3] = AppointmentTabFragment()
            tabFragments[4] = LoversDayTabFragment()
            supportFragmentManager.beginTransaction().apply {
                addTabFragment(this,tabFragments[0],"tab_mine")
                addTabFragment(this,tabFragments[1],"tab_path")
                addTabFragment(this,tabFragments[2],"tab_location")
                addTabFragment(this,tabFragments[3],"tab_appointment")
                addTabFragment(this,tabFragments[4],"tab_lovers_day")
                commit()
            }
        }else{
            // 重建时复用 FragmentManager 中已有的 Fragment
            tabFragments[0] =
                supportFragmentManager.findFragmentByTag("tab_mine") as BaseFragment?
            tabFragments[1] =
                supportFragmentManager.findFragmentByTag("tab_path") as BaseFragment?
            tabFragments[2] =
                supportFragmentManager.findFragmentByTag("tab_location") as BaseFragment?
            tabFragments[3] =
                supportFragmentManager.findFragmentByTag("tab_appointment") as BaseFragment?
            tabFragments[4] =
                supportFragmentManager.findFragmentByTag("tab_lovers_day") as BaseFragment?
        }
        // Both branches select tab 2, even after recreation; the observer added later in onCreate
        // receives this value too and shows tab 2 again.
        viewModel.selectedTab.value = 2
        showTab(2)
    }

    private fun addTabFragment(transaction: FragmentTransaction, fragment: Fragment?, tag: String){
        fragment?.let {
            transaction.add(R.id.contentContainer, it, tag)
        }
    }

    /**
     * Shows the given index and hides the rest in one transaction: tab 3 shows slot 3 and hides 0,
     * 1, 2 and 4. An index outside 0..4 hides every tab, and a null slot throws.
     */
    private fun showTab(tab: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabFragments.indices) {
            if (i == tab) {
                transaction.show(tabFragments[i]!!)
            } else {
                transaction.hide(tabFragments[i]!!)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity
    }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun isStatusBarVisible(): Boolean {
        return true
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    /**
     * Does not call super, so back never finishes this activity; it goes to UiUtils.showDesktop
     * instead.
     */
    override fun onBackPressed() {
        UiUtils.showDesktop(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel

        // BIND_AUTO_CREATE starts the service if needed; this activity is the connection, and
        // locationService is set once onServiceConnected runs.
        bindService(Intent(this, LocationService::class.java), this, Context.BIND_AUTO_CREATE)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initTabs(savedInstanceState)
        viewModel.selectedTab.observe(this, Observer<Int>{t ->
            showTab(t)
            viewModel.message.value =
                when(t){
                    0 -> "我的中心"
                    1 -> "对象当天轨迹"
                    2 -> "对象当前位置"
                    3 -> "约会计划墙"
                    4 -> "情侣纪念日"
                    else ->{
                        return@Observer
                    }
                }
        })

        bindPushAlias()
        viewModel.queryUnreadCount()
        viewModel.queryCouple()
    }

    // 以当前用户 id 作为推送别名进行绑定
    private fun bindPushAlias(){
        val loginData = AccountManager.loginData
        // Nothing is sent when there is no login data or user id.
        val alias = loginData?.userInfo?.id
        if (alias != null) {
            val bindAlias = PushManager.PushMessage()
            bindAlias.type = 2
            // The shared counter is incremented before the send, so each send gets the next
            // sequence number.
            PushManager.sequence++
            bindAlias.alias = alias
            bindAlias.isBind = true
            PushManager.getInstance().send(applicationContext, PushManager.sequence, bindAlias)
        }
    }

    var locationService: LocationService? = null
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val binder = service as? LocationService.LocalBinder
        locationService = binder?.service
        Logger.d("MainActivity", "LocationService bound：$locationService")
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Called when the connection is lost, so any use of locationService must handle null.
        locationService = null
    }

    override fun onDestroy() {
        unbindService(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(action: String) {
        // Runs on the thread that posted the action; any other action string is ignored.
        when(action){
            "com.lanradex.appointment.ACTION_ON_UNBIND" -> {
                // After an unbind action the partner info and alias kept on the application object
                // are cleared.
                MyApplication.getInstance().otherHalfInfo = null
                MyApplication.getInstance().alias = null
            }
            "com.lanradex.appointment.ACTION_ON_MSG_READ" -> {
                viewModel.hasUnread.value = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsg(msg: PushMsg) {
        // Type 1 sets the unread flag, type 2 re-queries couple data, and other types are ignored;
        // this handler runs on the main thread.
        when(msg.msgType){
            "1" -> {
                viewModel.hasUnread.value = true
            }
            "2" -> {
                viewModel.queryCouple()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Together with the call in onCreate, the first launch queries couple data twice, and each
        // later return to the foreground queries it again.
        viewModel.queryCouple()
    }

    override fun onResume() {
        HttpUtil.fetchAppConfig(true)
        super.onResume()
    }
}
