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
import androidx.lifecycle.LiveData;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.bind.UnbindViewModel;

/**
 * Binds UnbindViewModel: the partner's name, the relation label and the unbind button.
 */
public class UnbindActivityBindingImpl extends UnbindActivityBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.ivBack, 4);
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
	private UnbindActivityBindingImpl.UnbindClickListener unbindClickListener;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.partnerName
        flag 1 (0x2L): viewModel.relationLabel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/

	public UnbindActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}
	private UnbindActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Two LiveData slots: 0 partnerName, 1 relationLabel.
		super(bindingComponent, root, 2
			, (android.widget.ImageView) bindings[4]
			);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (android.widget.TextView) bindings[3];
		this.mboundView3.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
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
			setViewModel((com.lanradex.appointment.ui.bind.UnbindViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.bind.UnbindViewModel ViewModel) {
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
				return onViewModelPartnerNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
			case 1 :
				return onViewModelRelationLabelChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		return false;
	}
	private boolean onViewModelPartnerNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPartnerName, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onViewModelRelationLabelChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRelationLabel, int fieldId) {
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
		java.lang.String viewModelPartnerNameGetValue = null;
		java.lang.String viewModelRelationLabelGetValue = null;
		UnbindViewModel viewModel = this.viewModel;
		UnbindClickListener viewModelOnUnbindClickListener = null;

		if ((dirtyFlags & 0xfL) != 0) {

			if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
				if (unbindClickListener == null) {
					unbindClickListener = new UnbindClickListener();
				}
				viewModelOnUnbindClickListener = unbindClickListener.setValue(viewModel);
			}
			if ((dirtyFlags & 0xdL) != 0) {
				LiveData<String> viewModelPartnerName = null;
				if (viewModel != null) {
					// read viewModel.partnerName
					viewModelPartnerName = viewModel.getPartnerName();
				}
				updateLiveDataRegistration(0, viewModelPartnerName);

				if (viewModelPartnerName != null) {
					viewModelPartnerNameGetValue = viewModelPartnerName.getValue();
				}
			}
			if ((dirtyFlags & 0xeL) != 0) {
				LiveData<String> viewModelRelationLabel = null;
				if (viewModel != null) {
					// read viewModel.relationLabel
					viewModelRelationLabel = viewModel.getRelationLabel();
				}
				updateLiveDataRegistration(1, viewModelRelationLabel);

				if (viewModelRelationLabel != null) {
					viewModelRelationLabelGetValue = viewModelRelationLabel.getValue();
				}
			}
		}
		if ((dirtyFlags & 0xdL) != 0) {

			TextViewBindingAdapter.setText(this.mboundView1, viewModelPartnerNameGetValue);
		}
		if ((dirtyFlags & 0xeL) != 0) {

			TextViewBindingAdapter.setText(this.mboundView2, viewModelRelationLabelGetValue);
		}
		if ((dirtyFlags & 0xcL) != 0) {

			this.mboundView3.setOnClickListener(viewModelOnUnbindClickListener);
		}
	}
	// Listener Stub Implementations
	public static class UnbindClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.bind.UnbindViewModel value;
		public UnbindClickListener setValue(com.lanradex.appointment.ui.bind.UnbindViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onUnbindClick(arg0);
		}
	}
}
