/*
 * A data-bound tab whose layout and ViewModel come from BaseBindingFragment's hooks. It attaches
 * the ViewModel to the binding, shows statusMessage in a loading dialog, and refreshes the account
 * label from AccountManager on every resume, so a name changed on another screen shows on return.
 */
package com.lanradex.appointment.ui.mine

import android.os.Bundle
import com.lanradex.appointment.R
import com.lanradex.appointment.databinding.MineTabFragmentBinding
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.ui.BaseBindingFragment
import com.lanradex.appointment.ui.dialog.LoadingDialog

class MineTabFragment : BaseBindingFragment<MineTabViewModel, MineTabFragmentBinding>() {
    /**
     * Lazy, so the dialog is built only after the fragment has an activity to host it.
     */
    private val loadDialog by lazy { LoadingDialog(requireActivity()) }

    override fun getLayoutId(): Int = R.layout.mine_tab_fragment

    override fun getViewModelClass(): Class<MineTabViewModel> = MineTabViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.viewModel = viewModel
        // The progress text of a running request, shown until it is cleared.
        viewModel.statusMessage.observe(viewLifecycleOwner) { if (it != null) loadDialog.show(it) else loadDialog.dismiss() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.accountLabel.value = AccountManager.getAccountName()
    }
}
