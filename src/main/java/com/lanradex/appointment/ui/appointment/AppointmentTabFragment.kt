/*
 * Shows the user's appointment plans in a ListView whose rows come from AppointmentTabViewModel.
 * The binding adapter for the ListView's "plans" attribute passes each new list to the
 * AppointmentPlanAdapter set in onActivityCreated. The list is reloaded each time the fragment
 * resumes or becomes visible, and whenever an EventBus string event reports a bond or unbind. Each
 * row can delete its plan after a confirmation dialog, and tapping the row's map area opens the
 * plan's location.
 */
package com.lanradex.appointment.ui.appointment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.databinding.BindingAdapter
import com.amap.api.maps.model.LatLng
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.AppointmentPlan
import com.lanradex.appointment.databinding.AppointmentPlanItemBinding
import com.lanradex.appointment.databinding.AppointmentTabFragmentBinding
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.ui.BaseBindingFragment
import com.lanradex.appointment.ui.dialog.ConfirmDialog
import com.lanradex.widget.listview.BaseListAdapter
import com.lanradex.widget.listview.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Locale

class AppointmentTabFragment : BaseBindingFragment<AppointmentTabViewModel, AppointmentTabFragmentBinding>() {

    override fun getLayoutId(): Int = R.layout.appointment_tab_fragment

    override fun getViewModelClass(): Class<AppointmentTabViewModel>
        = AppointmentTabViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.viewModel = viewModel

        // onActivityCreated can run again for the same fragment instance, but the registration
        // lasts until onDestroy. EventBus throws if a subscriber registers twice, so it checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // updateAdapter only refreshes an existing AppointmentPlanAdapter, so any list bound
        // before this line is dropped.
        binding.lv.adapter = AppointmentPlanAdapter(requireActivity())
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(action: String) {
        // Only these two action strings trigger a reload; any other String posted on the default
        // bus is ignored.
        when(action) {
            "com.lanradex.appointment.ACTION_ON_BOND",
            "com.lanradex.appointment.ACTION_ON_UNBIND" -> {
                viewModel.loadPlans()
            }
        }
    }

    // fragment首次加载或执行onResume的时候都会调用
    override fun onHiddenChanged(hidden: Boolean) {
        // Only the change to visible reloads. The call with true from onPause does nothing.
        if (!hidden) {
            viewModel.loadPlans()
        }
    }

    override fun onPause() {
        super.onPause()
        // This passes true, so no request is made on pause.
        onHiddenChanged(true)
    }

    override fun onResume() {
        super.onResume()
        // Every resume fetches the list again from the server.
        onHiddenChanged(false)
    }

    companion object {
        @BindingAdapter(value = ["plans"], requireAll = false)
        @JvmStatic
        fun updateAdapter(listView: ListView, data: List<AppointmentPlan>?) {
            // A null list is skipped, but an empty list still refreshes the adapter and clears the
            // rows.
            if (data == null) return
            (listView.adapter as? AppointmentPlanAdapter)?.refresh(data)
        }
    }

    /**
     * It is an inner class so the row holders can reach the fragment's viewModel, layoutInflater
     * and requireActivity.
     */
    inner class AppointmentPlanAdapter(context: Context) : BaseListAdapter<AppointmentPlan>(context) {

        inner class PlanViewHolder : BaseViewHolder<AppointmentPlan> {

            private lateinit var itemBinding: AppointmentPlanItemBinding

            override fun createView(): View {
                // itemBinding is lateinit, so onBind depends on createView having run first on
                // this holder.
                itemBinding = AppointmentPlanItemBinding.inflate(layoutInflater, null, false)
                itemBinding.btnDelete.setOnClickListener {
                    ConfirmDialog(requireActivity())
                        .setContent("确认删除约会计划吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", View.OnClickListener {
                            // At click time, itemBinding.plan holds whichever item onBind assigned
                            // last. The call throws if the row was never bound.
                            viewModel.deletePlan(itemBinding.plan!!)
                        })
                        .show()
                }
                itemBinding.layoutMap.setOnClickListener {
                    // Both coordinates are forced non-null, so a plan without lat or lng throws
                    // when its map area is tapped.
                    Navigator.openShowLocation(requireActivity(),
                        LatLng(itemBinding.plan!!.lat!!, itemBinding.plan!!.lng!!))
                }
                return itemBinding.root
            }

            override fun onBind(item: AppointmentPlan, position: Int) {
                itemBinding.plan = item
                // The label depends on whether the plan's creator equals the logged-in user's id.
                // When there is no login data, that id is null.
                itemBinding.from = if (item.userId == AccountManager.loginData?.userInfo?.id)
                    "来自：我自己" else "来自：对象"
                // The pattern's E uses Locale.CHINA to give a Chinese weekday name. A new
                // formatter is created on every bind.
                itemBinding.time = SimpleDateFormat("yyyy年M月d日 E HH:mm", Locale.CHINA).format(item.time)
                itemBinding.remark =
                    if (item.remark != null && item.remark.length > 0) "备注：${item.remark}" else "备注：无"
                // This is the inverse of the "me" test above, so the map flag is set only for
                // plans from the other user.
                itemBinding.showMap = item.userId != AccountManager.loginData?.userInfo?.id
                // This applies the new values immediately, so a reused row does not briefly show
                // the previous item's data.
                itemBinding.executePendingBindings()
            }
        }

        override fun createViewHolder(position: Int): BaseViewHolder<AppointmentPlan>
                = PlanViewHolder()
    }
}
