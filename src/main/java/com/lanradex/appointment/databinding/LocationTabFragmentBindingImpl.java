/*
 * Keeps the location tab's views in step with LocationTabViewModel. setViewModel, invalidateAll
 * and the observer of viewModel.username set bits in mDirtyFlags and ask for a rebind;
 * executeBindings then reads the username once and uses it twice, as the text of mboundView1 and
 * as the visibility of the bind button mboundView4. The two location switches and the bind button
 * each get one reused listener object that forwards clicks to the current model.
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
import com.lanradex.appointment.ui.location.LocationTabViewModel;

/**
 * Binds LocationTabViewModel: the partner's name, the two location switches, and the bind button
 * shown while there is no partner.
 */
public class LocationTabFragmentBindingImpl extends LocationTabFragmentBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// The map view has an id but no expression, so it is found by id into slot 5, after the
		// root (0) and the four text views (1 to 4).
		sViewsWithIds.put(R.id.mapView, 5);
	}

	// views
	@NonNull
	private final FrameLayout mboundView0;

	@NonNull
	private final TextView mboundView1;

	@NonNull
	private final TextView mboundView2;

	@NonNull
	private final TextView mboundView3;

	@NonNull
	private final TextView mboundView4;
	private LocationTabFragmentBindingImpl.DisableLocationClickListener disableLocationClickListener;
	private LocationTabFragmentBindingImpl.EnableLocationClickListener enableLocationClickListener;
	private LocationTabFragmentBindingImpl.BindClickListener bindClickListener;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.username
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

	public LocationTabFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 6 is the slot count: root, four text views and the map view.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}
	private LocationTabFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One LiveData slot, id 0: viewModel.username.
		super(bindingComponent, root, 1
			, (com.amap.api.maps.MapView) bindings[5]
			);
		this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
		// Leaves only the full bit set, so the first pass writes the name, the visibility and all
		// three listeners.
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
			setViewModel((com.lanradex.appointment.ui.location.LocationTabViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.location.LocationTabViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		// 14 is the id of the @Bindable viewModel property, so observers of this binding learn the
		// model was replaced.
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onViewModelUsernameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		return false;
	}
	private boolean onViewModelUsernameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUsername, int fieldId) {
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

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			// Bits are read and cleared under the setters' lock, so a change during this pass sets
			// new bits for the next one.
			mDirtyFlags = 0;
		}
		java.lang.String viewModelUsernameGetValue = null;
		int viewModelUsernameJavaLangObjectNullViewVISIBLEViewGONE = 0;
		LocationTabViewModel viewModel = this.viewModel;
		DisableLocationClickListener viewModelDisableLocationClickListener = null;
		EnableLocationClickListener viewModelEnableLocationClickListener = null;
		BindClickListener viewModelOnBindClickListener = null;

		if ((dirtyFlags & 0x7L) != 0) {

			// A username change (0x1) alone fails this test, so the listeners are reset only when
			// the model is replaced or on a full rebind; with a null model all three stay null and
			// the clicks are cleared below.
			if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
				if (disableLocationClickListener == null) {
					disableLocationClickListener = new DisableLocationClickListener();
				}
				viewModelDisableLocationClickListener = disableLocationClickListener.setValue(viewModel);
				if (enableLocationClickListener == null) {
					enableLocationClickListener = new EnableLocationClickListener();
				}
				viewModelEnableLocationClickListener = enableLocationClickListener.setValue(viewModel);
				if (bindClickListener == null) {
					bindClickListener = new BindClickListener();
				}
				viewModelOnBindClickListener = bindClickListener.setValue(viewModel);
			}
			LiveData<String> viewModelUsername = null;
			if (viewModel != null) {
				// read viewModel.username
				viewModelUsername = viewModel.getUsername();
			}
			// Moves slot 0's observation to the current username LiveData, or drops it when there
			// is no model.
			updateLiveDataRegistration(0, viewModelUsername);

			if (viewModelUsername != null) {
				viewModelUsernameGetValue = viewModelUsername.getValue();
			}
			// read viewModel.username == null ? View.VISIBLE : View.GONE
			viewModelUsernameJavaLangObjectNullViewVISIBLEViewGONE = (viewModelUsernameGetValue == null) ? View.VISIBLE : View.GONE;
		}
		if ((dirtyFlags & 0x7L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView1, viewModelUsernameGetValue);
			// Example: username "abc" gives GONE and hides the bind button; a null username, or no
			// model at all, gives VISIBLE.
			this.mboundView4.setVisibility(viewModelUsernameJavaLangObjectNullViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			this.mboundView2.setOnClickListener(viewModelDisableLocationClickListener);
			this.mboundView3.setOnClickListener(viewModelEnableLocationClickListener);
			// With a model but a null username the bind button shows and has its listener; with no
			// model it shows but has no click handler.
			this.mboundView4.setOnClickListener(viewModelOnBindClickListener);
		}
	}
	// Listener Stub Implementations
	public static class DisableLocationClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.location.LocationTabViewModel value;
		public DisableLocationClickListener setValue(com.lanradex.appointment.ui.location.LocationTabViewModel value) {
			this.value = value;
			// Null for a null model, so the caller clears the handler instead of installing one
			// with nothing to forward to.
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.disableLocation(arg0);
		}
	}
	public static class EnableLocationClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.location.LocationTabViewModel value;
		public EnableLocationClickListener setValue(com.lanradex.appointment.ui.location.LocationTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.enableLocation(arg0);
		}
	}
	public static class BindClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.location.LocationTabViewModel value;
		public BindClickListener setValue(com.lanradex.appointment.ui.location.LocationTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onBindClick(arg0);
		}
	}
}
