/*
 * Shows the anniversaries from LoversDayTabViewModel, each with its date and the days until or
 * since it, and a progress bar driven by the view model's loading flag. The list reloads whenever
 * the tab becomes visible or the fragment resumes. It also reloads when an EventBus string reports
 * that a partner was bound or unbound. Deleting a row first asks for confirmation, then hands the
 * item to the view model.
 */
package com.lanradex.appointment.ui.day

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.LoversDay
import com.lanradex.appointment.ui.BaseFragment
import com.lanradex.appointment.ui.dialog.ConfirmDialog
import com.lanradex.common.util.DateUtils
import com.lanradex.widget.listview.BaseListAdapter
import com.lanradex.widget.listview.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Locale

class LoversDayTabFragment : BaseFragment() {
    /**
     * Lazy, so the ViewModel is fetched on first use, after the fragment is attached; it is scoped
     * to this fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(LoversDayTabViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.lovers_day_tab_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = LoversDayAdapter(requireActivity())
        view.findViewById<ListView>(R.id.lv).adapter = adapter
        view.findViewById<View>(R.id.btnAdd).setOnClickListener { viewModel.onAddClick(it) }
        val progressBar = view.findViewById<View>(R.id.progressBar)
        // The observers follow the view's lifecycle, so a recreated view never pushes updates into
        // a discarded adapter.
        viewModel.loversDays.observe(viewLifecycleOwner, Observer { adapter.refresh(it) })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            progressBar.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        // The guard stops a second onViewCreated, after the view is recreated, from registering
        // again, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // Unregistered only here, so events still arrive while the view is torn down between
        // onDestroyView and a new onViewCreated.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Receives every String posted on the default bus; only the two partner actions trigger a
     * reload.
     */
    @Subscribe
    fun onEvent(action: String) {
        when (action) {
            "com.lanradex.appointment.ACTION_ON_BOND",
            "com.lanradex.appointment.ACTION_ON_UNBIND" -> viewModel.loadLoversDays()
        }
    }

    /**
     * Called when a transaction shows or hides this fragment; becoming visible reloads the list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            viewModel.loadLoversDays()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reuses the visible case so every resume also reloads, even if the fragment is hidden at
        // that moment.
        onHiddenChanged(false)
    }

    inner class LoversDayAdapter(context: Context) : BaseListAdapter<LoversDay>(context) {
        override fun createViewHolder(position: Int) = object : BaseViewHolder<LoversDay> {
            private lateinit var view: View
            // Replaced on each bind, so the delete dialog acts on the row's current item after the
            // view is reused.
            private lateinit var item: LoversDay

            override fun createView(): View {
                view = layoutInflater.inflate(R.layout.lovers_day_item, null, false)
                view.findViewById<View>(R.id.tvDelete).setOnClickListener {
                    ConfirmDialog(requireActivity())
                        .setContent("确认删除纪念日吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { viewModel.deleteLoversDay(item) }
                        .show()
                }
                return view
            }

            override fun onBind(item: LoversDay, position: Int) {
                this.item = item
                view.findViewById<TextView>(R.id.tvName).text = item.name
                view.findViewById<TextView>(R.id.tvDate).text =
                    SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(item.date)
                // Whole days between today and the day, counted from midnight.
                val days = (DateUtils.getStartOfDay(item.date) - DateUtils.getStartOfDay(System.currentTimeMillis())) / 86400000
                // A day two days ahead gives 172800000 / 86400000 = 2, shown as 还有2天. Yesterday
                // gives -1, shown as 已经1天.
                view.findViewById<TextView>(R.id.tvDays).text = when {
                    days > 0 -> "还有${days}天"
                    days < 0 -> "已经${-days}天"
                    else -> "就是今天"
                }
            }
        }
    }
}
