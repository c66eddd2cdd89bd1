/*
 * Hosts the unbind screen. It binds UnbindViewModel to the layout and closes at once when no
 * partner is recorded. While the ViewModel's unbinding flag is set, it shows a loading dialog, and
 * it finishes with a toast when the success event arrives.
 */
package com.lanradex.appointment.ui.bind

import android.os.Bundle
import androidx.lifecycle.Observer
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.databinding.UnbindActivityBinding
import com.lanradex.appointment.entity.EventObserver
import com.lanradex.appointment.ui.BaseBindingActivity
import com.lanradex.appointment.ui.dialog.LoadingDialog
import com.lanradex.common.util.ToastUtils

class UnbindActivity :BaseBindingActivity<UnbindViewModel, UnbindActivityBinding>() {
    /**
     * Lazy, so the dialog is only built on first use, after the activity exists.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun getViewModelClass() = UnbindViewModel::class.java

    override fun getLayoutId() = R.layout.unbind_activity

    override fun isTitleBarHidden() = true

    override fun isBackEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.setViewModel(viewModel)
        binding.ivBack.setOnClickListener { finish() }

        // Runs after the binding is set up. The return skips registering the observers for an
        // activity that is already finishing.
        if (MyApplication.getInstance().otherHalfInfo == null) {
            finish()
            return
        }

        loadingDialog.setMessage("正在解除关系...")

        viewModel.unbinding.observe(this, Observer { loading ->
            if (loading == true) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        })

        viewModel.unbindSuccessEvent.observe(this, EventObserver {
            ToastUtils.showShort("关系解除成功")
            finish()
        })
    }
}
