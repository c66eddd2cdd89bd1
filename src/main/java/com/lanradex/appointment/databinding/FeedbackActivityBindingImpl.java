/*
 * Keeps the feedback form and FeedbackViewModel in step. setViewModel, invalidateAll and the
 * observer of viewModel.content each set bits in mDirtyFlags and ask for a rebind, and
 * executeBindings later applies only the parts those bits mark. Text flows both ways: the value of
 * content is written into etContent, and etContentandroidTextAttrChanged copies typed text back
 * into content. The submit button gets one reused SubmitClickListener that forwards clicks to the
 * current model.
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
import com.lanradex.appointment.ui.feedback.FeedbackViewModel;

/**
 * Binds FeedbackViewModel: the feedback text two-way with viewModel.content, and the submit button.
 */
public class FeedbackActivityBindingImpl extends FeedbackActivityBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Views with an id but no expression are found by id: ivBack lands in slot 3 of the
		// bindings array, after the root (0), etContent (1) and btnSubmit (2).
		sViewsWithIds.put(R.id.ivBack, 3);
	}

	// views
	@NonNull
	private final LinearLayout mboundView0;
	private FeedbackActivityBindingImpl.SubmitClickListener submitClickListener;
	// Inverse binding: typed text goes back into viewModel.content.
	private InverseBindingListener etContentandroidTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Called on each edit through the watcher installed in executeBindings; while the
			// model or its content is null nothing is written, so the text stays only in the view.
			java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etContent);
			FeedbackViewModel viewModel = FeedbackActivityBindingImpl.this.viewModel;
			if (viewModel != null) {
				MutableLiveData<String> viewModelContent = viewModel.getContent();
				if (viewModelContent != null) {
					viewModelContent.setValue(callbackArg_0);
				}
			}
		}
	};
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.content
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

	public FeedbackActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private FeedbackActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One LiveData slot, id 0: viewModel.content.
		super(bindingComponent, root, 1
			, (android.widget.TextView) bindings[2]
			, (android.widget.EditText) bindings[1]
			, (android.widget.ImageView) bindings[3]
			);
		this.etContent.setTag(null);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.btnSubmit.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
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
			setViewModel((com.lanradex.appointment.ui.feedback.FeedbackViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.feedback.FeedbackViewModel ViewModel) {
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
				return onViewModelContentChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		return false;
	}
	private boolean onViewModelContentChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelContent, int fieldId) {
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
			// Bits are taken and cleared under the lock the setters use, so a change arriving
			// mid-pass sets fresh bits for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String viewModelContentGetValue = null;
		FeedbackViewModel viewModel = this.viewModel;
		SubmitClickListener viewModelOnSubmitClickListener = null;

		if ((dirtyFlags & 0x7L) != 0) {

			// Needs the model bit 0x2 or the full bit 0x4; with a null model the listener stays
			// null and the button's click handler is cleared below.
			if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
				if (submitClickListener == null) {
					submitClickListener = new SubmitClickListener();
				}
				viewModelOnSubmitClickListener = submitClickListener.setValue(viewModel);
			}
			MutableLiveData<String> viewModelContent = null;
			if (viewModel != null) {
				// read viewModel.content
				viewModelContent = viewModel.getContent();
			}
			// Moves slot 0's observation to the current content LiveData, or drops it when there
			// is none, so a replaced model no longer drives this view.
			updateLiveDataRegistration(0, viewModelContent);

			if (viewModelContent != null) {
				viewModelContentGetValue = viewModelContent.getValue();
			}
		}
		if ((dirtyFlags & 0x7L) != 0) {

			// Example: an edit sets only 0x1; 0x1 & 0x7 is nonzero, so the text is reapplied,
			// while 0x1 & 0x6 is zero and the click listener is left alone.
			TextViewBindingAdapter.setText(this.etContent, viewModelContentGetValue);
		}
		if ((dirtyFlags & 0x4L) != 0) {

			// Only the full bit attaches the watcher, so it is installed once, not on every
			// content change.
			TextViewBindingAdapter.setTextWatcher(this.etContent, etContentandroidTextAttrChanged);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			this.btnSubmit.setOnClickListener(viewModelOnSubmitClickListener);
		}
	}
	// Listener Stub Implementations
	public static class SubmitClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.feedback.FeedbackViewModel value;
		public SubmitClickListener setValue(com.lanradex.appointment.ui.feedback.FeedbackViewModel value) {
			this.value = value;
			// A null return lets the caller clear the click handler rather than install one with
			// no model to forward to.
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onSubmitClick(arg0);
		}
	}
}
