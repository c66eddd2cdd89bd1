/*
 * Collects a date and time, a place with coordinates, and a remark for an appointment plan, then
 * posts them as a form. The time comes from a date picker chained to a time picker. The place
 * arrives in onActivityResult from the screen opened by Navigator.openSelectAddress. Save checks
 * that both are set before save sends the request. On success the screen closes; on failure it
 * shows the server's message or a generic error.
 */
package com.lanradex.appointment.ui.appointment

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanradex.appointment.R
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseActivity
import com.lanradex.appointment.ui.initTopBar
import com.lanradex.common.util.ToastUtils
import com.lanradex.net.converter.JsonResponseConverter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddPlanActivity : BaseActivity() {
    /**
     * Epoch milliseconds of the chosen moment; 0 means nothing was picked yet, which Save rejects.
     */
    private var time = 0L
    private var address: String? = null
    /**
     * Coordinates of the chosen place; they stay 0.0 until a result arrives or if the result lacks
     * them.
     */
    private var lat = 0.0
    private var lng = 0.0
    private lateinit var tvAddress: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_plan_activity)
        initTopBar("添加约会计划")
        val tvTime = findViewById<TextView>(R.id.tvTime)!!
        tvAddress = findViewById(R.id.tvAddress)!!
        val etRemark = findViewById<EditText>(R.id.etRemark)!!

        // The date is picked first, then the time of day.
        tvTime.setOnClickListener {
            // One Calendar serves both pickers: it seeds them with the current date and time, then
            // takes the chosen fields, with seconds set to 0.
            val c = Calendar.getInstance()
            DatePickerDialog(this, { _, y, m, d ->
                TimePickerDialog(this, { _, h, min ->
                    c.set(y, m, d, h, min, 0)
                    time = c.timeInMillis
                    tvTime.text = SimpleDateFormat("yyyy年M月d日 E HH:mm", Locale.CHINA).format(time)
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show()
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
        }
        // Request code 1. onActivityResult does not check the code, so any RESULT_OK result with
        // data is read as the chosen place.
        tvAddress.setOnClickListener { Navigator.openSelectAddress(this, 1) }

        findViewById<View>(R.id.btnSave)!!.setOnClickListener {
            // Copied to a local so the null check below smart-casts it to String for save.
            val place = address
            when {
                // Time is checked first, so when both are missing only the time prompt appears.
                time == 0L -> ToastUtils.showShort("请选择约会时间")
                place == null -> ToastUtils.showShort("请选择约会地点")
                else -> save(place, etRemark.text.toString())
            }
        }
    }

    private fun save(place: String, remark: String) {
        // The values have mixed types (Long, String, Double). A place with no coordinate extras is
        // sent as 0.0, 0.0.
        val params = mapOf("time" to time, "address" to place, "lat" to lat, "lng" to lng, "remark" to remark)
        HttpUtil.postForm("/couple/appointmentplan/add", params, JsonResponseConverter(Resp::class.java),
            object : BaseCallback<Resp>() {
                override fun handleData(resp: Resp) {
                    if (resp.isSuccessful) {
                        ToastUtils.showShort("添加成功")
                        finish()
                    } else {
                        ToastUtils.showShort(resp.msg)
                    }
                }

                // Transport or conversion failures land here; the screen stays open so the user
                // can retry.
                override fun onError(t: Throwable) {
                    ToastUtils.showShort("添加失败")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // getStringExtra can return null, which leaves address null, so Save asks for a place
            // again.
            address = data.getStringExtra("address")
            lat = data.getDoubleExtra("lat", 0.0)
            lng = data.getDoubleExtra("lng", 0.0)
            tvAddress.text = address
        }
    }
}
