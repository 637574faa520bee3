// Stand-in for the Bmob SDK's BmobObject: a row of a table named after the subclass, kept by the local server in Bmob.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import com.google.gson.JsonObject;

public class BmobObject implements java.io.Serializable {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }

    /**
     * The row goes to a local JSON file and objectId is set at once here, unlike the SDK, which
     * fills it from its server's reply.
     */
    public void save(SaveListener<String> listener) {
        JsonObject row = Bmob.insert(tableOf(getClass()), this);
        objectId = row.get("objectId").getAsString();
        createdAt = row.get("createdAt").getAsString();
        updatedAt = createdAt;
        String id = objectId;
        Bmob.post(() -> listener.done(id, null));
    }

    public void update(UpdateListener listener) {
        String table = tableOf(getClass());
        JsonObject row = Bmob.update(table, objectId, this);
        if (row != null) {
            updatedAt = row.get("updatedAt").getAsString();
            BmobUser current = BmobUser.getCurrentUser();
            if (this instanceof BmobUser && current != null && objectId.equals(current.getObjectId())) BmobUser.keep(row);
        }
        BmobException e = row == null ? Bmob.notFound(table, objectId) : null;
        Bmob.post(() -> listener.done(e));
    }

    public void delete(UpdateListener listener) {
        delete(objectId, listener);
    }

    public void delete(String objectId, UpdateListener listener) {
        BmobException e = Bmob.delete(tableOf(getClass()), objectId);
        Bmob.post(() -> listener.done(e));
    }
}
