/*
 * Concrete tab binding. It tracks the view model and its two LiveData in mDirtyFlags, with 0x8 for
 * a full refresh. Whenever the view model changes, executeBindings re-registers observers on
 * plansLiveData and loadingLiveData through slots 0 and 1. Later emissions come back through
 * onFieldChange and set only their own bit. The next pass then pushes the list into the ListView
 * adapter or toggles the progress bar. The click listener is one reused object that points at the
 * current view model.
 */
package com.lanradex.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanradex.appointment.data.entity.AppointmentPlan;
import com.lanradex.appointment.ui.appointment.AppointmentTabFragment;
import com.lanradex.appointment.ui.appointment.AppointmentTabViewModel;

import java.util.List;

/**
 * Binds AppointmentTabViewModel: the plan list ("plans" adapter), the add button and the loading
 * indicator.
 */
public class AppointmentTabFragmentBindingImpl extends AppointmentTabFragmentBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = null;

	// views
	@NonNull
	private final FrameLayout mboundView0;

	@NonNull
	private final TextView mboundView2;

	@NonNull
	private final ProgressBar mboundView3;
	/**
	 * Created on the first pass that has a view model and reused afterwards; only its target
	 * changes.
	 */
	private AppointmentTabFragmentBindingImpl.OpenAppointmentPageClickListener openAppointmentPageClickListener;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.plansLiveData
        flag 1 (0x2L): viewModel.loadingLiveData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/

	public AppointmentTabFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private AppointmentTabFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Two LiveData slots: 0 plansLiveData, 1 loadingLiveData.
		super(bindingComponent, root, 2
			, (android.widget.ListView) bindings[1]
			);
		this.lv.setTag(null);
		this.mboundView0 = (android.widget.FrameLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (android.widget.ProgressBar) bindings[3];
		this.mboundView3.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Full refresh: every mask in executeBindings includes 0x8.
				mDirtyFlags = 0x8L;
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
		// 14 is the binding id of the viewModel variable
		if (14 == variableId) {
			setViewModel((com.lanradex.appointment.ui.appointment.AppointmentTabViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.appointment.AppointmentTabViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				// fieldId 0 means the whole LiveData value changed; both handlers ignore any other
				// id.
				return onViewModelPlansLiveDataChanged((androidx.lifecycle.MutableLiveData<java.util.List<com.lanradex.appointment.data.entity.AppointmentPlan>>) object, fieldId);
			case 1 :
				return onViewModelLoadingLiveDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
		}
		return false;
	}
	private boolean onViewModelPlansLiveDataChanged(androidx.lifecycle.MutableLiveData<java.util.List<com.lanradex.appointment.data.entity.AppointmentPlan>> ViewModelPlansLiveData, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onViewModelLoadingLiveDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoadingLiveData, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		List<AppointmentPlan> viewModelPlansLiveDataGetValue = null;
		int viewModelLoadingLiveDataViewVISIBLEViewGONE = 0;
		AppointmentTabViewModel viewModel = this.viewModel;
		OpenAppointmentPageClickListener viewModelOpenAppointmentPageClickListener = null;

		// 0xf means anything is dirty; nothing below runs for an empty set of flags.
		if ((dirtyFlags & 0xfL) != 0) {

			// 0xc means view model or full refresh. A null view model leaves the listener null, so
			// the add button loses its click handler.
			if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
				if (openAppointmentPageClickListener == null) {
					openAppointmentPageClickListener = new OpenAppointmentPageClickListener();
				}
				viewModelOpenAppointmentPageClickListener = openAppointmentPageClickListener.setValue(viewModel);
			}
			if ((dirtyFlags & 0xdL) != 0) {
				LiveData<List<AppointmentPlan>> viewModelPlansLiveData = null;
				if (viewModel != null) {
					// read viewModel.plansLiveData
					viewModelPlansLiveData = viewModel.getPlansLiveData();
				}
				// Registering null drops the old observer, so the LiveData of a replaced view
				// model no longer triggers rebinds. The LiveData is observed only while a
				// lifecycle owner set on this binding is active.
				updateLiveDataRegistration(0, viewModelPlansLiveData);

				if (viewModelPlansLiveData != null) {
					// The current value is read directly; a LiveData that has not emitted yet
					// yields null.
					viewModelPlansLiveDataGetValue = viewModelPlansLiveData.getValue();
				}
			}
			if ((dirtyFlags & 0xeL) != 0) {
				LiveData<Boolean> viewModelLoadingLiveData = null;
				if (viewModel != null) {
					// read viewModel.loadingLiveData
					viewModelLoadingLiveData = viewModel.getLoadingLiveData();
				}
				updateLiveDataRegistration(1, viewModelLoadingLiveData);

				// A null or false loading value hides the progress bar; only true shows it. For
				// example, after loadingLiveData emits true the flags are 0x2, so the 0xe branch
				// reruns and mboundView3 becomes VISIBLE, while the list and the listener are left
				// untouched.
				java.lang.Boolean viewModelLoadingLiveDataGetValue = null;
				if (viewModelLoadingLiveData != null) {
					viewModelLoadingLiveDataGetValue = viewModelLoadingLiveData.getValue();
				}
				// read viewModel.loadingLiveData.getValue() ? View.VISIBLE : View.GONE
				viewModelLoadingLiveDataViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(viewModelLoadingLiveDataGetValue) ? View.VISIBLE : View.GONE;
			}
		}
		// Runs for plan changes, view model changes or a full refresh. It may pass null when there
		// is no view model or no value yet.
		if ((dirtyFlags & 0xdL) != 0) {

			// "plans" binding adapter
			AppointmentTabFragment.updateAdapter(this.lv, viewModelPlansLiveDataGetValue);
		}
		if ((dirtyFlags & 0xcL) != 0) {

			this.mboundView2.setOnClickListener(viewModelOpenAppointmentPageClickListener);
		}
		if ((dirtyFlags & 0xeL) != 0) {

			this.mboundView3.setVisibility(viewModelLoadingLiveDataViewVISIBLEViewGONE);
		}
	}
	// Listener Stub Implementations
	public static class OpenAppointmentPageClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.appointment.AppointmentTabViewModel value;
		public OpenAppointmentPageClickListener setValue(com.lanradex.appointment.ui.appointment.AppointmentTabViewModel value) {
			this.value = value;
			// Returning null for a null view model lets the caller clear the click listener
			// instead of keeping one that would call into null.
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			// Forwards the clicked view to the view model's openAppointmentPage.
			this.value.openAppointmentPage(arg0);
		}
	}
}
