/*
 * Text helpers for JSON. The first is a character-by-character pretty printer that indents with
 * tabs. The second is a parser that joins the w field of the first cw element of every entry in a
 * ws array.
 */
package app.account

import org.json.JSONObject
import org.json.JSONTokener

object JsonUtils {

    /**
     * 返回tabNum个tab制表符
     */
    private fun indent(tabNum: Int): String {
        val sb = StringBuilder()
        for (i in 0 until tabNum) {
            sb.append('\t')
        }
        return sb.toString()
    }

    /**
     * json字符串格式化
     */
    fun format(s: String): String {
        // For example, {"a":[1,2]} becomes {, newline, tab, "a": [, newline, two tabs, 1, comma,
        // newline, two tabs, 2, newline, tab, ], newline, }.
        val sb = StringBuilder()
        var tabNum = 0
        var c: Char
        var i = 0
        while (i < s.length) {
            c = s[i]
            if (c == '{') {
                sb.append(c + "\n")
                //缩进增加一个tab
                tabNum++
                //缩进
                sb.append(indent(tabNum))
            } else if (c == '}') {
                sb.append("\n")
                //缩进减小一个tab
                tabNum--
                //缩进
                sb.append(indent(tabNum))
                sb.append(c)
            } else if (c == ',') {
                sb.append(c + "\n")
                //缩进
                sb.append(indent(tabNum))
            } else if (c == ':') {
                sb.append("$c ")
            } else if (c == '[') {
                // An empty pair [] stays on one line. The opening bracket skips the newline when
                // the next char is ], and the closing bracket skips it when the previous char is
                // [. tabNum still rises and falls by one either way.
                tabNum++
                if (s[i + 1] == ']') {
                    sb.append(c)
                } else {
                    sb.append(c + "\n")
                    //缩进
                    sb.append(indent(tabNum))
                }
            } else if (c == ']') {
                tabNum--
                if (s[i - 1] == '[') {
                    sb.append(c)
                } else {
                    sb.append("\n")
                    //缩进
                    sb.append(indent(tabNum))
                    sb.append(c)
                }
            } else {
                sb.append(c)
            }
            i++
        }
        return sb.toString()
    }

    /**
     * Any malformed input or missing key is caught and printed. Words appended before the failure
     * are still returned, and unparsable input yields an empty string.
     */
    fun extractWords(jsonStr: String?): String {
        val jsonStrBuffer = StringBuffer()
        try {
            val jsonTokener = JSONTokener(jsonStr)
            val joResult = JSONObject(jsonTokener)
            val words = joResult.getJSONArray("ws")
            val len = words.length()
            for (i in 0 until len) {
                val obj = words.getJSONObject(i)
                // Only the first element of each cw array contributes. For example, ws
                // [{cw:[{w:a}]},{cw:[{w:b}]}] gives ab.
                val joWord = obj.getJSONArray("cw").getJSONObject(0)
                jsonStrBuffer.append(joWord.getString("w"))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return jsonStrBuffer.toString()
    }


}
