/*
 * Shows the locally stored notes in a swipeable list and keeps them in step with the Bmob cloud
 * copy through NoteSync. Each row is built in the adapter's convert, and its pin, open, edit and
 * delete actions change the note both locally and remotely and then reload the list.
 * initialization builds the adapter from local data first and only then starts a full sync.
 * onEvent handles note change events: it uploads when the user is logged in and online, and queues
 * the change in WaitingProcessManager when offline. Every path ends in refreshList, which re-reads
 * DataManager.
 */
package com.lantetia.notepad.ui.home.child

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.bmob.v3.BmobUser

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.cloud.msc.util.NetworkUtil
import com.lxj.xpopup.XPopup
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseFragment
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.data.WaitingProcessData
import com.lantetia.notepad.databinding.FragmentLatestBinding
import com.lantetia.notepad.ext.APPEND
import com.lantetia.notepad.ext.OnNoteChangeEvent
import com.lantetia.notepad.ext.REFRESH
import com.lantetia.notepad.ext.UPDATE
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.ext.getWeathers
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.manager.WaitingProcessManager
import com.lantetia.notepad.ui.publish.NoteActivity
import com.lantetia.notepad.widget.SwipeMenuLayout
import com.tencent.mmkv.MMKV

import app.account.ScreenshotUtils.setSafeClickListener
import app.account.NoteSync

class LatestFragment : BaseFragment<FragmentLatestBinding>(FragmentLatestBinding::inflate) {

    /**
     * Whether the one-time swipe hint may still be shown. It is loaded from the MMKV key "expand"
     * and written back as false once the hint has run, so the hint appears once across launches.
     */
    private var expand = true
    /**
     * Null until initRecyclerViewAdapter runs, so refreshList does nothing before then.
     */
    private var adapter: BaseQuickAdapter<Note, BaseViewHolder>? = null

    private fun initRecyclerViewAdapter() {
        val list = DataManager.queryData()
        adapter = object : BaseQuickAdapter<Note, BaseViewHolder>(R.layout.item_latest, list) {

            override fun convert(holder: BaseViewHolder, item: Note) {

                val swipeLayout = holder.getView<SwipeMenuLayout>(R.id.swipeLayout)
                val content = holder.getView<RelativeLayout>(R.id.content)
                val previewImage = holder.getView<ImageView>(R.id.previewImage)
                // Swipe is enabled again on every bind because SwipeMenuLayout instances are
                // reused by the RecyclerView.
                swipeLayout.setSwipeEnable(true)
                swipeLayout.setLeftSwipe(true)
                val tvTop = holder.getView<TextView>(R.id.tv_top)
                val top = holder.getView<TextView>(R.id.top)

                holder.setText(R.id.title, item.title)

                val ivWeather = holder.getView<ImageView>(R.id.iv_weather)
                // weatherIndex is used directly as a position in the getWeathers() list.
                Glide.with(context).load(getWeathers()[item.weatherIndex].resId).into(ivWeather)

                val tvCategory = holder.getView<TextView>(R.id.tv_category)
                tvCategory.text = item.label
                tvCategory.setBackgroundColor(item.labelColor)

                holder.setText(R.id.tv_time, item.time)
                holder.setText(R.id.previewContent, item.previewContent)

                // The remote path wins when it is non-empty. For example, remote "" with a local
                // file gives the local path. With both null or empty, path is empty and the image
                // is hidden.
                val path = if (item.previewRemotePath.isNullOrEmpty()) {
                    item.previewLocalPath
                } else {
                    item.previewRemotePath
                }
                if (path.isNullOrEmpty()) {
                    previewImage.visibility = View.GONE
                } else {
                    previewImage.visibility = View.VISIBLE
                    Glide.with(context).load(path).apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(dp2px(5))
                        )
                    )
                        .into(previewImage)
                }

                // Fills objectId from objID before any of the click handlers below pass this note
                // to NoteSync.
                if (item.objectId.isNullOrEmpty()) {
                    item.objectId = item.objID
                }

                // Both branches set a colour because a recycled row may still carry the tint of a
                // pinned note.
                if (item.isTop) {
                    content.setBackgroundColor(Color.parseColor("#e2f8ff"))
                } else {
                    content.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }

                bindTopToggle(item, top, tvTop)

                top.setSafeClickListener {
                    swipeLayout.smoothClose()
                    // The flag is flipped before the message is chosen, so the message describes
                    // the new state.
                    item.isTop = !item.isTop
                    NoteSync.updateNote(
                        context,
                        item,
                        if (item.isTop) "置顶成功" else "已取消"
                    ) {}
                    // The local copy is written right after the remote call is started, without
                    // waiting for it. refreshList then re-reads the data so pinned order and
                    // colours update.
                    DataManager.updateData(item)
                    refreshList()
                }

                content.setSafeClickListener {
                    // ignore taps while a sync is in progress
                    if (binding.progressBar.visibility == View.VISIBLE) {
                        return@setSafeClickListener
                    }
                    activity?.let {
                        // Opens NoteActivity with the extra "disable" set to true. The edit action
                        // below starts the same activity without that extra.
                        it.startActivity(
                            Intent(it, NoteActivity::class.java).putExtras(
                                "note" to item,
                                "disable" to true
                            )
                        )
                    }
                }
                holder.getView<View>(R.id.edit).setSafeClickListener {
                    swipeLayout.smoothClose()
                    activity?.let {
                        it.startActivity(
                            Intent(it, NoteActivity::class.java).putExtras("note" to item)
                        )
                    }
                }

                holder.getView<View>(R.id.delete).setSafeClickListener {
                    swipeLayout.smoothClose()
                    // Nothing is deleted unless the confirm button is pressed. It then deletes the
                    // remote copy, the local copy, and reloads the list, in that order.
                    XPopup.Builder(context).asConfirm("删除笔记", "确认要删除该条笔记吗") {
                        NoteSync.deleteNote(context, item)
                        DataManager.deleteData(item)
                        refreshList()
                    }.show()
                }

                // with a single note, open its swipe menu once as a hint
                if (itemCount == 1 && expand) {
                    // Posted so the expand runs after the row has been laid out and the menu has a
                    // size.
                    swipeLayout.post {
                        swipeLayout.smoothExpand()
                    }
                    expand = false
                    MMKV.defaultMMKV().encode("expand", false)
                }
            }

