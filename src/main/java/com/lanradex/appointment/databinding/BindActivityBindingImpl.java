/*
 * Concrete binding with two-way text. executeBindings observes viewModel.phone in slot 0 and
 * copies its value into etPhone, while a text watcher installed once on the first pass sends each
 * edit back into that LiveData. The flags are 0x1 for phone, 0x2 for the view model and 0x4 for a
 * full refresh. The click listener on tvLocate is one reused object that points at the current
 * view model.
 */
package com.lanradex.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.bind.BindViewModel;

/**
 * Binds BindViewModel: the phone field two-way with viewModel.phone, and the bind button.
 */
public class BindActivityBindingImpl extends BindActivityBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.btnBack, 3);
		// btnBack and btnPickContact have ids but no expressions, so they only fill slots 3 and 4
		// of the mapped views.
		sViewsWithIds.put(R.id.btnPickContact, 4);
	}

	// views
	@NonNull
	private final LinearLayout mboundView0;
	private BindActivityBindingImpl.BindClickListener bindClickListener;
	// Inverse binding: typed text goes back into viewModel.phone.
	private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Runs on every edit. If the view model or its phone LiveData is null, the typed text
			// is dropped.
			java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etPhone);
			BindViewModel viewModel = BindActivityBindingImpl.this.viewModel;
			if (viewModel != null) {
				MutableLiveData<String> viewModelPhone = viewModel.getPhone();
				if (viewModelPhone != null) {
					// setValue must be called on the main thread, and text watchers run there. The
					// emission sets flag 0x1 and rebinds, and setText then finds the same text and
					// leaves the field alone, so the edit does not loop.
					viewModelPhone.setValue(callbackArg_0);
				}
			}
		}
	};
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

	public BindActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}
	private BindActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One LiveData slot, id 0: viewModel.phone.
		super(bindingComponent, root, 1
			, (android.widget.ImageView) bindings[3]
			, (android.widget.TextView) bindings[4]
			, (android.widget.EditText) bindings[1]
			, (android.widget.TextView) bindings[2]
			);
		this.etPhone.setTag(null);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.tvLocate.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Full refresh: this is the only state that installs the text watcher.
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
			setViewModel((com.lanradex.appointment.ui.bind.BindViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.bind.BindViewModel ViewModel) {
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
				return onViewModelPhoneChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		return false;
	}
	private boolean onViewModelPhoneChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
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
		java.lang.String viewModelPhoneGetValue = null;
		BindViewModel viewModel = this.viewModel;
		BindClickListener viewModelOnBindClickListener = null;

		if ((dirtyFlags & 0x7L) != 0) {

			// 0x6 means view model or full refresh. With a null view model the listener stays
			// null, and tvLocate's click handler is removed.
			if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
				if (bindClickListener == null) {
					bindClickListener = new BindClickListener();
				}
				viewModelOnBindClickListener = bindClickListener.setValue(viewModel);
			}
			MutableLiveData<String> viewModelPhone = null;
			if (viewModel != null) {
				// read viewModel.phone
				viewModelPhone = viewModel.getPhone();
			}
			// Re-pointing slot 0 stops observing the phone of a replaced view model. The LiveData
			// is observed only while a lifecycle owner set on this binding is active.
			updateLiveDataRegistration(0, viewModelPhone);

			if (viewModelPhone != null) {
				viewModelPhoneGetValue = viewModelPhone.getValue();
			}
		}
		if ((dirtyFlags & 0x7L) != 0) {

			// Runs for any dirty bit. TextViewBindingAdapter.setText skips the call when the text
			// is unchanged, so the cursor position survives the round trip from the watcher.
			TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneGetValue);
		}
		if ((dirtyFlags & 0x4L) != 0) {

			// Installed only on a full refresh; afterwards the same watcher stays attached across
			// view model changes.
			TextViewBindingAdapter.setTextWatcher(this.etPhone, etPhoneandroidTextAttrChanged);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			this.tvLocate.setOnClickListener(viewModelOnBindClickListener);
		}
	}
	// Listener Stub Implementations
	public static class BindClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.bind.BindViewModel value;
		public BindClickListener setValue(com.lanradex.appointment.ui.bind.BindViewModel value) {
			this.value = value;
			// A null view model gives null, which clears the listener.
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			// Forwards the click on tvLocate to the view model's onBindClick.
			this.value.onBindClick(arg0);
		}
	}
}
