/*
 * Pairs a description text with an integer resource id.
 */
package com.lantetia.notepad.data

data class Weather(
    val desc: String,
    val resId: Int
)
