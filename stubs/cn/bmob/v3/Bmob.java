// Stand-in for the Bmob SDK's Bmob entry point; behind it, a local server: JSON tables in a data folder.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Bmob {
    static Context context;
    static final Gson GSON = new Gson();

    /**
     * appKey is ignored here and only the context is kept, unlike the Bmob SDK, which uses the key
     * to reach the app's cloud backend.
     */
    public static void initialize(Context context, String appKey) {
        Bmob.context = context.getApplicationContext();
    }

    /**
     * The time comes from the local clock here, unlike the SDK, which asks its server for it.
     */
    public static void getServerTime(QueryListener<Long> listener) {
        long seconds = System.currentTimeMillis() / 1000;
        post(() -> listener.done(seconds, null));
    }

    /** The server's folder: system property bmob.data.dir, default ${java.io.tmpdir}/bmob-local. */
    public static File dataDir() {
        return new File(System.getProperty("bmob.data.dir", System.getProperty("java.io.tmpdir") + "/bmob-local"));
    }

    /** A table: objectId -> row, in insertion order. */
    static synchronized JsonObject table(String name) {
        File f = new File(dataDir(), name + ".json");
        try {
            return f.exists() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static synchronized void write(String name, JsonObject rows) {
        dataDir().mkdirs();
        try {
            Files.write(new File(dataDir(), name + ".json").toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static synchronized JsonObject insert(String table, Object object) {
        JsonObject rows = table(table);
        JsonObject row = GSON.toJsonTree(object).getAsJsonObject();
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        row.addProperty("objectId", id);
        row.addProperty("createdAt", now());
        row.addProperty("updatedAt", row.get("createdAt").getAsString());
        rows.add(id, row);
        write(table, rows);
        return row;
    }

    /** Merges the object's non-null fields into its row; returns the row, or null when there is none. */
    static synchronized JsonObject update(String table, String id, Object object) {
        JsonObject rows = table(table);
        JsonObject row = id == null ? null : rows.getAsJsonObject(id);
        if (row == null) return null;
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(object).getAsJsonObject().entrySet()) {
            if (!field.getKey().equals("objectId") && !field.getKey().equals("createdAt")) row.add(field.getKey(), field.getValue());
        }
        row.addProperty("updatedAt", now());
        write(table, rows);
        return row;
    }

    static synchronized BmobException delete(String table, String id) {
        JsonObject rows = table(table);
        if (id == null || rows.remove(id) == null) return notFound(table, id);
        write(table, rows);
        return null;
    }

    static BmobException notFound(String table, String id) {
        return new BmobException(101, "object not found for " + table + ": " + id);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
