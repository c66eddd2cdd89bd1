/*
 * Abstract binding for the bind_activity screen. It exposes the back button, the contact picker,
 * the phone field and tvLocate as public fields, and it holds the @Bindable viewModel, whose
 * setter the Impl implements. The Impl fills etPhone from viewModel.phone, writes typed text back
 * into it, and attaches the view model's bind action to tvLocate. The static factories inflate
 * bind_activity or wrap an existing root; the short overloads use DataBindingUtil's default
 * component.
 */
package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.bind.BindViewModel;

/**
 * Holds the views of the bind_activity layout and the bound BindViewModel.
 */
public abstract class BindActivityBinding extends ViewDataBinding {

	@NonNull
	public final ImageView btnBack;

	@NonNull
	public final TextView btnPickContact;

	@NonNull
	public final EditText etPhone;

	@NonNull
	public final TextView tvLocate;

	@Bindable
	protected BindViewModel viewModel;

	/**
	 * The Impl passes 1 for its single observed LiveData, viewModel.phone.
	 */
	protected BindActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView btnBack, TextView btnPickContact, EditText etPhone, TextView tvLocate) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnBack = btnBack;
		this.btnPickContact = btnPickContact;
		this.etPhone = etPhone;
		this.tvLocate = tvLocate;
	}

	/**
	 * The new view model reaches the views on the next binding pass.
	 */
	public abstract void setViewModel(@Nullable BindViewModel viewModel);

	@Nullable
	public BindViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static BindActivityBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<BindActivityBinding>inflateInternal(inflater, R.layout.bind_activity, null, false,
				component);
	}

	@NonNull
	public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		// With attachToParent false, parent only supplies layout params, and the caller must add
		// the root itself.
		return ViewDataBinding.<BindActivityBinding>inflateInternal(inflater, R.layout.bind_activity, parent,
				attachToParent, component);
	}

	public static BindActivityBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static BindActivityBinding bind(@NonNull View view, @Nullable Object component) {
		// Wraps a view that is already the root of bind_activity.
		return (BindActivityBinding)bind(component, view, R.layout.bind_activity);
	}
}
