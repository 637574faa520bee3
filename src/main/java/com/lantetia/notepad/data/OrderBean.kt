/*
 * Bundles an editable description with a fixed text amount and a Long day count.
 */
package com.lantetia.notepad.data

data class OrderBean(
    var desc : String,
    val amount : String,
    val days : Long,
)
