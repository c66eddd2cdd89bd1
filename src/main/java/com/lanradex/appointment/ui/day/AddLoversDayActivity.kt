/*
 * Collects a name and a date for an anniversary and posts both to the server. The date starts as
 * DateUtils.getStartOfDay of now, a date picker replaces it, and it is sent as epoch milliseconds.
 * On success the screen toasts and closes; otherwise it shows the server's message or a generic
 * failure.
 */
package com.lanradex.appointment.ui.day

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseActivity
import com.lanradex.appointment.ui.initTopBar
import com.lanradex.common.util.DateUtils
import com.lanradex.common.util.ToastUtils
import com.lanradex.net.converter.JsonResponseConverter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddLoversDayActivity : BaseActivity() {
    /**
     * Epoch milliseconds; it is both what the label shows and what gets sent.
     */
    private var date = DateUtils.getStartOfDay(System.currentTimeMillis())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_lovers_day_activity)
        initTopBar("添加纪念日")
        val etName = findViewById<EditText>(R.id.etName)!!
        val tvDate = findViewById<TextView>(R.id.tvDate)!!
        val format = SimpleDateFormat("yyyy年M月d日", Locale.CHINA)
        tvDate.text = format.format(date)
        tvDate.setOnClickListener {
            // The picker opens on the stored date rather than today.
            val c = Calendar.getInstance().apply { timeInMillis = date }
            DatePickerDialog(this, { _, y, m, d ->
                c.set(y, m, d)
                date = c.timeInMillis
                tvDate.text = format.format(date)
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
        }
        findViewById<View>(R.id.btnSave)!!.setOnClickListener {
            // Trimmed, so a name made only of spaces counts as empty and is rejected.
            val name = etName.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入纪念日名称")
                return@setOnClickListener
            }
            HttpUtil.postForm("/couple/loversday/add", mapOf("name" to name, "date" to date),
                JsonResponseConverter(Resp::class.java), object : BaseCallback<Resp>() {
                    override fun handleData(resp: Resp) {
                        if (resp.isSuccessful) {
                            ToastUtils.showShort("添加成功")
                            finish()
                        } else {
                            ToastUtils.showShort(resp.msg)
                        }
                    }

                    override fun onError(t: Throwable) {
                        ToastUtils.showShort("添加失败")
                    }
                })
        }
    }
}
