/*
 * Concrete row binding. Each setter records its variable in one bit of mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears the flags under the lock and refreshes only the
 * views whose expressions depend on a set bit. Bit 0x20 stands for a full refresh and is part of
 * every mask, so invalidateAll, which the constructor calls, makes the first pass fill every view.
 * No variable is observable, so the views change only through the setters or setVariable.
 */
package com.lanradex.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanradex.appointment.R;
import com.lanradex.appointment.data.entity.AppointmentPlan;

/**
 * Binds one plan row: time, place, remark, sender, and the map entry shown for the partner's plans.
 */
public class AppointmentPlanItemBindingImpl extends AppointmentPlanItemBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// btnDelete has an id but no expression; it sits in slot 6 of the seven views that
		// mapBindings collects.
		sViewsWithIds.put(R.id.btnDelete, 6);
	}

	// views
	@NonNull
	private final LinearLayout mboundView0;

	@NonNull
	private final TextView mboundView1;

	@NonNull
	private final TextView mboundView2;

	@NonNull
	private final TextView mboundView3;

	@NonNull
	private final TextView mboundView4;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): plan
        flag 1 (0x2L): from
        flag 2 (0x4L): time
        flag 3 (0x8L): remark
        flag 4 (0x10L): showMap
        flag 5 (0x20L): null
    flag mapping end*/

	public AppointmentPlanItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings walks the inflated layout and returns an array of 7 views, indexed by their
		// binding tags and ids.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private AppointmentPlanItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// No LiveData: every value is a plain variable.
		super(bindingComponent, root, 0
			, (android.widget.TextView) bindings[6]
			, (android.widget.TextView) bindings[5]
			);
		// Clearing the tags removes the binding markers that the layout put on these views.
		this.layoutMap.setTag(null);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (android.widget.TextView) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView4 = (android.widget.TextView) bindings[4];
		this.mboundView4.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Replaces any pending bits with the full-refresh bit. The initial -1 is never
				// used, because the constructor calls this method.
				mDirtyFlags = 0x20L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// An unknown id returns false, so callers can tell that the variable does not belong to
		// this layout.
		if (8 == variableId) {
			setPlan((com.lanradex.appointment.data.entity.AppointmentPlan) variable);
		}
		else if (3 == variableId) {
			setFrom((java.lang.String) variable);
		}
		else if (13 == variableId) {
			setTime((java.lang.String) variable);
		}
		else if (10 == variableId) {
			setRemark((java.lang.String) variable);
		}
		else if (11 == variableId) {
			setShowMap((java.lang.Boolean) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setPlan(@Nullable com.lanradex.appointment.data.entity.AppointmentPlan Plan) {
		this.plan = Plan;
		synchronized(this) {
			// The lock pairs with the snapshot in executeBindings, so a set that races with a pass
			// is kept for the next pass rather than lost.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(8);
		super.requestRebind();
	}

	@Override
	public void setFrom(@Nullable java.lang.String From) {
		this.from = From;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	public void setTime(@Nullable java.lang.String Time) {
		this.time = Time;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(13);
		super.requestRebind();
	}

	@Override
	public void setRemark(@Nullable java.lang.String Remark) {
		this.remark = Remark;
		synchronized(this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(10);
		super.requestRebind();
	}

	@Override
	public void setShowMap(@Nullable java.lang.Boolean ShowMap) {
		this.showMap = ShowMap;
		synchronized(this) {
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(11);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, so no field change ever needs a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			// The flags are cleared before the views are written. A setter called during the
			// writes sets its bit again, so that change is kept for a later pass.
			mDirtyFlags = 0;
		}
		AppointmentPlan plan = this.plan;
		java.lang.String from = this.from;
		java.lang.String time = this.time;
		java.lang.String remark = this.remark;
		java.lang.Boolean showMap = this.showMap;
		java.lang.String planAddress = null;
		int showMapViewVISIBLEViewGONE = 0;

		// 0x21 means plan or full refresh. For example, after setPlan alone the flags are 0x1, so
		// only the address text is refreshed; a null plan shows a null address.
		if ((dirtyFlags & 0x21L) != 0) {
			if (plan != null) {
				// read plan.address
				planAddress = plan.getAddress();
			}
		}
		// After setShowMap(null) the flags are 0x10, and safeUnbox turns null into false, so
		// layoutMap becomes GONE; true makes it VISIBLE.
		if ((dirtyFlags & 0x30L) != 0) {
			// read showMap ? View.VISIBLE : View.GONE; null counts as false
			showMapViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(showMap) ? View.VISIBLE : View.GONE;
		}
		if ((dirtyFlags & 0x24L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView1, time);
		}
		if ((dirtyFlags & 0x21L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView2, planAddress);
		}
		if ((dirtyFlags & 0x28L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView3, remark);
		}
		if ((dirtyFlags & 0x22L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView4, from);
		}
		if ((dirtyFlags & 0x30L) != 0) {

			this.layoutMap.setVisibility(showMapViewVISIBLEViewGONE);
		}
	}
}
