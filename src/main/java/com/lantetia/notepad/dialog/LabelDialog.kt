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
import com.lantetia.notepad.data.Category
import com.lantetia.notepad.manager.CategoryManager

/**
 * A bottom popup that lists the stored categories for single selection. The first category starts
 * selected. Each row click moves the selection mark to that row and records its name and color.
 * The ok button passes the recorded pair to the listener and closes the popup.
 */
open class LabelDialog(context: Context,val listener:(category: String, color: Int) -> Unit) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_label
    }

    override fun onCreate() {
        super.onCreate()
        // Wraps each category with a flag that is true only at index 0, so the first entry is
        // preselected.
        val data = CategoryManager.queryData().mapIndexed{index,category -> CategorySelect(category,index==0) }.toMutableList()
        // With no categories there is nothing to select, so the popup closes before data[0] is
        // read below.
        if (data.isEmpty()) {
            dismiss()
            return
        }
        // These variables are captured by both the row and ok click handlers. Row clicks overwrite
        // them, and ok reads the latest values.
        var selectLabel = data[0].data.name
        var selectColor = data[0].data.color
        findViewById<View>(R.id.ok).setOnClickListener {
            listener(selectLabel, selectColor)
            dismiss()
        }
        findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = object : BaseQuickAdapter<CategorySelect, BaseViewHolder>(R.layout.item_label, data) {
            override fun convert(holder: BaseViewHolder, item: CategorySelect) {
                val textView = holder.getView<TextView>(R.id.text)
                val imageView = holder.getView<ImageView>(R.id.image)
                textView.setBackgroundColor(item.data.color)
                textView.text = item.data.name
                if (item.select) {
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                }
                textView.setOnClickListener {
                    // Keeps exactly one selected item: with three rows, clicking the third sets
                    // the flags to false, false, true.
                    data.forEach {
                        it.select = it == item
                    }
                    // Every row is rebound so the old check mark hides and the new one shows.
                    notifyDataSetChanged()
                    selectLabel = item.data.name
                    selectColor = item.data.color
                }
            }

        }
        recyclerView.adapter = adapter
    }

    /**
     * Pairs a category with a mutable selection flag that controls the row's check image.
     */
    data class CategorySelect(val data: Category,var select: Boolean)
}
