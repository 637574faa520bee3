/*
 * Shows a web page in a WebView with JavaScript enabled. The address comes from the "url" extra
 * and the title from "keytitle", with a fixed default title.
 */
package com.lantetia.notepad.ui.setting

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.lantetia.notepad.R
import com.lantetia.notepad.widget.TitleBarLayout

class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val webView = findViewById<WebView>(R.id.webview)
        val titleBar = findViewById<TitleBarLayout>(R.id.title)
        webView.settings.javaScriptEnabled = true
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("keytitle") ?: "随手便签"
        titleBar.setTitle(title)
        // Without a "url" extra the method returns here, after the title is set, and the page
        // stays empty.
        webView.loadUrl(url ?: return)
    }
}
