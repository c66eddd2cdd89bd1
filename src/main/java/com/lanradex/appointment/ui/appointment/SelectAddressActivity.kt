/*
 * Lets the user pick a place and returns its first address line, latitude and longitude to the
 * caller. When the app has both a location and an address text, the list begins with a
 * current-position row. Geocoder matches for the shown city plus the typed query follow it.
 * candidates and the adapter's labels are filled together by show, so row i maps straight to
 * candidates[i]. On API 33 and above the search uses the asynchronous Geocoder listener; below
 * that it makes the blocking call on the app executor. Both paths end in found on the UI thread. A
 * city chosen on the city screen reruns the search.
 */
package com.lanradex.appointment.ui.appointment

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.ui.BaseActivity
import com.lanradex.appointment.ui.initTopBar
import com.lanradex.common.util.ToastUtils
import java.util.Locale

/**
 * Candidates are the current location plus the Geocoder's matches for "<city> <query>".
 */
class SelectAddressActivity : BaseActivity() {
    /**
     * Parallel to the adapter rows, so show must add to both lists in step.
     */
    private val candidates = ArrayList<Address>()
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var tvCity: TextView
    private lateinit var etSearch: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_address_activity)
        initTopBar("选择地点")
        tvCity = findViewById(R.id.tvCity)!!
        etSearch = findViewById(R.id.etSearch)!!
        // Null when the app has no location yet; the city then shows blank, and search uses the
        // query alone.
        tvCity.text = MyApplication.getInstance().location?.city
        tvCity.setOnClickListener { Navigator.openSelectCity(this, 1) }
        findViewById<View>(R.id.btnSearch)!!.setOnClickListener { search() }
        // Any editor action triggers a search, not only the IME search key; returning true
        // consumes the event.
        etSearch.setOnEditorActionListener { _, _, _ -> search(); true }

        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        val lv = findViewById<ListView>(R.id.lv)!!
        lv.adapter = adapter
        lv.setOnItemClickListener { _, _, position, _ ->
            val a = candidates[position]
            // Only the first address line is sent back; the coordinates go as double extras.
            setResult(Activity.RESULT_OK, Intent().putExtra("address", a.getAddressLine(0))
                .putExtra("lat", a.latitude).putExtra("lng", a.longitude))
            finish()
        }
        // Before any search, the list holds only the current-location row, if there is one.
        show(emptyList())
    }

    private fun show(found: List<Address>) {
        candidates.clear()
        val labels = ArrayList<String>()
        val app = MyApplication.getInstance()
        val location = app.location
        val current = app.getAddress()
        // The current row needs both coordinates and a non-empty address text; otherwise it is
        // left out.
        if (location != null && !current.isNullOrEmpty()) {
            // A built Address that carries the app's stored coordinates and address text, in the
            // same locale as the Geocoder.
            candidates.add(Address(Locale.CHINA).apply {
                setAddressLine(0, current)
                latitude = location.latitude
                longitude = location.longitude
            })
            labels.add("当前位置：$current")
        }
        for (a in found) {
            // Matches without a first address line are left out of both lists, which keeps the
            // indexes aligned. For example, three matches where one has no line give the current
            // row plus two rows.
            val line = a.getAddressLine(0) ?: continue
            candidates.add(a)
            labels.add(line)
        }
        adapter.clear()
        adapter.addAll(labels)
    }

    private fun search() {
        val query = etSearch.text.toString().trim()
        if (query.isEmpty()) return
        // A city of X and a query of Y give "X Y". With a blank city, trim removes the leading
        // space.
        val name = "${tvCity.text} $query".trim()
        val geocoder = Geocoder(this, Locale.CHINA)
        // Both branches ask for at most 10 matches.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, 10, object : Geocoder.GeocodeListener {
                // Results are moved onto the UI thread before they touch the adapter.
                override fun onGeocode(addresses: MutableList<Address>) = runOnUiThread { found(addresses) }

                override fun onError(errorMessage: String?) = runOnUiThread { found(emptyList()) }
            })
        } else {
            // The older call blocks on the network, so it runs on the executor.
            MyApplication.getInstance().executor.execute {
                // Any exception from the blocking lookup becomes null, which is then treated as an
                // empty list.
                val list = try {
                    geocoder.getFromLocationName(name, 10)
                } catch (e: Exception) {
                    null
                }
                runOnUiThread { found(list ?: emptyList()) }
            }
        }
    }

    private fun found(list: List<Address>) {
        // An empty result still goes through show, so the list falls back to the current-location
        // row alone.
        if (list.isEmpty()) ToastUtils.showShort("未找到相关地点")
        show(list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The city label is replaced and the current query is searched again; if the query is
            // empty, search returns without changing the list.
            tvCity.text = data.getStringExtra("city")
            search()
        }
    }
}
