/*
 * Hosts two tabs, a latest-notes list and a category list, in a pager linked to a tab strip, and
 * opens the search and calendar screens from header buttons. The LatestFragment built in
 * initialization is reused as the first pager page and as the target that refresh and onEvent
 * forward to, so initialization must run before any of those.
 */
package com.lantetia.notepad.ui.home.index

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lantetia.notepad.adapter.HomeFragmentAdapter
import com.lantetia.notepad.base.BaseFragment
import com.lantetia.notepad.databinding.FragmentHomeBinding
import com.lantetia.notepad.ext.OnNoteChangeEvent
import com.lantetia.notepad.ext.startActivity
import com.lantetia.notepad.ui.home.child.CategoryFragment
import com.lantetia.notepad.ui.home.child.LatestFragment
import com.lantetia.notepad.ui.home.tool.CalendarActivity
import com.lantetia.notepad.ui.home.tool.SearchActivity

class HomeFragment(
) : BaseFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate) {

    //最新
    private lateinit var latestFragment: LatestFragment

    override fun initialization() {
        latestFragment = LatestFragment()
    }

    override fun onFirstResume() {
        val tabTitle = listOf("最新", "分类")
        val tabFragment = mutableListOf(latestFragment, CategoryFragment())
        // If the fragment has no host activity, the pager and tabs are left unset, while the
        // buttons below are still wired.
        activity?.let { fragmentActivity ->
            binding.pager.adapter = HomeFragmentAdapter(fragmentActivity, tabFragment)
            // With two titles the limit is 1, so the tab not shown stays created.
            binding.pager.offscreenPageLimit = tabTitle.size - 1
            TabLayoutMediator(
                binding.tab, binding.pager
            ) { tab: TabLayout.Tab, p: Int ->
                setTabTitle(tabTitle, tab, p)
            }.attach()
        }

        binding.search.setOnClickListener { openSearch() }
        binding.monthCalendar.setOnClickListener { openCalendar() }
    }

    private fun setTabTitle(tabTitle: List<String>, tab: TabLayout.Tab, p: Int) {
        tab.text = tabTitle[p]
    }

    private fun openSearch() {
        startActivity<SearchActivity>()
    }

    private fun openCalendar() {
        startActivity<CalendarActivity>()
    }

    fun refresh() {
        latestFragment.refreshList()
    }

    fun onEvent(event: OnNoteChangeEvent) {
        latestFragment.onEvent(event)
    }

}
