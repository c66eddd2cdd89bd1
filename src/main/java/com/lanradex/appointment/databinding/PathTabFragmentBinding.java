/*
 * Declares typed fields for the calendar and the two path TextViews of the path_tab_fragment
 * layout, the PathTabViewModel slot, and static factories. inflate creates the view tree and its
 * binding; bind wraps a root that already exists. Overloads without a component forward
 * DataBindingUtil's default component to the deprecated overloads, which call inflateInternal or
 * bind with the layout id.
 */
package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.path.PathTabViewModel;

/**
 * Holds the views of the path_tab_fragment layout and the bound PathTabViewModel.
 */
public abstract class PathTabFragmentBinding extends ViewDataBinding {

	@NonNull
	public final CalendarView calendarView;

	@NonNull
	public final TextView myPath;

	@NonNull
	public final TextView partnerPath;

	/**
	 * Read by the subclass's binding pass; getViewModel returns the last value set, including
	 * null.
	 */
	@Bindable
	protected PathTabViewModel viewModel;

	protected PathTabFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
			CalendarView calendarView, TextView myPath, TextView partnerPath) {
		super(_bindingComponent, _root, _localFieldCount);
		this.calendarView = calendarView;
		this.myPath = myPath;
		this.partnerPath = partnerPath;
	}

	public abstract void setViewModel(@Nullable PathTabViewModel viewModel);

	@Nullable
	public PathTabViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static PathTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static PathTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<PathTabFragmentBinding>inflateInternal(inflater, R.layout.path_tab_fragment, null, false,
				component);
	}

	@NonNull
	public static PathTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static PathTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		// With attachToParent true the new root is added to parent; with false, parent only
		// supplies layout params and may be null.
		return ViewDataBinding.<PathTabFragmentBinding>inflateInternal(inflater, R.layout.path_tab_fragment, parent,
				attachToParent, component);
	}

	public static PathTabFragmentBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static PathTabFragmentBinding bind(@NonNull View view, @Nullable Object component) {
		// The cast holds only when view is the root of a path_tab_fragment layout, since the
		// layout id decides which binding class is built.
		return (PathTabFragmentBinding)bind(component, view, R.layout.path_tab_fragment);
	}
}
