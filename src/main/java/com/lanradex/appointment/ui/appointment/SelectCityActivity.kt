/*
 * Lists the names from the cities string array; a tap returns the chosen name as the "city" extra
 * with RESULT_OK and closes the screen.
 */
package com.lanradex.appointment.ui.appointment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.lanradex.appointment.R
import com.lanradex.appointment.ui.BaseActivity
import com.lanradex.appointment.ui.initTopBar

class SelectCityActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_city_activity)
        initTopBar("选择城市")
        val cities = resources.getStringArray(R.array.cities)
        val lv = findViewById<ListView>(R.id.lv)!!
        lv.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, cities)
        lv.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("city", cities[position]))
            finish()
        }
    }
}
