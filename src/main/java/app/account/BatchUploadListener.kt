/*
 * Uploads local files to Bmob in one batch and passes the resulting BmobFile list to a callback;
 * null means failure.
 */
package app.account

import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.listener.UploadBatchListener

class BatchUploadListener(
    private val list: List<String?>,
    private val consumer: (List<BmobFile>?) -> Unit
) : UploadBatchListener {
    override fun onSuccess(files: List<BmobFile>, urls: List<String>) {
        // The consumer runs only when the URL count equals the input path count; with fewer URLs
        // nothing is delivered.
        if (urls.size == list.size) {
            consumer(files)
        }
    }

    override fun onError(statuscode: Int, errormsg: String) {
        consumer(null)
    }

    override fun onProgress(curIndex: Int, curPercent: Int, total: Int, totalPercent: Int) {}
}
