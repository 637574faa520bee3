// Stand-in for the Bmob SDK's BmobBatch: batch delete on the local server, one BatchResult per object.
package cn.bmob.v3;

import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListListener;
import java.util.ArrayList;
import java.util.List;

public class BmobBatch {
    private List<? extends BmobObject> deletes;

    /**
     * Only deletes here; the SDK's BmobBatch also batches inserts and updates.
     */
    public BmobBatch deleteBatch(List<? extends BmobObject> objects) {
        deletes = objects;
        return this;
    }

    /** Objects already gone fail on their own BatchResult; only a missing list fails the batch. */
    @SuppressWarnings("unchecked")
    public <T> void doBatch(QueryListListener<T> listener) {
        List<BatchResult> results = new ArrayList<>();
        if (deletes != null) {
            for (BmobObject o : deletes) {
                results.add(new BatchResult(o.getObjectId(), Bmob.delete(BmobObject.tableOf(o.getClass()), o.getObjectId())));
            }
        }
        BmobException e = deletes == null ? new BmobException(9015, "no objects to batch") : null;
        Bmob.post(() -> listener.done((List<T>) (List<?>) results, e));
    }
}
