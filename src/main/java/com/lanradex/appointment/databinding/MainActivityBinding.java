/*
 * Declares the typed holder for the main_activity layout: the contentContainer frame set by the
 * constructor, a viewModel field that getViewModel reads and the subclass's setViewModel writes,
 * and static factories. The inflate overloads inflate R.layout.main_activity through
 * ViewDataBinding.inflateInternal, the bind overloads wrap an existing view of that layout, and
 * those without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.main.MainViewModel;

/**
 * Holds the views of the main_activity layout and the bound MainViewModel.
 */
public abstract class MainActivityBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout contentContainer;

	@Bindable
	protected MainViewModel viewModel;

	/**
	 * _localFieldCount is the number of LiveData slots the subclass observes; contentContainer
	 * arrives already found and cast.
	 */
	protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
			FrameLayout contentContainer) {
		super(_bindingComponent, _root, _localFieldCount);
		this.contentContainer = contentContainer;
	}

	public abstract void setViewModel(@Nullable MainViewModel viewModel);

	@Nullable
	public MainViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// With a null parent and attach false the root is returned detached, its layout attributes
		// not resolved against a parent.
		return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, null, false,
				component);
	}

	@NonNull
	public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, parent,
				attachToParent, component);
	}

	public static MainActivityBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static MainActivityBinding bind(@NonNull View view, @Nullable Object component) {
		// The view must be the root of a main_activity layout; the layout id picks the binding
		// built for it.
		return (MainActivityBinding)bind(component, view, R.layout.main_activity);
	}
}
