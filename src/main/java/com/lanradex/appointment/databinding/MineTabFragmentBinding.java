package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.lanradex.appointment.ui.mine.MineTabViewModel;
import com.lanradex.widget.textview.RoundTextView;

/**
 * Holds the views of the mine_tab_fragment layout and the bound MineTabViewModel; the concrete
 * subclass writes model values into the views.
 */
public abstract class MineTabFragmentBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatImageView avatarImage;

	@NonNull
	public final AppCompatTextView deleteAccountText;

	@NonNull
	public final AppCompatTextView privacyPolicyText;

	@NonNull
	public final AppCompatTextView helpText;

	@NonNull
	public final RoundTextView feedbackButton;

	@NonNull
	public final AppCompatTextView userAgreementText;

	@NonNull
	public final AppCompatTextView shareText;

	@NonNull
	public final AppCompatTextView logoutText;

	/**
	 * Null until setViewModel runs. With no model, the labels are cleared, the busy and loading
	 * rows are hidden, and every click listener is removed.
	 */
	@Bindable
	protected MineTabViewModel viewModel;

	protected MineTabFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatImageView avatarImage, AppCompatTextView deleteAccountText, AppCompatTextView privacyPolicyText,
			AppCompatTextView helpText, RoundTextView feedbackButton, AppCompatTextView userAgreementText,
			AppCompatTextView shareText, AppCompatTextView logoutText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.avatarImage = avatarImage;
		this.deleteAccountText = deleteAccountText;
		this.privacyPolicyText = privacyPolicyText;
		this.helpText = helpText;
		this.feedbackButton = feedbackButton;
		this.userAgreementText = userAgreementText;
		this.shareText = shareText;
		this.logoutText = logoutText;
	}

	/**
	 * Replacing the model rebuilds the click listeners and re-reads all four LiveData values on
	 * the next pass.
	 */
	public abstract void setViewModel(@Nullable MineTabViewModel viewModel);

	@Nullable
	public MineTabViewModel getViewModel() {
		return viewModel;
	}

	@NonNull
	public static MineTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static MineTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// A null parent with attach false returns a detached root. The root's layout_* attributes
		// are not applied until the caller adds it to a container.
		return ViewDataBinding.<MineTabFragmentBinding>inflateInternal(inflater, R.layout.mine_tab_fragment, null, false,
				component);
	}

	@NonNull
	public static MineTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static MineTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<MineTabFragmentBinding>inflateInternal(inflater, R.layout.mine_tab_fragment, parent,
				attachToParent, component);
	}

	/**
	 * The view must be the root of a mine_tab_fragment inflation.
	 */
	public static MineTabFragmentBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static MineTabFragmentBinding bind(@NonNull View view, @Nullable Object component) {
		return (MineTabFragmentBinding)bind(component, view, R.layout.mine_tab_fragment);
	}
}
