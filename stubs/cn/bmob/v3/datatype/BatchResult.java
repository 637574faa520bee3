// Stand-in for the Bmob SDK's BatchResult: the outcome of one operation in a BmobBatch.
package cn.bmob.v3.datatype;

import cn.bmob.v3.exception.BmobException;

public class BatchResult {
    final String objectId;
    final BmobException error;

    public BatchResult(String objectId, BmobException error) {
        this.objectId = objectId;
        this.error = error;
    }
}
