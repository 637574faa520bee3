// Stands in for com.yuruiyin.richeditor.utils.RichEditorGlobalHelper (rich editor library, not served).
package com.yuruiyin.richeditor.utils;

public class RichEditorGlobalHelper {
    private static boolean logEnable;

    public static void setIsLogEnable(boolean enable) { logEnable = enable; }

    public static boolean isLogEnable() { return logEnable; }
}
