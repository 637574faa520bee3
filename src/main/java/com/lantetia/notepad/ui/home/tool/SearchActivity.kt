/*
 * Searches all notes from DataManager when the search button is tapped. It keeps a note when its
 * title contains the trimmed query, or when any block parsed from its JSON content does. The
 * matches go to a quick adapter that draws them with the home list's row layout, and tvEmpty shows
 * when nothing matched. Tapping a row's content opens NoteActivity with the note and a disable
 * flag.
 */
package com.lantetia.notepad.ui.home.tool

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.account.DeleteAccountListener
import app.account.ScreenshotUtils.setSafeClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.databinding.ActivitySearchBinding
import com.lantetia.notepad.ext.getWeathers
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.publish.NoteActivity
import com.lantetia.notepad.widget.SwipeMenuLayout
import com.yuruiyin.richeditor.model.DraftEditorBlock

/**
 * 搜索笔记: lists the notes whose title or text blocks contain the query, in the home list's
 * rows without their swipe menu; a tap opens the note read-only.
 */
class SearchActivity : BaseActivity<ActivitySearchBinding>(ActivitySearchBinding::inflate) {

    private val gson = Gson()
    /**
     * This is the Type handed to Gson so that note.content parses as a list of DraftEditorBlock.
     */
    private val blockListType = DeleteAccountListener.EditorBlockListType().type

    private val adapter = object : BaseQuickAdapter<Note, BaseViewHolder>(R.layout.item_latest) {
        override fun convert(holder: BaseViewHolder, item: Note) {
            // The row layout contains a SwipeMenuLayout; swiping is turned off so no row action
            // menu appears in search results.
            holder.getView<SwipeMenuLayout>(R.id.swipeLayout).setSwipeEnable(false)
            holder.setText(R.id.title, item.title)
            // weatherIndex is used as a position in the getWeathers list to pick the icon
            // resource.
            Glide.with(context).load(getWeathers()[item.weatherIndex].resId)
                .into(holder.getView<ImageView>(R.id.iv_weather))
            val tvCategory = holder.getView<TextView>(R.id.tv_category)
            tvCategory.text = item.label
            tvCategory.setBackgroundColor(item.labelColor)
            holder.setText(R.id.tv_time, item.time)
            holder.setText(R.id.previewContent, item.previewContent)
            holder.setVisible(R.id.tv_top, item.isTop)
            // As on the home list: the remote preview wins over the local one.
            val path = if (item.previewRemotePath.isNullOrEmpty()) {
                item.previewLocalPath
            } else {
                item.previewRemotePath
            }
            val previewImage = holder.getView<ImageView>(R.id.previewImage)
            // A row with neither path hides the preview image, so the text takes its space.
            if (path.isNullOrEmpty()) {
                previewImage.visibility = View.GONE
            } else {
                previewImage.visibility = View.VISIBLE
                Glide.with(context).load(path)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(5))))
                    .into(previewImage)
            }
            // Every bind sets a new listener that captures this row's item. The note only travels
            // as an extra if Note is Serializable, because putExtras skips other values. The
            // disable flag is passed as true.
            holder.getView<View>(R.id.content).setSafeClickListener {
                startActivity(
                    Intent(this@SearchActivity, NoteActivity::class.java)
                        .putExtras("note" to item, "disable" to true)
                )
            }
        }
    }

    override fun initialization() {
        binding.recyclerView.adapter = adapter
        binding.startSearch.setOnClickListener {
            val words = binding.editQuery.text.toString().trim()
            // The title is tested first, and || skips parsing the content when the title already
            // matches. contains is case-sensitive: "Milk" does not match "milk". A blank query
            // trims to "", which every title contains, so all notes are listed.
            val found = DataManager.queryData()
                .filter { note ->
                    note.title.contains(words) || gson.fromJson<List<DraftEditorBlock>>(note.content, blockListType)
                        .orEmpty().any { it.text?.contains(words) == true }
                }
            // setList replaces the previous results instead of appending, so each search starts
            // from an empty list.
            adapter.setList(found)
            binding.tvEmpty.visibility = if (found.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
