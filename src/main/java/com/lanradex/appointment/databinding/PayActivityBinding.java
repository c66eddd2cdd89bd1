/*
 * Declares typed fields for the back image and the RecyclerView of the pay_activity layout, the
 * PayViewModel slot, and static factories. inflate builds the view tree and binding; bind wraps an
 * already inflated root. The overloads without a component pass DataBindingUtil's default
 * component to the deprecated overloads, which call inflateInternal or bind with the layout id.
 */
package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.pay.PayViewModel;

/**
 * Holds the views of the pay_activity layout and the bound PayViewModel.
 */
public abstract class PayActivityBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivBack;

	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Read by PayActivityBindingImpl's binding pass; getViewModel returns the last value set,
	 * including null.
	 */
	@Bindable
	protected PayViewModel viewModel;

	protected PayActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView ivBack, RecyclerView recyclerView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivBack = ivBack;
		this.recyclerView = recyclerView;
	}

	public abstract void setViewModel(@Nullable PayViewModel viewModel);

	@Nullable
	public PayViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static PayActivityBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// No parent and no attach: the root comes back unattached, without parent layout params.
		return ViewDataBinding.<PayActivityBinding>inflateInternal(inflater, R.layout.pay_activity, null, false,
				component);
	}

	@NonNull
	public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		// With attachToParent true the root is added to parent; with false, parent only supplies
		// layout params and may be null.
		return ViewDataBinding.<PayActivityBinding>inflateInternal(inflater, R.layout.pay_activity, parent,
				attachToParent, component);
	}

	public static PayActivityBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static PayActivityBinding bind(@NonNull View view, @Nullable Object component) {
		// The layout id decides which binding class is built, so view must be the root of a
		// pay_activity layout for the cast to hold.
		return (PayActivityBinding)bind(component, view, R.layout.pay_activity);
	}
}
