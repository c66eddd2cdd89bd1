/*
 * Runs the screen where the user types a phone number or picks one from contacts and sends a bind
 * request through BindViewModel. The view model reports loading, error, VIP-required and success
 * events. Each event except loading opens a ConfirmDialog and may first show an interstitial ad. A
 * picked contact flows from the permission check to the system picker and then to
 * onActivityResult, which fills viewModel.phone and starts the bind. A cancel-pay EventBus event
 * sets cancelPay. The next onResume reads that flag and shows either the trial dialog or an
 * interstitial, using the shared interstitialAd and adLoading state.
 */
package com.lanradex.appointment.ui.bind

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputFilter
import androidx.lifecycle.Observer
import com.lanradex.appointment.AdHelper
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.databinding.BindActivityBinding
import com.lanradex.appointment.entity.EventObserver
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.ContactReader
import com.lanradex.appointment.helper.DeviceChecker
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.ui.BaseBindingActivity
import com.lanradex.appointment.ui.dialog.ConfirmDialog
import com.lanradex.appointment.ui.dialog.LoadingDialog
import com.lanradex.common.helper.PermissionsRequester
import com.lanradex.common.util.Logger
import com.lanradex.common.util.ToastUtils
import com.lanradex.router.AdStateListener
import com.lanradex.router.InstlAd
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindActivity : BaseBindingActivity<BindViewModel, BindActivityBinding>() {

    companion object {
        /**
         * Ties the picker launches to the branch in onActivityResult that reads the chosen
         * contact.
         */
        private const val REQUEST_CODE_PICK_CONTACT = 100
    }

    private val loadDialog by lazy { LoadingDialog(this) }
    private val trialDialog by lazy { ConfirmDialog(this) }
    private val permissionsRequester by lazy { PermissionsRequester(this)}
    /**
     * Kept as a field so the event observers and onResume can show the same ad; it is nulled on
     * dismiss so a later onResume loads a fresh one.
     */
    private var interstitialAd: InstlAd? = null

    override fun getLayoutId() = R.layout.bind_activity

    override fun getViewModelClass() = BindViewModel::class.java

    override fun isImmersive() = true

    override fun isTitleBarHidden() = false


    /**
     * When AdHelper returns null no listener is attached and interstitialAd stays null. On dismiss
     * the ad is destroyed and adLoading is cleared so onResume can try again.
     */
    private fun loadInterstitialAd() {
        interstitialAd = AdHelper.loadInterstitial(this, 0L)
        interstitialAd?.let { ad ->
            ad.setAdStateListener(object: AdStateListener {
                override fun onClicked() {

                }

                override fun onDismiss() {
                    interstitialAd?.destroy()
                    interstitialAd = null
                    adLoading = false
                }

                override fun onShow() {
                }
            })
        }
    }

    /**
     * Every result is passed to permissionsRequester before the contact-pick branch is checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        permissionsRequester.onActivityResult(requestCode)
        if (requestCode == REQUEST_CODE_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                val contact = ContactReader.getContactByUri(this, uri)
                if (contact != null && contact.phones.isNotEmpty()) {
                    // The first number that DeviceChecker accepts wins: with phones [a, b] where
                    // only b passes, b is used; if none passes, phone stays empty and the toast
                    // below is shown.
                    var phone = ""
                    for (ph in contact.phones) {
                        if (DeviceChecker.isValidPhone(ph)) {
                            phone = ph
                            break
                        }
                    }
                    if (phone.isNotEmpty()) {
                        // The bind starts at once with the picked number, so the user does not tap
                        // the bind button again.
                        viewModel.phone.value = phone
                        viewModel.onBindClick(binding.tvLocate)
                        return
                    }
                }
            }
            // Reached for a null uri, an unreadable contact, a contact with no phones or with no
            // valid phone; a cancelled pick fails the RESULT_OK test and shows nothing.
            ToastUtils.showShort("通讯录读取失败")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.btnBack.setOnClickListener { finish() }
        // Caps typed input at 11 characters.
        binding.etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Configured once here but shown only from onResume after a cancelled payment. The bind
        // request is retried only when the reward-video callback reports false.
        trialDialog
            .setContent("您可点击\"看视频\"获取免费体验资格，或点击\"开通会员\"解锁全部特权。")
            .setNegativeButton("看视频") {
                AdHelper.showRewardVideo(this, "需要看完视频才能获取体验资格哦", -1L) {
                    if (!it) {
                        viewModel.requestBind()
                    }
                }
            }
            .setPositiveButton("开通会员") { Navigator.openPay(this) }
        // A null value counts as not loading, so the dialog is dismissed.
        viewModel.loading.observe(this, Observer { isLoading ->
            if (isLoading == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        })
        // Runs after the contacts permission is granted and opens the same picker as the direct
        // path in the button handler below.
        permissionsRequester.setCallback {
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT)
        }
        // Users who are not VIP and not eligible for the reward-video trial see the interstitial
        // first, if one is loaded; the other two event observers repeat this check.
        viewModel.errorEvent.observe(this, EventObserver {
            if (!AccountManager.isVip &&
                !MyApplication.getInstance().canViewRewardVideoAdTrial()) {
                interstitialAd?.show()
            }
            // Replace known server messages with friendlier text
            val content = when(it) {
                "定位申请未送达" -> "绑定请求发送失败了"
                "定位申请已发送" -> "你的对象还未处理你的绑定请求，请耐心等待或主动提醒Ta"
                "您或对方已绑定他人" -> "你的对象被别人绑定了"
                else -> it
            }
            // A new dialog is built for each event, so consecutive errors can stack.
            ConfirmDialog(this)
                .setContent(content)
                .setPositiveButton("确定", null)
                .show()
        })
        viewModel.vipRequiredEvent.observe(this, EventObserver {
            if (!AccountManager.isVip &&
                !MyApplication.getInstance().canViewRewardVideoAdTrial()) {
                interstitialAd?.show()
            }
            ConfirmDialog(this)
                .setContent("请求已发送给对象，请提醒对象下载APP注册并同意。可点击下方查看教程！")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("知道了", null)
                .setNegativeButton("查看教程") { Navigator.openHelp(this) }
                .show()
        })
        // The picker opens at once only if READ_CONTACTS is already held; otherwise the request
        // goes through permissionsRequester, whose callback opens it.
        binding.btnPickContact.setOnClickListener {
            if (permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.READ_CONTACTS))) {
                val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT)
            } else {
                permissionsRequester.checkAndRequest(mutableListOf(Manifest.permission.READ_CONTACTS))
            }
        }
        viewModel.bindSuccessEvent.observe(this, EventObserver {
            if (!AccountManager.isVip &&
                !MyApplication.getInstance().canViewRewardVideoAdTrial()) {
                interstitialAd?.show()
            }
            ConfirmDialog(this)
                .setContent("请求已发送给对象，请提醒对象尽快同意。可点击下方查看教程！")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("知道了", null)
                .setNegativeButton("查看教程") { Navigator.openHelp(this) }
                .show()
        })
        // Loaded last so an ad can be ready when the view model's events arrive.
        loadInterstitialAd()
    }

    override fun onDestroy() {
        interstitialAd?.destroy()
        // Unregistering here balances the registration in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Receives posted String events on the main thread; only the cancel-pay action matters, and
     * the flag it sets is consumed in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        if (action == "com.lanradex.appointment.ACTION_ON_CANCEL_PAY") {
            cancelPay = true
            Logger.d("BindActivity", "onEvent cancelPay")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsRequester.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * cancelPay is set by onEvent and cleared by the first onResume that reads it, so each
     * cancellation is acted on once.
     */
    private var cancelPay = false
    /**
     * True while onResume is showing an interstitial; it blocks overlapping attempts until the ad
     * is dismissed or fails to load.
     */
    private var adLoading = false

    override fun onResume() {
        super.onResume()
        Logger.d("BindActivity", "onResume cancelPay: $cancelPay, canViewRewardVideoAdTrial: ${
            MyApplication.getInstance().canViewRewardVideoAdTrial()
        }")
        // After a cancelled payment, offer the trial dialog or fall back to an interstitial ad
        if (!MyApplication.getInstance().isLoggedIn && cancelPay) {
            // Cleared first, so a second resume does not show the dialog or ad again.
            cancelPay = false
            if (MyApplication.getInstance().canViewRewardVideoAdTrial()) {
                trialDialog.show()
            } else if (!adLoading){
                adLoading = true
                if (interstitialAd == null) {
                    loadInterstitialAd()
                }
                // No ad could be loaded, so the guard is reset to let a later resume try again;
                // the show call below then does nothing.
                if (interstitialAd == null) {
                    adLoading = false
                }
                interstitialAd?.show()
            }
        }
    }
}
