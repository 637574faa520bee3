/*
 * Bottom sheet that lists getWeathers() as icons with the first one preselected. Tapping an icon
 * moves the single selection mark and updates the title, and ok passes the chosen index to
 * listener. selectIndex and the select flags in ws are the state the adapter changes. selectIndex
 * stays 0 until a tap, so pressing ok without a tap reports the first weather.
 */
package com.lantetia.notepad.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.lantetia.notepad.R
import com.lantetia.notepad.data.Weather
import com.lantetia.notepad.ext.getWeathers

open class WeatherDialog(context: Context, val listener: (Int) -> Unit) :
    BottomPopupView(context) {
    /**
     * select controls whether the row's check image is shown.
     */
    data class WeatherSelect(val data: Weather, var select: Boolean)

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_weather
    }

    override fun onCreate() {
        super.onCreate()
        val ws = getWeathers().mapIndexed { index, weather ->
            WeatherSelect(weather, index == 0)
        }.toMutableList()
        var selectIndex = 0
        val title = findViewById<TextView>(R.id.title)
        findViewById<View>(R.id.ok).setOnClickListener {
            listener.invoke(selectIndex)
            dismiss()
        }
        findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = object :
            BaseQuickAdapter<WeatherSelect, BaseViewHolder>(
                R.layout.item_weather,
                ws
            ) {
            override fun convert(holder: BaseViewHolder, item: WeatherSelect) {
                val iv = holder.getView<ImageView>(R.id.iv_weather)
                val image = holder.getView<ImageView>(R.id.image)
                iv.setImageResource(item.data.resId)
                if (item.select) {
                    image.visibility = View.VISIBLE
                } else {
                    image.visibility = View.GONE
                }
                iv.setOnClickListener {
                    // == compares WeatherSelect by value, weather and flag together, not by
                    // identity.
                    data.forEach {
                        it.select = it == item
                    }
                    // Rebinding every row hides the old mark and shows the new one. layoutPosition
                    // is read at tap time, so it matches the row's current index.
                    notifyDataSetChanged()
                    selectIndex = holder.layoutPosition
                    title.text = "选择天气(${item.data.desc})"
                }
            }

        }
    }
}
