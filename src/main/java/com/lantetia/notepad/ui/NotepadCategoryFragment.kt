/*
 * Shows a list of notes taken from DataManager, filtered either by a label name or by a date
 * string, in the order DataManager.sortByCategoryTop returns. A fragment is created through
 * ofSection or ofDate, and onFirstResume reads that single argument, builds the notes list and
 * installs an adapter that binds each row. Row actions open NoteActivity, toggle the pinned flag
 * or delete the note, sending each change to both NoteSync and DataManager before the shown list
 * is refreshed. Swipe actions are enabled only when the host is ItemCategoryActivity and no date
 * argument was given.
 */
package com.lantetia.notepad.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseFragment
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.databinding.FragmentNotepadCategoryBinding
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.ext.getWeathers
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.publish.NoteActivity
import com.lantetia.notepad.ui.setting.ItemCategoryActivity
import com.lantetia.notepad.widget.SwipeMenuLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import app.account.ScreenshotUtils.setSafeClickListener
import app.account.NoteSync
import java.util.ArrayList

class NotepadCategoryFragment : BaseFragment<FragmentNotepadCategoryBinding>(
    FragmentNotepadCategoryBinding::inflate
) {
    /**
     * Recomputed in onFirstResume from the host activity and the date argument.
     */
    private var inCategoryActivity = false
    /**
     * Adapter data; it starts empty and stays empty when neither argument is present, which leaves
     * tvEmpty showing, and it is replaced rather than edited when the list is rebuilt.
     */
    private var notes: MutableList<Note> = ArrayList()

    companion object {
        // Bundle keys written by the factories and read in onFirstResume; only the key strings
        // matter, so the name and number mismatch has no effect.
        private const val ARG_SECTION_NAME = "section_number"
        private const val ARG_SECTION_DATE = "section_date"

        // Only one argument is set per factory; onFirstResume checks the name first, then the date.
        fun ofSection(name: String): NotepadCategoryFragment {
            val fragment = NotepadCategoryFragment()
            val args = Bundle()
            args.putString(ARG_SECTION_NAME, name)
            fragment.arguments = args
            return fragment
        }

        // The date value is later matched as a substring of each note's time, and its presence
        // turns swipe actions off even inside ItemCategoryActivity.
        fun ofDate(date: String): NotepadCategoryFragment {
            val fragment = NotepadCategoryFragment()
            val args = Bundle()
            args.putString(ARG_SECTION_DATE, date)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initialization() {
    }

    /**
     * Sets the pin button's label and top icon to the action a tap would perform, and shows the
     * tv_top marker only for pinned notes.
     */
    fun updateTopButton(item: Note, top: TextView, tvTop: TextView) {
        if (item.isCategoryTop) {
            tvTop.visibility = View.VISIBLE
            top.text = "取消"
            val drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_qxzd)
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            top.setCompoundDrawables(null, drawable, null, null)
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so row layout does not shift
            // between pinned and unpinned notes.
            tvTop.visibility = View.INVISIBLE
            top.text = "置顶"
            val drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_zd)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            top.setCompoundDrawables(null, drawable, null, null)
        }
    }

    override fun onFirstResume() {
        inCategoryActivity = activity is ItemCategoryActivity
        val name = arguments?.getString(ARG_SECTION_NAME)
        val date = arguments?.getString(ARG_SECTION_DATE)
        // A date argument overrides the host check, so date lists never allow swiping.
        if (date != null) inCategoryActivity = false

        if (name != null) {
            // The "全部" name skips label filtering and shows every stored note.
            if (name == "全部") {
                notes = DataManager.sortByCategoryTop(DataManager.queryData())
            } else {
                val tmp: MutableList<Note> = ArrayList()
                // Sorting happens before filtering, so the filtered list keeps the sorted order.
                for (item in DataManager.sortByCategoryTop(DataManager.queryData())) {
                    if (item.label == name) {
                        tmp.add(item)
                    }
                }
                notes = tmp
            }
        } else if (date != null) {
            val tmp: MutableList<Note> = ArrayList()
            for (item in DataManager.sortByCategoryTop(DataManager.queryData())) {
                // Substring match: a shorter date value matches every note whose time text
                // contains it.
                if (item.time.contains(date)) {
                    tmp.add(item)
                }
            }
            notes = tmp
        }

        // The adapter is created once per first resume and captures name and date, which the pin
        // handler reuses.
        binding.recyclerView.adapter = object : BaseQuickAdapter<Note, BaseViewHolder>(
            R.layout.item_latest, notes
        ) {
            override fun convert(holder: BaseViewHolder, item: Note) {
                val swipeMenuLayout = holder.getView<SwipeMenuLayout>(R.id.swipeLayout)
                val content = holder.getView<RelativeLayout>(R.id.content)
                val previewImage = holder.getView<ImageView>(R.id.previewImage)
                // Both swipe and left-swipe follow the same flag, so rows outside
                // ItemCategoryActivity show no edit, pin or delete menu.
                swipeMenuLayout.setSwipeEnable(inCategoryActivity)
                swipeMenuLayout.setLeftSwipe(inCategoryActivity)

                val tvTop = holder.getView<TextView>(R.id.tv_top)
                val top = holder.getView<TextView>(R.id.top)
                holder.setText(R.id.title, item.title)
                // weather icon
                Glide.with(context)
                    .load(getWeathers()[item.weatherIndex].resId)
                    .into(holder.getView<ImageView>(R.id.iv_weather))
                // The weather lookup above indexes getWeathers() by weatherIndex, so that value
                // must lie within the list's range.
                val sectionName = holder.getView<TextView>(R.id.tv_category)
                sectionName.text = item.label
                sectionName.setBackgroundColor(item.labelColor)
                holder.setText(R.id.tv_time, item.time)
                holder.setText(R.id.previewContent, item.previewContent)
                // A remote preview path wins over the local one; the local path is used only when
                // the remote one is empty.
                val previewPath = if (TextUtils.isEmpty(item.previewRemotePath)) {
                    item.previewLocalPath
                } else {
                    item.previewRemotePath
                }
                if (TextUtils.isEmpty(previewPath)) {
                    // Visibility is set in both branches because recycled rows keep the previous
                    // note's state.
                    previewImage.visibility = View.GONE
                } else {
                    previewImage.visibility = View.VISIBLE
                    // preview image with rounded corners
                    Glide.with(context)
                        .load(previewPath)
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(dp2px(5))
                            )
                        )
                        .into(previewImage)
                }
                // Copies objID into objectId when the latter is null or empty, before the handlers
                // below pass item to NoteSync and DataManager.
                if (item.objectId.isNullOrEmpty()) {
                    item.objectId = item.objID
                }

                // Both colours are set so a recycled row does not keep the pinned highlight.
                if (item.isCategoryTop) {
                    content.setBackgroundColor(Color.parseColor("#e2f8ff"))
                } else {
                    content.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
                updateTopButton(item, top, tvTop)

                holder.getView<View>(R.id.content).setSafeClickListener {
                    // 跳转
                    activity?.let {
                        // Tapping the row body opens the note with "disable" set to true, while
                        // the edit button below opens it without that extra.
                        it.startActivity(
                            Intent(it, NoteActivity::class.java).putExtras("note" to item, "disable" to true)
                        )
                    }
                }
                holder.getView<View>(R.id.top).setSafeClickListener {
                    swipeMenuLayout.smoothClose()
                    // The flag is flipped first so the toast text and the stored note both reflect
                    // the new state.
                    item.isCategoryTop = !item.isCategoryTop
                    NoteSync.updateNote(
                        context,
                        item,
                        if (item.isCategoryTop) "置顶成功" else "已取消"
                    ) {
                    }
                    // The stored note is updated before the list is queried again, so the rebuilt
                    // list sees the new pin state.
                    DataManager.updateData(item)
                    // Rebuilds the list with the same name/date rules as onFirstResume so the
                    // pinned note moves to its sorted position; keep both copies in step.
                    if (name != null) {
                        if (name == "全部") {
                            notes = DataManager.sortByCategoryTop(DataManager.queryData())
                        } else {
                            val tmp: MutableList<Note> = ArrayList()
                            // Inside these loops item names each queried note, shadowing the
                            // clicked note.
                            for (item in DataManager.sortByCategoryTop(DataManager.queryData())) {
                                if (item.label == name) {
                                    tmp.add(item)
                                }
                            }
                            notes = tmp
                        }
                    } else if (date != null) {
                        val tmp: MutableList<Note> = ArrayList()
                        for (item in DataManager.sortByCategoryTop(DataManager.queryData())) {
                            if (item.time.contains(date)) {
                                tmp.add(item)
                            }
                        }
                        notes = tmp
                    }
                    // setList is given the freshly built list, replacing the adapter's data rather than
                    // editing the old list in place.
                    setList(notes)
                }
                holder.getView<View>(R.id.edit).setSafeClickListener {
                    swipeMenuLayout.smoothClose()
                    activity?.let {
                        // Same target as a row tap, but without the "disable" extra.
                        it.startActivity(Intent(it, NoteActivity::class.java).putExtras("note" to item))
                    }
                }
                holder.getView<View>(R.id.delete).setSafeClickListener {
                    swipeMenuLayout.smoothClose()
                    XPopup.Builder(context)
                        .asConfirm("删除笔记", "确认要删除该条笔记吗") {
                            // Runs only after the dialog is confirmed; the note is deleted
                            // remotely and locally, then dropped from the adapter's own list.
                            NoteSync.deleteNote(context, item)
                            DataManager.deleteData(item)
                            // Removing from data and calling notifyDataSetChanged redraws the list
                            // without another query, so order is unchanged.
                            data.remove(item)
                            notifyDataSetChanged()
                        }.show()
                }
            }

            override fun getItemCount(): Int {
                val itemCount = super.getItemCount()
                // Every count query also toggles the empty view, so it appears after the last note
                // is deleted or when nothing matched.
                binding.tvEmpty.visibility = if (itemCount == 0) View.VISIBLE else View.GONE
                return itemCount
            }
        }
    }


}
