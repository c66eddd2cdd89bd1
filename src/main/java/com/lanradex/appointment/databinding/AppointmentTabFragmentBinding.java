/*
 * Abstract binding for the appointment tab. It exposes the plan ListView and the @Bindable
 * viewModel, whose setter the Impl implements by marking it dirty and scheduling a rebind. The
 * static inflate overloads build the view tree from appointment_tab_fragment, and bind wraps an
 * existing root; the short overloads pass DataBindingUtil's default component.
 */
package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.appointment.AppointmentTabViewModel;

/**
 * Holds the views of the appointment_tab_fragment layout and the bound AppointmentTabViewModel.
 */
public abstract class AppointmentTabFragmentBinding extends ViewDataBinding {

	@NonNull
	public final ListView lv;

	@Bindable
	protected AppointmentTabViewModel viewModel;

	/**
	 * The Impl passes 2 here, one slot for each LiveData it observes.
	 */
	protected AppointmentTabFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ListView lv) {
		super(_bindingComponent, _root, _localFieldCount);
		this.lv = lv;
	}

	/**
	 * The view model takes effect on the next binding pass, not at the moment of the call.
	 */
	public abstract void setViewModel(@Nullable AppointmentTabViewModel viewModel);

	@Nullable
	public AppointmentTabViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static AppointmentTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static AppointmentTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<AppointmentTabFragmentBinding>inflateInternal(inflater, R.layout.appointment_tab_fragment, null, false,
				component);
	}

	@NonNull
	public static AppointmentTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static AppointmentTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		// With attachToParent true, the inflated root is added to parent; with false, parent only
		// supplies layout params.
		return ViewDataBinding.<AppointmentTabFragmentBinding>inflateInternal(inflater, R.layout.appointment_tab_fragment, parent,
				attachToParent, component);
	}

	public static AppointmentTabFragmentBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static AppointmentTabFragmentBinding bind(@NonNull View view, @Nullable Object component) {
		// Wraps a view that is already the root of appointment_tab_fragment.
		return (AppointmentTabFragmentBinding)bind(component, view, R.layout.appointment_tab_fragment);
	}
}
