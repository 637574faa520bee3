/*
 * Lets the user add, rename or recolour, delete and drag-reorder note categories loaded from
 * CategoryManager. One in-memory list is shared by the adapter and every handler. Each change
 * writes the whole list back through CategoryManager.setData and stores the result in dataSaved.
 * On back press, if dataSaved is true and a Bmob user is logged in,
 * CategoryManager.defaultCategory is serialized to JSON and sent to the user's cloud record.
 * initialization must call loadCategories before initView, because initView reads categories and
 * attaches the adapter.
 */
package com.lantetia.notepad.ui.setting

import android.graphics.Color
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.bmob.v3.BmobUser
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.data.Category
import com.lantetia.notepad.data.User
import com.lantetia.notepad.databinding.ActivityCategoryManagerBinding
import com.lantetia.notepad.dialog.EditCategoryDialog
import com.lantetia.notepad.manager.CategoryManager
import com.lxj.xpopup.XPopup
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import java.util.Collections

class CategoryManagerActivity :
    BaseActivity<ActivityCategoryManagerBinding>(ActivityCategoryManagerBinding::inflate) {

    /**
     * This is the same list object handed to the adapter, so changing it and then notifying the
     * adapter refreshes the rows.
     */
    private lateinit var categories: MutableList<Category>
    private lateinit var adapter: BaseQuickAdapter<Category, BaseViewHolder>

    /**
     * 是否进行了保存，若保存则覆盖旧数据，主要针对于保存后但是退出后的云端数据覆盖
     */
    private var dataSaved = false
    /**
     * Queries the stored categories and builds the adapter around them. It binds the name and
     * colour of each row and attaches its drag, delete and edit handlers.
     */
    private fun loadCategories() {
        categories = CategoryManager.queryData()
        adapter =
            object : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_category_manager,
                categories) {
                override fun convert(holder: BaseViewHolder, item: Category) {
                    holder.setText(R.id.text, item.name)
                    holder.setBackgroundColor(R.id.iv_color, item.color)
                    // A touch-down on the row starts a drag at once, so no long press is needed.
                    // The listener returns false, so the touch is not consumed and other handlers
                    // can still see it.
                    holder.itemView.setOnTouchListener { _, event ->
                        when (event?.action) {
                            MotionEvent.ACTION_DOWN -> binding.recyclerView.startDrag(holder)
                            else -> false
                        }
                        false
                    }
                    holder.getView<ImageView>(R.id.delete).setOnClickListener {
                        XPopup.Builder(this@CategoryManagerActivity)
                            .asConfirm("删除", "您要删除该分类吗") {
                                // Removes the item by equality and refreshes the list. It persists
                                // and shows a toast only if something was actually removed.
                                val remove = categories.remove(item)
                                adapter.notifyDataSetChanged()
                                if (remove) {
                                    dataSaved = CategoryManager.setData(categories)
                                    ToastUtils.show("删除成功")
                                }
                            }
                            .show()
                    }
                    // Opens the edit dialog with the current name. A colour of -1 from the dialog
                    // means only the name changed, so the old colour is kept. In both cases the
                    // adapter's data list is saved.
                    holder.getView<LinearLayout>(R.id.ll_container).setOnClickListener {
                        XPopup.Builder(this@CategoryManagerActivity)
                            .asCustom(EditCategoryDialog(this@CategoryManagerActivity,
                                item.name,
                                consumer = { color, name ->
                                    if (color == -1) {
                                        item.name = name
                                    } else {
                                        item.name = name
                                        item.color = color
                                    }
                                    adapter.notifyDataSetChanged()
                                    dataSaved = CategoryManager.setData(data)
                                }))
                            .show()
                    }
                }

            }

    }

    private fun initView() {
        binding.ivAddImage.setOnClickListener {
            XPopup.Builder(this)
                .asInputConfirm("添加一个分类", " ", "请输入分类名称") {

                    // Checks the raw input before trimming, so 11 characters are rejected even if
                    // some of them are spaces.
                    if (it.length > 10) {
                        ToastUtils.show("分类名称太长")
                        return@asInputConfirm
                    }
                    // Collects the existing names so the trimmed input can be checked for an exact
                    // duplicate. For example, " Work " clashes with "Work", but "work" does not.
                    val categoryNameList = ArrayList<String>().apply {
                        for (category in categories) {
                            add(category.name)
                        }
                    }
                    if (categoryNameList.contains(it.trim())) {
                        ToastUtils.show("分类名称不能重复")
                        return@asInputConfirm
                    }

                    // New categories are added at the end of the list with a fixed default colour.
                    val add = categories.add(Category(it.trim(), Color.parseColor("#29CEFE")))
                    adapter.notifyDataSetChanged()
                    if (add) {
                        dataSaved = CategoryManager.setData(categories)
                        ToastUtils.show("添加成功")
                    }
                }
                .show()
        }
        // Each move callback swaps the two positions in the list and in the adapter. A drag across
        // several rows therefore arrives as a series of swaps, for example 0↔1 and then 1↔2.
        binding.recyclerView.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder?,
                targetHolder: RecyclerView.ViewHolder?,
            ): Boolean {
                val fromPosition = srcHolder!!.bindingAdapterPosition
                val toPosition = targetHolder!!.bindingAdapterPosition
                Collections.swap(categories, fromPosition, toPosition)
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            // Swipe-to-dismiss does nothing here.
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {}
        })
        // The new order is saved once, when the drag ends and the state returns to idle, rather
        // than on every swap.
        binding.recyclerView.setOnItemStateChangedListener { _, actionState ->
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                dataSaved = CategoryManager.setData(categories)
            }
        }
        binding.recyclerView.setAdapter(adapter)
    }

    override fun initialization() {
        loadCategories()
        initView()

    }

    /**
     * The cloud update runs asynchronously with a listener that ignores its result. The activity
     * finishes without waiting for it.
     */
    override fun onBackPressed() {
        // 云端数据覆盖
        if (dataSaved && BmobUser.isLogin()) {
            val user = BmobUser.getCurrentUser(User::class.java)
            val json = Gson().toJson(CategoryManager.defaultCategory)
            user.category = json
            user.update(CategoryUpdateListener())
        }
        super.onBackPressed()
    }
}
