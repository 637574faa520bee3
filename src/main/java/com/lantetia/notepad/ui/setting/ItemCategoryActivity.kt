/*
 * Shows a NotepadCategoryFragment in the container, chosen by the intent extras. When fromCalendar
 * is true, the date extra sets the title and builds the fragment with ofDate. Otherwise the name
 * extra is used, with ofSection.
 */
package com.lantetia.notepad.ui.setting

import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.databinding.ActivityItemCategoryBinding
import com.lantetia.notepad.ui.NotepadCategoryFragment

class ItemCategoryActivity :
    BaseActivity<ActivityItemCategoryBinding>(ActivityItemCategoryBinding::inflate) {
    override fun initialization() {
        // If the extra is absent it defaults to false, which selects the name branch.
        val fromCalendar = intent.getBooleanExtra("fromCalendar",false)
        if(fromCalendar){
            // If the required string extra is missing, the method returns early and the screen is
            // left without a title or fragment.
            val date = intent.getStringExtra("date")?:return
            binding.titleBar.setTitle(date)
            supportFragmentManager.beginTransaction().replace(R.id.container,NotepadCategoryFragment.ofDate(date)).commit()
        }else{
            val name = intent.getStringExtra("name")?:return
            binding.titleBar.setTitle(name)
            supportFragmentManager.beginTransaction().replace(R.id.container,NotepadCategoryFragment.ofSection(name)).commit()
        }

    }
}
