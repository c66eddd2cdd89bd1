/*
 * Keeps the title TextView in step with the view model's title LiveData. setViewModel sets bit 0x2
 * and requests a rebind; executeBindings then fetches getTitle(), registers it in observed slot 0
 * and writes its current value. Later changes to that LiveData come back through onFieldChange,
 * which sets bit 0x1 so the next pass rereads the value. The back button and map view are only
 * held, with no expression.
 */
package com.lanradex.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.path.PathViewModel;

/**
 * Binds PathViewModel.title to the title over the map.
 */
public class PathActivivtyBindingImpl extends PathActivivtyBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// The map and back button have ids but no expressions, so they take slots 2 and 3 after
		// the root and the title in 0 and 1; four slots in all.
		sViewsWithIds.put(R.id.mapView, 2);
		sViewsWithIds.put(R.id.back, 3);
	}

	// views
	@NonNull
	private final FrameLayout mboundView0;

	@NonNull
	private final TextView mboundView1;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

	public PathActivivtyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private PathActivivtyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One LiveData slot, id 0: viewModel.title.
		super(bindingComponent, root, 1
			, (android.widget.ImageView) bindings[3]
			, (com.amap.api.maps.MapView) bindings[2]
			);
		this.mboundView0 = (android.widget.FrameLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x4 alone forces a full pass, since the only mask used in executeBindings is
				// 0x7.
				mDirtyFlags = 0x4L;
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
			setViewModel((com.lanradex.appointment.ui.path.PathViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.path.PathViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				// Slot 0 is the only observed slot, holding the title LiveData registered in
				// executeBindings; the cast relies on that.
				return onViewModelTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		return false;
	}
	private boolean onViewModelTitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
		// Returning true asks the base class for a rebind; other field ids are ignored.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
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
		java.lang.String viewModelTitleGetValue = null;
		PathViewModel viewModel = this.viewModel;

		// Every bit redoes the whole title, because it depends both on which view model is set and
		// on the value its LiveData holds.
		if ((dirtyFlags & 0x7L) != 0) {

			LiveData<String> viewModelTitle = null;
			if (viewModel != null) {
				// read viewModel.title
				viewModelTitle = viewModel.getTitle();
			}
			// Moves the slot-0 observer from the previous LiveData to this one; with null it only
			// drops the old one, so a replaced or cleared view model no longer updates the title.
			updateLiveDataRegistration(0, viewModelTitle);

			if (viewModelTitle != null) {
				// A LiveData that was never set returns null here, and the TextView then shows no
				// text.
				viewModelTitleGetValue = viewModelTitle.getValue();
			}
		}
		if ((dirtyFlags & 0x7L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGetValue);
		}
	}
}
