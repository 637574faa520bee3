/*
 * Fragment property delegate: the first read looks up extraName in the arguments bundle, falls
 * back to defaultValue, and caches the result. Writes only replace the cache and never touch the
 * arguments.
 */
package com.lantetia.notepad.ext

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentExtras<T>(private val extraName: String, private val defaultValue: T) : ReadWriteProperty<Fragment, T> {

    private var extra: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        var mExtra = extra
        if (mExtra == null) {
            mExtra = thisRef.arguments?.get<T>(extraName)
            // If defaultValue is also null, the cache stays null and every read repeats the
            // lookup.
            if (mExtra == null) {
                mExtra = defaultValue
            }
            extra = mExtra
        }
        return mExtra as T
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        extra = value
    }
}
