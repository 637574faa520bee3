package com.lantetia.notepad.ext

/**
 * 网络变更事件
 */
class OnNetworkChangeEvent
