// Stand-in for the Bmob SDK's BmobUser: rows of the _User table; the current user is kept in the app's SharedPreferences.
package cn.bmob.v3;

import android.content.SharedPreferences;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class BmobUser extends BmobObject {

    public static class BmobThirdUserAuth {
        final String snsType;
        final String accessToken;
        final String expiresIn;
        final String userId;

        public BmobThirdUserAuth(String snsType, String accessToken, String expiresIn, String userId) {
            this.snsType = snsType;
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.userId = userId;
        }
    }

    private static SharedPreferences prefs() {
        return Bmob.context.getSharedPreferences("bmob_current_user", 0);
    }

    static void keep(JsonObject row) {
        prefs().edit().putString("user", row == null ? null : row.toString()).apply();
    }

    public static boolean isLogin() {
        return getCurrentUser() != null;
    }

    public static <T> T getCurrentUser(Class<T> type) {
        String json = Bmob.context == null ? null : prefs().getString("user", null);
        return json == null ? null : Bmob.GSON.fromJson(json, type);
    }

    public static BmobUser getCurrentUser() {
        return getCurrentUser(BmobUser.class);
    }

    public static void logOut() {
        keep(null);
    }

    /** Signs in the user whose auth data holds this platform's openid, creating that user when there is none. */
    public static void loginWithAuthData(BmobThirdUserAuth auth, LogInListener<JSONObject> listener) {
        JsonObject data = new JsonObject();
        data.addProperty("openid", auth.userId);
        data.addProperty("access_token", auth.accessToken);
        data.addProperty("expires_in", auth.expiresIn);
        JsonObject row = null;
        synchronized (Bmob.class) {
            for (Map.Entry<String, JsonElement> user : Bmob.table("_User").entrySet()) {
                JsonObject authData = user.getValue().getAsJsonObject().getAsJsonObject("authData");
                if (authData != null && authData.has(auth.snsType)
                        && data.get("openid").equals(authData.getAsJsonObject(auth.snsType).get("openid"))) {
                    row = user.getValue().getAsJsonObject();
                }
            }
            if (row == null) row = Bmob.insert("_User", new JsonObject());
            JsonObject authData = row.has("authData") ? row.getAsJsonObject("authData") : new JsonObject();
            authData.add(auth.snsType, data);
            JsonObject change = new JsonObject();
            change.add("authData", authData);
            row = Bmob.update("_User", row.get("objectId").getAsString(), change);
        }
        keep(row);
        JSONObject user;
        try {
            user = new JSONObject(row.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The listener here always gets a null error, whereas the Bmob SDK reports a failed
        // request to it.
        Bmob.post(() -> listener.done(user, null));
    }

    public static void dissociateAuthData(String snsType, UpdateListener listener) {
        JsonObject row;
        synchronized (Bmob.class) {
            String id = getCurrentUser().getObjectId();
            row = Bmob.table("_User").getAsJsonObject(id);
            if (row != null && row.has("authData")) {
                JsonObject authData = row.getAsJsonObject("authData");
                authData.remove(snsType);
                JsonObject change = new JsonObject();
                change.add("authData", authData);
                row = Bmob.update("_User", id, change);
            }
        }
        if (row != null) keep(row);
        BmobException e = row == null ? Bmob.notFound("_User", getCurrentUser().getObjectId()) : null;
        Bmob.post(() -> listener.done(e));
    }

    /** Reloads the current user from the server into the kept copy. */
    public static void fetchUserInfo(FetchUserInfoListener<BmobUser> listener) {
        BmobUser current = getCurrentUser();
        JsonObject row = current == null ? null : Bmob.table("_User").getAsJsonObject(current.getObjectId());
        if (row != null) keep(row);
        BmobUser user = row == null ? null : getCurrentUser();
        BmobException e = row == null ? Bmob.notFound("_User", current == null ? null : current.getObjectId()) : null;
        Bmob.post(() -> listener.done(user, e));
    }
}
