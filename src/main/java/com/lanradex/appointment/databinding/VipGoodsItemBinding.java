package com.lanradex.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanradex.appointment.R;
import com.lanradex.appointment.data.entity.Goods;

/**
 * Holds the views of the vip_goods_item layout and the goods row variables.
 */
public abstract class VipGoodsItemBinding extends ViewDataBinding {

	@NonNull
	public final TextView tvName;

	@Bindable
	protected Goods goods;

	@Bindable
	protected String price;

	protected VipGoodsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView tvName) {
		super(_bindingComponent, _root, _localFieldCount);
		this.tvName = tvName;
	}

	public abstract void setGoods(@Nullable Goods goods);

	@Nullable
	public Goods getGoods() {
		return goods;
	}

	public abstract void setPrice(@Nullable String price);

	@Nullable
	public String getPrice() {
		return price;
	}

	@NonNull
	public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<VipGoodsItemBinding>inflateInternal(inflater, R.layout.vip_goods_item, null, false,
				component);
	}

	@NonNull
	public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		return ViewDataBinding.<VipGoodsItemBinding>inflateInternal(inflater, R.layout.vip_goods_item, parent,
				attachToParent, component);
	}

	public static VipGoodsItemBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static VipGoodsItemBinding bind(@NonNull View view, @Nullable Object component) {
		return (VipGoodsItemBinding)bind(component, view, R.layout.vip_goods_item);
	}
}
