/*
 * Declares the typed holder for the feedback_activity layout: three view fields set once by the
 * constructor, a viewModel field that getViewModel reads and the subclass's setViewModel writes,
 * and static factories. Each inflate overload inflates R.layout.feedback_activity through
 * ViewDataBinding.inflateInternal, and each bind overload wraps a view already inflated from that
 * layout; the overloads without a component pass DataBindingUtil.getDefaultComponent().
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
import com.lanradex.appointment.ui.feedback.FeedbackViewModel;

/**
 * Holds the views of the feedback_activity layout and the bound FeedbackViewModel.
 */
public abstract class FeedbackActivityBinding extends ViewDataBinding {

	@NonNull
	public final TextView btnSubmit;

	@NonNull
	public final EditText etContent;

	@NonNull
	public final ImageView ivBack;

	@Bindable
	protected FeedbackViewModel viewModel;

	/**
	 * _localFieldCount is the number of observable slots the subclass registers, one per LiveData
	 * it watches; the views arrive already found and cast by the subclass.
	 */
	protected FeedbackActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView btnSubmit, EditText etContent, ImageView ivBack) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnSubmit = btnSubmit;
		this.etContent = etContent;
		this.ivBack = ivBack;
	}

	public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);

	@Nullable
	public FeedbackViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// With a null parent and attach false, the root comes back detached and its layout
		// attributes are not resolved against any parent.
		return ViewDataBinding.<FeedbackActivityBinding>inflateInternal(inflater, R.layout.feedback_activity, null, false,
				component);
	}

	@NonNull
	public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<FeedbackActivityBinding>inflateInternal(inflater, R.layout.feedback_activity, parent,
				attachToParent, component);
	}

	public static FeedbackActivityBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FeedbackActivityBinding bind(@NonNull View view, @Nullable Object component) {
		// The view must be the root of a feedback_activity layout; the layout id tells the library
		// which binding to build for it.
		return (FeedbackActivityBinding)bind(component, view, R.layout.feedback_activity);
	}
}
