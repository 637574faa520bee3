/*
 * Lists each category as a card with its color, name, total note count and count of notes from
 * today, and opens that category's screen on tap. Both queries run in onStart, so every return to
 * the fragment rebuilds the adapter from fresh data; initialization does nothing.
 */
package com.lantetia.notepad.ui.home.child

import android.content.Intent
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseFragment
import com.lantetia.notepad.data.Category
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.databinding.FragmentCategoryBinding
import com.lantetia.notepad.ext.formatSpec
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.manager.CategoryManager
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.setting.ItemCategoryActivity

class CategoryFragment : BaseFragment<FragmentCategoryBinding>(FragmentCategoryBinding::inflate) {

    override fun initialization() {

    }

    override fun onStart() {
        super.onStart()
        val categoryData = CategoryManager.queryData()
        val noteData = DataManager.queryData()
        // Each bound row scans the whole note list, and a note belongs to a category only when its
        // label equals the category name exactly.
        binding.recyclerView.adapter = object : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_category, categoryData) {
            override fun convert(holder: BaseViewHolder, item: Category) {
                holder.getView<CardView>(R.id.cardview).setCardBackgroundColor(item.color)
                holder.setText(R.id.text, item.name)
                holder.setText(R.id.total, "总共${noteData.count { it.label == item.name }}篇")
                // A note counts as today's when its time string begins with the current time
                // passed through formatSpec; the clock is read again on every bind.
                holder.setText(R.id.today, "今日${noteData.filter { it.label == item.name && it.time.startsWith(System.currentTimeMillis().formatSpec()) }.size}篇")
                holder.itemView.setOnClickListener {
                    // activity is null once the fragment is detached, and then the tap does
                    // nothing.
                    this@CategoryFragment.activity?.let {
                        it.startActivity(Intent(it, ItemCategoryActivity::class.java).putExtras("name" to item.name))
                    }
                }
            }
        }
    }
}
