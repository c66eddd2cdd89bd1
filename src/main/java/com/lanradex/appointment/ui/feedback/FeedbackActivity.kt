/*
 * Feedback form screen that binds FeedbackViewModel to the layout and reacts to two of its
 * LiveData fields. feedbackResult holds an Event-wrapped Boolean: on true it shows a toast and
 * closes the screen, on false it shows a toast and keeps the form open for another try. submitting
 * shows or hides a loading dialog. Both observers are added in onCreate after binding.viewModel is
 * set.
 */
package com.lanradex.appointment.ui.feedback

import android.os.Bundle
import androidx.lifecycle.Observer
import com.lanradex.appointment.R
import com.lanradex.appointment.databinding.FeedbackActivityBinding
import com.lanradex.appointment.entity.EventObserver
import com.lanradex.appointment.ui.BaseBindingActivity
import com.lanradex.appointment.ui.dialog.LoadingDialog
import com.lanradex.common.util.ToastUtils

class FeedbackActivity : BaseBindingActivity<FeedbackViewModel, FeedbackActivityBinding>() {
    /**
     * Lazy, so the dialog is built the first time onCreate uses it, after the Activity exists.
     */
    private val loadDialog by lazy { LoadingDialog(this) }

    override fun getLayoutId(): Int {
        return R.layout.feedback_activity
    }

    override fun getViewModelClass(): Class<FeedbackViewModel> {
        return FeedbackViewModel::class.java
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun isStatusBarLight(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel

        viewModel.feedbackResult.observe(this, EventObserver { success ->
            if (success) {
                ToastUtils.showShort("反馈成功")
                finish()
            } else {
                ToastUtils.showShort("反馈失败")
            }
        })
        loadDialog.setMessage("反馈提交中...")
        viewModel.submitting.observe(this, Observer {
            // Checking against true treats a null value as false, so the dialog is dismissed while
            // submitting is still unset.
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        })
        // The layout's own back icon closes the screen in the same way as the system back action.
        binding.ivBack.setOnClickListener {
            finish()
        }
    }
}
