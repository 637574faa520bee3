/*
 * Starts a Bmob batch upload of the given paths; BatchUploadListener delivers the result to the
 * consumer.
 */
package app.account

import cn.bmob.v3.datatype.BmobFile

object FileUploader {
    fun uploadFiles(list: List<String?>, consumer: (List<BmobFile>?) -> Unit) {
        BmobFile.uploadBatch(
            list.toTypedArray(), BatchUploadListener(
                list,
                consumer
            )
        )
    }
}
