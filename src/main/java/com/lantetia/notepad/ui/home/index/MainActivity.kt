/*
 * Main screen with a two-page pager holding the home and user fragments. Pages switch only through
 * the bottom tab buttons, which also swap the tab icons, and another button opens the note editor.
 * Note-change events arrive through EventBus on the main thread and pass to HomeFragment, which
 * forwards them to its latest-notes tab. A new intent can pick the page through its bottomIndex
 * extra.
 */
package com.lantetia.notepad.ui.home.index

import android.content.Intent
import com.lantetia.notepad.adapter.HomeFragmentAdapter
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.base.BaseFragment
import com.lantetia.notepad.databinding.ActivityMainBinding
import com.lantetia.notepad.ext.OnNoteChangeEvent
import com.lantetia.notepad.ext.startActivity
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.publish.NoteActivity
import com.umeng.socialize.UMShareAPI
import app.account.ScreenshotUtils
import app.account.ScreenshotUtils.setSafeClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    private lateinit var homeFragment: HomeFragment

    override fun initialization() {
        DataManager.addFirstNote(this, binding.container)
        homeFragment = HomeFragment()
        val fragments: MutableList<BaseFragment<*>> =
            mutableListOf(homeFragment, UserFragment())
        //禁止切换页面
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = HomeFragmentAdapter(this, fragments)

        // Two fragments give a limit of 1, so the page not shown stays created.
        binding.viewPager.offscreenPageLimit = fragments.size - 1
        binding.home.setSafeClickListener {
            ScreenshotUtils.updateTabIcons(binding.home, binding.person, 0)
            binding.viewPager.setCurrentItem(0, false)
        }
        binding.person.setSafeClickListener {
            ScreenshotUtils.updateTabIcons(binding.home, binding.person, 1)
            binding.viewPager.setCurrentItem(1, false)
        }
        binding.imageRecord.setSafeClickListener { startActivity<NoteActivity>() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is also passed on to UMShareAPI after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.backPress()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            // A missing extra gives 0, and any value other than 1 selects the home page.
            val index = getIntExtra("bottomIndex", 0)
            if (index == 1) {
                binding.viewPager.setCurrentItem(1, false)
                ScreenshotUtils.updateTabIcons(binding.home, binding.person, 1)
            } else {
                binding.viewPager.setCurrentItem(0, false)
                ScreenshotUtils.updateTabIcons(binding.home, binding.person, 0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoteChangeEvent(event: OnNoteChangeEvent) {
        // homeFragment is lateinit, so an event that arrives before initialization has run would
        // throw here.
        homeFragment.onEvent(event)
    }

    override fun useEventBus(): Boolean {
        return true
    }

}
