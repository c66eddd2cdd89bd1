/*
 * Writes the view model's title into a TextView and uses whether that title is null to choose
 * between two controls. setViewModel sets bit 0x2, changes to the title LiveData arrive through
 * onFieldChange as bit 0x1, and invalidateAll sets 0x4. Any bit makes executeBindings reread the
 * title and redo text and visibility, while the click listener of the control shown for a null
 * title is rebuilt only on 0x6 and forwards to the view model's onBindClick.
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
import com.lanradex.appointment.ui.path.PathTabViewModel;

/**
 * Binds PathTabViewModel.title (the partner's name): the partner's path button while there is a
 * partner, the bind button while there is none.
 */
public class PathTabFragmentBindingImpl extends PathTabFragmentBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Calendar and myPath have ids but no expressions, so they sit in slots 4 and 5;
		// partnerPath has an expression and arrives through slot 2.
		sViewsWithIds.put(R.id.calendarView, 4);
		sViewsWithIds.put(R.id.myPath, 5);
	}

	// views
	@NonNull
	private final LinearLayout mboundView0;

	@NonNull
	private final TextView mboundView1;

	@NonNull
	private final TextView mboundView3;
	/**
	 * Created once and reused on later passes; each view model change only retargets it.
	 */
	private PathTabFragmentBindingImpl.BindClickListener bindClickListener;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

	public PathTabFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}
	private PathTabFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One LiveData slot, id 0: viewModel.title.
		super(bindingComponent, root, 1
			, (android.widget.CalendarView) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[2]
			);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.partnerPath.setTag(null);
		this.mboundView3 = (android.widget.TextView) bindings[3];
		this.mboundView3.setTag(null);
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
			setViewModel((com.lanradex.appointment.ui.path.PathTabViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.path.PathTabViewModel ViewModel) {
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
				return onViewModelTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		return false;
	}
	private boolean onViewModelTitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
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
		boolean viewModelTitleJavaLangObjectNull = false;
		PathTabViewModel viewModel = this.viewModel;
		BindClickListener viewModelOnBindClickListener = null;

		if ((dirtyFlags & 0x7L) != 0) {

			// 0x6 is a view model change or a full refresh. With a null view model the listener
			// stays null, so the control loses its click handler.
			if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
				if (bindClickListener == null) {
					bindClickListener = new BindClickListener();
				}
				viewModelOnBindClickListener = bindClickListener.setValue(viewModel);
			}
			LiveData<String> viewModelTitle = null;
			if (viewModel != null) {
				// read viewModel.title
				viewModelTitle = viewModel.getTitle();
			}
			// Moves the observer to the current view model's title LiveData, or just drops it when
			// there is none.
			updateLiveDataRegistration(0, viewModelTitle);

			if (viewModelTitle != null) {
				viewModelTitleGetValue = viewModelTitle.getValue();
			}
			// read viewModel.title == null
			viewModelTitleJavaLangObjectNull = viewModelTitleGetValue == null;
		}
		if ((dirtyFlags & 0x7L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGetValue);
			this.partnerPath.setVisibility(viewModelTitleJavaLangObjectNull ? View.GONE : View.VISIBLE);
			this.mboundView3.setVisibility(viewModelTitleJavaLangObjectNull ? View.VISIBLE : View.GONE);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			// Only on 0x6, since the listener depends on the view model and not on the title.
			this.mboundView3.setOnClickListener(viewModelOnBindClickListener);
		}
	}
	// Listener Stub Implementations
	public static class BindClickListener implements android.view.View.OnClickListener{
		/**
		 * setValue returns this only for a non-null model and null otherwise, so an installed
		 * listener always has a target for onClick.
		 */
		private com.lanradex.appointment.ui.path.PathTabViewModel value;
		public BindClickListener setValue(com.lanradex.appointment.ui.path.PathTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onBindClick(arg0);
		}
	}
}
