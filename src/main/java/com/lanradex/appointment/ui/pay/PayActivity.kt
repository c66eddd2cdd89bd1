/*
 * Shows a two-column grid of goods from PayViewModel, lets the user pick one, and runs payment
 * through view model events. The view model's goodsList feeds the adapter, and a binding adapter
 * on the "goods" attribute redraws the grid. An order event starts payment with the order data it
 * carries. A success event sets paid and closes the screen, while a failure only closes it.
 * loadingText drives a loading dialog, which is cleared again on every resume.
 */
package com.lanradex.appointment.ui.pay

import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.Goods
import com.lanradex.appointment.data.entity.OrderData
import com.lanradex.appointment.databinding.PayActivityBinding
import com.lanradex.appointment.databinding.VipGoodsItemBinding
import com.lanradex.appointment.entity.EventObserver
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.ui.BaseBindingActivity
import com.lanradex.appointment.ui.dialog.LoadingDialog
import com.lanradex.appointment.widget.RecyclerViewSpacesItemDecoration
import com.lanradex.common.util.UiUtils
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class PayActivity : BaseBindingActivity<PayViewModel, PayActivityBinding>() {
    /**
     * Set only by the success event; it decides whether leaving the screen counts as a cancelled
     * payment.
     */
    private var paid = false

    companion object {
        /**
         * Data binding calls this when the bound goods value changes; it only asks the existing
         * PayGoodsAdapter to redraw, because the adapter reads the list from the view model and
         * not from this parameter.
         */
        @BindingAdapter("goods", requireAll = false)
        @JvmStatic
        fun updateAdapter(recyclerView: RecyclerView, data: List<Goods>) {
            (recyclerView.adapter as? PayGoodsAdapter)?.notifyDataSetChanged()
        }
    }

    private val loadDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.pay_activity
    }

    override fun getViewModelClass(): Class<PayViewModel> {
        return PayViewModel::class.java
    }

    override fun shouldBindViewModel(): Boolean = true

    override fun isStatusBarLight(): Boolean = false

    /**
     * Unless payment succeeded, leaving posts a cancel string on the default EventBus. If payment
     * had also been started and the app config enables the trial, the trial state is set before
     * the screen closes.
     */
    override fun onBackPressed() {
        if (!paid) {
            EventBus.getDefault().post("com.lanradex.appointment.ACTION_ON_CANCEL_PAY")
        }
        if (viewModel.paymentStarted && !paid && AccountManager.appConfig?.showTrial == true) {
            // 从支付界面返回了
            MyApplication.getInstance().setTrailState(true)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener { onBackPressed() }
        // A non-empty text shows the dialog with that message; null or empty text dismisses it.
        viewModel.loadingText.observe(this, {
            if (it?.isNotEmpty() == true) {
                loadDialog.setMessage(it)
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        })

        viewModel.orderEvent.observe(this, EventObserver { orderData: OrderData ->
            // 获取到订单信息，发起支付请求
            viewModel.startPayment(this, orderData)
        })
        viewModel.paySuccessEvent.observe(this, EventObserver {
            paid = true
            finish()
        })
        viewModel.payFailEvent.observe(this, EventObserver {
            finish()
        })
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.addItemDecoration(
            RecyclerViewSpacesItemDecoration(HashMap<String, Int>().apply {
                put("top_decoration", UiUtils.dp2px(5f))
                put("bottom_decoration", UiUtils.dp2px(5f))
                put("left_decoration", UiUtils.dp2px(5f))
                put("right_decoration", UiUtils.dp2px(5f))
            })
        )
        binding.recyclerView.adapter = PayGoodsAdapter()
        viewModel.fetchGoods()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the text dismisses any loading dialog still open when this screen comes back to
        // the foreground.
        viewModel.loadingText.value = null
    }


    private inner class GoodsViewHolder(val goodsBinding: VipGoodsItemBinding) :
        RecyclerView.ViewHolder(goodsBinding.root)

    private inner class PayGoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            val b = VipGoodsItemBinding.inflate(layoutInflater, parent, false)
            // A tap checks only the goods whose id equals this cell's bound goods and unchecks all
            // others, then redraws every cell so the old selection clears; the cell must be bound
            // before it is clicked.
            b.root.setOnClickListener {
                viewModel.goodsList.value?.forEach { item ->
                    item.checked = item.id == b.goods!!.id
                }
                notifyDataSetChanged()
            }
            return GoodsViewHolder(b)
        }

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            // The non-null assertion holds because getItemCount reports 0 while the list is null.
            val goods = viewModel.goodsList.value!![position]
            holder.goodsBinding.goods = goods
            // The label comes from effectiveDays, with null treated as 0. For example, 365 gives
            // nowPrice per year, 200 per half year, 90 per quarter and 30 per month, and anything
            // above 100*365 shows 0 per month.
            val days = goods.effectiveDays ?: 0
            holder.goodsBinding.price =
                when {
                    days > 100 * 365 -> {
                        "0元/月"
                    }
                    days >= 365 -> {
                        "${goods.nowPrice}元/年"
                    }
                    days >= 180 -> {
                        "${goods.nowPrice}元/半年"
                    }
                    days >= 90 -> {
                        "${goods.nowPrice}元/季"
                    }
                    else -> {
                        "${goods.nowPrice}元/月"
                    }
                }
            // Below 100*365 days the plain name is shown; otherwise the price is put in front of
            // it.
            holder.goodsBinding.tvName.text = if (days < 100 * 365) {
                goods.name
            } else {
                "${goods.nowPrice}元/${goods.name}"
            }
            // Applies the new variables now, so a recycled cell doesn't briefly show its old
            // goods.
            holder.goodsBinding.executePendingBindings()
        }

        override fun getItemCount(): Int {
            return viewModel.goodsList.value?.size ?: 0
        }

    }

}
