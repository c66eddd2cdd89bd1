/*
 * Declares the back-image field of the unbind_activity layout, the UnbindViewModel slot, and
 * static factories. inflate builds the view tree and binding; bind wraps an already inflated root.
 * The overloads without a component forward DataBindingUtil's default component to the deprecated
 * overloads, which call inflateInternal or bind with the layout id. setViewModel is left to a
 * subclass.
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

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.bind.UnbindViewModel;

/**
 * Holds the views of the unbind_activity layout and the bound UnbindViewModel.
 */
public abstract class UnbindActivityBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivBack;

	/**
	 * Protected for a subclass's binding pass; getViewModel returns the last value set, including
	 * null.
	 */
	@Bindable
	protected UnbindViewModel viewModel;

	protected UnbindActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView ivBack) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivBack = ivBack;
	}

	public abstract void setViewModel(@Nullable UnbindViewModel viewModel);

	@Nullable
	public UnbindViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static UnbindActivityBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static UnbindActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// No parent and no attach: the root comes back unattached, without parent layout params.
		return ViewDataBinding.<UnbindActivityBinding>inflateInternal(inflater, R.layout.unbind_activity, null, false,
				component);
	}

	@NonNull
	public static UnbindActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static UnbindActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		// With attachToParent true the root is added to parent; with false, parent only supplies
		// layout params and may be null.
		return ViewDataBinding.<UnbindActivityBinding>inflateInternal(inflater, R.layout.unbind_activity, parent,
				attachToParent, component);
	}

	public static UnbindActivityBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static UnbindActivityBinding bind(@NonNull View view, @Nullable Object component) {
		// The layout id decides which binding class is built, so view must be the root of an
		// unbind_activity layout for the cast to hold.
		return (UnbindActivityBinding)bind(component, view, R.layout.unbind_activity);
	}
}
