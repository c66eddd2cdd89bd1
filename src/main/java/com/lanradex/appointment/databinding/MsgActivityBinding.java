package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.msg.MsgViewModel;

/**
 * Holds the views of the msg_activity layout and the bound MsgViewModel.
 */
public abstract class MsgActivityBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatImageView backIcon;

	@NonNull
	public final ListView messageList;

	/**
	 * topView and backIcon have ids but no binding expressions.
	 */
	@NonNull
	public final View topView;

	/**
	 * Null until setViewModel runs. With no model, the list receives a null value and the image
	 * tied to an empty list stays hidden.
	 */
	@Bindable
	protected MsgViewModel viewModel;

	protected MsgActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatImageView backIcon, ListView messageList, View topView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.backIcon = backIcon;
		this.messageList = messageList;
		this.topView = topView;
	}

	public abstract void setViewModel(@Nullable MsgViewModel viewModel);

	@Nullable
	public MsgViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static MsgActivityBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static MsgActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// A null parent with attach false returns a detached root that the caller must add itself,
		// for example with setContentView.
		return ViewDataBinding.<MsgActivityBinding>inflateInternal(inflater, R.layout.msg_activity, null, false,
				component);
	}

	@NonNull
	public static MsgActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static MsgActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<MsgActivityBinding>inflateInternal(inflater, R.layout.msg_activity, parent,
				attachToParent, component);
	}

	/**
	 * The view must be the root of a msg_activity inflation.
	 */
	public static MsgActivityBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static MsgActivityBinding bind(@NonNull View view, @Nullable Object component) {
		return (MsgActivityBinding)bind(component, view, R.layout.msg_activity);
	}
}
