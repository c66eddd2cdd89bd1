package com.lanradex.appointment.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

abstract class BaseBindingActivity<VM : BaseViewModel, B : ViewDataBinding> : BaseActivity() {
    lateinit var viewModel: VM
    lateinit var binding: B

    abstract fun getLayoutId(): Int
    abstract fun getViewModelClass(): Class<VM>
    open fun shouldBindViewModel() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        lifecycle.addObserver(viewModel)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        binding.setLifecycleOwner(this)
        if (shouldBindViewModel()) binding.setVariable(14, viewModel)
    }
}