            // Besides returning the count, this toggles the empty-state label every time the
            // RecyclerView asks for the count. That way the label follows each setList without
            // separate handling.
            override fun getItemCount(): Int {
                val count = super.getItemCount()
                binding.tvEmpty.visibility = if (count == 0) View.VISIBLE else View.GONE
                return count
            }

        }
        binding.recyclerView.adapter = adapter
    }

    override fun initialization() {
        // Read before the adapter exists, because convert checks expand on the first bind.
        expand = MMKV.defaultMMKV().decodeBool("expand", true)
        // The list first shows whatever DataManager already holds. The sync callback then hides
        // the progress bar and reloads with the merged data.
        initRecyclerViewAdapter()
        NoteSync.syncAll(requireContext(), binding.progressBar) {
            binding.progressBar.visibility = View.GONE
            refreshList()
        }
    }

    /**
     * operationModel APPEND is a new note, UPDATE an edit and REFRESH only a reload; other values are
     * ignored.
     */
    fun onEvent(data: OnNoteChangeEvent) {
        when (data.operationModel) {
            APPEND -> {
                // When not logged in, nothing is uploaded or queued. The note stays local and only
                // the reload at the end runs.
                if (BmobUser.isLogin()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // Shown here so row taps are ignored until the upload callback hides it
                        // again.
                        binding.progressBar.visibility = View.VISIBLE
                        NoteSync.uploadNoteWithImages(
                            requireContext(),
                            data.note,
                            data.draftEditorBlockList
                        ) {
                            binding.progressBar.visibility = View.GONE
                            refreshList()
                        }
                    } else {
                        // Offline, the note's ID, objID and operation are queued so the change can
                        // be replayed later.
                        WaitingProcessManager.addData(
                            WaitingProcessData(
                                data.note.ID,
                                data.note.objID,
                                APPEND
                            )
                        )
                    }
                }
                // Runs right away in every branch, so the new note appears before any upload
                // finishes.
                refreshList()
            }
            UPDATE -> {
                if (BmobUser.isLogin()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // Unlike APPEND, this branch does not show the progress bar first, but the
                        // callback still hides it.
                        NoteSync.updateNoteWithImages(
                            requireContext(),
                            data.note,
                            data.draftEditorBlockList
                        ) {
                            binding.progressBar.visibility = View.GONE
                            data.oldNote?.let {
                                // Online, the old note's replaced images are handled only after
                                // the upload callback, with the flag true.
                                NoteSync.removeReplacedImages(it, data.note, true)
                            }
                            refreshList()
                        }
                    } else {
                        WaitingProcessManager.addData(
                            WaitingProcessData(
                                data.note.ID,
                                data.note.objID,
                                UPDATE
                            )
                        )
                        data.oldNote?.let {
                            // Offline, replaced images are handled immediately with the flag
                            // false, alongside queuing the UPDATE.
                            NoteSync.removeReplacedImages(it, data.note, false)
                        }
                    }
                }
                refreshList()
            }
            REFRESH -> {
                refreshList()
            }
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloading on every start picks up changes made in NoteActivity after returning to this
        // screen.
        refreshList()
    }

    fun refreshList() {
        // setList swaps in the whole freshly queried list rather than patching single rows.
        adapter?.setList(DataManager.queryData())
    }

    fun bindTopToggle(item: Note, top: TextView, tvTop: TextView) {
        if (item.isTop) {
            // Visibility and text are set in both branches because the views are reused across
            // rows.
            tvTop.visibility = View.VISIBLE
            top.text = "取消"
            val drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_qxzd)
            // setCompoundDrawables draws using the drawable's bounds, so they are set to the
            // intrinsic size first; without bounds the icon would have no size.
            drawable?.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
            top.setCompoundDrawables(null, drawable, null, null)
        } else {
            tvTop.visibility = View.INVISIBLE
            top.text = "置顶"
            val drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_zd)
            drawable?.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
            top.setCompoundDrawables(null, drawable, null, null)
        }
    }
}
