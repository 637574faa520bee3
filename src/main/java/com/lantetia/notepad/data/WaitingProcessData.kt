/*
 * Holds two string ids and an integer operation code, defaulting to empty and zero.
 */
package com.lantetia.notepad.data

data class WaitingProcessData(
    val ID: String = "",
    val objID: String = "",
    val operationModel: Int = 0
)
