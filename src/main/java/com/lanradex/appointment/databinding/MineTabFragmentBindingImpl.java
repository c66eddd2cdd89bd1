package com.lanradex.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.mine.MineTabViewModel;

/**
 * Binds MineTabViewModel to the views. Four LiveData values drive two labels and two row
 * visibilities, and eight click listeners call view model methods.
 */
public class MineTabFragmentBindingImpl extends MineTabFragmentBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.ivAvatar, 12);
	}

	// views
	@NonNull
	private final ScrollView mboundView0;

	@NonNull
	private final AppCompatTextView mboundView1;

	/**
	 * Shows the relationship label and also receives the account click.
	 */
	@NonNull
	private final AppCompatTextView mboundView3;

	/**
	 * Visible only while isBusy holds true.
	 */
	@NonNull
	private final RelativeLayout mboundView4;

	/**
	 * Visible only while isLoading holds true.
	 */
	@NonNull
	private final RelativeLayout mboundView8;
	// cached click listeners, reused for every view model
	private MineTabFragmentBindingImpl.AccountClickListener accountClickListener;
	private MineTabFragmentBindingImpl.ShareAppClickListener shareAppClickListener;
	private MineTabFragmentBindingImpl.DeleteAccountClickListener deleteAccountClickListener;
	private MineTabFragmentBindingImpl.OpenHelpClickListener openHelpClickListener;
	private MineTabFragmentBindingImpl.OpenFeedbackClickListener openFeedbackClickListener;
	private MineTabFragmentBindingImpl.OpenPrivacyPolicyClickListener openPrivacyPolicyClickListener;
	private MineTabFragmentBindingImpl.OpenUserAgreementClickListener openUserAgreementClickListener;
	private MineTabFragmentBindingImpl.ConfirmLogoutClickListener confirmLogoutClickListener;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.isBusy
        flag 1 (0x2L): viewModel.accountLabel
        flag 2 (0x4L): viewModel.isLoading
        flag 3 (0x8L): viewModel.relationshipLabel
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isBusy ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.isBusy ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.isLoading ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.isLoading ? View.VISIBLE : View.GONE
    flag mapping end*/

	public MineTabFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 13 is the size of the bindings array, slots 0 to 12, which matches the highest index
		// read below.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
	}
	private MineTabFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 4 is the number of LiveData slots, ids 0 to 3. They must match the
		// updateLiveDataRegistration calls and the onFieldChange cases.
		super(bindingComponent, root, 4
			, (androidx.appcompat.widget.AppCompatImageView) bindings[12]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[11]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[10]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[5]
			, (com.lanradex.widget.textview.RoundTextView) bindings[2]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[6]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[9]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[7]
			);
		// mapBindings located these views through their tags; the tags are cleared once the views
		// are held in fields.
		this.mboundView0 = (android.widget.ScrollView) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
		this.mboundView4.setTag(null);
		this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
		this.mboundView8.setTag(null);
		this.deleteAccountText.setTag(null);
		this.privacyPolicyText.setTag(null);
		this.helpText.setTag(null);
		this.feedbackButton.setTag(null);
		this.userAgreementText.setTag(null);
		this.shareText.setTag(null);
		this.logoutText.setTag(null);
		// Tags the root with this binding so that bind on the same view can find it again.
		setRootTag(root);
		// Schedules the first full pass and replaces the initial -1 flags with 0x20.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x20 is the full-refresh bit. It falls inside every mask in executeBindings
				// (0x30, 0x31, 0x32, 0x34, 0x38), so every bound view is rewritten.
				mDirtyFlags = 0x20L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any set bit means at least one view may still differ from the model.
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
			setViewModel((com.lanradex.appointment.ui.mine.MineTabViewModel) variable);
		}
		else {
			// Unknown ids are reported as not handled instead of raising.
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.mine.MineTabViewModel ViewModel) {
		// The field is assigned before the flag is set, so the scheduled pass reads the new model.
		this.viewModel = ViewModel;
		synchronized(this) {
			// 0x10 alone satisfies every mask, so all LiveData are re-read and re-registered
			// against the new model.
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot passed to updateLiveDataRegistration, and each slot sets its
		// own dirty bit.
		switch (localFieldId) {
			case 0 :
				return onViewModelIsBusyChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
			case 1 :
				return onViewModelAccountLabelChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
			case 2 :
				return onViewModelIsLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
			case 3 :
				return onViewModelRelationshipLabelChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		// Unknown slots report no change, so no rebind is requested.
		return false;
	}
	/**
	 * The four handlers differ only in their bit: isBusy 0x1, accountLabel 0x2, isLoading 0x4,
	 * relationshipLabel 0x8. LiveData changes arrive with field id 0; other ids are ignored.
	 */
	private boolean onViewModelIsBusyChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsBusy, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			// Returning true makes the base class schedule a rebind.
			return true;
		}
		return false;
	}
	private boolean onViewModelAccountLabelChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAccountLabel, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onViewModelIsLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onViewModelRelationshipLabelChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRelationshipLabel, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Flags are taken and cleared under the lock. A change that arrives while views are
			// being updated marks the next pass and is not lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String accountLabelGetValue = null;
		int viewModelIsLoadingViewVISIBLEViewGONE = 0;
		int viewModelIsBusyViewVISIBLEViewGONE = 0;
		java.lang.String viewModelRelationshipLabelGetValue = null;
		// Read once so every expression in this pass uses the same model.
		MineTabViewModel viewModel = this.viewModel;
		AccountClickListener viewModelAccountClickListener = null;
		ShareAppClickListener viewModelShareAppClickListener = null;
		DeleteAccountClickListener viewModelDeleteAccountClickListener = null;
		OpenHelpClickListener viewModelOpenHelpClickListener = null;
		OpenFeedbackClickListener viewModelOpenFeedbackClickListener = null;
		OpenPrivacyPolicyClickListener viewModelOpenPrivacyPolicyClickListener = null;
		OpenUserAgreementClickListener viewModelOpenUserAgreementClickListener = null;
		ConfirmLogoutClickListener viewModelConfirmLogoutClickListener = null;

		// 0x3f covers bits 0 to 5: any LiveData change, a new model, or a full refresh.
		if ((dirtyFlags & 0x3fL) != 0) {

			// Listeners are rebuilt only for a new model or a full refresh (0x30). With a null
			// model they stay null, so the writes below remove every click listener.
			if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
				if (accountClickListener == null) {
					accountClickListener = new AccountClickListener();
				}
				// The listener objects persist across models, and setValue only retargets them.
				viewModelAccountClickListener = accountClickListener.setValue(viewModel);
				if (shareAppClickListener == null) {
					shareAppClickListener = new ShareAppClickListener();
				}
				viewModelShareAppClickListener = shareAppClickListener.setValue(viewModel);
				if (deleteAccountClickListener == null) {
					deleteAccountClickListener = new DeleteAccountClickListener();
				}
				viewModelDeleteAccountClickListener = deleteAccountClickListener.setValue(viewModel);
				if (openHelpClickListener == null) {
					openHelpClickListener = new OpenHelpClickListener();
				}
				viewModelOpenHelpClickListener = openHelpClickListener.setValue(viewModel);
				if (openFeedbackClickListener == null) {
					openFeedbackClickListener = new OpenFeedbackClickListener();
				}
				viewModelOpenFeedbackClickListener = openFeedbackClickListener.setValue(viewModel);
				if (openPrivacyPolicyClickListener == null) {
					openPrivacyPolicyClickListener = new OpenPrivacyPolicyClickListener();
				}
				viewModelOpenPrivacyPolicyClickListener = openPrivacyPolicyClickListener.setValue(viewModel);
				if (openUserAgreementClickListener == null) {
					openUserAgreementClickListener = new OpenUserAgreementClickListener();
				}
				viewModelOpenUserAgreementClickListener = openUserAgreementClickListener.setValue(viewModel);
				if (confirmLogoutClickListener == null) {
					confirmLogoutClickListener = new ConfirmLogoutClickListener();
				}
				viewModelConfirmLogoutClickListener = confirmLogoutClickListener.setValue(viewModel);
			}

			// 0x31 means isBusy changed, the model changed, or a full refresh is due. The blocks
			// below follow the same rule with 0x32, 0x34 and 0x38.
			if ((dirtyFlags & 0x31L) != 0) {
				LiveData<Boolean> viewModelIsBusy = null;
				if (viewModel != null) {
					// read viewModel.isBusy
					viewModelIsBusy = viewModel.isBusy();
				}
				// Slot 0 must match case 0 in onFieldChange; slots 1 to 3 below pair the same way.
				// Passing null drops the registration left by a previous model.
				updateLiveDataRegistration(0, viewModelIsBusy);

				java.lang.Boolean viewModelIsBusyGetValue = null;
				if (viewModelIsBusy != null) {
					// read viewModel.isBusy.getValue()
					viewModelIsBusyGetValue = viewModelIsBusy.getValue();
				}
				// A null LiveData or a null value unboxes to false, which hides the row.
				boolean isBusy = ViewDataBinding.safeUnbox(viewModelIsBusyGetValue);
				if ((dirtyFlags & 0x31L) != 0) {
					if (isBusy) {
						dirtyFlags |= 0x80L;
					}
					else {
						dirtyFlags |= 0x40L;
					}
				}
				// read viewModel.isBusy.getValue() ? View.VISIBLE : View.GONE
				viewModelIsBusyViewVISIBLEViewGONE = isBusy ? View.VISIBLE : View.GONE;
			}
			if ((dirtyFlags & 0x32L) != 0) {
				LiveData<String> viewModelAccountLabel = null;
				if (viewModel != null) {
					// read viewModel.accountLabel
					viewModelAccountLabel = viewModel.getAccountLabel();
				}
				updateLiveDataRegistration(1, viewModelAccountLabel);

				// A missing label leaves the value null, and the text is cleared below.
				if (viewModelAccountLabel != null) {
					// read viewModel.accountLabel.getValue()
					accountLabelGetValue = viewModelAccountLabel.getValue();
				}
			}
			if ((dirtyFlags & 0x34L) != 0) {
				LiveData<Boolean> viewModelIsLoading = null;
				if (viewModel != null) {
					// read viewModel.isLoading
					viewModelIsLoading = viewModel.isLoading();
				}
				updateLiveDataRegistration(2, viewModelIsLoading);

				java.lang.Boolean viewModelIsLoadingGetValue = null;
				if (viewModelIsLoading != null) {
					// read viewModel.isLoading.getValue()
					viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
				}
				boolean isLoading = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
				if ((dirtyFlags & 0x34L) != 0) {
					if (isLoading) {
						dirtyFlags |= 0x200L;
					}
					else {
						dirtyFlags |= 0x100L;
					}
				}
				// read viewModel.isLoading.getValue() ? View.VISIBLE : View.GONE
				viewModelIsLoadingViewVISIBLEViewGONE = isLoading ? View.VISIBLE : View.GONE;
			}
			if ((dirtyFlags & 0x38L) != 0) {
				LiveData<String> viewModelRelationshipLabel = null;
				if (viewModel != null) {
					// read viewModel.relationshipLabel
					viewModelRelationshipLabel = viewModel.getRelationshipLabel();
				}
				updateLiveDataRegistration(3, viewModelRelationshipLabel);

				if (viewModelRelationshipLabel != null) {
					// read viewModel.relationshipLabel.getValue()
					viewModelRelationshipLabelGetValue = viewModelRelationshipLabel.getValue();
				}
			}
		}
		// Each write runs only under the same mask that computed its value. Otherwise the default
		// null or 0 would overwrite the view.
		if ((dirtyFlags & 0x32L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView1, accountLabelGetValue);
		}
		if ((dirtyFlags & 0x30L) != 0) {

			this.mboundView3.setOnClickListener(viewModelAccountClickListener);
			this.deleteAccountText.setOnClickListener(viewModelDeleteAccountClickListener);
			this.privacyPolicyText.setOnClickListener(viewModelOpenPrivacyPolicyClickListener);
			this.helpText.setOnClickListener(viewModelOpenHelpClickListener);
			this.feedbackButton.setOnClickListener(viewModelOpenFeedbackClickListener);
			this.userAgreementText.setOnClickListener(viewModelOpenUserAgreementClickListener);
			this.shareText.setOnClickListener(viewModelShareAppClickListener);
			this.logoutText.setOnClickListener(viewModelConfirmLogoutClickListener);
		}
		if ((dirtyFlags & 0x38L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView3, viewModelRelationshipLabelGetValue);
		}
		if ((dirtyFlags & 0x31L) != 0) {

			// The row is GONE when isBusy is false or unset. mboundView8 follows the same rule for
			// isLoading.
			this.mboundView4.setVisibility(viewModelIsBusyViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x34L) != 0) {

			this.mboundView8.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
		}
	}
	// Listener Stub Implementations
	public static class ShareAppClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.mine.MineTabViewModel value;
		/**
		 * Returns null for a null model so that the view gets no listener. onClick therefore
		 * always has a non-null value; the other listeners below follow the same rule.
		 */
		public ShareAppClickListener setValue(com.lanradex.appointment.ui.mine.MineTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.shareApp(arg0);
		}
	}
	public static class DeleteAccountClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.mine.MineTabViewModel value;
		public DeleteAccountClickListener setValue(com.lanradex.appointment.ui.mine.MineTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.deleteAccount(arg0);
		}
	}
	public static class OpenHelpClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.mine.MineTabViewModel value;
		public OpenHelpClickListener setValue(com.lanradex.appointment.ui.mine.MineTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.openHelp(arg0);
		}
	}
	public static class OpenFeedbackClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.mine.MineTabViewModel value;
		public OpenFeedbackClickListener setValue(com.lanradex.appointment.ui.mine.MineTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.openFeedback(arg0);
		}
	}
	public static class OpenPrivacyPolicyClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.mine.MineTabViewModel value;
		public OpenPrivacyPolicyClickListener setValue(com.lanradex.appointment.ui.mine.MineTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.openPrivacyPolicy(arg0);
		}
	}
	public static class OpenUserAgreementClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.mine.MineTabViewModel value;
		public OpenUserAgreementClickListener setValue(com.lanradex.appointment.ui.mine.MineTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.openUserAgreement(arg0);
		}
	}
	public static class ConfirmLogoutClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.mine.MineTabViewModel value;
		public ConfirmLogoutClickListener setValue(com.lanradex.appointment.ui.mine.MineTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.confirmLogout(arg0);
		}
	}
	public static class AccountClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.mine.MineTabViewModel value;
		public AccountClickListener setValue(com.lanradex.appointment.ui.mine.MineTabViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onAccountClick(arg0);
		}
	}
}
