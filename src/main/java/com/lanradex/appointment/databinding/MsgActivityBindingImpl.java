package com.lanradex.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanradex.appointment.R;
import com.lanradex.appointment.data.entity.Msg;
import com.lanradex.appointment.ui.msg.MsgActivity;
import com.lanradex.appointment.ui.msg.MsgViewModel;

import java.util.List;

/**
 * Binds MsgViewModel.messages to the list and to the visibility of an image that appears only for
 * an empty list.
 */
public class MsgActivityBindingImpl extends MsgActivityBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Slots 3 and 4 of the bindings array. The array is sized at 5 below, slots 0 to 4.
		sViewsWithIds.put(R.id.topView, 3);
		sViewsWithIds.put(R.id.ivBack, 4);
	}

	// views
	@NonNull
	private final ConstraintLayout mboundView0;

	@NonNull
	private final AppCompatImageView mboundView1;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.messages
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.messages.isEmpty() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.messages.isEmpty() ? View.VISIBLE : View.GONE
    flag mapping end*/

	public MsgActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, sViewsWithIds));
	}
	private MsgActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One LiveData slot, id 0, holds the messages and matches case 0 in onFieldChange.
		super(bindingComponent, root, 1
			, (androidx.appcompat.widget.AppCompatImageView) bindings[4]
			, (android.widget.ListView) bindings[2]
			, (android.view.View) bindings[3]
			);
		this.messageList.setTag(null);
		this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
		this.mboundView1.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x4 is the full-refresh bit and falls inside the 0x7 mask, so the first pass
				// binds everything.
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
			setViewModel((com.lanradex.appointment.ui.msg.MsgViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.msg.MsgViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			// 0x2 makes the next pass read messages from the new model and move the observer onto
			// its LiveData.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onMessageListChanged((androidx.lifecycle.MutableLiveData<java.util.List<com.lanradex.appointment.data.entity.Msg>>) object, fieldId);
		}
		return false;
	}
	private boolean onMessageListChanged(androidx.lifecycle.MutableLiveData<java.util.List<com.lanradex.appointment.data.entity.Msg>> ViewModelMessageList, int fieldId) {
		// LiveData changes arrive with field id 0; any other id is ignored.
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
			// Taken and cleared under the lock, so a change during binding schedules another pass.
			mDirtyFlags = 0;
		}
		int viewModelMessagesViewModelMessagesIsEmptyViewVISIBLEViewGONE = 0;
		boolean viewModelMessagesIsEmpty = false;
		MsgViewModel viewModel = this.viewModel;
		LiveData<List<Msg>> viewModelMessages = null;
		List<Msg> viewModelMessagesGetValue = null;

		if ((dirtyFlags & 0x7L) != 0) {

			if (viewModel != null) {
				// read viewModel.messages
				viewModelMessages = viewModel.getMessages();
			}
			updateLiveDataRegistration(0, viewModelMessages);

			if (viewModelMessages != null) {
				// read viewModel.messages.getValue()
				viewModelMessagesGetValue = viewModelMessages.getValue();
			}
			// A null list counts as not empty, so the image stays GONE until a list is posted.
			// Only a non-null empty list shows it.
			if (viewModelMessagesGetValue != null) {
				// read viewModel.messages.getValue().isEmpty()
				viewModelMessagesIsEmpty = viewModelMessagesGetValue.isEmpty();
			}
			if ((dirtyFlags & 0x7L) != 0) {
				if(viewModelMessagesIsEmpty) {
						dirtyFlags |= 0x10L;
				}
				else {
						dirtyFlags |= 0x8L;
				}
			}
			// read viewModel.messages.isEmpty() ? View.VISIBLE : View.GONE
			viewModelMessagesViewModelMessagesIsEmptyViewVISIBLEViewGONE = ((viewModelMessagesIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
		}
		if ((dirtyFlags & 0x7L) != 0) {

			// bindMessages receives null when the model, its LiveData, or the value is null.
			MsgActivity.bindMessages(this.messageList, viewModelMessagesGetValue);
			this.mboundView1.setVisibility(viewModelMessagesViewModelMessagesIsEmptyViewVISIBLEViewGONE);
		}
	}
}
