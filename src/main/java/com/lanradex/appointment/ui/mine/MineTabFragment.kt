package com.lanradex.appointment.ui.mine

import android.os.Bundle
import com.lanradex.appointment.R
import com.lanradex.appointment.databinding.MineTabFragmentBinding
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.ui.BaseBindingFragment

class MineTabFragment : BaseBindingFragment<MineTabViewModel, MineTabFragmentBinding>() {

    override fun getLayoutId(): Int = R.layout.mine_tab_fragment

    override fun getViewModelClass(): Class<MineTabViewModel> = MineTabViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()
        viewModel.accountLabel.value = AccountManager.getAccountName()
    }
}
