/*
 * Builds one page per category for a legacy ViewPager, creating a NotepadCategoryFragment from the
 * category's name and using that same name as the tab title.
 */
package com.lantetia.notepad.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lantetia.notepad.data.Category
import com.lantetia.notepad.ui.NotepadCategoryFragment

class NotepadCategoryAdapter(
    categoryList: List<Category>, fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    private val categories = categoryList

    override fun getCount(): Int {
        return categories.size
    }

    override fun getItem(position: Int): Fragment {
        // A new fragment is built on each call, and a position outside the list throws from the
        // list lookup.
        return NotepadCategoryFragment.ofSection(categories[position].name)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return categories[position].name
    }
}
