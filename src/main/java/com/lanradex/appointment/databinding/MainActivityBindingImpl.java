/*
 * Keeps the main screen's views in step with MainViewModel. Three LiveData, selectedTab, message
 * and hasUnread, each have an observation slot and a dirty bit, with one more bit for a replaced
 * model and one for a full rebind; setViewModel, invalidateAll and the observers set these bits
 * and ask for a rebind. executeBindings reads only the LiveData whose bits are set and updates
 * only the views that depend on them: the title text, the unread mark's visibility and the
 * selected state of the five tabs. One MsgClickListener and one TabClickListener are reused across
 * model changes and forward clicks to the current model.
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
import androidx.lifecycle.LiveData;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.main.MainViewModel;

/**
 * Binds MainViewModel: the title, the messages button with its unread mark, and the five tab
 * buttons (tags "0" to "4"), the selected one marked.
 */
public class MainActivityBindingImpl extends MainActivityBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// The content frame has an id but no expression, so it is found by id into slot 9, after
		// the root, title, messages button, unread mark and five tabs.
		sViewsWithIds.put(R.id.contentContainer, 9);
	}

	// views
	@NonNull
	private final LinearLayout mboundView0;

	@NonNull
	private final TextView mboundView1;

	@NonNull
	private final TextView mboundView2;

	@NonNull
	private final View mboundView3;

	/**
	 * Tab buttons 0 to 4; each keeps its index as its tag for onTabClick.
	 */
	@NonNull
	private final TextView[] mboundTabs = new TextView[5];
	private MainActivityBindingImpl.MsgClickListener msgClickListener;
	private MainActivityBindingImpl.TabClickListener tabClickListener;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.selectedTab
        flag 1 (0x2L): viewModel.message
        flag 2 (0x4L): viewModel.hasUnread
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/

	public MainActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 10 slots: root, title, messages button, unread mark, five tabs and the content frame.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}
	private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Three LiveData slots: 0 selectedTab, 1 message, 2 hasUnread.
		super(bindingComponent, root, 3
			, (android.widget.FrameLayout) bindings[9]
			);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (android.view.View) bindings[3];
		this.mboundView3.setTag(null);
		for (int i = 0; i < 5; i++) {
			// Tabs fill slots 4 to 8 in layout order, so tab i is bindings[4 + i]; for example tab
			// 2 gets the tag "2".
			this.mboundTabs[i] = (android.widget.TextView) bindings[4 + i];
			// The layout's tag "binding_N" gives way to the tab index.
			this.mboundTabs[i].setTag(String.valueOf(i));
		}
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x10 alone matches every mask tested in executeBindings, so the first pass
				// writes everything.
				mDirtyFlags = 0x10L;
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
			setViewModel((com.lanradex.appointment.ui.main.MainViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.main.MainViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			// 0x8 marks a replaced model, which rereads all three LiveData and resets both
			// listeners.
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onViewModelSelectedTabChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
			case 1 :
				return onViewModelMessageChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
			case 2 :
				return onViewModelHasUnreadChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
		}
		return false;
	}
	private boolean onViewModelSelectedTabChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSelectedTab, int fieldId) {
		// fieldId 0 is the plain change signal from the LiveData observer; returning true tells
		// the base class a rebind is needed.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onViewModelMessageChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMessage, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onViewModelHasUnreadChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasUnread, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x4L;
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
			// Bits are read and cleared under the setters' lock, so a change during this pass sets
			// new bits for the next one.
			mDirtyFlags = 0;
		}
		int viewModelSelectedTabGetValue = 0;
		java.lang.String viewModelMessageGetValue = null;
		int viewModelHasUnreadViewVISIBLEViewGONE = 0;
		MainViewModel viewModel = this.viewModel;
		MsgClickListener viewModelOnMsgClickListener = null;
		TabClickListener viewModelOnTabClickListener = null;

		// Each LiveData is reread only when its own bit, the model bit 0x8 or the full bit 0x10 is
		// set: 0x19 for selectedTab, 0x1a for message, 0x1c for hasUnread, and 0x18 alone for the
		// listeners.
		if ((dirtyFlags & 0x1fL) != 0) {

			// With a null model both listeners stay null, and the messages button and all tabs
			// lose their click handlers below.
			if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
				if (msgClickListener == null) {
					msgClickListener = new MsgClickListener();
				}
				viewModelOnMsgClickListener = msgClickListener.setValue(viewModel);
				if (tabClickListener == null) {
					tabClickListener = new TabClickListener();
				}
				viewModelOnTabClickListener = tabClickListener.setValue(viewModel);
			}
			if ((dirtyFlags & 0x19L) != 0) {
				LiveData<Integer> viewModelSelectedTab = null;
				if (viewModel != null) {
					// read viewModel.selectedTab
					viewModelSelectedTab = viewModel.getSelectedTab();
				}
				// Moves slot 0's observation to the current selectedTab LiveData, or drops it when
				// there is no model.
				updateLiveDataRegistration(0, viewModelSelectedTab);

				java.lang.Integer viewModelSelectedTabValue = null;
				if (viewModelSelectedTab != null) {
					viewModelSelectedTabValue = viewModelSelectedTab.getValue();
				}
				// null selects no tab
				viewModelSelectedTabGetValue = viewModelSelectedTabValue == null ? -1 : viewModelSelectedTabValue;
			}
			if ((dirtyFlags & 0x1aL) != 0) {
				LiveData<String> viewModelMessage = null;
				if (viewModel != null) {
					// read viewModel.message
					viewModelMessage = viewModel.getMessage();
				}
				updateLiveDataRegistration(1, viewModelMessage);

				if (viewModelMessage != null) {
					viewModelMessageGetValue = viewModelMessage.getValue();
				}
			}
			if ((dirtyFlags & 0x1cL) != 0) {
				LiveData<Boolean> viewModelHasUnread = null;
				if (viewModel != null) {
					// read viewModel.hasUnread
					viewModelHasUnread = viewModel.getHasUnread();
				}
				updateLiveDataRegistration(2, viewModelHasUnread);

				// safeUnbox turns a missing model, a missing LiveData or a null value into false,
				// so the unread mark is hidden unless hasUnread holds true.
				java.lang.Boolean viewModelHasUnreadGetValue = null;
				if (viewModelHasUnread != null) {
					viewModelHasUnreadGetValue = viewModelHasUnread.getValue();
				}
				// read viewModel.hasUnread.getValue() ? View.VISIBLE : View.GONE
				viewModelHasUnreadViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(viewModelHasUnreadGetValue) ? View.VISIBLE : View.GONE;
			}
		}
		if ((dirtyFlags & 0x1aL) != 0) {

			TextViewBindingAdapter.setText(this.mboundView1, viewModelMessageGetValue);
		}
		if ((dirtyFlags & 0x18L) != 0) {

			this.mboundView2.setOnClickListener(viewModelOnMsgClickListener);
			// All five tabs share one TabClickListener; the clicked view, carrying its index tag,
			// is what tells them apart.
			for (TextView tab : this.mboundTabs) {
				tab.setOnClickListener(viewModelOnTabClickListener);
			}
		}
		if ((dirtyFlags & 0x1cL) != 0) {

			this.mboundView3.setVisibility(viewModelHasUnreadViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x19L) != 0) {

			// read viewModel.selectedTab == i
			for (int i = 0; i < 5; i++) {
				// Example: selectedTab changing to 2 sets only 0x1; 0x1 & 0x19 is nonzero, so tab
				// 2 is selected and the other four cleared, while the 0x1a, 0x1c and 0x18 tests
				// fail and the title, mark and listeners are untouched. A null value maps to -1
				// and clears all five.
				this.mboundTabs[i].setSelected(viewModelSelectedTabGetValue == i);
			}
		}
	}
	// Listener Stub Implementations
	public static class MsgClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.main.MainViewModel value;
		public MsgClickListener setValue(com.lanradex.appointment.ui.main.MainViewModel value) {
			this.value = value;
			// Null for a null model, so the caller clears the handler instead of installing one
			// with nothing to forward to.
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onMsgClick(arg0);
		}
	}
	public static class TabClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.main.MainViewModel value;
		public TabClickListener setValue(com.lanradex.appointment.ui.main.MainViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onTabClick(arg0);
		}
	}
}
