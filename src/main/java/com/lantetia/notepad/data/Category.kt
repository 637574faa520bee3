/*
 * Holds a category's name and its color as a parsed ARGB int.
 */
package com.lantetia.notepad.data

import android.graphics.Color

data class Category(
    var name : String = "",
    var color: Int = Color.parseColor("#29CEFE")
)
