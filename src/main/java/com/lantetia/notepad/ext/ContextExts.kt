package com.lantetia.notepad.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Puts each pair whose value is Serializable as an extra and returns the same intent, so it can be passed
 * straight to startActivity.
 */
fun Intent.putExtras(vararg pairs: Pair<String, Any?>): Intent {
    for ((name, value) in pairs) {
        // Values that are not Serializable, null included, are skipped without notice.
        if (value is Serializable) putExtra(name, value)
    }
    return this
}

inline fun <reified T : Activity> Context.startActivity(vararg pairs: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).putExtras(*pairs))

inline fun <reified T : Activity> Fragment.startActivity(vararg pairs: Pair<String, Any?>) =
    startActivity(Intent(requireContext(), T::class.java).putExtras(*pairs))

/** The extra named [name], or null when it is absent. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Intent.get(name: String): T? = extras?.get(name) as T?

@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Bundle.get(name: String): T? = get(name) as T?
