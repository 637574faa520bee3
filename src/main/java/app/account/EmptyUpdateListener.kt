/*
 * An update callback that discards its result, for fire-and-forget Bmob calls such as deleting
 * remote images.
 */
package app.account

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener

open class EmptyUpdateListener : UpdateListener() {
    override fun done(e: BmobException?) {
        // ignore
    }
}
