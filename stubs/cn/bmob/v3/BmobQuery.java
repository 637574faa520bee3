// Stand-in for the Bmob SDK's BmobQuery: where-equal, order, limit and skip over a table of the local server.
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    private final JsonObject where = new JsonObject();
    private String order;
    private int limit = 10;
    private int skip;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.add(key, Bmob.GSON.toJsonTree(value));
        return this;
    }

    /** One field, descending when it starts with '-'. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    /** The row class is the type argument of the listener's FindListener superclass. */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<?> c = listener.getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)) c = c.getSuperclass();
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        Class<T> rowType = (Class<T>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : Bmob.table(BmobObject.tableOf(rowType)).entrySet()) {
            JsonObject row = entry.getValue().getAsJsonObject();
            boolean match = true;
            for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
                match &= condition.getValue().equals(row.get(condition.getKey()));
            }
            if (match) rows.add(row);
        }
        if (order != null) {
            boolean descending = order.startsWith("-");
            // Everything after the optional '-' is taken as one field name, so a comma-separated
            // list of keys, which the Bmob SDK sorts by in turn, names no field here: every row
            // then compares as null and keeps its table order, reversed when descending.
            String key = descending ? order.substring(1) : order;
            Comparator<JsonObject> comparator = (a, b) -> compare(a.get(key), b.get(key));
            if (descending) {
                Collections.reverse(rows); // equal keys: newest first
                comparator = comparator.reversed();
            }
            rows.sort(comparator);
        }
        List<T> found = new ArrayList<>();
        for (int i = skip; i < rows.size() && i < skip + limit; i++) found.add(Bmob.GSON.fromJson(rows.get(i), rowType));
        Bmob.post(() -> listener.done(found, null));
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) return b == null || b.isJsonNull() ? 0 : -1;
        if (b == null || b.isJsonNull()) return 1;
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.getAsString().compareTo(b.getAsString());
    }
}
