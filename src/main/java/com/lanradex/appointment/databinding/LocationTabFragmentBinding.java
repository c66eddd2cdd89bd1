/*
 * Declares the typed holder for the location_tab_fragment layout: one map view field set by the
 * constructor, a viewModel field that getViewModel reads and the subclass's setViewModel writes,
 * and static factories. The inflate overloads inflate R.layout.location_tab_fragment through
 * ViewDataBinding.inflateInternal, the bind overloads wrap an existing view of that layout, and
 * those without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.amap.api.maps.MapView;
import com.lanradex.appointment.ui.location.LocationTabViewModel;

/**
 * Holds the views of the location_tab_fragment layout and the bound LocationTabViewModel.
 */
public abstract class LocationTabFragmentBinding extends ViewDataBinding {

	@NonNull
	public final MapView mapView;

	@Bindable
	protected LocationTabViewModel viewModel;

	/**
	 * _localFieldCount is the number of LiveData slots the subclass observes; the map view arrives
	 * already found and cast.
	 */
	protected LocationTabFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
			MapView mapView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.mapView = mapView;
	}

	public abstract void setViewModel(@Nullable LocationTabViewModel viewModel);

	@Nullable
	public LocationTabViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static LocationTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static LocationTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// With a null parent and attach false the root is returned detached, its layout attributes
		// not resolved against a parent.
		return ViewDataBinding.<LocationTabFragmentBinding>inflateInternal(inflater, R.layout.location_tab_fragment, null, false,
				component);
	}

	@NonNull
	public static LocationTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static LocationTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<LocationTabFragmentBinding>inflateInternal(inflater, R.layout.location_tab_fragment, parent,
				attachToParent, component);
	}

	public static LocationTabFragmentBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static LocationTabFragmentBinding bind(@NonNull View view, @Nullable Object component) {
		// The view must be the root of a location_tab_fragment layout; the layout id picks the
		// binding built for it.
		return (LocationTabFragmentBinding)bind(component, view, R.layout.location_tab_fragment);
	}
}
