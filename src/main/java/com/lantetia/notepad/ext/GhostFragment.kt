/*
 * Headless fragment that starts an activity for a result and hands the returned data to a lambda.
 * Call init before adding the fragment. onAttach then launches the stored intent with the stored
 * request code, onActivityResult answers only that code, and onDetach drops the intent and the
 * callback.
 */
package com.lantetia.notepad.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

class GhostFragment : Fragment() {
    private var requestCode = -1
    private var intent: Intent? = null
    private var callback: ((Intent?) -> Unit)? = null

    fun init(requestCode: Int, intent: Intent, callback: (Intent?) -> Unit) {
        this.requestCode = requestCode
        this.intent = intent
        this.callback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored, and any non-OK result reaches the callback
        // as null.
        if (requestCode == this.requestCode) {
            // 回调拿到的Data
            callback?.invoke(if (resultCode == Activity.RESULT_OK) data else null)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        intent?.let { startActivityForResult(it, this.requestCode) }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing intent stops a later attach from starting the activity a second time.
        intent = null
        callback = null
    }
}
