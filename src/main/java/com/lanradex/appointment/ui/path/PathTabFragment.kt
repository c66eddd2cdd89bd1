/*
 * A tab that opens the path screen, either for the logged-in user or for the bound partner, on the
 * date currently selected in the calendar view. Access to the partner's path is gated. Logged-in
 * non-VIP users get a dialog offering a reward video or membership when the app config enables the
 * trial; otherwise they go straight to payment. The fragment registers with EventBus to keep the
 * view model's title in step with bind and unbind events, and unregisters in onDestroy.
 */
package com.lanradex.appointment.ui.path

import android.os.Bundle
import com.lanradex.appointment.AdHelper
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.databinding.PathTabFragmentBinding
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.ui.BaseBindingFragment
import com.lanradex.appointment.ui.dialog.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PathTabFragment : BaseBindingFragment<PathTabViewModel, PathTabFragmentBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.path_tab_fragment
    }

    override fun getViewModelClass(): Class<PathTabViewModel> {
        return PathTabViewModel::class.java
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.viewModel = viewModel

        // onActivityCreated can run again for the same instance when its view is recreated.
        // EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.myPath.setOnClickListener {
            // Needs a logged-in user with an id; any of the !! throws otherwise.
            Navigator.openPath(requireActivity(), AccountManager.loginData!!.userInfo!!.id!!, binding.calendarView.date)
        }
        binding.partnerPath.setOnClickListener {
            // Users who are not logged in and VIPs both fall to the else branch, which opens the
            // partner path directly.
            if(AccountManager.isLoggedIn() && !MyApplication.getInstance().isVip){
                val appConfig = AccountManager.appConfig
                if (appConfig?.showTrial == true){
                    ConfirmDialog(requireActivity())
                            .setContent("您可点击\"看视频\"获取免费体验资格，或点击\"开通会员\"解锁全部特权。")
                            .setNegativeButton("看视频") {
                                // The partner path opens only when the callback reports false.
                                AdHelper.showRewardVideo(requireActivity(),"需要看完视频才能获取体验资格哦" , 0) {
                                    if (!it) {
                                        Navigator.openPath(requireActivity(),
                                                MyApplication.getInstance().otherHalfInfo!!.id!!,
                                                binding.calendarView.date)
                                    }
                                }
                            }
                            .setPositiveButton("开通会员") {
                                Navigator.openPay(requireActivity())
                            }
                            .show()
                }else{
                    Navigator.openPay(requireActivity())
                }
            }else {
                // Throws through !! if no partner info is present.
                Navigator.openPath(
                    requireActivity(),
                    MyApplication.getInstance().otherHalfInfo!!.id!!,
                    binding.calendarView.date
                )
            }
        }

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(action: String) {
        when (action) {
            "com.lanradex.appointment.ACTION_ON_BOND" -> {
                viewModel.title.value = MyApplication.getInstance().otherHalfInfo?.username
            }
            "com.lanradex.appointment.ACTION_ON_UNBIND" -> {
                viewModel.title.value = null
            }
        }
    }

}
