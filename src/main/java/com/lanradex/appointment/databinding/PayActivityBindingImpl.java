/*
 * Binds three LiveData values of PayViewModel and its purchase action to the pay screen. Each
 * LiveData has its own observed slot and dirty bit (hintText 0 and 0x1, goodsList 1 and 0x2,
 * noticeText 2 and 0x4); setViewModel sets 0x8 and invalidateAll 0x10. executeBindings rereads
 * only the LiveData whose own bit, 0x8 or 0x10 is set, then touches only the matching views: the
 * hint and notice TextViews, the RecyclerView through PayActivity.updateAdapter, and the purchase
 * button's listener.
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
import com.lanradex.appointment.data.entity.Goods;
import com.lanradex.appointment.ui.pay.PayActivity;
import com.lanradex.appointment.ui.pay.PayViewModel;

import java.util.List;

/**
 * Binds PayViewModel: the hint and notice lines, the goods grid ("goods" adapter) and the purchase
 * button.
 */
public class PayActivityBindingImpl extends PayActivityBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// ivBack has an id but no expression, so it takes slot 5; the RecyclerView has one and
		// keeps slot 3 between the two text views.
		sViewsWithIds.put(R.id.ivBack, 5);
	}

	// views
	@NonNull
	private final LinearLayout mboundView0;

	@NonNull
	private final TextView mboundView1;

	@NonNull
	private final TextView mboundView2;

	@NonNull
	private final TextView mboundView4;
	/**
	 * Built once on the first pass that has a view model, then only retargeted.
	 */
	private PayActivityBindingImpl.PurchaseVipClickListener purchaseVipClickListener;
	// dirty flag
	private  long mDirtyFlags = -1;
	/* flag mapping
        flag 0 (0x1L): viewModel.hintText
        flag 1 (0x2L): viewModel.goodsList
        flag 2 (0x4L): viewModel.noticeText
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/

	public PayActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}
	private PayActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Three LiveData slots: 0 hintText, 1 goodsList, 2 noticeText.
		super(bindingComponent, root, 3
			, (android.widget.ImageView) bindings[5]
			, (androidx.recyclerview.widget.RecyclerView) bindings[3]
			);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.recyclerView.setTag(null);
		this.mboundView4 = (android.widget.TextView) bindings[4];
		this.mboundView4.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x10 falls inside every mask used in executeBindings (0x19, 0x1a, 0x1c, 0x18),
				// so this single bit forces a full pass.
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
			setViewModel((com.lanradex.appointment.ui.pay.PayViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable com.lanradex.appointment.ui.pay.PayViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot number given to updateLiveDataRegistration, so each case casts
		// to the type stored in that slot.
		switch (localFieldId) {
			case 0 :
				return onViewModelHintTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
			case 1 :
				return onViewModelGoodsListChanged((androidx.lifecycle.MutableLiveData<java.util.List<com.lanradex.appointment.data.entity.Goods>>) object, fieldId);
			case 2 :
				return onViewModelNoticeTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		return false;
	}
	private boolean onViewModelHintTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onViewModelGoodsListChanged(androidx.lifecycle.MutableLiveData<java.util.List<com.lanradex.appointment.data.entity.Goods>> ViewModelGoodsList, int fieldId) {
		// A new goods list sets only 0x2, so the next pass refreshes the adapter and leaves the
		// texts and the listener alone.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onViewModelNoticeTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNoticeText, int fieldId) {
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
			mDirtyFlags = 0;
		}
		java.lang.String viewModelHintTextGetValue = null;
		List<Goods> viewModelGoodsListGetValue = null;
		java.lang.String viewModelNoticeTextGetValue = null;
		PayViewModel viewModel = this.viewModel;
		PurchaseVipClickListener viewModelPurchaseVipClickListener = null;

		// 0x1f is any bit at all; the masks inside pick which values to reread.
		if ((dirtyFlags & 0x1fL) != 0) {

			// 0x18 is a view model change or a full refresh; a pass with only LiveData bits keeps
			// the listener it already has.
			if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
				if (purchaseVipClickListener == null) {
					purchaseVipClickListener = new PurchaseVipClickListener();
				}
				viewModelPurchaseVipClickListener = purchaseVipClickListener.setValue(viewModel);
			}
			// Example: only noticeText changed, so dirtyFlags is 0x4 and 0x4 & 0x19 is 0; hintText
			// is neither reread nor rewritten.
			if ((dirtyFlags & 0x19L) != 0) {
				LiveData<String> viewModelHintText = null;
				if (viewModel != null) {
					// read viewModel.hintText
					viewModelHintText = viewModel.getHintText();
				}
				updateLiveDataRegistration(0, viewModelHintText);

				if (viewModelHintText != null) {
					viewModelHintTextGetValue = viewModelHintText.getValue();
				}
			}
			if ((dirtyFlags & 0x1aL) != 0) {
				LiveData<List<Goods>> viewModelGoodsList = null;
				if (viewModel != null) {
					// read viewModel.goodsList
					viewModelGoodsList = viewModel.getGoodsList();
				}
				// Moves slot 1's observer to the current goods LiveData, or just drops it when
				// there is no view model.
				updateLiveDataRegistration(1, viewModelGoodsList);

				if (viewModelGoodsList != null) {
					viewModelGoodsListGetValue = viewModelGoodsList.getValue();
				}
			}
			if ((dirtyFlags & 0x1cL) != 0) {
				LiveData<String> viewModelNoticeText = null;
				if (viewModel != null) {
					// read viewModel.noticeText
					viewModelNoticeText = viewModel.getNoticeText();
				}
				updateLiveDataRegistration(2, viewModelNoticeText);

				if (viewModelNoticeText != null) {
					viewModelNoticeTextGetValue = viewModelNoticeText.getValue();
				}
			}
		}
		if ((dirtyFlags & 0x19L) != 0) {

			TextViewBindingAdapter.setText(this.mboundView1, viewModelHintTextGetValue);
		}
		if ((dirtyFlags & 0x1cL) != 0) {

			TextViewBindingAdapter.setText(this.mboundView2, viewModelNoticeTextGetValue);
		}
		// "goods" binding adapter; its list parameter is non-null, so a missing list is skipped
		if ((dirtyFlags & 0x1aL) != 0 && viewModelGoodsListGetValue != null) {

			// Example: a goods LiveData never set yields null, so updateAdapter is not called and
			// the RecyclerView keeps what it showed before.
			PayActivity.updateAdapter(this.recyclerView, viewModelGoodsListGetValue);
		}
		if ((dirtyFlags & 0x18L) != 0) {

			// With a null view model the listener is null, which clears any click handler on the
			// purchase button.
			this.mboundView4.setOnClickListener(viewModelPurchaseVipClickListener);
		}
	}
	// Listener Stub Implementations
	public static class PurchaseVipClickListener implements android.view.View.OnClickListener{
		private com.lanradex.appointment.ui.pay.PayViewModel value;
		/**
		 * Returns this only for a non-null model, so an installed listener always has a target for
		 * purchaseVip.
		 */
		public PurchaseVipClickListener setValue(com.lanradex.appointment.ui.pay.PayViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.purchaseVip(arg0);
		}
	}
}
