package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.lanradex.appointment.data.entity.Msg;

/**
 * Holds the views of the msg_item layout and two separate variables: a Msg and a text string.
 */
public abstract class MsgItemBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatImageView avatar;

	@NonNull
	public final AppCompatTextView nameText;

	@NonNull
	public final AppCompatTextView timeText;

	@NonNull
	public final AppCompatTextView contentText;

	@NonNull
	public final AppCompatTextView countText;

	/**
	 * Both variables may be null, because their setters accept null.
	 */
	@Bindable
	protected Msg message;

	@Bindable
	protected String text;

	protected MsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatImageView avatar, AppCompatTextView nameText, AppCompatTextView timeText,
			AppCompatTextView contentText, AppCompatTextView countText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.avatar = avatar;
		this.nameText = nameText;
		this.timeText = timeText;
		this.contentText = contentText;
		this.countText = countText;
	}

	public abstract void setMessage(@Nullable Msg message);

	@Nullable
	public Msg getMessage() {
		return message;
	}

	public abstract void setText(@Nullable String text);

	@Nullable
	public String getText() {
		return text;
	}

	/**
	 * Without a parent, the layout_* attributes on the row's root are ignored by LayoutInflater.
	 */
	@NonNull
	public static MsgItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static MsgItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<MsgItemBinding>inflateInternal(inflater, R.layout.msg_item, null, false,
				component);
	}

	@NonNull
	public static MsgItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// For rows of a ListView, pass the list as parent with attachToParent false. AdapterView
		// does not accept added children, but the parent still supplies layout params.
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static MsgItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<MsgItemBinding>inflateInternal(inflater, R.layout.msg_item, parent,
				attachToParent, component);
	}

	/**
	 * The view must be the root of an msg_item inflation, such as a recycled convertView.
	 */
	public static MsgItemBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static MsgItemBinding bind(@NonNull View view, @Nullable Object component) {
		return (MsgItemBinding)bind(component, view, R.layout.msg_item);
	}
}
