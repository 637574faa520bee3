package com.lantetia.notepad.ext

/**
 * 颜色变更事件
 */
class OnColorChangeEvent(val color: Int)
