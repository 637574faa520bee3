/*
 * Activity property delegate: the first read looks up extraName in the launching intent, falls
 * back to defaultValue, and caches the result. Writes only replace the cache and never touch the
 * intent.
 */
package com.lantetia.notepad.ext

import android.app.Activity
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ActivityExtras<T>(private val extraName: String, private val defaultValue: T) : ReadWriteProperty<Activity, T> {

    private var extra: T? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        var mExtra = extra
        // A null cache triggers a fresh lookup, including after a null was set.
        if (mExtra == null) {
            mExtra = thisRef.intent?.get(extraName)
            if (mExtra == null) {
                mExtra = defaultValue
            }
            extra = mExtra
        }
        return mExtra as T
    }

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: T) {
        extra = value
    }
}
