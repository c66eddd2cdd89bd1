/*
 * Abstract binding for one plan row. It keeps the two views that have ids as public fields and the
 * five row variables as @Bindable fields. The Impl subclass implements their setters by storing
 * the value, marking it dirty and scheduling a rebind, while the getters here return the last
 * value set. The static inflate overloads create the row from appointment_plan_item, and bind
 * wraps an already inflated root; the overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.lanradex.appointment.data.entity.AppointmentPlan;

/**
 * Holds the views of the appointment_plan_item layout and the plan row variables.
 */
public abstract class AppointmentPlanItemBinding extends ViewDataBinding {

	@NonNull
	public final TextView btnDelete;

	@NonNull
	public final TextView layoutMap;

	@Bindable
	protected AppointmentPlan plan;

	@Bindable
	protected String from;

	@Bindable
	protected String time;

	@Bindable
	protected String remark;

	@Bindable
	protected Boolean showMap;

	/**
	 * _localFieldCount is the number of observable fields that the subclass watches;
	 * AppointmentPlanItemBindingImpl passes 0.
	 */
	protected AppointmentPlanItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView btnDelete, TextView layoutMap) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnDelete = btnDelete;
		this.layoutMap = layoutMap;
	}

	/**
	 * Setting a variable does not update the views at once; the change reaches them on the next
	 * executeBindings pass, or when executePendingBindings is called.
	 */
	public abstract void setPlan(@Nullable AppointmentPlan plan);

	@Nullable
	public AppointmentPlan getPlan() {
		return plan;
	}

	public abstract void setFrom(@Nullable String from);

	@Nullable
	public String getFrom() {
		return from;
	}

	public abstract void setTime(@Nullable String time);

	@Nullable
	public String getTime() {
		return time;
	}

	public abstract void setRemark(@Nullable String remark);

	@Nullable
	public String getRemark() {
		return remark;
	}

	public abstract void setShowMap(@Nullable Boolean showMap);

	@Nullable
	public Boolean getShowMap() {
		return showMap;
	}

	@NonNull
	public static AppointmentPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static AppointmentPlanItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// There is no parent and no attach, so the root is inflated without parent layout params
		// and is not added to any view group.
		return ViewDataBinding.<AppointmentPlanItemBinding>inflateInternal(inflater, R.layout.appointment_plan_item, null, false,
				component);
	}

	@NonNull
	public static AppointmentPlanItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static AppointmentPlanItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<AppointmentPlanItemBinding>inflateInternal(inflater, R.layout.appointment_plan_item, parent,
				attachToParent, component);
	}

	public static AppointmentPlanItemBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static AppointmentPlanItemBinding bind(@NonNull View view, @Nullable Object component) {
		// Binds to a view that is already the root of appointment_plan_item instead of inflating a
		// new one.
		return (AppointmentPlanItemBinding)bind(component, view, R.layout.appointment_plan_item);
	}
}
