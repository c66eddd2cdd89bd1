/*
 * Declares the typed view fields and the viewModel slot for the path_activivty layout, plus static
 * ways to obtain a binding: inflate builds the view tree from the layout, bind wraps a root that
 * is already inflated. The overloads without a component pass DataBindingUtil's default component
 * to the deprecated overloads, which do the work. PathActivivtyBindingImpl supplies setViewModel
 * and the binding pass.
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
import com.amap.api.maps.MapView;
import com.lanradex.appointment.ui.path.PathViewModel;

/**
 * Holds the views of the path_activivty layout and the bound PathViewModel.
 */
public abstract class PathActivivtyBinding extends ViewDataBinding {

	@NonNull
	public final ImageView back;

	@NonNull
	public final MapView mapView;

	/**
	 * Protected so the subclass's binding pass can read it; getViewModel returns whatever was last
	 * set, including null.
	 */
	@Bindable
	protected PathViewModel viewModel;

	protected PathActivivtyBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView back, MapView mapView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.back = back;
		this.mapView = mapView;
	}

	public abstract void setViewModel(@Nullable PathViewModel viewModel);

	@Nullable
	public PathViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static PathActivivtyBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static PathActivivtyBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// No parent and no attach: the root comes back unattached and without parent layout
		// params, for the caller to place.
		return ViewDataBinding.<PathActivivtyBinding>inflateInternal(inflater, R.layout.path_activivty, null, false,
				component);
	}

	@NonNull
	public static PathActivivtyBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static PathActivivtyBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<PathActivivtyBinding>inflateInternal(inflater, R.layout.path_activivty, parent,
				attachToParent, component);
	}

	public static PathActivivtyBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static PathActivivtyBinding bind(@NonNull View view, @Nullable Object component) {
		// The layout id selects which binding class is built, so view must be the root of a
		// path_activivty layout for the cast to hold.
		return (PathActivivtyBinding)bind(component, view, R.layout.path_activivty);
	}
}
