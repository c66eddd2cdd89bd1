/*
 * Lists messages through data binding: the layout's "messages" attribute calls bindMessages, which
 * pushes the list into the MsgAdapter. Each row shows its message and a label. A bind request not
 * yet agreed reads 同意, and tapping it calls viewModel.agree. An agreed request reads 已同意, and
 * other types show nothing. Messages start loading in onCreate.
 */
package com.lanradex.appointment.ui.msg

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.databinding.BindingAdapter
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.Msg
import com.lanradex.appointment.databinding.MsgActivityBinding
import com.lanradex.appointment.databinding.MsgItemBinding
import com.lanradex.appointment.ui.BaseBindingActivity
import com.lanradex.widget.listview.BaseListAdapter
import com.lanradex.widget.listview.BaseViewHolder

class MsgActivity : BaseBindingActivity<MsgViewModel, MsgActivityBinding>() {

    override fun getLayoutId() = R.layout.msg_activity

    override fun getViewModelClass() = MsgViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is set before the first binding pass fills it.
        binding.messageList.adapter = MsgAdapter(this)
        binding.viewModel = viewModel
        binding.backIcon.setOnClickListener { finish() }
        viewModel.loadMessages()
    }

    companion object {
        /**
         * A null list clears the rows. If the ListView holds no MsgAdapter, the call does nothing.
         */
        @BindingAdapter("messages")
        @JvmStatic
        fun bindMessages(listView: ListView, data: List<Msg>?) {
            (listView.adapter as? MsgAdapter)?.refresh(data ?: emptyList())
        }
    }

    inner class MsgAdapter(context: Context) : BaseListAdapter<Msg>(context) {
        override fun createViewHolder(position: Int) = object : BaseViewHolder<Msg> {
            private lateinit var itemBinding: MsgItemBinding

            override fun createView(): View {
                itemBinding = MsgItemBinding.inflate(layoutInflater, binding.messageList, false)
                itemBinding.countText.setOnClickListener {
                    // Reads the message bound most recently, so a reused row acts on its current
                    // item.
                    val msg = itemBinding.message!!
                    // Checked again at tap time, so tapping an agreed row does nothing.
                    if (canAgree(msg)) viewModel.agree(msg)
                }
                return itemBinding.root
            }

            override fun onBind(item: Msg, position: Int) {
                itemBinding.message = item
                itemBinding.text = when {
                    canAgree(item) -> "同意"
                    item.type == 1 -> "已同意"
                    else -> ""
                }
                // Applies the bindings now, so the row has its final text before the ListView
                // measures it.
                itemBinding.executePendingBindings()
            }
        }
    }

    /** A bind request stays open until agreed (status 2); reading it does not close it. */
    private fun canAgree(msg: Msg) = msg.type == 1 && msg.status != 2
}
